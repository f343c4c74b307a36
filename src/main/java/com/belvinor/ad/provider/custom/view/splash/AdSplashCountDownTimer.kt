/*
 * Runs the splash countdown: each one-second tick relabels jumpText and forwards the remaining
 * time, and finishing dismisses the splash automatically and releases it.
 */
package com.belvinor.ad.provider.custom.view.splash

import android.os.CountDownTimer

class AdSplashCountDownTimer(
    private val splash: AdSplash,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onFinish() {
        splash.listener?.onADDismissed(true)
        splash.release()
    }

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 4300 ms left shows 4.
        splash.jumpText?.text = "跳过 ${(millisUntilFinished / 1000).toInt()}"
        splash.listener?.onADTick(millisUntilFinished)
    }
}
