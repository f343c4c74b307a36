/*
 * Plain stand-in for the Umeng union ad SDK (com.umeng.union), a service not rebuilt here: only
 * the members the project uses. An ad request config.
 */
package com.umeng.union.api;

public class UMAdConfig {
    private UMAdConfig() {
    }

    public static class Builder {
        public Builder setSlotId(String slotId) {
            return this;
        }

        public UMAdConfig build() {
            return new UMAdConfig();
        }
    }
}
