package com.belvinor.utils;

import com.belvinor.http.UserApiModule;

/**
 * Full URLs of the two GET endpoints that are called with OkHttp instead of Retrofit; the query
 * string ("a=1&b=2") is built by the caller.
 */
public class AbsUrl {

    /**
     * Area lookup from an IP probe's answer (province, city, remote). The path of this endpoint is
     * not in the code; this one is chosen next to the area-channel list the probe URLs come from.
     */
    private static final String IP_DATA_PATH = "mtv-platform/v1/area-channel/ip-area";
    /** The carousel TS list, the same endpoint as UserApiService.getCarouselInfo. */
    private static final String TS_DATA_PATH = "mtv-television/v1/television/get-ts-file";

    public static String getIpData(String query) {
        return build(IP_DATA_PATH, query);
    }

    public static String getTsData(String query) {
        return build(TS_DATA_PATH, query);
    }

    private static String build(String path, String query) {
        String url = System.getProperty("api.base.url", UserApiModule.retrofitBaseUrl) + path;
        return query == null || query.isEmpty() ? url : url + "?" + query;
    }
}
