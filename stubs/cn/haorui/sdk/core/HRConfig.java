/*
 * Plain stand-in for the Haorui ad SDK (cn.haorui.sdk), a service not rebuilt here: only the
 * members the project uses. SDK settings.
 */
package cn.haorui.sdk.core;

public class HRConfig {
    private HRConfig() {
    }

    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder enableOaid(boolean enable) {
            return this;
        }

        public Builder enableDebug(boolean enable) {
            return this;
        }

        public Builder downloadConfirm(int mode) {
            return this;
        }

        public Builder setWxAppid(String wxAppId) {
            return this;
        }

        public HRConfig build() {
            return new HRConfig();
        }
    }
}
