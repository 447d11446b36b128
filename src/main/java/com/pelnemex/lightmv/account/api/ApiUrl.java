package com.pelnemex.lightmv.account.api;

import com.pelnemex.common.AppProperties;

/**
 * Builds URLs of the app's API. The base comes from the "api_url" setting in
 * assets/pelnemex.properties.
 */
public class ApiUrl {
    private static String baseUrl;

    public static synchronized String build(String path) {
        if (baseUrl == null) {
            // Read once and cached. A missing "api_url" stays null, is read again on the next
            // call, and the URL starts with "null".
            baseUrl = new AppProperties("/assets/pelnemex.properties").getProperty("api_url");
        }
        return baseUrl + path;
    }

    public static String getUrl(String path) {
        return build(path);
    }
}
