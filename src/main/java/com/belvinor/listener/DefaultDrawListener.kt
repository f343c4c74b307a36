package com.belvinor.listener

import com.bytedance.sdk.djx.interfaces.listener.IDJXDrawListener

/**
 * 默认的短剧信息流（Draw）事件监听器
 */
class DefaultDrawListener : IDJXDrawListener()
