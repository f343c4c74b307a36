// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: the config fetch task. A plain stand-in handing on to ConfigManager.
package com.xiaomi.onetrack.config;

public class ConfigFetchTask implements Runnable {
    @Override
    public void run() {
        ConfigManager.updateIfNeeded();
    }
}
