package com.belvinor.utils

import com.belvinor.mvp.bean.TvLineBean
import com.belvinor.mvp.bean.TvLineListBean
import com.belvinor.mvp.bean.TvModel

object TvUtils {

    /** Same key string the players pass to AESUtils for server texts. */
    private const val AES_KEY = "AES_KEY_PLACEHOLDER"

    /**
     * The lines (sources) of a channel:
     * - a channel with source codes: the line list the server last sent for it (cached under
     *   "liveLineSource_<televisionId>"), else one line per code; the URL of a code line is asked
     *   for when it is played;
     * - otherwise one line per source URL. A URL that is an AES text is decrypted; a plain one
     *   (replay lines, custom channels) is taken as it is.
     * Empty for a null channel or one without sources.
     */
    fun getLiveSourceList(tvModel: TvModel?): MutableList<TvLineBean> {
        tvModel ?: return mutableListOf()
        val codes = tvModel.sourceCodes
        if (codes != null) {
            val cached = MMKVUtils.decodeParcelable("liveLineSource_${tvModel.televisionId}", TvLineListBean::class.java)
            if (cached != null && cached.listBeans.isNotEmpty()) {
                return cached.listBeans
            }
            return codes.mapTo(mutableListOf()) { TvLineBean(it ?: "", 0, "", null) }
        }
        val urls = tvModel.sourceUrls ?: return mutableListOf()
        return urls.mapTo(mutableListOf()) { url ->
            val plain = AESUtils.decrypt(url, AES_KEY)
            TvLineBean("", 0, "", if (plain.isEmpty()) url else plain)
        }
    }
}
