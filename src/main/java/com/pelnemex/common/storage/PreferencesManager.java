/*
 * Singleton that opens private SharedPreferences files by name; init must run first, since
 * getPreferences uses the application context it stores.
 */
package com.pelnemex.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesManager {

    /**
     * Set by init, which the application calls when it starts.
     */
    private Context context;

    private PreferencesManager() {
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PreferencesManager getInstance() {
        return PreferencesManager.SingletonHolder.INSTANCE;
    }

    public SharedPreferences getPreferences(String name) {
        return context.getSharedPreferences(name,
               Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String name, String key, Boolean defValue) {
        return getPreferences(name).getBoolean(key, defValue);
    }

    /**
     * The holder class is only initialized on the first getInstance call, which creates the
     * instance once and thread-safely.
     */
    private static class SingletonHolder {
        public static final PreferencesManager INSTANCE = new PreferencesManager();
    }
}
