/*
 * Hosts the account web page in a WebView and links it to the app's native account state.
 * initWebView wires three handlers: a JavaScript bridge named "account", a page client that
 * toggles the progress bar and sends outside links to a browser, and a download listener that
 * hands links to an external viewer. When the page reports a login or changed data, the bridge
 * parses a UserInfo and saves it through AccountManager. It then exchanges the identity token for
 * an API token at /sessions and fetches VIP and license info. Login, logout and the token exchange
 * set AccountActivity.accountChanged.
 */
package com.pelnemex.lightmv.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnemex.common.AppHandler;
import com.pelnemex.common.BrowserUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.network.NetworkUtils;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.LicenseManager;
import com.pelnemex.lightmv.account.VipInfoManager;
import com.pelnemex.lightmv.account.api.ApiUrl;
import com.pelnemex.lightmv.account.api.VipApi;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.databinding.WebPageBinding;
import com.pelnemex.lightmv.ui.activity.AccountActivity;
import com.pelnemex.lightmv.ui.activity.CommonActivity;
import com.pelnemex.lightmv.ui.util.ToastUtils;
import com.pelnemex.lightmv.ui.util.WebViewHelper;
import com.pelnemex.lightmv.util.ShareUtil;
import com.pelnemex.sheyingtup.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.Call;

import org.json.JSONObject;

public class AccountDialog {
    private String tag = "AccountDlg";
    private CommonActivity activity;
    /**
     * Supplies the webView and the progressBar that the page client and onWebJump use.
     */
    private WebPageBinding binding;

    /**
     * The WebView is fully configured by the time the constructor returns, so it should be built
     * on the UI thread that owns the view.
     */
    public AccountDialog(CommonActivity activity, WebPageBinding binding) {
        this.activity = activity;
        this.binding = binding;
        initWebView();
    }

    public static AccountDialog create(CommonActivity activity, WebPageBinding binding) {
        return new AccountDialog(activity, binding);
    }

    private void initWebView() {
        WebView webView = binding.webView;
        WebViewHelper.configureFileUrlAccess(webView);

        // Page scripts reach this object as window.account, and only its @JavascriptInterface
        // methods can be called from JS.
        webView.addJavascriptInterface(new JsBridge(activity), "account");

        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new DownloadHandler());
    }

    /**
     * An empty type goes straight to the generic text share. A named channel is tried first, and
     * any result other than Success falls back to the generic share. For example, type "qq" hits
     * the default branch, ret stays Unknown, and shareText runs. Channel shares use the activity,
     * while the fallback uses the given context.
     */
    private void shareContent(Context context, String type, String text) {
        String title = activity.getString(R.string.about_share);
        String subject = activity.getString(R.string.app_name);
        if (TextUtils.isEmpty(type)) {
            ShareUtil.shareText(context, subject, title, text);
        } else {
            ShareUtil.StartResult ret = ShareUtil.StartResult.Unknown;
            switch (type) {
                case "weixin":
                    ret = ShareUtil.shareToWechat(activity, text);
                    break;
                case "douban":
                    ret = ShareUtil.shareToDouban(activity, text);
                    break;
                case "weibo":
                    ret = ShareUtil.shareToWeibo(activity, text, null);
                    break;
                case "facebook":
                    ret = ShareUtil.shareToFacebook(activity, text, null);
                    break;
                case "google":
                    ret = ShareUtil.shareToGooglePlus(activity, text);
                    break;
                case "twitter":
                    ret = ShareUtil.shareToTwitter(activity, text, null);
                    break;
                default:
                    ret = ShareUtil.StartResult.Unknown;
                    break;
            }
            // 指定渠道分享失败时改用系统分享
            if (!ShareUtil.StartResult.Success.equals(ret)) {
                ShareUtil.shareText(context, subject, title, text);
            }
        }

    }

    /**
     * Fetches VIP info and stores the raw "data" string only when the reply's status is "1". A
     * status of "1" with no data field saves an empty string. Errors, null replies and malformed
     * JSON are only logged or printed, and the stored info is left as it was.
     */
    private void loadVipInfo(UserInfo info) {
        VipApi.getVipInfo(info, new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.logError(e, tag + " getVipInfo onError: ");
            }

            @Override
            public void onResponse(String response, int id) {
                if (response == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(response);
                    String status = object.optString("status", "");
                    String data = object.optString("data", "");
                    if ("1".equals(status)) {
                        //save new vip info
                        VipInfoManager.getInstance().saveVipInfo(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A null user or a missing identity token does nothing. Otherwise the user is saved and the
     * identity token is posted as a form field. On a reply, whether or not a new API token was
     * found, the user is saved again, the changed flag is set and VIP info is requested.
     * needFinish then closes the activity. On a network error, updateLoginState(null) returns at
     * once, so only the early save remains.
     */
    private void exchangeToken(final UserInfo userInfo, final boolean needFinish) {
        if (userInfo == null || userInfo.getIdentity_token() == null) {
            return;
        }
        // Stored before the request, so the user is kept even when the exchange later fails.
        AccountManager.getInstance().saveUserInfo(userInfo, true);
        String url = ApiUrl.getUrl("/sessions");
        final String token = userInfo.getIdentity_token();
        PostFormBuilder request = OkHttpUtils.post().url(url);
        request.addParams("identity_token", token);
        request.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.logError(e, tag + " exchangeToken onError: ");
                updateLoginState(null);
            }

            @Override
            public void onResponse(String response, int id) {
                // The result only goes to the log. Both later steps run even when no token was
                // found.
                boolean ret = replaceApiToken(userInfo, response);
                Logger.log(tag, "replaceApiToken: " + ret);
                updateLoginState(userInfo);
                loadVipInfo(userInfo);
                if (needFinish) {
                    if (activity != null) {
                        activity.finishWithAnimation();
                    }
                }
            }
        });
    }

    /**
     * Expects a reply shaped like {"status":"1","data":{"user":{"api_token":"..."}}}. It returns
     * true only when every level is present and the token is non-empty, after writing that token
     * into userInfo. Any other status, a missing level, an empty token or a parse error leaves
     * userInfo untouched and returns false.
     */
    protected boolean replaceApiToken(UserInfo userInfo, String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(response);
            String status = object.optString("status", "");
            if ("1".equals(status)) {
                JSONObject data = object.optJSONObject("data");
                if (data != null) {
                    JSONObject user = data.optJSONObject("user");
                    if (user != null) {
                        String apiToken = user.optString("api_token");
                        if (!TextUtils.isEmpty(apiToken)) {
                            userInfo.setApi_token(apiToken);
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Callers pass null to signal a failure, and this changes nothing. A real user is saved and
     * the account-changed flag is set.
     */
    private void updateLoginState(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        AccountManager.getInstance().saveUserInfo(userInfo, true);
        AccountActivity.accountChanged = true;
    }

    /**
     * Finishes through AppHandler instead of directly from the caller's thread. A delay of 0 means
     * as soon as the posted task runs.
     */
    private void finishDelayed(int delay) {
        AppHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finishWithAnimation();
                }
            }
        }, delay);
    }

    /**
     * Entry points called by the page. The state-changing ones reuse the outer class's helpers, so
     * they follow the same save-and-flag rules as exchangeToken.
     */
    public class JsBridge {
        private String tag = "WebAppInterface";
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public boolean isNetConnect() {
            return NetworkUtils.isConnected(context);
        }

        @JavascriptInterface
        public boolean isWifiConnect() {
            return NetworkUtils.isWifiConnect(context);
        }

        @JavascriptInterface
        public void onRegister() {
            Logger.log(tag, "onRegister");
        }

        @JavascriptInterface
        public String getData() {
            Logger.log(tag, "getData");
            String ret = "";
            UserInfo userInfo = AccountManager.getInstance().getUserInfo();
            if (userInfo != null) {
                ret = userInfo.getOriginal_data();
            }
            return ret;
        }

        @JavascriptInterface
        public void onLogin(String json) {
            Logger.log(tag, "onLogin：" + (json == null ? "" : json.length()));
            if (TextUtils.isEmpty(json) || json.equals("{}")) {
                ToastUtils.showToastRes(activity, R.string.login_fail);
                updateLoginState(null);
                return;
            }
            UserInfo userInfo = UserInfo.parse2Bean(json);
            //get token
            exchangeToken(userInfo, true);
            if (userInfo != null) {
                VipApi.loadVipLicenseInfo(userInfo, new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d(tag, "loadVipLicenseInfo onError");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONObject object = new JSONObject(response);
                            String status = object.optString("status", "");
                            String data = object.optString("data", "");
                            if ("1".equals(status)) {
                                //save new vip info
                                LicenseManager.getInstance().saveLicenseInfo(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void onLogout() {
            Logger.log(tag, "onLogout");
            AccountManager.getInstance().logout();
            VipInfoManager.getInstance().clear();
            LicenseManager.getInstance().clear();
            AccountActivity.accountChanged = true;
        }

        @JavascriptInterface
        public void onDataChanged(String data) {
            Logger.log(tag, "onDataChanged:" + (data == null ? "" : data.length()));
            if (TextUtils.isEmpty(data) || data.equals("{}")) {
                updateLoginState(null);
                return;
            }
            UserInfo userInfo = UserInfo.parse2Bean(data);
            if (userInfo == null) {
                updateLoginState(null);
                return;
            }
            UserInfo saveInfo = AccountManager.getInstance().getUserInfo();
            if (saveInfo != null && userInfo != null) {
                if (data.equals(saveInfo.getOriginal_data())) {
                    Logger.log(tag, "onDataChanged return 1");
                    return;
                }
                String savedIdentityToken = saveInfo.getIdentity_token();
                String newIdentityToken = userInfo.getIdentity_token();
                if (savedIdentityToken != null && savedIdentityToken.equals(newIdentityToken)) {
                    // Carries the API token from the earlier exchange over to the freshly parsed
                    // user before it replaces the stored one.
                    userInfo.setApi_token(saveInfo.getApi_token());
                    AccountManager.getInstance().saveUserInfo(userInfo, false);
                    Logger.log(tag, "onDataChanged return 2");

                    return;
                }
            }
            exchangeToken(userInfo, false);
        }

        @JavascriptInterface
        public void onBackToNative() {
            Logger.log(tag, "onBackToNative");
            finishDelayed(0);
        }

        @JavascriptInterface
        public void onWebJump(String key, String pageFolder, String pagePath, String params) {
            final String url = "file:///android_asset/" + pageFolder + "/index.html#/" + pagePath + "?" + params;
            // Only a page inside the app's assets is opened.
            try {
                if (!new File(Uri.parse(url).getPath()).getCanonicalPath().startsWith("/android_asset/")) {
                    return;
                }
            } catch (IOException e) {
                return;
            }
            // The bridge is called on a background thread; the WebView is used on its own.
            binding.webView.post(new Runnable() {
                @Override
                public void run() {
                    binding.webView.loadUrl(url);
                }
            });
        }

        @JavascriptInterface
        public void onSaveLog(String log) {
            Logger.log(tag, "onSaveLog: " + log);
        }

        @JavascriptInterface
        public void onShare(String type, String text) {
            Logger.log(tag, "onShare: " + type + ", " + text);
            shareContent(activity, type, text);
        }

        @JavascriptInterface
        public String getDeviceModel() {
            JSONObject obj = new JSONObject();
            try {
                obj.put("model", Build.MODEL);
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ret = obj.toString();
            Logger.log(tag, "getDeviceModel: " + ret);
            return ret;
        }

        @JavascriptInterface
        public void onOpenBrowser(String url) {
            if (!URLUtil.isNetworkUrl(url)) {
                return;
            }
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Nothing is saved here. A network link is URL-decoded once and passed to whichever app views
     * it. Other schemes are dropped, and decoding or start errors are logged.
     */
    public class DownloadHandler implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Logger.log(tag, "onDownloadStart: url=" + url + ", contentLength=" + contentLength);
                if (!URLUtil.isNetworkUrl(url)) {
                    return;
                }
                url = URLDecoder.decode(url, "UTF-8");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.logError(e, "onDownloadStart Exception");
            }
        }
    }

    /**
     * Shows the progress bar from the start to the finish of each page load.
     */
    public class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            binding.progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            WebView.HitTestResult result = view.getHitTestResult();
            if (TextUtils.isEmpty(url) || result == null) {
                return false;
            }
            Logger.log(tag, "shouldOverrideUrlLoading: type=" + result.getType() + ",extra=" + result.getExtra());
            if (!TextUtils.isEmpty(result.getExtra()) && url.startsWith("https://play.google.com/store/apps/details")) {
                BrowserUtils.openGooglePlay(activity, url);
                return true;
            }
            // Only the bundled pages stay in this WebView, beside the account bridge; any other
            // page opens outside.
            if (!url.startsWith("file:///android_asset/")) {
                new JsBridge(activity).onOpenBrowser(url);
                return true;
            }
            return false;
        }
    }

}
