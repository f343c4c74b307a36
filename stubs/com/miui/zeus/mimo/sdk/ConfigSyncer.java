// Stands in for a missing part of the MiMo ad SDK: syncing its remote config.
// A plain stand-in: the config service is not rebuilt, so there is nothing to sync.
package com.miui.zeus.mimo.sdk;

public final class ConfigSyncer {
    public static void sync() {
    }
}
