package com.belvinor.eventbus

/** 小程序 */
class AppletEvent
