/*
 * Drives the templates tab on the home screen, the template detail screen and the video player
 * through Robolectric against the local ApiServer and VipServer, checking both the screens and the
 * requests ApiServer received. Each test gets a fresh Glide bound to the current application and
 * started, reset servers. Most tests begin with openTemplatesTab, which waits for the five
 * category tabs, and page, which waits until a category page holds templates. The helpers at the
 * end simulate touches, drags, surface callbacks and a login through the account page's JavaScript
 * bridge, and idle runs pending main-looper work after each step so the assertions see its
 * results.
 */
package com.pelnemex.lightmv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.CallerThreadGlide;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.AccountManager2;
import com.pelnemex.lightmv.bean.TemplateInfoBean;
import com.pelnemex.lightmv.ui.activity.AccountActivity;
import com.pelnemex.lightmv.ui.activity.BenefitActivity;
import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.lightmv.ui.activity.InputResourceActivity;
import com.pelnemex.lightmv.ui.activity.MakeTemplateActivity;
import com.pelnemex.lightmv.ui.activity.VideoPlayerActivity;
import com.pelnemex.lightmv.ui.dialog.AccountDialog;
import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.lightmv.ui.fragment.gallery.TemplateItemFragment;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    /** Glide is a process-wide singleton; each test's application needs a fresh one. */
    @Before
    public void startGlide() {
        CallerThreadGlide.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownGlide() {
        Glide.tearDown();
    }


    @Before
    public void startStandIns() {
        // Servers are started before the reset because some tests stop them; request counts
        // checked later, such as pagesAsked("1") == 2, assume the log holds only this test's
        // requests.
        StandIns.startAll();
        StandIns.resetAll();
    }

    @Test
    public void templatesTabListsCategoriesAndPagesThroughTheirTemplates() {
        ActivityController<HomeActivity> home = openTemplatesTab();
        // The five tabs are the categories, with All first; the popup test finds the same five in
        // the same order.
        assertEquals(Arrays.asList("All", "Fashion", "Wedding", "Birthday", "Travel"), texts(tabs(home.get())));
        TemplateItemFragment all = page(home.get(), 0);
        assertEquals(Arrays.asList("Runway", "Lookbook", "Our Day", "Golden Hour", "Party Time", "Balloons"),
                titles(all));
        // Also checks that the first row is bound on screen, not only held in the page's templates
        // list.
        assertEquals("Runway", ((TextView) all.recyclerView.getChildAt(0).findViewById(R.id.tv_template_name)).getText());

        drag(all.binding.refreshLayout, 50, 350); // pull down at the top: page 1 again, not added
        // Two requests for page 1, the first load and the reload, and pageNumber at 2; the
        // unchanged titles below show the reload replaced the list instead of appending to it.
        Await.until("the reload", () -> pagesAsked("1") == 2 && all.pageNumber == 2);
        assertEquals(Arrays.asList("Runway", "Lookbook", "Our Day", "Golden Hour", "Party Time", "Balloons"),
                titles(all));
        // Position 5 is the last of the six rows, so the list sits at its bottom before the
        // pull-up.
        all.recyclerView.scrollToPosition(5);
        idle();
        drag(all.binding.refreshLayout, 350, 50); // pull up at the bottom
        // Page 2 adds two templates: 6 + 2 = 8.
        Await.until("page 2", () -> all.templates.size() == 8);
        all.recyclerView.scrollToPosition(7);
        idle();
        drag(all.binding.refreshLayout, 350, 50);
        // Page 3 is asked for without a tag_id, since this is the All page, but it adds nothing:
        // the count stays 8.
        Await.until("page 3", () -> asked("/themes", "page", "3") != null);
        assertFalse(asked("/themes", "page", "3").containsKey("tag_id"));
        assertEquals(8, all.templates.size());

        // Tab index 2 is Wedding; its page requests page 1 with tag_id 2 and holds only that
        // category's two templates.
        tabs(home.get()).getChildAt(2).performClick();
        idle();
        assertEquals(2, ((ViewPager) home.get().findViewById(R.id.vpp_pager)).getCurrentItem());
        TemplateItemFragment wedding = page(home.get(), 2);
        assertEquals(Arrays.asList("Our Day", "Golden Hour"), titles(wedding));
        assertEquals("1", asked("/themes", "tag_id", "2").get("page"));
    }

    @Test
    public void chineseRegionsAskForTheirOwnLanguage() {
        // The locale is set before the tab opens, because both the tag request and the first
        // themes request must carry language "tw".
        Locale.setDefault(Locale.TAIWAN);
        page(openTemplatesTab().get(), 0);
        assertEquals("tw", asked("/theme/tags", "language", "tw").get("language"));
        assertEquals("tw", asked("/themes", "page", "1").get("language"));
    }

    @Test
    public void categoryPopupJumpsToTheChosenCategory() {
        HomeActivity home = openTemplatesTab().get();
        // Opening the popup hides the tab strip and shows the tv_choose label in its place.
        home.findViewById(R.id.iv_arrow_down).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(View.INVISIBLE, home.findViewById(R.id.psts_tabs).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_choose).getVisibility());
        RecyclerView grid = popup.getContentView().findViewById(R.id.recycler_view_popup_window);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Each grid cell's first child is its label; index 3 is the fourth category, Birthday.
        TextView birthday = (TextView) ((ViewGroup) grid.getChildAt(3)).getChildAt(0);
        assertEquals("Birthday", birthday.getText().toString());

        // Choosing a category closes the popup, brings back the tab strip and moves the pager to
        // the same index, 3.
        birthday.performClick();
        idle();
        assertFalse(popup.isShowing());
        assertEquals(View.VISIBLE, home.findViewById(R.id.psts_tabs).getVisibility());
        assertEquals(3, ((ViewPager) home.findViewById(R.id.vpp_pager)).getCurrentItem());
        assertEquals(Arrays.asList("Party Time", "Balloons"), titles(page(home, 3)));
    }

    @Test
    public void aPageThatHasLeftItsScreenTakesAFailedLoadQuietly() {
        ActivityController<HomeActivity> controller = openTemplatesTab();
        TemplateItemFragment all = page(controller.get(), 0);
        // The activity is destroyed and the servers stopped before the direct loadTemplates(3)
        // call, so the request fails after the page's screen is gone.
        controller.pause().stop().destroy();
        StandIns.stopAll();
        all.loadTemplates(3);
        long end = System.currentTimeMillis() + 1000;
        // Waits a fixed second of wall-clock time, since nothing on screen changes that could be
        // waited for; the failure must leave no toast.
        Await.until("the failed request to come back", () -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorPageRetriesTheCategories() {
        // Servers are down before HomeActivity is built, so the first category request fails.
        StandIns.stopAll();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.rl_tab_template).performClick();
        View errorPage = home.findViewById(R.id.rl_error_page);
        Await.until("the error page", () -> errorPage.getVisibility() == View.VISIBLE);
        // A failed category load shows both the error page and a toast, and leaves the tab strip
        // empty.
        assertEquals(home.getString(R.string.current_no_exception), ShadowToast.getTextOfLatestToast());
        assertEquals(0, tabs(home).getChildCount());

        StandIns.startAll();
        // Tapping the error page asks again; once five tabs arrive, the error page is gone and the
        // pager is shown.
        errorPage.performClick();
        Await.until("the tabs", () -> tabs(home).getChildCount() == 5);
        assertEquals(View.GONE, errorPage.getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.vpp_pager).getVisibility());
    }

    @Test
    public void vipIconOpensBenefitsAndShowsTheUsersVipState() {
        ActivityController<HomeActivity> controller = openTemplatesTab();
        HomeActivity home = controller.get();
        ImageView vip = templateTab(home).getView().findViewById(R.id.iv_tabs_right);
        // Before any login the icon is the free-VIP image.
        assertEquals(R.mipmap.freevip, shadowOf(vip.getDrawable()).getCreatedFromResId());
        vip.performClick();
        assertEquals(BenefitActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // The expiry is given in seconds, one hour from now: currentTimeMillis / 1000 + 3600.
        VipServer.makeVip(ApiServer.issueApiToken("gold@example.com"), System.currentTimeMillis() / 1000 + 3600);
        logIn(new Intent(home, AccountActivity.class), "gold@example.com");
        Await.until("the VIP info", () -> AccountManager2.getInstance().isVip());
        // The gold icon is checked only after the home screen pauses and resumes.
        controller.pause().resume();
        assertEquals(R.mipmap.ic_vip_gold, shadowOf(vip.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void makeNeedsLoginThenCreatesTheTaskWithTheChosenResolution() throws Exception {
        MakeTemplateActivity make = openFirstTemplate();
        // The title is the second child of the close button's parent.
        TextView title = (TextView) ((ViewGroup) make.findViewById(R.id.iv_close).getParent()).getChildAt(1);
        assertEquals("Runway", title.getText().toString());
        Spinner spinner = make.findViewById(R.id.spinner);
        assertEquals(3, spinner.getCount());
        assertEquals("Landscape", ((Map<?, ?>) spinner.getItemAtPosition(0)).get("text"));
        assertEquals("Portrait", ((Map<?, ?>) spinner.getItemAtPosition(1)).get("text"));
        assertEquals("Square", ((Map<?, ?>) spinner.getItemAtPosition(2)).get("text"));
        // Index 2 is Square; the stored task later shows it as resolution 720x720.
        spinner.setSelection(2);
        idle();

        // First tap while logged out: a toast appears, the account page opens, no /tasks request
        // is sent and the screen stays open.
        make.findViewById(R.id.tv_make_free).performClick();
        idle();
        assertEquals(make.getString(R.string.make_template_unlogin), ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(make).getNextStartedActivity();
        assertEquals(AccountActivity.class.getName(), login.getComponent().getClassName());
        assertNull(asked("/tasks", "theme_id", "101"));
        assertFalse(make.isFinishing());

        logIn(login, "maker@example.com");
        // The second tap, after login, creates the task, finishes this screen and passes a
        // TaskInfo parcel under "taskinfo" to InputResourceActivity.
        make.findViewById(R.id.tv_make_free).performClick();
        Await.until("the task", make::isFinishing);
        Intent next = shadowOf(make).getNextStartedActivity();
        assertEquals(InputResourceActivity.class.getName(), next.getComponent().getClassName());
        TaskInfo task = next.getParcelableExtra("taskinfo");
        JSONObject stored = ApiServer.task(task.getTaskId());
        assertEquals(101, stored.getInt("theme_id"));
        assertEquals("720x720", stored.getString("resolution"));
        assertEquals("Runway", stored.getString("title"));
        assertEquals(101, task.getTemplateInfo().getThemeId());
    }

    @Test
    public void sampleVideoPlaysPausesSeeksAndKeepsItsControls() {
        MakeTemplateActivity make = openFirstTemplate();
        make.findViewById(R.id.iv_play_video).performClick();
        Intent play = shadowOf(make).getNextStartedActivity();
        String url = play.getStringExtra("video_path");
        assertEquals(ApiServer.baseUrl() + "/files/sample.mp4", url);
        // The shadow player opens no real file; this registers the URL with a 60000 ms duration,
        // which the end label shows as 01:00.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();
        VideoPlayerActivity player = controller.get();
        SurfaceView surface = player.findViewById(R.id.sv_video);
        SurfaceHolder holder = surface.getHolder();
        // Iterating over a copy keeps the loop valid if a callback adds or removes callbacks while
        // it runs.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder); // the system hands the player its surface
        }
        idle();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("Runway", text(player, R.id.title_tv));
        assertEquals("01:00", text(player, R.id.tv_end));

        player.findViewById(R.id.iv_pause).performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_play).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.iv_pause).getVisibility());

        SeekBar seekBar = player.findViewById(R.id.sb_player);
        float y = seekBar.getHeight() / 2f;
        // Down, a one-pixel move and up at mid-width drag the thumb, which sets a progress above
        // zero and seeks the player.
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f, y);
        touch(seekBar, MotionEvent.ACTION_MOVE, seekBar.getWidth() / 2f + 1, y);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f + 1, y);
        // Progress out of 100 maps onto the 60000 ms duration; for example, progress 50 gives
        // 30000 ms.
        int seekTo = 60000 * seekBar.getProgress() / 100;
        assertTrue(seekBar.getProgress() > 0);
        assertEquals(seekTo, player.mediaPlayer.getCurrentPosition());

        player.findViewById(R.id.iv_play).performClick();
        assertTrue(player.mediaPlayer.isPlaying());

        // a tap, then a vertical swipe on the right half: the volume box shows and goes, the
        // play/pause box stays
        View video = player.findViewById(R.id.rl_all);
        View volumeBox = (View) player.findViewById(R.id.iv_volume).getParent();
        // x is three quarters of the width.
        float right = video.getWidth() * 0.75f;
        // A plain tap comes first: down and up at the same point.
        touch(video, MotionEvent.ACTION_DOWN, right, 300);
        touch(video, MotionEvent.ACTION_UP, right, 300);
        touch(video, MotionEvent.ACTION_DOWN, right, 300);
        // Moving up by 100 pixels shows the volume box while the finger is still down.
        touch(video, MotionEvent.ACTION_MOVE, right, 200);
        assertEquals(View.VISIBLE, volumeBox.getVisibility());
        touch(video, MotionEvent.ACTION_UP, right, 200);
        assertEquals(View.GONE, volumeBox.getVisibility());
        assertEquals(View.VISIBLE, ((View) player.findViewById(R.id.iv_pause).getParent()).getVisibility());

        player.findViewById(R.id.iv_full).performClick();
        // The tap only requests landscape; the icon changes once the configuration really turns.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, player.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land"); // the system turns the screen
        controller.configurationChange();
        ImageView full = player.findViewById(R.id.iv_full);
        assertEquals(R.drawable.video_player_normal_screen, shadowOf(full.getDrawable()).getCreatedFromResId());
        // Locking fixes the orientation and marks the lock icon selected.
        player.findViewById(R.id.iv_lock).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, player.getRequestedOrientation());
        assertTrue(player.findViewById(R.id.iv_lock).isSelected());

        // The same intent is reused with an empty path, and that player finishes during setup.
        play.putExtra("video_path", "");
        assertTrue(Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get().isFinishing());
    }

    @Test
    public void playerResumesOnANewSurfaceAndAVideoThatCannotOpenClosesIt() {
        MakeTemplateActivity make = openFirstTemplate();
        make.findViewById(R.id.iv_play_video).performClick();
        Intent play = shadowOf(make).getNextStartedActivity();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(play.getStringExtra("video_path")), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // As on a device, a call that the player's state doesn't allow reaches its error listener.
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, play).setup().get();
        surface(player, true);
        assertTrue(player.mediaPlayer.isPlaying());
        surface(player, false); // the screen goes to the background while playing, and comes back
        surface(player, true);
        assertFalse(player.isFinishing());
        assertTrue(player.mediaPlayer.isPlaying());

        String missing = ApiServer.baseUrl() + "/files/none.mp4";
        // Setting this URL as the source throws IOException in the shadow player; the player is
        // then expected to finish and show MEDIA_ERROR_IO as a toast.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("not found"));
        VideoPlayerActivity broken = Robolectric.buildActivity(VideoPlayerActivity.class, play.putExtra("video_path", missing)).setup().get();
        surface(broken, true);
        assertTrue(broken.isFinishing());
        assertEquals("MEDIA_ERROR_IO", ShadowToast.getTextOfLatestToast());
    }

    /** The system hands the player its surface, or takes it away. */
    private static void surface(VideoPlayerActivity player, boolean created) {
        SurfaceView surface = player.findViewById(R.id.sv_video);
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(surface).getFakeSurfaceHolder().getCallbacks())) {
            // created picks surfaceCreated or surfaceDestroyed for every registered callback,
            // working on a copy of the list.
            if (created) {
                callback.surfaceCreated(surface.getHolder());
            } else {
                callback.surfaceDestroyed(surface.getHolder());
            }
        }
        // idle lets work posted by the callbacks run before the caller asserts.
        idle();
    }

    @Test
    public void templatesWithoutIdOrTypeAndAdvanceTemplatesAreSkipped() throws Exception {
        // org.json accepts single-quoted strings; each case below removes or changes one field of
        // this complete template.
        String full = "{'theme_id':5,'theme_type':'quick','title':'T','support_resolution':['720x720'],"
                + "'statistics':{'image':4},'video_url':'v.mp4'}";
        TemplateInfoBean bean = TemplateInfoBean.fromJson(new JSONObject(full));
        assertEquals(5, bean.getThemeId());
        assertEquals("720x720", bean.getSupportResolutions()[0]);
        // theme_type "advance" gives null.
        assertNull(TemplateInfoBean.fromJson(new JSONObject(full.replace("quick", "advance"))));
        // A missing theme_id or a missing theme_type each give null.
        assertNull(TemplateInfoBean.fromJson(new JSONObject("{'theme_type':'quick'}")));
        assertNull(TemplateInfoBean.fromJson(new JSONObject("{'theme_id':5}")));
        // Without resolutions a template can't be made, so it is skipped too; counts may be missing.
        assertNull(TemplateInfoBean.fromJson(new JSONObject(full.replace("'support_resolution':['720x720'],", ""))));
        // A template with no statistics still parses.
        assertEquals(5, TemplateInfoBean.fromJson(new JSONObject(full.replace("'statistics':{'image':4},", ""))).getThemeId());
    }

    // ------------------------------------------------------------------ helpers

    private static void idle() {
        // Runs every task pending on the main looper, so posted UI work finishes before the next
        // step.
        shadowOf(getMainLooper()).idle();
    }

    private static ActivityController<HomeActivity> openTemplatesTab() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        controller.get().findViewById(R.id.rl_tab_template).performClick();
        // Five tabs means the category request was answered and the strip was filled.
        Await.until("the category tabs", () -> tabs(controller.get()).getChildCount() == 5);
        return controller;
    }

    private static MakeTemplateActivity openFirstTemplate() {
        HomeActivity home = openTemplatesTab().get();
        TemplateItemFragment all = page(home, 0);
        // idle lets the recycler lay out its rows, so getChildAt(0) is the first template.
        idle();
        all.recyclerView.getChildAt(0).performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(MakeTemplateActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(MakeTemplateActivity.class, detail).setup().get();
    }

    private static ViewGroup tabs(Activity activity) {
        // The tab strip's first child is the row that holds one view per tab.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.psts_tabs)).getChildAt(0);
    }

    private static TemplateFragment templateTab(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateFragment) {
                return (TemplateFragment) f;
            }
        }
        // Fails the test if HomeActivity holds no TemplateFragment.
        throw new AssertionError("no templates tab");
    }

    private static TemplateItemFragment page(HomeActivity home, int position) {
        // A one-element array lets the lambda hand the fragment out, since it cannot assign a
        // local; if several fragments match, the last one wins.
        TemplateItemFragment[] found = new TemplateItemFragment[1];
        Await.until("page " + position, () -> {
            for (Fragment p : templateTab(home).getChildFragmentManager().getFragments()) {
                if (p instanceof TemplateItemFragment && ((TemplateItemFragment) p).position == position) {
                    found[0] = (TemplateItemFragment) p;
                }
            }
            // Also waits until the page holds templates, so callers can read titles at once.
            return found[0] != null && !found[0].templates.isEmpty();
        });
        return found[0];
    }

    private static List<String> titles(TemplateItemFragment page) {
        List<String> titles = new ArrayList<>();
        for (TemplateInfoBean t : page.templates) {
            titles.add(t.getTitle());
        }
        return titles;
    }

    private static List<String> texts(ViewGroup group) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** How many times the "all" page asked for this page of templates (not the home tab's list). */
    private static long pagesAsked(String page) {
        // Requests with a tag_id belong to a category page and requests with a per_page to the
        // home tab's list, so both are left out.
        return ApiServer.received().stream()
                .filter(r -> r.path.equals("/themes") && page.equals(r.params.get("page"))
                        && !r.params.containsKey("tag_id") && !r.params.containsKey("per_page")).count();
    }

    /** The params of the first request to path whose key has value, or null. */
    private static Map<String, String> asked(String path, String key, String value) {
        for (ApiServer.Received r : ApiServer.received()) {
            if (r.path.equals(path) && value.equals(r.params.get(key))) {
                return r.params;
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the final 0 is the meta state.
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        // Idling after each event lets the view's handlers and posted work run before the next
        // event.
        idle();
    }

    private static void drag(View view, float fromY, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, 100, fromY);
        // Five equal steps between the two points; from 50 to 350 the moves land at 110, 170, 230,
        // 290 and 350.
        for (int step = 1; step <= 5; step++) {
            touch(view, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * step / 5);
        }
        touch(view, MotionEvent.ACTION_UP, 100, toY);
    }

    /** Logs in on the account page the app opened, through its JavaScript bridge. */
    private static void logIn(Intent accountPage, String email) {
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, accountPage).setup().get();
        WebView web = account.findViewById(R.id.fwv_webView);
        // The bridge is the object the account page's WebView registered under "account"; calling
        // onLogin with ApiServer's sign-in JSON does what the web page would.
        AccountDialog.JsBridge bridge = (AccountDialog.JsBridge) shadowOf(web).getJavascriptInterface("account");
        bridge.onLogin(ApiServer.passportSignIn(email).toString());
        // Waits until the account is logged in and the account page has also closed.
        Await.until("the login", () -> AccountManager.getInstance().isLoggedIn() && account.isFinishing());
    }
}
