/*
 * Part of the small working replacement for the Tencent COS SDK's service settings
 * (com.tencent.cos.xml), which no registry serves. Only the members the project calls.
 */
package com.tencent.cos.xml;

public class CosXmlServiceConfig {
    private CosXmlServiceConfig() {
    }

    public static class Builder {
        public Builder setRegion(String region) {
            return this;
        }

        public Builder isHttps(boolean https) {
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig();
        }
    }
}
