package com.pelnemex.lightmv.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.bean.UserInfo;

/**
 * The signed-in user, kept in SharedPreferences. A user counts as logged in once the API token
 * has been exchanged for the identity token.
 */
public class AccountManager {
    private static final String PREFS = "account_info";
    private static final String KEY_USER = "user_info";
    private static AccountManager instance;

    public static synchronized AccountManager getInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Looked up on every call, so a cleared store is seen at once; the platform caches the
     * SharedPreferences instance.
     */
    private SharedPreferences prefs() {
        return GlobalApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Null when nobody has signed in.
     */
    public UserInfo getUserInfo() {
        String json = prefs().getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, UserInfo.class);
    }

    public UserInfo getUser() {
        return getUserInfo();
    }

    /**
     * A new login drops the VIP state kept for the previous one, so no VIP check answers for the
     * wrong user until the VIP service has been asked again.
     */
    public void saveUserInfo(UserInfo userInfo, boolean newLogin) {
        if (newLogin) {
            VipInfoManager.getInstance().clear();
        }
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getUserInfo already sees the new user.
        prefs().edit().putString(KEY_USER, JSON.toJSONString(userInfo)).apply();
    }

    public boolean isLoggedIn() {
        UserInfo userInfo = getUserInfo();
        // Logged in means a stored user with a non-empty API token.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getApi_token());
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean isVip() {
        return AccountManager2.getInstance().isVip();
    }

    /**
     * Only the user entry is removed. VIP data stays until the next new login, yet isVip reads
     * false because it requires a login.
     */
    public void logout() {
        prefs().edit().remove(KEY_USER).apply();
    }
}
