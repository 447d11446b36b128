/*
 * Holds app-wide static settings: a lookup from numeric theme ids to icon resources, build values
 * that start empty, a debug flag and the storage permission list.
 */
package com.pelnemex.lightmv.util;

import com.pelnemex.sheyingtup.R;

import java.util.HashMap;

public class AppConfig {

    public static HashMap<Integer, Integer> themeIcons = new HashMap<>();

    static {
        // The map is filled once when the class loads. Ids without an entry, such as 4, make
        // themeIcons.get return null.
        themeIcons.put(1, R.mipmap.fashion);
        themeIcons.put(2, R.mipmap.wedding);
        themeIcons.put(11, R.mipmap.business);
        themeIcons.put(3, R.mipmap.family);
        themeIcons.put(7, R.mipmap.birthday);
        themeIcons.put(9, R.mipmap.holiday);
        themeIcons.put(6, R.mipmap.travel);
        themeIcons.put(8, R.mipmap.ceremony);
        themeIcons.put(5, R.mipmap.graduation);
        themeIcons.put(10, R.mipmap.all);

    }

    public static String channel = "";

    public static String buildDate = "";

    public static boolean debugSwitch = true;

    public static class StoragePermissions {

        public static final String[] permissions = new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE",
        };


    }
}
