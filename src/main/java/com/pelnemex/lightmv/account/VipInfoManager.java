package com.pelnemex.lightmv.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.bean.VipInfo;

/**
 * The VIP data the VIP service sent last ({"vip":{...}}), kept in SharedPreferences.
 */
public class VipInfoManager {
    private static final String PREFS = "vip_info";
    private static final String KEY_DATA = "data";
    private static VipInfoManager instance;

    public static synchronized VipInfoManager getInstance() {
        if (instance == null) {
            instance = new VipInfoManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return GlobalApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveVipInfo(String data) {
        // The raw JSON is kept and parsed on each read, so a bad string is stored silently and
        // only shows up as null from getVipInfo.
        prefs().edit().putString(KEY_DATA, data).apply();
    }

    /**
     * Null when nothing was saved or it does not parse.
     */
    public VipInfo getVipInfo() {
        return VipInfo.parse2Bean(prefs().getString(KEY_DATA, null));
    }

    public void clear() {
        // AccountManager.saveUserInfo calls this on a new login.
        prefs().edit().remove(KEY_DATA).apply();
    }
}
