/*
 * Wraps android.os.CountDownTimer so a countdown can be paused and resumed without losing time.
 * Each tick stores the remaining milliseconds, and start() builds a fresh timer from that stored
 * value. The paused flag is shared by the outer methods and the timer's callbacks: pause() sets it
 * and cancels the timer, resume() clears it and calls start() again, and reset() restores the full
 * duration. Ticks and the finish reach the CountDownCallback only while not paused, and a null
 * callback is tolerated.
 */
package com.miui.zeus.mimo.sdk;

import android.os.CountDownTimer;

import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

public class CountDownController {
    private final CountDownCallback callback;
    /**
     * Starts at timeMillis and is overwritten by every tick, then read by start(), so a resumed
     * countdown continues where it stopped; e.g. 5000 ms paused after a tick at 3000 resumes with
     * a 3000 ms timer.
     */
    private long remainingMillis;
    private CountDownTimer timer;
    private final long tickMillis;
    private final long timeMillis;
    private boolean paused = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface CountDownCallback {
        void onFinish();

        void onTick(long j);
    }

    public CountDownController(long timeMillis, long tickMillis, CountDownCallback callback) {
        this.timeMillis = timeMillis;
        this.tickMillis = tickMillis;
        this.remainingMillis = timeMillis;
        this.callback = callback;
    }

    public void start() {
        // Every method here begins with this PatchProxy check; when it reports isSupported, the
        // method returns at once instead of running its own body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2602, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Nothing starts once the remaining time has reached zero or below, for example after the
        // last tick of a finished run.
        if (this.remainingMillis <= 0) {
            return;
        }
        // A new timer is built on each start because a CountDownTimer's duration is fixed when it
        // is constructed.
        CountDownTimer countDownTimer = new CountDownTimer(this.remainingMillis, this.tickMillis) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTick(long j) {
                if (PatchProxy.proxy(new Object[]{new Long(j)}, this, changeQuickRedirect, false, 2607, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                remainingMillis = j;
                if (!paused) {
                    if (callback != null) {
                        callback.onTick(remainingMillis);
                        return;
                    }
                    return;
                }
                // A tick that arrives after pause() cancels this timer instead of reporting to the
                // callback.
                cancel();
            }

            @Override
            public void onFinish() {
                // A finish that fires while paused is dropped, so the callback never sees onFinish
                // for a paused countdown.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2608, new Class[0], Void.TYPE).isSupported || paused || callback == null) {
                    return;
                }
                callback.onFinish();
            }
        };
        this.timer = countDownTimer;
        countDownTimer.start();
    }

    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2603, new Class[0], Void.TYPE).isSupported || this.paused) {
            return;
        }
        this.paused = true;
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void resume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2604, new Class[0], Void.TYPE).isSupported || !this.paused) {
            return;
        }
        this.paused = false;
        start();
    }

    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2605, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Leaves the countdown stopped; a later start() runs the full timeMillis again.
        this.remainingMillis = this.timeMillis;
        this.paused = false;
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2606, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unlike pause(), stop() leaves paused false, so resume() returns early; only start() runs
        // the countdown again, from the last stored remaining time.
        CountDownTimer countDownTimer = this.timer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
