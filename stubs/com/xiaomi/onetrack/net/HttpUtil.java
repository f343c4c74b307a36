// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its HTTP calls.
// A plain stand-in: the analytics service is not rebuilt, so requests and uploads fail.
package com.xiaomi.onetrack.net;

import java.io.IOException;
import java.util.Map;

public final class HttpUtil {
    public static String request(String url, Map<String, String> params, boolean post) throws IOException {
        throw new IOException("analytics service unavailable");
    }

    public static boolean upload(String content) {
        return false;
    }
}
