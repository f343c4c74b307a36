/*
 * Plain stand-in for the AnyThink (TopOn) ad SDK (com.anythink), a service not rebuilt here: only
 * the members the project uses. The material of a native ad (the project reads its type: "1" is
 * video, and the texts and media view its own layouts show).
 */
package com.anythink.nativead.api;

import android.view.View;

public interface ATNativeMaterial {
    String getAdType();

    String getTitle();

    String getDescriptionText();

    String getCallToActionText();

    /** The image or video of the ad, sized for the given parent; null when there is none. */
    View getAdMediaView(Object... object);
}
