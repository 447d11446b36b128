/*
 * Chooses the service URL and wraps a JSON payload into the signed form fields that every upload
 * posts. getBaseUrl prefers a configured host and otherwise picks one by device language.
 * buildSignedParams encrypts the JSON and adds a hash, a type code and the timestamp.
 */
package com.melvovan.sdk.config;

import com.pelnemex.common.AppProperties;
import com.pelnemex.common.crypto.CryptoUtils;
import com.pelnemex.common.crypto.HashUtils;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class ApiRequests {
    public static String getBaseUrl() {
        // The "support_url" setting in assets/pelnemex.properties, when present, points the
        // service at another host.
        String configured = new AppProperties("/assets/pelnemex.properties").getProperty("support_url");
        if (configured != null && configured.length() > 0) {
            return configured;
        }
        // A device language of zh, in any letter case, selects the other host, and every other
        // language uses the default.
        if ("zh".equals(Locale.getDefault().getLanguage().toLowerCase())) {
            return "https://support.vendor-cn.example/api/client";
        }
        return "https://support.vendor.example/api/client";
    }

    // Encrypts the payload and signs it with a hash over data, key and timestamp.
    public static Map<String, String> buildSignedParams(String json, long timeStamp, int type) {
        // Callers use type 1 for usage statistics and 3 for feedback. A null json, a type outside
        // 1 to 4, or a failed encryption each yields null.
        if (json == null || type < 1 || type > 4) {
            return null;
        }

        String data = null;
        try {
            data = CryptoUtils.encrypt(json, "YOUR_SECRET_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        String hash = HashUtils.hash(data + "YOUR_SECRET_KEY" + timeStamp);
        // LinkedHashMap keeps the posted fields in the order data, hash, type, ts.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("data", data);
        map.put("hash", hash);
        map.put("type", "" + type);
        map.put("ts", "" + timeStamp);
        return map;
    }

}
