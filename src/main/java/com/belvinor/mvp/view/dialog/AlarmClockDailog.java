/*
 * Shows a centered countdown dialog that ends the app unless the user cancels in time. onCreate
 * starts a one-second interval Flowable on the main thread. Its ticks rewrite the message and its
 * completion runs exitApp. Cancel disposes that timer, stores 0 under "timeClosure" and closes the
 * dialog, while confirm exits at once. dismiss is overridden to dispose the timer as well, so
 * every path that closes the dialog also stops a pending automatic exit.
 */
package com.belvinor.mvp.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.commonlib.utils.PreferencesUtil;
import com.jakewharton.rxbinding2.view.RxView;
import com.belvinor.R;
import com.belvinor.constant.ConstParams;
import com.belvinor.utils.AppManager;
import com.belvinor.videoplayer.FloatPlayerView;
import com.belvinor.weiget.standout.StandOutWindow;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 定时关闭
 */
public class AlarmClockDailog extends Dialog {

    private Context context;
    private TextView alarmContent, alarmCancel, alarmConfirm;
    /**
     * Subscription that drives the countdown; it is nulled after disposal so the checks in
     * cancelTimer and dismiss see it as finished.
     */
    private Disposable timer;

    public AlarmClockDailog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
        // Back presses and outside touches cannot close the dialog, so only the two buttons or the
        // end of the countdown can end it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_alarm_clock);
        alarmContent = findViewById(R.id.alarm_content);
        alarmCancel = findViewById(R.id.alarm_cancel);
        alarmConfirm = findViewById(R.id.alarm_confirm);

        // intervalRange(0, 6, 0, 1s) emits 0 right away and then 1 to 5 one second apart, then
        // completes, so the exit happens about five seconds after the dialog is created.
        int time = 6;
        timer = Flowable.intervalRange(0, time, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> updateCountdown(time, aLong))
                .doOnComplete(this::exitApp)
                .subscribe();

        // throttleFirst drops any further taps within one second of a handled tap.
        RxView.clicks(alarmCancel).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::cancelTimer);

        RxView.clicks(alarmConfirm).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(this::onConfirmClicked);
    }

    /**
     * The remaining seconds are time - 1 - aLong: tick 0 shows 5 and tick 5 shows 0, which is just
     * before the completion callback exits.
     */
    private void updateCountdown(int time, Long aLong) throws Exception {
        alarmContent.setText("定时关闭时间到，" + (time - 1 - aLong) + "秒后自动退出");
    }

    /**
     * dismiss runs first so the timer is disposed; the floating player window with id 0 is then
     * closed and its flag cleared only if it was marked as playing, before the whole app exits.
     */
    private void exitApp() throws Exception {
        dismiss();
        if (ConstParams.getInstance().isSmallWindowPlay()) {
            StandOutWindow.close(context, FloatPlayerView.class, 0);
            ConstParams.getInstance().setSmallWindowPlay(false);
        }

        AppManager.getAppManager().AppExit(context);
    }

    private String getTitle() {
        return "定时关闭提醒";
    }

    /**
     * Disposing before dismiss means the later check in dismiss finds null and does nothing; the
     * stored 0 under "timeClosure" is written whether or not the timer was still running.
     */
    private void cancelTimer(Object event) throws Exception {
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
        PreferencesUtil.getInstance().putInt("timeClosure", 0);
        dismiss();
    }

    /**
     * Same steps as exitApp, triggered by the user; the dismiss call disposes the timer so its
     * completion cannot run exitApp a second time.
     */
    private void onConfirmClicked(Object event) throws Exception {
        dismiss();
        if (ConstParams.getInstance().isSmallWindowPlay()) {
            StandOutWindow.close(context, FloatPlayerView.class, 0);
            ConstParams.getInstance().setSmallWindowPlay(false);
        }
        AppManager.getAppManager().AppExit(context);
    }

    /**
     * Any dismissal, including the button handlers, stops the countdown so the app is not closed
     * after the dialog has gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (timer != null && !timer.isDisposed()) {
            timer.dispose();
            timer = null;
        }
    }
}
