package com.belvinor.eventbus

/**
 * 小红点关闭点击事件
 */
class CloseRedDotEvent
