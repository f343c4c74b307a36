// Stands in for a missing part of the MiMo ad SDK: cache directory lookup. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import android.content.Context;

import java.io.File;

public final class StorageDirs {
    public static File getCacheDir(Context context, String name) {
        return new File(context.getCacheDir(), name);
    }
}
