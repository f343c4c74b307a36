package com.belvinor.utils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking page fetches for the programme-guide scrapers (yugao). Call off the main thread.
 */
public class TVHttpUtils {

    private static final String MOBILE_UA = "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/96.0 Mobile Safari/537.36";
    private static final String DESKTOP_UA = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 "
            + "(KHTML, like Gecko) Chrome/96.0 Safari/537.36";

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    /**
     * The page as a phone browser gets it (mobile guide pages).
     *
     * @return the body, or "" on any failure
     */
    public static String getHtml(String url) {
        return get(url, MOBILE_UA);
    }

    /**
     * The page as a desktop browser gets it (desktop guide pages).
     *
     * @return the body, or "" on any failure
     */
    public static String getContent2(String url) {
        return get(url, DESKTOP_UA);
    }

    private static String get(String url, String userAgent) {
        try {
            Request request = new Request.Builder().url(url).header("User-Agent", userAgent).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    return "";
                }
                return body.string();
            }
        } catch (Exception e) {
            return "";
        }
    }
}
