/*
 * Shows a spinning loading image and a number that counts down from 6 to 0, one step per second. A
 * daemon Timer thread reads the displayed number each second and posts it to a Handler. The
 * Handler writes that value minus one back to the TextView. Once the displayed number reaches 0,
 * the next tick cancels the Timer. destory stops the spinner.
 */
package com.belvinor.mvp.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.R;

import java.util.Timer;
import java.util.TimerTask;


public class PayTimerDialog extends Dialog {
    ObjectAnimator rotateAnimator;
    ImageView loadingView;

    /**
     * Holds the only countdown state; the timer reads the current value back from this view's
     * text.
     */
    public TextView num;

    public PayTimerDialog(Context context) {
        super(context, R.style.dialog_custom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bm_timer_dialog);
        initViews();
        startRotateAnimation();
        initData();
    }

    /**
     * Ticks start after one second and repeat every second: 6→5 at 1s, and so on to 0 at 6s. At 7s
     * the task sees 0 and cancels the timer. Calling this again starts a second timer on the same
     * view.
     */
    public void initData() {
        // true makes the timer thread a daemon, so it does not keep the process alive.
        Timer timer = new Timer(true);
        num.setText(String.valueOf(6));
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int current = Integer.parseInt(num.getText().toString());
                if (current <= 0) {
                    timer.cancel();
                    return;
                }
                // The task runs on the timer thread, so the view update is sent through the
                // Handler rather than done here.
                Message message = new Message();
                message.arg1 = current;
                handler.sendMessage(message);
            }
        }, 1000, 1000);
    }

    /**
     * Created when the dialog is constructed, so it delivers messages on the looper of the
     * constructing thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            num.setText(String.valueOf(msg.arg1 - 1));
        }
    };

    protected void startRotateAnimation() {
        rotateAnimator =
            ObjectAnimator.ofFloat(loadingView, "rotation", 0.0f, 360.0f);
        rotateAnimator.setDuration(1000);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the image spins once per second until
        // destory cancels it.
        rotateAnimator.setRepeatCount(-1);
        rotateAnimator.start();
    }

    protected void initViews() {
        loadingView = findViewById(R.id.timer_dialog_loading);
        num = findViewById(R.id.timer_dialog_num);
    }

    /**
     * Call only after onCreate, because rotateAnimator is created there; the countdown timer is
     * not touched here.
     */
    public void destory() {
        rotateAnimator.cancel();
        rotateAnimator = null;
    }

}
