/*
 * Settings screen that shows the app version and one account button whose label and action follow
 * the login state. onResume refreshes the label each time the screen comes back, so a login
 * finished in AccountActivity shows up on return. Pressing the button logs out and closes the
 * screen when logged in, and otherwise opens AccountActivity.
 */
package com.pelnemex.lightmv.ui.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.databinding.VersionInfoBinding;
import com.pelnemex.lightmv.ui.bar.TitleBar;
import com.pelnemex.sheyingtup.R;

public class SettingActivity extends CommonActivity {
    private VersionInfoBinding binding;
    private CommonActivity activity;
    /**
     * Checks the login state at click time, not when the screen was built, so the action always
     * matches the current label.
     */
    private View.OnClickListener accountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (AccountManager.getInstance().isLoggedIn()) {
                AccountManager.getInstance().logout();
                finishWithAnimation();
                return;
            }
            Intent intent = new Intent(activity, AccountActivity.class);
            startActivityWithAnimation(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_setting);
        initViews(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed here rather than in onCreate so the label is updated after returning from
        // AccountActivity.
        updateLoginText();
    }


    private void initViews(View root) {
        TitleBar titleBar = TitleBar.create(root);
        titleBar.titleText.setText(R.string.user_setting);
        titleBar.leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnimation();
            }
        });
        String versionName = GlobalApplication.getVersionName();
        // The version name from GlobalApplication is shown with a "v " prefix.
        String currentVersion = "v " + versionName;
        binding.tvCurrVersion.setText(currentVersion);
        binding.tvAccountButton.setOnClickListener(accountClickListener);
    }

    private void updateLoginText() {
        if (AccountManager.getInstance().isLoggedIn()) {
            binding.tvAccountButton.setText(R.string.exit_account);
        } else {
            binding.tvAccountButton.setText(R.string.user_click_login);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithAnimation();
    }
}
