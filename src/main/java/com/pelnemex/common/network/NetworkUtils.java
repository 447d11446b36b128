/*
 * Reads the active network from ConnectivityManager and reduces it to connected or not, and to one
 * of three type codes. isConnected and getNetworkType share activeNetwork, so they treat a missing
 * service and a missing network the same way.
 */
package com.pelnemex.common.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Null when the service is unavailable or no network is active; callers read both as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnect(Context context) {
        return getNetworkType(context) == TYPE_WIFI;
    }

    /**
     * TYPE_WIFI (1) on WiFi, TYPE_MOBILE on any other connected network, TYPE_NONE offline.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any other connected type, such as ethernet, is reported as TYPE_MOBILE (2).
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }
}
