/*
 * Looks up a product display name by its numeric app id, held as a string, in a table filled once
 * when the class loads. SdkEntry uses the name in the user agent, and PayloadBuilder puts it in
 * each payload's app_name.
 */
package com.melvovan.sdk.config;

import java.util.HashMap;
import java.util.Map;

public class ProductNames {
    private static Map<String, String> productNamesById = new HashMap<String, String>();

    private static void register(String id, String name) {
        productNamesById.put(id, name);
    }

    static {
        register("48", "APT Video Downloader");
        register("54", "Android Airmore");
        register("55", "Android Screenshot");
        register("57", "Android Browser");
        register("58", "Android Phone Manager");
        register("80", "Android Screen Recorder");
        register("103", "Android Phone Transfer");
        register("111", "Android Airmore Plus");
        register("114", "Android ApowerMirror");
        register("194", "Android ApowerRec");
        register("223", "Android Werewolf");
        register("249", "Android BeeCut");
        register("263", "Android PDF Converter");
        register("277", "Android ApowerMirror TV");
        register("285", "Android Watermark Manager");
        register("311", "Android LightMV");
    }

    /**
     * Ids are compared as strings, so "048" does not match "48", and an unregistered id returns
     * null.
     */
    public static String getProductName(String id) {
        return productNamesById.get(id);
    }
}
