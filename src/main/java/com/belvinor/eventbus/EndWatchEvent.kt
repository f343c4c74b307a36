package com.belvinor.eventbus

/**
 * 结束观看事件
 */
class EndWatchEvent
