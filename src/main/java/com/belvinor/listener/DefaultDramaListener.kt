package com.belvinor.listener

import com.bytedance.sdk.djx.interfaces.listener.IDJXDramaListener

/**
 * 默认的短剧详情页事件监听器，可包一层调用方自己的监听器
 */
class DefaultDramaListener(
    private val listener: IDJXDramaListener? = null,
) : IDJXDramaListener()
