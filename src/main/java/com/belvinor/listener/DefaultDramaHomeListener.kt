/*
 * Runs the base click handling for drama home items, logs the drama and map, then passes the click
 * to an optional wrapped listener.
 */
package com.belvinor.listener

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaHomeListener
import com.bytedance.sdk.djx.model.DJXDrama
import com.commonlib.utils.LogUtil

/**
 * 默认的短剧首页事件监听器
 */
class DefaultDramaHomeListener(
    private val listener: IDJXDramaHomeListener? = null,
) : IDJXDramaHomeListener() {

    override fun onItemClick(drama: DJXDrama?, map: MutableMap<String, Any>?) {
        super.onItemClick(drama, map)
        LogUtil.d("onItemClick: $drama, $map")
        listener?.onItemClick(drama, map)
    }
}
