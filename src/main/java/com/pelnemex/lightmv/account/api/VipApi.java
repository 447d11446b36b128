/*
 * Sends GET requests to the VIP and licence service through OkHttpUtils. The user's api_token is
 * added as a query parameter when a user is given. The answer reaches the caller only through its
 * callback.
 */
package com.pelnemex.lightmv.account.api;

import com.pelnemex.common.AppProperties;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

/**
 * The VIP and licence service; its address is the "vip_url" setting in
 * assets/pelnemex.properties. Answers come as {"status":"1","data":...}.
 */
public class VipApi {

    private static void get(String path, UserInfo userInfo, StringCallback callback) {
        // The properties file is read again on every request, unlike ApiUrl, which caches its
        // base.
        String url = new AppProperties("/assets/pelnemex.properties").getProperty("vip_url") + path;
        GetBuilder builder = OkHttpUtils.get().url(url);
        // With no user, the request goes out without a token.
        if (userInfo != null) {
            builder.addParams("api_token", userInfo.getApi_token());
        }
        builder.build().execute(callback);
    }

    public static void getVipInfo(UserInfo userInfo, StringCallback callback) {
        get("/vip", userInfo, callback);
    }

    public static void loadVipLicenseInfo(UserInfo userInfo, StringCallback callback) {
        get("/license", userInfo, callback);
    }
}
