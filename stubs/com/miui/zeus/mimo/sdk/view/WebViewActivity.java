// Stands in for a missing part of the MiMo ad SDK: its landing-page activity.
// A plain stand-in: the landing page is not rebuilt, so the activity closes at once.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.os.Bundle;

public class WebViewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
