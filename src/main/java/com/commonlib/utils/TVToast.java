package com.commonlib.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * One short toast at a time: a new message cancels the one still showing.
 */
public class TVToast {
    private static Toast toast;

    public static void show(Context context, String msg) {
        show(context, msg, false);
    }

    public static void showCenter(Context context, String msg) {
        show(context, msg, true);
    }

    /**
     * Cancels the toast on screen, if any, and drops it.
     */
    public static void releaseToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private static void show(Context context, String msg, boolean center) {
        if (context == null) {
            return;
        }
        releaseToast();
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
