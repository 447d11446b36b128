/*
 * Robolectric tests drive the home screen's works tab end to end against a local HTTP API from the
 * standins package. Each test resets server state and storage paths, may log in through the
 * account page's JavaScript bridge, creates tasks over HTTP in chosen states, then opens the works
 * tab and waits until its first list holds the expected count. Helpers find rows in the sub-tab 0
 * RecyclerView by title text, tap buttons in them, pick entries from the popup window the "more"
 * button adds, and read dialogs, started intents and toasts. Loading is asynchronous, so tests
 * poll with Await.until and advance the main looper, and must log in and create tasks before
 * openWorks.
 */
package com.pelnemex.lightmv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.CallerThreadGlide;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.ui.activity.AccountActivity;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.lightmv.ui.activity.TemplatePhotoActivity;
import com.pelnemex.lightmv.ui.activity.VideoPlayerActivity;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.ui.view.WorksListView;
import com.pelnemex.lightmv.util.StorageUtil;
import com.pelnemex.lightmv.viewmodel.livedata.ItemLiveData;
import com.pelnemex.lightmv.viewmodel.livedata.TaskInfo;
import com.pelnemex.sheyingtup.R;
import com.pelnemex.standins.ApiServer;
import com.pelnemex.standins.StandIns;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The works tab (issue 8) as the home pager hosts it, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WorksTest {
    /** Glide is a process-wide singleton; each test's application needs a fresh one. */
    @Before
    public void startGlide() {
        // Bound to this test's application object, which Robolectric creates anew for each test.
        CallerThreadGlide.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownGlide() {
        // Clears the singleton so the next test's init binds to that test's application rather
        // than this one.
        Glide.tearDown();
    }

    /**
     * Set by logIn and sent with every task request; the copy test also counts the server's tasks
     * under it.
     */
    private String token;
    /**
     * Set by openWorks; every helper that looks at windows, started activities or home views reads
     * it.
     */
    private ActivityController<HomeActivity> home;
    /**
     * Stays null if openWorks finds no WorksFragment, and the first wait on it then throws.
     */
    private WorksFragment works;

    @Before
    public void setUp() {
        // Resets shared server state so tasks, tokens and memberships from earlier tests don't
        // carry over.
        StandIns.resetAll();
        // Downloads write into the video folder, so the permission is granted up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The paths are fixed when the class loads; each test has its own storage folder.
        StorageUtil.initPaths();
    }

    // ------------------------------------------------------------------ helpers

    /** Logs in through the login page's JS bridge, as AccountActivity hosts it. */
    private void logIn(boolean vip) throws Exception {
        // The API token is issued directly; the sign-in JSON below carries the account to the app.
        token = ApiServer.issueApiToken("ann@example.com");
        if (vip) {
            // VIP expiry is in Unix seconds: a current time of 1,000,000,000 s gives
            // 1,000,086,400, one day ahead.
            VipServer.makeVip(token, System.currentTimeMillis() / 1000 + 86400);
        }
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Fetches the object the WebView registered under the name "account", the same one the
        // login page's script calls.
        Object bridge = shadowOf((android.webkit.WebView) account.findViewById(R.id.fwv_webView)).getJavascriptInterface("account");
        // Invoked reflectively with the sign-in JSON as a string, just as a JavaScript call would
        // pass it.
        bridge.getClass().getMethod("onLogin", String.class).invoke(bridge, ApiServer.passportSignIn("ann@example.com").toString());
        // Login and VIP status are checked separately; a non-VIP login only waits for isLogin.
        Await.until("the login", () -> AccountManager.getInstance().isLogin() && (!vip || AccountManager.getInstance().isVip()));
    }

    /** A task of the logged-in user in the given state; returns its id. */
    private String task(String title, int state) throws Exception {
        // Creates the task over real HTTP so the app later reads it back through its normal list
        // requests.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiServer.baseUrl() + "/tasks").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            // The title goes into the form body without URL encoding, so titles here are plain
            // words.
            o.write(("api_token=" + token + "&theme_id=101&title=" + title).getBytes("UTF-8"));
        }
        // The server wraps the new id as data.task_id in its JSON reply.
        String id = new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getJSONObject("data").getString("task_id");
        // Finished tasks get progress 100, any other state 40.
        ApiServer.setTaskState(id, state, state == ApiServer.FINISHED ? 100 : 40);
        return id;
    }

    /** Starts the home screen and taps the works tab; waits until the lists have loaded. */
    private void openWorks(int rows) {
        // setup() takes the activity through create, start and resume so its views and tabs exist.
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.rl_tab_product).performClick();
        // The fragment manager's list is scanned because the tab's fragment is not reachable by id
        // here.
        for (Fragment f : home.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof WorksFragment) {
                works = (WorksFragment) f;
            }
        }
        // Counts only sub-tab 0, the list of all works; openWorks(0) passes as soon as that list
        // is empty.
        Await.until(rows + " works", () -> works.productsTab0.getmProductList().size() == rows);
    }

    /**
     * Keeps the list's order, so assertions also check how the app sorts works.
     */
    private static List<String> titles(WorksListView list) {
        List<String> out = new ArrayList<>();
        for (ItemLiveData item : list.getmProductList()) {
            out.add(item.getTitle());
        }
        return out;
    }

    /**
     * Depth-first search that returns the first RecyclerView found, or null when the tree has
     * none.
     */
    private static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = recycler(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Taps the view with this id in the row of the work with this title, on sub-tab 0. */
    private void tap(String title, int id) {
        RecyclerView rv = recycler(works.productsTab0);
        Await.until("the row " + title, () -> {
            // Each poll advances 20 ms of main-looper time so the RecyclerView can lay out and
            // bind its rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame lays out the rows
            return row(rv, title) != null;
        });
        // The row is looked up again after the wait because the lambda's result is only a boolean.
        row(rv, title).findViewById(id).performClick();
        // Runs whatever the click posted, such as a dialog show or a popup, before the caller
        // inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i);
            // The title is the first child of the ll_name group; rows without that group are
            // skipped.
            TextView name = r.findViewById(R.id.ll_name) == null ? null : (TextView) ((ViewGroup) r.findViewById(R.id.ll_name)).getChildAt(0);
            // contentEquals compares against the CharSequence, whatever its concrete type.
            if (name != null && title.contentEquals(name.getText())) {
                return r;
            }
        }
        return null;
    }

    private Intent nextStarted() {
        // Consumes the recorded intent; waits use peekNextStartedActivity, which leaves it for
        // this call.
        return shadowOf(home.get()).getNextStartedActivity();
    }

    /**
     * Idles after the click so dialog handlers and the work they post have run when this returns.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private List<View> windows() {
        WindowManager wm = (WindowManager) home.get().getSystemService(Context.WINDOW_SERVICE);
        // Lists the views added to the window manager, which includes popup windows as well as the
        // activity.
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    /** Taps an entry of the "more" popup under the row. */
    private void more(String title, String entry) {
        tap(title, R.id.tv_item_more);
        List<View> windows = windows();
        // The newest window is taken as the "more" popup, since the tap just added it.
        RecyclerView menu = recycler(windows.get(windows.size() - 1));
        // Lets the popup's list lay out its entries before they are searched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // Every entry whose text matches is clicked; the loop does not stop at the first.
        for (int i = 0; i < menu.getChildCount(); i++) {
            TextView t = (TextView) ((ViewGroup) menu.getChildAt(i)).getChildAt(0);
            if (entry.contentEquals(t.getText())) {
                t.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void wifi() {
        // Makes the active network a connected Wi-Fi one; tests that skip this keep the default
        // network, which the mobile-data test relies on.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void loggedOutSeesTheLoginPromptWhichOpensTheLoginPage() {
        // Logged out, so no works load and sub-tab 0 is already empty.
        openWorks(0);
        View prompt = home.get().findViewById(R.id.ll_unlogin);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertEquals(View.GONE, home.get().findViewById(R.id.vpp_works_pager).getVisibility());
        home.get().findViewById(R.id.tv_blank_login).performClick();
        assertEquals(AccountActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void worksAppearUnderTheirSubTabs() throws Exception {
        logIn(false);
        task("Draft", ApiServer.DRAFT);
        task("Making", ApiServer.RENDERING);
        task("Done", ApiServer.FINISHED);
        openWorks(3);
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_unlogin).getVisibility());
        // Works come back newest first: created Draft, Making, Done, listed Done, Making, Draft.
        assertEquals(List.of("Done", "Making", "Draft"), titles(works.productsTab0));
        // The finished sub-tab fills later than sub-tab 0, hence the wait before the other
        // sub-tabs are checked.
        Await.until("the sub-tabs", () -> titles(works.productsTab3).equals(List.of("Done")));
        assertEquals(List.of("Draft"), titles(works.productsTab1));
        assertEquals(List.of("Making"), titles(works.productsTab2));
        // The finished header selects pager page 3, the page whose list holds finished works.
        home.get().findViewById(R.id.rl_finish).performClick();
        assertEquals(3, works.viewPager.getCurrentItem());
    }

    @Test
    public void emptyListOffersToMakeAFirstVideo() throws Exception {
        logIn(false);
        openWorks(0);
        Await.until("the empty state", () -> home.get().findViewById(R.id.ll_emptydata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.get().findViewById(R.id.ll_unlogin).getVisibility());
        home.get().findViewById(R.id.tv_blank_product).performClick();
        // The call-to-action switches the home pager to page 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) home.get().findViewById(R.id.vp_home)).getCurrentItem());
    }

    @Test
    public void renameChangesTheTitle() throws Exception {
        logIn(false);
        String id = task("Draft", ApiServer.DRAFT);
        openWorks(1);
        tap("Draft", R.id.iv_rename);
        Dialog input = ShadowDialog.getLatestDialog();
        EditText field = input.findViewById(R.id.et_input);
        // The rename dialog opens prefilled with the current title.
        assertEquals("Draft", field.getText().toString());
        field.setText("Holiday");
        click(input, R.id.dialog_ok_btn);
        Await.until("the new title", () -> titles(works.productsTab0).equals(List.of("Holiday")));
        // The new title is stored on the server, not only shown in the list.
        assertEquals("Holiday", ApiServer.task(id).getString("title"));
    }

    @Test
    public void copyFromTheMoreMenuAddsAWork() throws Exception {
        logIn(false);
        task("Draft", ApiServer.DRAFT);
        openWorks(1);
        int open = windows().size();
        tap("Draft", R.id.tv_item_more);
        // The first tap adds exactly one window, the popup.
        assertEquals(open + 1, windows().size());
        tap("Draft", R.id.tv_item_more);
        // The popup toggles, so the window count is back to its starting value.
        assertEquals("a second tap closes the menu", open, windows().size());
        more("Draft", string(R.string.product_item_copy));
        Await.until("the copy", () -> titles(works.productsTab0).equals(List.of("Draft", "Draft")));
        // The copy is a new server task, so the token now owns two.
        assertEquals(2, ApiServer.taskIds(token).size());
    }

    @Test
    public void deleteAsksThenRemovesTheWork() throws Exception {
        logIn(false);
        String id = task("Draft", ApiServer.DRAFT);
        task("Keep", ApiServer.FINISHED);
        openWorks(2);
        more("Draft", string(R.string.product_item_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Delete first asks for confirmation; nothing is removed until OK.
        assertEquals(string(R.string.tempalte_delete_video), text(confirm, R.id.tv_title));
        click(confirm, R.id.dialog_ok_btn);
        Await.until("the deletion", () -> titles(works.productsTab0).equals(List.of("Keep")));
        // The server returns null for a task that no longer exists.
        assertNull(ApiServer.task(id));
    }

    @Test
    public void draftOpensInTheEditor() throws Exception {
        logIn(false);
        String id = task("Draft", ApiServer.DRAFT);
        openWorks(1);
        tap("Draft", R.id.tv_item_edit);
        Await.until("the editor", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent editor = nextStarted();
        assertEquals(TemplatePhotoActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the whole TaskInfo as a parcelable; its id must match the server's.
        assertEquals(id, ((TaskInfo) editor.getParcelableExtra("taskinfo")).getTaskId());
    }

    @Test
    public void renderingADraftMovesItToFinished() throws Exception {
        logIn(false);
        String id = task("Draft", ApiServer.DRAFT);
        openWorks(1);
        tap("Draft", R.id.tv_item_produce);
        // Both conditions are waited on, so a moment where the work shows in both lists does not
        // pass.
        Await.until("the finished work out of the drafts", () -> titles(works.productsTab3).equals(List.of("Draft"))
                && titles(works.productsTab1).isEmpty());
        assertEquals(ApiServer.FINISHED, ApiServer.task(id).getInt("task_status"));
    }

    @Test
    public void finishedWorkPlaysAndSharesItsLink() throws Exception {
        logIn(false);
        String id = task("Done", ApiServer.FINISHED);
        openWorks(1);
        // Finished videos are served at baseUrl + "/files/" + id + ".mp4", the link both play and
        // share use.
        String url = ApiServer.baseUrl() + "/files/" + id + ".mp4";
        tap("Done", R.id.iv_play_video);
        Await.until("the player", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent player = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("video_path"));
        assertEquals("Done", player.getStringExtra("video_title"));

        tap("Done", R.id.tv_item_share);
        Await.until("the share sheet", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, which carries the link as plain text.
        assertEquals(url, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void renderingProgressIsPolledUntilTheWorkMovesToFinished() throws Exception {
        logIn(false);
        String id = task("Making", ApiServer.RENDERING);
        openWorks(1);
        // Taps the header for works being made before the server's progress changes.
        home.get().findViewById(R.id.rl_product).performClick();
        ApiServer.setTaskState(id, ApiServer.RENDERING, 70);
        // Three seconds of looper time let the app's polling timer fire and fetch the new progress
        // of 70.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Await.until("the progress", () -> works.productsTab2.getmProductList().get(0).getProcess() == 70);
        ApiServer.setTaskState(id, ApiServer.FINISHED, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // On finishing, the work leaves sub-tab 2 and the pager itself moves to the finished page.
        Await.until("the finished tab", () -> titles(works.productsTab3).equals(List.of("Making")) && works.viewPager.getCurrentItem() == 3);
        assertTrue(titles(works.productsTab2).isEmpty());
    }

    @Test
    public void nonVipSeesTheUpsellThenDownloadsToTheVideoFolder() throws Exception {
        wifi();
        logIn(false);
        String id = task("Done", ApiServer.FINISHED);
        openWorks(1);
        tap("Done", R.id.tv_item_download);
        Dialog upsell = ShadowDialog.getLatestDialog();
        // A non-VIP download first shows the upsell dialog.
        assertEquals(string(R.string.is_not_vip_title), text(upsell, R.id.title_tv));
        assertEquals(string(R.string.be_vip), text(upsell, R.id.tv_sure));
        assertEquals(string(R.string.product_item_download), text(upsell, R.id.tv_cancel));
        // The upsell's cancel button is labelled as download and continues with the download.
        click(upsell, R.id.tv_cancel);

        // Downloads are saved in StorageUtil.videoPath under the task id.
        File saved = new File(StorageUtil.videoPath, id + ".mp4");
        Await.until("the player", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertArrayEquals(ApiServer.videoBytes(id), Files.readAllBytes(saved.toPath()));
        // The saved file is handed to the media scanner so it shows up in the gallery.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        Intent player = nextStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // After the download the tips text points the user to the album.
        assertEquals(string(R.string.product_tv_toalbum), ((TextView) home.get().findViewById(R.id.ll_tv_tips)).getText().toString());
    }

    // ------------------------------------------------------------------ gates and branches

    @Test
    public void upsellBeVipOpensBenefitsAndCloseDownloadsNothing() throws Exception {
        wifi();
        logIn(false);
        String id = task("Done", ApiServer.FINISHED);
        openWorks(1);
        View overlay = home.get().findViewById(R.id.rl_save_tips);
        tap("Done", R.id.tv_item_download);
        // The upsell's confirm button opens the benefits page instead of downloading.
        click(ShadowDialog.getLatestDialog(), R.id.tv_sure);
        assertEquals(BenefitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The saving overlay never appears on that path.
        assertEquals(View.GONE, overlay.getVisibility());
        tap("Done", R.id.tv_item_download);
        click(ShadowDialog.getLatestDialog(), R.id.iv_close);
        assertEquals(View.GONE, overlay.getVisibility());
        // Neither upsell exit writes a file.
        assertFalse(new File(StorageUtil.videoPath, id + ".mp4").exists());
    }

    @Test
    public void onMobileDataTheDownloadAsksFirst() throws Exception {
        logIn(false);
        String id = task("Done", ApiServer.FINISHED);
        openWorks(1);
        View overlay = home.get().findViewById(R.id.rl_save_tips);
        // First round cancels the mobile-data question, second confirms it; only the confirm shows
        // the overlay.
        for (int button : new int[] {R.id.dialog_cancel_btn, R.id.dialog_ok_btn}) {
            tap("Done", R.id.tv_item_download);
            Dialog upsell = ShadowDialog.getLatestDialog();
            click(upsell, R.id.tv_cancel);
            // The network question is a separate dialog shown after the upsell, so the wait
            // compares dialog identity.
            Await.until("the network question", () -> ShadowDialog.getLatestDialog() != upsell);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(string(R.string.current_network_no_wifi), text(ask, R.id.tv_title));
            click(ask, button);
            assertEquals(button == R.id.dialog_ok_btn, overlay.getVisibility() == View.VISIBLE);
        }
        File saved = new File(StorageUtil.videoPath, id + ".mp4");
        Await.until("the player", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        // The file exists because the second round confirmed the download.
        assertArrayEquals(ApiServer.videoBytes(id), Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aVideoTheServerCannotSendIsReportedAndNotSaved() throws Exception {
        wifi();
        logIn(true);
        String id = task("Done", ApiServer.FINISHED);
        // The server can no longer send this video, so the download request fails.
        ApiServer.loseVideo(id);
        openWorks(1);
        View overlay = home.get().findViewById(R.id.rl_save_tips);
        tap("Done", R.id.tv_item_download);
        // The failure is reported by toast; the overlay is hidden again and no file or player
        // follows.
        Await.until("the failure", () -> string(R.string.current_no_exception).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(new File(StorageUtil.videoPath, id + ".mp4").exists());
        assertNull(shadowOf(home.get()).peekNextStartedActivity());
    }

    @Test
    public void vipSeesTheBadgeAndDownloadsWithoutTheUpsell() throws Exception {
        wifi();
        logIn(true);
        String id = task("Done", ApiServer.FINISHED);
        openWorks(1);
        ImageView badge = works.getView().findViewById(R.id.iv_tabs_right);
        // VIP accounts get the gold badge next to the sub-tabs.
        assertEquals(R.mipmap.ic_vip_gold, shadowOf(badge.getDrawable()).getCreatedFromResId());
        tap("Done", R.id.tv_item_download);
        // No dialog appears at all, so the download starts without the upsell or a network
        // question on Wi-Fi.
        assertNull(ShadowDialog.getLatestDialog());
        File saved = new File(StorageUtil.videoPath, id + ".mp4");
        Await.until("the player", () -> shadowOf(home.get()).peekNextStartedActivity() != null);
        assertArrayEquals(ApiServer.videoBytes(id), Files.readAllBytes(saved.toPath()));
    }
}
