/*
 * Runs one runtime permission request in its own activity and reports the outcome as the result
 * code to the activity that started it. start packs the permissions and the tip flag into the
 * intent. onCreate asks only on a fresh start, so a recreated instance does not ask twice. The
 * result callback decides the outcome, may show a toast, sets the result and finishes.
 */
package com.pelnemex.permission.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.widget.Toast;

import com.pelnemex.sheyingtup.R;

/**
 * Asks the user for the given permissions and finishes with RESULT_GRANTED when all were granted,
 * otherwise RESULT_DENIED.
 */
public class PermissionsActivity extends Activity {
    public static final int RESULT_GRANTED = 0;
    public static final int RESULT_DENIED = 1;
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_SHOW_TIP = "show_tip";

    /**
     * May be called from any thread. With showTip, a refusal is explained in a toast.
     */
    public static void start(final Activity activity, boolean showTip, final int requestCode, String[] permissions) {
        final Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_SHOW_TIP, showTip);
        // Posting to the UI thread lets callers on other threads use start.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array, which Android reports for an interrupted request, counts as
        // denied.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            // A single refusal makes the whole request denied.
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && getIntent().getBooleanExtra(EXTRA_SHOW_TIP, false)) {
            Toast.makeText(this, R.string.permission_storage_tip, Toast.LENGTH_LONG).show();
        }
        setResult(granted ? RESULT_GRANTED : RESULT_DENIED);
        finish();
    }
}
