// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils.Debuger): debug logging.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public final class Debuger {
    private Debuger() {
    }

    public static void printfLog(String log) {
        Log.d("GSYVideoPlayer", String.valueOf(log));
    }
}
