/*
 * Plain stand-in (kind 2) for the cxtec stream-address parser (com.cxtec.crack), a private
 * library that no registry serves. Only the member the project calls. It resolves no address:
 * the listener hears start(), then end() with type "failed", on the main thread.
 */
package com.cxtec.crack.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class ZBParser {
    public void ParesUrl(String url, Activity activity, CrackListener listener) {
        listener.start();
        new Handler(Looper.getMainLooper()).post(() -> {
            HashMap<String, String> result = new HashMap<>();
            result.put("type", "failed");
            listener.end(result);
        });
    }
}
