// Stands in for a missing part of the MiMo ad SDK: the default cache file listener. A plain stand-in: it does nothing.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public class FileNameGenerator implements CacheListener {
    @Override
    public void onFileChanged(File file) {
    }
}
