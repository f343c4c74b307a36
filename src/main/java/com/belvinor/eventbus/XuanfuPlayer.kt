package com.belvinor.eventbus

/**
 * Posted to move playback into the floating window.
 */
class XuanfuPlayer
