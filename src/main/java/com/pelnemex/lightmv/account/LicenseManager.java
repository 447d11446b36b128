/*
 * Keeps the raw licence string under one key in a private SharedPreferences file of its own,
 * reached through a lazily created singleton.
 */
package com.pelnemex.lightmv.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.lightmv.GlobalApplication;

/**
 * The licence data the licence service sent at login, kept in SharedPreferences.
 */
public class LicenseManager {
    private static final String PREFS = "license_info";
    private static final String KEY_DATA = "data";
    private static LicenseManager instance;

    public static synchronized LicenseManager getInstance() {
        if (instance == null) {
            instance = new LicenseManager();
        }
        return instance;
    }

    /**
     * Looked up on every call through GlobalApplication.getAppContext(), so the singleton holds no
     * Context of its own.
     */
    private SharedPreferences prefs() {
        return GlobalApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLicenseInfo(String data) {
        prefs().edit().putString(KEY_DATA, data).apply();
    }

    /**
     * The account tab calls this on logout together with the account and VIP stores.
     */
    public void clear() {
        prefs().edit().remove(KEY_DATA).apply();
    }
}
