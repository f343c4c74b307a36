package com.belvinor.eventbus

/** 开始定时关闭计划 */
class TimedCloseEvent
