/*
 * Robolectric tests of the account area reached from the home screen's account tab. They cover
 * signing in and out through the account web page's JavaScript bridge, the links that page may
 * follow, and the benefits, settings and feedback screens. Each test starts with Glide running on
 * the calling thread, server state reset, storage permission granted and HomeActivity built with
 * its account tab open. Screens are opened by clicking and then building the intent that home
 * recorded, and backHome returns to the tab. Asynchronous answers are awaited with Await.until.
 * Checks read the account singletons, the server records and the texts of the views.
 */
package com.pelnemex.lightmv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.CallerThreadGlide;
import com.pelnemex.common.date.SessionIds;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.AccountManager2;
import com.pelnemex.lightmv.account.LicenseManager;
import com.pelnemex.lightmv.account.VipInfoManager;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.ui.activity.AccountActivity;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.FeedbackActivity;
import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.lightmv.ui.activity.SettingActivity;
import com.pelnemex.lightmv.ui.dialog.AccountDialog;
import com.pelnemex.lightmv.ui.fragment.AccountFragment;
import com.pelnemex.lightmv.util.AppConfig;
import com.pelnemex.lightmv.util.StorageUtil;
import com.pelnemex.sheyingtup.R;
import com.pelnemex.standins.ApiServer;
import com.pelnemex.standins.StandIns;
import com.pelnemex.standins.SupportServer;
import com.pelnemex.standins.VipServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Locale;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric runner gives each test a new application and shadows for activities, views,
 * toasts and web views.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /** Glide is a process-wide singleton; each test's application needs a fresh one. */
    @Before
    public void startGlide() {
        // Disk-cache and source loads run on the caller, so image loads finish within the click or
        // lifecycle call that started them.
        CallerThreadGlide.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }

    private ActivityController<HomeActivity> home;
    private View tab;

    @Before
    public void openAccountTab() {
        // Reset before HomeActivity starts, so requests the home screen makes at launch are
        // recorded against a fresh state.
        StandIns.resetAll();
        // storage access granted before, so no permission screen comes up
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(AppConfig.StoragePermissions.permissions);
        // setup drives the activity through create, start and resume until it is visible, so the
        // tab views exist.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rl_tab_my).performClick();
        // Idling the main looper runs the fragment transaction queued by the tab click, so the
        // AccountFragment and its view exist before the search below.
        shadowOf(home.get().getMainLooper()).idle();
        // tab stays null if no AccountFragment is attached, and later tabText calls then fail with
        // a NullPointerException.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AccountFragment) {
                tab = f.getView();
            }
        }
    }

    /** Clicks a view and opens the screen it started, as Android would. */
    private <T extends Activity> T open(Class<T> type, View from, int id) {
        from.findViewById(id).performClick();
        // Robolectric records the started intent instead of launching the screen, so the target is
        // built by hand from that same intent.
        Intent intent = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Pausing and stopping home keeps its lifecycle order valid for the restart, start and
        // resume that backHome performs later.
        home.pause().stop();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void backHome() {
        home.restart().start().resume();
        // Idling lets work posted during resume run before the tab's texts are read.
        shadowOf(home.get().getMainLooper()).idle();
    }

    private String tabText(int id) {
        return ((TextView) tab.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The object the account page reaches as window.account. */
    private static AccountDialog.JsBridge bridge(AccountActivity page) {
        WebView web = page.findViewById(R.id.fwv_webView);
        return (AccountDialog.JsBridge) shadowOf(web).getJavascriptInterface("account");
    }

    /** Signs in on the account page as a user would; a positive expiry makes the user VIP first. */
    private JSONObject signIn(String email, long vipUntil) throws Exception {
        if (vipUntil > 0) {
            // The VIP grant is made before sign-in, for the API token issued for this email, so
            // the VIP query that follows the login already sees it.
            VipServer.makeVip(ApiServer.issueApiToken(email), vipUntil);
        }
        AccountActivity page = open(AccountActivity.class, tab, R.id.civ_portrait);
        JSONObject data = ApiServer.passportSignIn(email);
        bridge(page).onLogin(data.toString());
        // The page finishing shows the login was handled. The VIP info then being set shows the
        // follow-up query has answered.
        Await.until("the login", page::isFinishing);
        Await.until("the VIP answer", () -> VipInfoManager.getInstance().getVipInfo() != null);
        backHome();
        return data;
    }

    @Test
    public void signingInOnThePageStoresTheUserAndTheTabShowsNotVip() throws Exception {
        assertEquals(tab.getContext().getString(R.string.user_unlogin), tabText(R.id.tv_user_name));
        AccountActivity page = open(AccountActivity.class, tab, R.id.civ_portrait);
        WebView web = page.findViewById(R.id.fwv_webView);
        // The page is loaded from the app's assets with the locale as lang, and carries no tokens
        // while signed out. Compare the signed-in URL in the sign-out test.
        assertEquals("file:///android_asset/account/index.html?lang=en_US", shadowOf(web).getLastLoadedUrl());
        // The \A delimiter makes Scanner return the whole file as one token.
        String html = new Scanner(page.getAssets().open("account/index.html"), "UTF-8").useDelimiter("\\A").next();
        // Checks that the bundled page posts to the sign-in path and calls back into
        // account.onLogin, the call made directly below.
        assertTrue(html.contains("/passport/signin") && html.contains("account.onLogin("));

        JSONObject data = ApiServer.passportSignIn("ann@example.com");
        bridge(page).onLogin(data.toString());
        Await.until("the login", page::isFinishing);
        // The identity token from sign-in is exchanged for an API token, and the stored user must
        // carry the exchanged token.
        String apiToken = ApiServer.apiTokenFor(data.getString("identity_token"));
        assertEquals(apiToken, AccountManager.getInstance().getUserInfo().getApi_token());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        // The VIP query uses the API token. No grant was set up, so the answer leaves the user
        // without VIP.
        Await.until("the VIP answer", () -> VipServer.received().contains("/vip?api_token=" + apiToken));
        assertFalse(AccountManager.getInstance().isVip());
        backHome();
        assertEquals("ann@example.com", tabText(R.id.tv_user_name));
        assertEquals(tab.getContext().getString(R.string.user_free_vip), tabText(R.id.tv_vip_status));
    }

    @Test
    public void signingOutOnThePageClearsUserVipAndLicence() throws Exception {
        // Thirty days from now in seconds; the date check below multiplies by 1000 to get
        // milliseconds.
        long until = System.currentTimeMillis() / 1000 + 86400 * 30;
        JSONObject data = signIn("vic@example.com", until);
        String date = SessionIds.formatDate(until * 1000, "yyyy/MM/dd");
        assertEquals(tab.getContext().getString(R.string.user_expire_date, date), tabText(R.id.tv_vip_status));
        LicenseManager.getInstance().saveLicenseInfo("{\"license_info\":{\"is_activated\":\"1\"}}");

        AccountActivity page = open(AccountActivity.class, tab, R.id.civ_portrait);
        UserInfo user = AccountManager.getInstance().getUserInfo();
        // Once signed in, the page URL carries both the identity token and the API token.
        assertEquals("file:///android_asset/account/index.html?lang=en_US&token=" + data.getString("identity_token")
                + "&apitoken=" + user.getApi_token(), shadowOf((WebView) page.findViewById(R.id.fwv_webView)).getLastLoadedUrl());
        assertEquals(data.toString(), bridge(page).getData());
        bridge(page).onLogout();
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertNull(VipInfoManager.getInstance().getVipInfo());
        // The license_info preferences file itself must be emptied.
        assertTrue(page.getSharedPreferences("license_info", Context.MODE_PRIVATE).getAll().isEmpty());
        bridge(page).onBackToNative();
        // The finish takes effect only after the main looper runs, so the looper is idled before
        // checking.
        shadowOf(page.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        backHome();
        assertEquals(tab.getContext().getString(R.string.user_unlogin), tabText(R.id.tv_user_name));
        assertEquals(tab.getContext().getString(R.string.user_free_vip), tabText(R.id.tv_vip_status));
    }

    @Test
    public void pageJumpsOnlyWithinTheAppsPagesAndOpensOtherPagesOutside() throws Exception {
        AccountActivity page = open(AccountActivity.class, tab, R.id.civ_portrait);
        WebView web = page.findViewById(R.id.fwv_webView);
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());
        // JavaScript interface calls arrive off the main thread, so the jump is made from a second
        // thread. The join plus the looper idle then let the posted load run.
        Thread script = new Thread(() -> bridge(page).onWebJump("k", "account", "profile", "a=1")); // the page's own thread
        script.start();
        script.join();
        shadowOf(page.getMainLooper()).idle();
        // Page "account", route "profile" and query "a=1" map to a hash route of the account page.
        String profile = "file:///android_asset/account/index.html#/profile?a=1";
        assertEquals(profile, shadowOf(web).getLastLoadedUrl());
        // A page name that climbs out of the assets folder is ignored, so the last loaded URL
        // stays the profile URL.
        bridge(page).onWebJump("k", "../../data/data/" + page.getPackageName(), "x", "");
        shadowOf(page.getMainLooper()).idle();
        assertEquals(profile, shadowOf(web).getLastLoadedUrl());

        String other = "https://other.example/news";
        // Makes the web view report a tapped link to the outside URL, as a user's tap would.
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, other));
        // True means the web view does not load the URL itself; instead, a VIEW intent hands it to
        // another app.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, other));
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(other, outside.getDataString());
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, profile));
    }

    @Test
    public void pageRefusesEmptyDataAndKeepsTheApiTokenWhenTheSameUserChanges() throws Exception {
        AccountActivity page = open(AccountActivity.class, tab, R.id.civ_portrait);
        // An empty JSON object is refused with a toast: nothing is stored and the page stays open.
        bridge(page).onLogin("{}");
        assertEquals(page.getString(R.string.login_fail), ShadowToast.getTextOfLatestToast());
        assertNull(AccountManager.getInstance().getUserInfo());
        assertFalse(page.isFinishing());

        JSONObject data = signIn("kim@example.com", 0);
        String apiToken = AccountManager.getInstance().getUserInfo().getApi_token();
        // Counts the requests to /sessions so far, to show that updating the same user's data
        // sends no new one.
        long sessions = sessionRequests();
        page = open(AccountActivity.class, tab, R.id.civ_portrait);
        data.getJSONObject("user_info").put("nickname", "Kim K");
        bridge(page).onDataChanged(data.toString());
        UserInfo user = AccountManager.getInstance().getUserInfo();
        assertEquals("Kim K", user.getUserInfo().getNickname());
        // The stored API token is kept, not replaced.
        assertEquals(apiToken, user.getApi_token());
        assertEquals(sessions, sessionRequests());
    }

    @Test
    public void benefitsShowTheVipStatusAndCheckoutOpensTheStore() throws Exception {
        signIn("bob@example.com", 0);
        long until = System.currentTimeMillis() / 1000 + 86400 * 90;
        // VIP is granted after sign-in, so the benefits screen must fetch the status itself.
        VipServer.makeVip(AccountManager.getInstance().getUserInfo().getApi_token(), until);
        BenefitActivity benefit = open(BenefitActivity.class, tab, R.id.rl_benefit);
        assertEquals("bob", text(benefit, R.id.tv_user_name));
        String date = SessionIds.formatDate(until * 1000, "yyyy/MM/dd");
        String vip = benefit.getString(R.string.user_expire_date, date);
        // The status arrives asynchronously, so the text is polled until it shows the expiry date.
        Await.until("the VIP status", () -> vip.equals(text(benefit, R.id.tv_vip_type)));
        assertTrue(AccountManager2.getInstance().isVip());

        // Picking the quarterly plan and then buying opens the store checkout for that plan as a
        // VIEW intent.
        benefit.findViewById(R.id.rl_vip_quarter).performClick();
        benefit.findViewById(R.id.tv_buy_now).performClick();
        Intent store = shadowOf(benefit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://shop.store.example/order/checkout.php?PRODS=23149886&CART=1&CARD=2", store.getDataString());
    }

    @Test
    public void settingsShowTheVersionAndLogOutWhichEndsVip() throws Exception {
        signIn("sue@example.com", System.currentTimeMillis() / 1000 + 86400);
        assertTrue(AccountManager2.getInstance().isVip());
        SettingActivity settings = open(SettingActivity.class, tab, R.id.rl_setting);
        assertEquals("v " + GlobalApplication.getVersionName(), text(settings, R.id.tv_curr_version));
        assertEquals(settings.getString(R.string.exit_account), text(settings, R.id.tv_account_button));
        settings.findViewById(R.id.tv_account_button).performClick();
        // Logging out from settings closes the screen and ends both the login and VIP.
        assertTrue(settings.isFinishing());
        assertFalse(AccountManager.getInstance().isLoggedIn());
        assertFalse(AccountManager.getInstance().isVip());
        backHome();
        assertEquals(tab.getContext().getString(R.string.user_free_vip), tabText(R.id.tv_vip_status));

        settings = open(SettingActivity.class, tab, R.id.rl_setting);
        // Once signed out, the same button offers sign-in and opens the account page.
        assertEquals(settings.getString(R.string.user_click_login), text(settings, R.id.tv_account_button));
        settings.findViewById(R.id.tv_account_button).performClick();
        assertEquals(AccountActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    private static void send(FeedbackActivity f, String content, String email) {
        ((TextView) f.findViewById(R.id.et_content)).setText(content);
        ((TextView) f.findViewById(R.id.et_email)).setText(email);
        f.findViewById(R.id.tv_right).performClick();
        shadowOf(f.getMainLooper()).idle();
    }

    @Test
    public void feedbackIsRefusedWithoutBothFieldsAGoodEmailOrANetwork() {
        FeedbackActivity f = open(FeedbackActivity.class, tab, R.id.rl_feedback);
        send(f, "", "ann@example.com");
        assertEquals(f.getString(R.string.feedback_toast_no_null), ShadowToast.getTextOfLatestToast());
        send(f, "It crashed", "ann.example.com");
        assertEquals(f.getString(R.string.email_format_error), ShadowToast.getTextOfLatestToast());
        // With no active network, the third attempt has valid fields but is still refused.
        shadowOf((ConnectivityManager) f.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        send(f, "It crashed", "ann@example.com");
        assertEquals(f.getString(R.string.current_no_net), ShadowToast.getTextOfLatestToast());
        assertTrue(SupportServer.records(3).isEmpty());
    }

    @Test
    public void feedbackReachesSupportWithTheZippedLogs() throws Exception {
        assertTrue(new File(StorageUtil.logPath).isDirectory());
        FeedbackActivity f = open(FeedbackActivity.class, tab, R.id.rl_feedback);
        // A non-English default locale shows that app_language is sent as the language's English
        // name.
        Locale.setDefault(new Locale("da", "DK"));
        send(f, "It crashed", "ann@example.com");
        Await.until("the feedback", () -> f.getString(R.string.feedback_toast_success_hint).equals(ShadowToast.getTextOfLatestToast()));
        SupportServer.Record r = SupportServer.records(3).get(0);
        assertEquals("ann@example.com", r.json.getString("contact"));
        assertEquals("It crashed", r.json.getString("description"));
        assertEquals("Danish", r.json.getString("app_language"));
        assertTrue(r.fileName, r.fileName.endsWith(".zip"));
        assertTrue(r.zipEntries.toString(), r.zipEntries.contains("Logs/" + SessionIds.get() + "/running_log.txt"));
        // After a successful send the content field is cleared, while the email is kept.
        assertEquals("", text(f, R.id.et_content));
        assertEquals("ann@example.com", text(f, R.id.et_email));
    }

    private static long sessionRequests() {
        return ApiServer.received().stream().filter(r -> r.path.equals("/sessions")).count();
    }
}
