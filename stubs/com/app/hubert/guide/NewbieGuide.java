// Stand-in for NewbieGuide (com.app.hubert.guide.NewbieGuide), written from the project's call
// sites: the entry point giving a guide Builder for an activity.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Builder;

public final class NewbieGuide {
    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }
}
