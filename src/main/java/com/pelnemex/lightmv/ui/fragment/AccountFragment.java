/*
 * Shows the signed-in user's name, avatar and VIP expiry, read from the account and VIP stores.
 * Taps on the page's rows lead to other screens, sharing, the store page or logout.
 * refreshUserInfo draws the page and runs on resume and when the fragment becomes visible, so
 * changes made in other screens show on return. Logout clears the account, VIP and licence stores
 * together and redraws at once.
 */
package com.pelnemex.lightmv.ui.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnemex.common.BrowserUtils;
import com.pelnemex.common.date.SessionIds;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.AccountManager2;
import com.pelnemex.lightmv.account.LicenseManager;
import com.pelnemex.lightmv.account.VipInfoManager;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.databinding.AccountPageBindingBase;
import com.pelnemex.lightmv.ui.activity.AccountActivity;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.FeedbackActivity;
import com.pelnemex.lightmv.ui.activity.SettingActivity;
import com.pelnemex.lightmv.ui.util.ImageOptions;
import com.pelnemex.lightmv.util.ShareUtil;
import com.pelnemex.sheyingtup.R;

/**
 * The account tab: who is signed in and the VIP status, with rows for login, benefits, feedback,
 * settings, sharing and rating the app, and logging out. Redrawn whenever it is shown again.
 */
public class AccountFragment extends BaseFragment {
    private AccountPageBindingBase binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user, container, false);
        // Set before the root is returned, so the callback is in place by the time the view can be
        // tapped.
        binding.setCallback(new AccountFragmentCallback());
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void onVisible() {
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Returns early before onCreateView has run or once the activity is gone, so either
        // lifecycle hook may call this at any time.
        if (binding == null || isActivityGone()) {
            return;
        }
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        // Both checks matter: isLoggedIn also needs a non-empty api token, so stored user data
        // without one shows the logged-out page.
        if (AccountManager.getInstance().isLoggedIn() && userInfo != null) {
            binding.tvUserName.setText(userInfo.getShowName());
            // A missing nested user object gives a null address instead of an exception.
            String avatar = userInfo.getUserInfo() == null ? null : userInfo.getUserInfo().getAvatar();
            ImageLoader.getInstance().displayImage(avatar, binding.civPortrait, ImageOptions.getInstance().getPortraitOptions(), null);
            binding.rlLogout.setVisibility(View.VISIBLE);
        } else {
            binding.tvUserName.setText(R.string.user_unlogin);
            binding.civPortrait.setImageResource(R.mipmap.user_portrait_df);
            binding.rlLogout.setVisibility(View.GONE);
        }
        // isVip is false whenever nobody is logged in, so a logged-out page always shows the free
        // text.
        if (AccountManager2.getInstance().isVip()) {
            // The expiry is stored in seconds and formatDate takes milliseconds, so e.g.
            // 1700000000 becomes 1700000000000 before formatting.
            String date = SessionIds.formatDate(AccountManager2.getInstance().getExpireTime() * 1000, "yyyy/MM/dd");
            binding.tvVipStatus.setText(getString(R.string.user_expire_date, date));
        } else {
            binding.tvVipStatus.setText(R.string.user_free_vip);
        }
    }

    public class AccountFragmentCallback {
        public void onViewClick(View view) {
            // Views are matched by identity against the binding's fields; a view not listed here
            // does nothing.
            if (view == binding.civPortrait) {
                startActivitySafely(new Intent(getActivity(), AccountActivity.class));
            } else if (view == binding.rlBenefit || view == binding.tvVipStatus) {
                startActivitySafely(new Intent(getActivity(), BenefitActivity.class));
            } else if (view == binding.rlFeedback) {
                startActivitySafely(new Intent(getActivity(), FeedbackActivity.class));
            } else if (view == binding.rlSetting) {
                startActivitySafely(new Intent(getActivity(), SettingActivity.class));
            } else if (view == binding.rlShare) {
                ShareUtil.shareText(getActivity(), getString(R.string.about_share),
                        getString(R.string.application_name), getString(R.string.about_share_content));
            } else if (view == binding.rlGood) {
                // The store link is built from this app's own package name. BrowserUtils falls
                // back to any viewer when the Play Store app is missing.
                BrowserUtils.openGooglePlay(getActivity(),
                        "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
            } else if (view == binding.rlLogout) {
                // Account, VIP and licence data are cleared together, so the next login starts
                // with none of the old user's state. The page is then redrawn as logged out.
                AccountManager.getInstance().logout();
                VipInfoManager.getInstance().clear();
                LicenseManager.getInstance().clear();
                refreshUserInfo();
            }
        }
    }
}
