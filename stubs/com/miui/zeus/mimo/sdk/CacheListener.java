// Stands in for a missing part of the MiMo ad SDK: listener of cache file changes. A plain stand-in.
package com.miui.zeus.mimo.sdk;

import java.io.File;

public interface CacheListener {
    void onFileChanged(File file);
}
