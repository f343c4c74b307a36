// Stands in for a missing part of the MiMo ad SDK: the config part of its server replies. A plain stand-in.
package com.miui.zeus.mimo.sdk.server.http;

public class URLParser {
    public static class AdConfig {
        public String packageName;
        public long versionCode;
        public String versionName;
    }
}
