/*
 * Base activity giving screens paired slide transitions: a started screen slides in from the
 * right, and a finished one slides back out to the right.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.pelnemex.sheyingtup.R;

public class CommonActivity extends AppCompatActivity {

    public void startActivityWithAnimation(Intent intent) {
        // Nothing is started while this activity is finishing.
        if (!this.isFinishing()) {
            this.startActivity(intent);
            this.overridePendingTransition(R.anim.translate_right_in, R.anim.translate_left_out);
        }
    }

    public void finishWithAnimation() {
        this.finish();
        this.overridePendingTransition(R.anim.translate_left_in, R.anim.translate_right_out);
    }
}
