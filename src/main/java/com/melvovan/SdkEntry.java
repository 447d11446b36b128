/*
 * Sets up the SDK once per process. init stores the application and its context. configure then
 * gathers device details, stores them as the payload info that later uploads use, and sets the
 * HTTP user agent. Both methods return the singleton so the calls can be chained, and init must
 * run before configure because configure reads the stored context.
 */
package com.melvovan;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.pelnemex.common.device.DeviceInfo;
import com.melvovan.sdk.config.ProductNames;
import com.melvovan.sdk.payload.PayloadBuilder;
import com.zhy.http.okhttp.OkHttpUtils;

public class SdkEntry {
    protected static Context appContext;
    private static Application application;

    /**
     * The holder class loads only on the first getInstance call, and JVM class initialization
     * makes creating the single instance thread-safe.
     */
    private static class InstanceHolder {
        public static final SdkEntry instance = new SdkEntry();
    }

    public static SdkEntry getInstance() {
        return InstanceHolder.instance;
    }

    public SdkEntry init(Application context) {
        appContext = context.getApplicationContext();
        application = context;
        return this;
    }

    public SdkEntry configure(String appId, String appType, String appVersionSuffix) {
        String userId = DeviceInfo.getDeviceId(appContext);
        String appVersion = DeviceInfo.getVersionName(appContext);
        String osResolution = DeviceInfo.getScreenSize(appContext);

        // An appId missing from ProductNames leaves appName null here and puts the text null into
        // the user agent below.
        PayloadBuilder.setInfo(new PayloadBuilder.AppInfo(userId, appId, appType, appVersion, appVersionSuffix, osResolution));
        // Sets the user agent used for HTTP requests
        OkHttpUtils.setUserAgent("AndroidCommLib 1.0.0 (" + ProductNames.getProductName(appId) + " " + appVersion + "; Android " + Build.VERSION.RELEASE + "; " + Build.BRAND + "/" + Build.MODEL + ")");
        return this;
    }
}
