// Stands in for a missing part of the OneTrack analytics SDK bundled with the MiMo ad SDK: its HTTP client.
// A plain stand-in: the analytics service is not rebuilt, so requests fail.
package com.xiaomi.onetrack.net;

import java.io.IOException;
import java.util.Map;

public final class HttpClient {
    public static String request(String url, Map<String, String> params, boolean post) throws IOException {
        throw new IOException("analytics service unavailable");
    }
}
