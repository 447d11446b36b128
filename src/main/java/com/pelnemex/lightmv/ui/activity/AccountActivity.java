/*
 * Shows an account page from bundled HTML assets in the layout's web view. The page gets the
 * current language and, when user info is stored, the identity and API tokens as query parameters.
 * onCreate binds the layout, hides the title layout, hands the binding to AccountDialog and then
 * loads the page. The Back key walks back through the web view's history before the screen closes
 * with the slide animation.
 */
package com.pelnemex.lightmv.ui.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.databinding.WebPageBinding;
import com.pelnemex.lightmv.ui.dialog.AccountDialog;
import com.pelnemex.sheyingtup.R;

public class AccountActivity extends CommonActivity {
    /**
     * Public static flag that this class never reads or writes.
     */
    public static boolean accountChanged;

    private CommonActivity activity;
    private WebPageBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        //获取视图绑定，设置绑定视图
        binding = DataBindingUtil.setContentView(activity, R.layout.activity_account);
        //获取根布局（XML配置中的根布局）
        View view = binding.getRoot();
        setupToolbar(view);
        loadPage();
    }

    /**
     * @param view 视图
     */
    private void setupToolbar(View view) {
        //隐藏绑定布局
        binding.titleLayout.setVisibility(View.GONE);
        // The dialog receives the whole binding, so it can reach any view of the layout.
        AccountDialog.create(activity, binding);
    }

    private void loadPage() {
        String url = buildPageUrl();
        binding.webView.loadUrl(url);
    }

    /**
     * Example: with language "en" and no stored user the result is the asset URL followed by
     * "?lang=en". With a user, "&token=" and "&apitoken=" follow, each with its value appended as
     * it is.
     */
    private String buildPageUrl() {
        String baseURL = "file:///android_asset/account/index.html";

        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        String lang = LanguageUtil.getLanguage();
        StringBuilder builder = new StringBuilder();
        builder.append(baseURL);
        //设置语言
        builder.append("?lang=");
        builder.append(lang);
        if (userInfo != null) {
            String token = userInfo.getIdentity_token();
            String apitoken = userInfo.getApi_token();
            builder.append("&token=");
            builder.append(token);
            builder.append("&apitoken=");
            builder.append(apitoken);
        }
        return builder.toString();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages opened inside the web view, and finishes the activity
        // only at the web view's first page.
        if (binding.webView.canGoBack()) {
            binding.webView.goBack();
        } else {
            finishWithAnimation();
        }
    }
}
