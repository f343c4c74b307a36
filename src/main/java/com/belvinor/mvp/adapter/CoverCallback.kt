/*
 * Handles the playlist text fetched for a recommended video. It takes the first line that contains
 * ".ts", prefixes it with the part of the video URL before "index.m3u8", and hands the result to
 * the adapter to extract a cover frame. Failures are ignored.
 */
package com.belvinor.mvp.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.commonlib.utils.OkHttpUtils
import com.belvinor.mvp.bean.RecommendVideo

class CoverCallback(private val video: RecommendVideo?, private val adapter: RecommendAdapter, private val view: AppCompatImageView): OkHttpUtils.ResultCallback<String>() {
    override fun onSuccess(response: String?) {
        val path = response?.split("\n")
        // If the playlist names no segment, nothing is loaded and the thumbnail keeps its
        // placeholder.
        val cover = path?.firstOrNull { s -> s.contains(".ts") } ?: return
        val url = video?.video_url?.split("index.m3u8")?.get(0)
        adapter.loadCover(view,"$url$cover", video)
    }

    override fun onFailure(e: Exception?) {
    }
}
