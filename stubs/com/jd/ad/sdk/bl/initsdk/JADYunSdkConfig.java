/*
 * Plain stand-in for the JD ad SDK (com.jd.ad.sdk), a service not rebuilt here: only the members
 * the project uses. SDK settings.
 */
package com.jd.ad.sdk.bl.initsdk;

public class JADYunSdkConfig {
    private JADYunSdkConfig() {
    }

    public static class Builder {
        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            return this;
        }

        public Builder setPrivateController(JADPrivateController controller) {
            return this;
        }

        public Builder setSupportMultiProcess(boolean support) {
            return this;
        }

        public JADYunSdkConfig build() {
            return new JADYunSdkConfig();
        }
    }
}
