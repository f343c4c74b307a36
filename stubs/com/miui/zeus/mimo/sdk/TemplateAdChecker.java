// Stands in for a missing part of the MiMo ad SDK: template kind check.
// A plain stand-in: no ad is ever an icon template.
package com.miui.zeus.mimo.sdk;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public final class TemplateAdChecker {
    public static boolean isIconTemplate(BaseAdInfo adInfo) {
        return false;
    }
}
