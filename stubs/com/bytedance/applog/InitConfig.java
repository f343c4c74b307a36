/*
 * Plain stand-in (kind 2) for the Bytedance AppLog SDK's init settings, which no registry serves.
 * Only the members the project calls; the stand-in AppLog collects nothing, so the settings are
 * not kept.
 */
package com.bytedance.applog;

public class InitConfig {
    public InitConfig(String appId, String channel) {
    }

    public void setUriConfig(int uriConfig) {
    }

    public void setLogger(ILogger logger) {
    }

    public void setAbEnable(boolean abEnable) {
    }

    public void setAutoStart(boolean autoStart) {
    }
}
