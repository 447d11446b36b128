/*
 * Reads device and app facts from Android system services and returns them as strings, with "" in
 * place of any value it cannot obtain. The version name and screen size are kept in static fields
 * after the first successful read, so later calls skip the system lookups. A failed read caches
 * nothing, so the next call tries again.
 */
package com.pelnemex.common.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfo {
    private static String screenSize;
    private static String versionName;
    private static int versionCode;

    public static String getVersionName(Context context) {
        if (!TextUtils.isEmpty(versionName)) return versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The version code is stored next to the name, but only the name is returned.
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
            return versionName;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }

    @SuppressLint("NewApi")
    public static String getScreenSize(Context context) {
        if (!TextUtils.isEmpty(screenSize)) return screenSize;

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            // Before API 17 only getMetrics is available, and it can leave out the space taken by
            // system bars; getRealMetrics reports the full panel size.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                wm.getDefaultDisplay().getMetrics(metrics);
            }
            else {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            }

            int width, height;
            // The shorter side is written first, so orientation does not change the result: a
            // landscape reading of 2340x1080 becomes "1080 * 2340".
            if (metrics.widthPixels < metrics.heightPixels) {
                width = metrics.widthPixels;
                height = metrics.heightPixels;
            }
            else {
                width = metrics.heightPixels;
                height = metrics.widthPixels;
            }
            screenSize = String.format("%d * %d", width, height);
            return screenSize;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        return "";
    }

    /**
     * The device's Android id, "" when it is unavailable.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * The SIM's subscriber id; "" without a SIM or without the phone-state permission.
     */
    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }
}
