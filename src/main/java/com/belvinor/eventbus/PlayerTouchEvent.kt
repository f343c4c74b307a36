package com.belvinor.eventbus

/**
 * 右侧拖动progress进度条拖动事件
 */
class PlayerTouchEvent(val progress: Int)
