package com.belvinor.eventbus

/** 播放器更多控制栏的事件 */
class PlayerMoreEvent
