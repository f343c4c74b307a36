// Stands in for a missing part of the MiMo ad SDK: lookup of its resources by name.
// A plain stand-in: resolves the name among the app's resources (0 when there is none).
package com.miui.zeus.mimo.sdk;

import android.content.Context;

public final class LayoutResolver {
    public static int getLayoutId(String name) {
        return find(name, "layout");
    }

    public static int getViewId(String name) {
        return find(name, "id");
    }

    public static int getId(String name) {
        return find(name, "id");
    }

    private static int find(String name, String type) {
        Context context = AppContext.getContext();
        if (context == null || name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
