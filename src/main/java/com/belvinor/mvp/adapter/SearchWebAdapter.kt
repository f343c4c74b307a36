/*
 * Fills each search row with one description string read from preferences, not with data from the
 * bound TelevisionSource.
 */
package com.belvinor.mvp.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.commonlib.utils.PreferencesUtil
import com.belvinor.R
import com.belvinor.mvp.bean.TelevisionSource

class SearchWebAdapter(data: MutableList<TelevisionSource>?) : BaseQuickAdapter<TelevisionSource, BaseViewHolder>(
        R.layout.item_search_web, data) {
    override fun convert(holder: BaseViewHolder, item: TelevisionSource) {
        // This is read on every bind under the key customSearchSource, so each row shows the same
        // text, and a new value appears only after a rebind.
        val customSearchSource = PreferencesUtil.getInstance().getString("customSearchSource","来自百度当前页的结果:https://www.tvapk.net/thread-6142348-1-1.html")
        holder.setText(R.id.description,customSearchSource)
    }


}
