// Stands in for a missing part of the MiMo ad SDK: its string/file cache. A plain stand-in.
package com.miui.zeus.mimo.sdk;

public interface Cache {
    String getString(String key);

    String getFileName(String key);

    String edit(String key);

    CacheResult<Boolean> commit(String key, boolean complete);
}
