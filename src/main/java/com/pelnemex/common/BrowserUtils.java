package com.pelnemex.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {

    /**
     * Opens the link in the Play Store app when it is installed, otherwise in any app that can
     * view it.
     */
    public static void openGooglePlay(Activity activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage("com.android.vending");
        // When no Play Store activity resolves, the package is cleared so any viewer can take the
        // link.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setPackage(null);
        }
        // startActivity can still throw when nothing handles the URL; that is only logged.
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
