// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its configuration. A plain stand-in.
package com.xiaomi.onetrack;

public class Configuration {
    private Configuration() {
    }

    public static class Builder {
        public Builder setExceptionCatcherEnable(boolean enable) {
            return this;
        }

        public Builder setMode(OneTrack.Mode mode) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setAutoTrackActivityAction(boolean enable) {
            return this;
        }

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setAdEventAppId(String appId) {
            return this;
        }

        public Configuration build() {
            return new Configuration();
        }
    }
}
