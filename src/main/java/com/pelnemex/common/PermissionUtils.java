/*
 * Tells whether this Android version asks for permissions at runtime and whether any permission in
 * a list is still missing.
 */
package com.pelnemex.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    /**
     * Runtime permissions exist from Android 6.0 (API 23).
     */
    public static boolean isPermissionNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Returns true at the first permission not granted to the caller or to this app. An empty
     * array returns false.
     */
    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
