/*
 * Drives HomeActivity under Robolectric against the StandIns servers: the home tab's lists, the
 * bottom tabs, the state extra that opens the works tab, the storage-permission refusal that ends
 * the process, the start-up sweep of old files and logs, and the report of the previous session's
 * run time. Before each test Glide is initialised for the current application and every StandIns
 * server is reset; after it Glide is torn down. start() runs the activity through setup(), so the
 * lifecycle has reached resume before views are looked up, and anything the activity fills in
 * later is waited for with Await.until.
 */
package com.pelnemex.lightmv;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.executor.CallerThreadGlide;
import com.pelnemex.lightmv.ui.activity.HomeActivity;
import com.pelnemex.lightmv.ui.fragment.AccountFragment;
import com.pelnemex.lightmv.ui.fragment.ImageFragment;
import com.pelnemex.lightmv.ui.fragment.TemplateFragment;
import com.pelnemex.lightmv.ui.fragment.WorksFragment;
import com.pelnemex.lightmv.util.AppConfig.StoragePermissions;
import com.pelnemex.lightmv.util.StorageUtil;
import com.pelnemex.permission.ui.PermissionsActivity;
import com.pelnemex.sheyingtup.R;
import com.pelnemex.standins.StandIns;
import com.pelnemex.standins.SupportServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Glide is a process-wide singleton; each test's application needs a fresh one. */
    @Before
    public void startGlide() {
        // Bound to RuntimeEnvironment's application, which Robolectric creates anew for each test.
        CallerThreadGlide.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDownGlide() {
        // Clears the singleton so the next test's init does not find this test's instance.
        Glide.tearDown();
    }


    @Before
    public void servers() {
        // Resets server state so the records and requests checked below come only from this test.
        StandIns.resetAll();
    }

    private static HomeActivity start(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    @Test
    public void homeTabShowsBannerScenesAndTemplatesFromTheApi() {
        HomeActivity activity = start(null);
        RecyclerView scenes = activity.findViewById(R.id.recycler_view_scene);
        RecyclerView templates = activity.findViewById(R.id.recycler_view_template);
        ViewPager banner = activity.findViewById(R.id.looper_pager);
        // The lists are filled from API answers that arrive later, so both must be non-empty
        // before their exact sizes are checked.
        Await.until("the home tab's lists", () -> templates.getAdapter().getItemCount() > 0
                && scenes.getAdapter().getItemCount() > 0);
        // These counts, 4 scenes, 4 banner pages and 5 templates, must match what ApiServer serves
        // after resetAll.
        assertEquals(4, scenes.getAdapter().getItemCount());
        assertEquals(4, banner.getAdapter().getCount());
        assertEquals(5, templates.getAdapter().getItemCount());
        assertTrue(activity.findViewById(R.id.ll_bottom_tabs).isShown());
    }

    @Test
    public void eachBottomTabShowsItsPage() {
        HomeActivity activity = start(null);
        ViewPager pager = activity.findViewById(R.id.vp_home);
        // tabs, pages and texts are parallel arrays read at the same index i; home is clicked
        // last, after the pager has moved to another page.
        int[] tabs = {R.id.rl_tab_template, R.id.rl_tab_product, R.id.rl_tab_my, R.id.rl_tab_home};
        Class<?>[] pages = {TemplateFragment.class, WorksFragment.class, AccountFragment.class, ImageFragment.class};
        int[] texts = {R.id.tv_tab_template, R.id.tv_tab_product, R.id.tv_tab_my, R.id.tv_tab_home};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Runs the work the click posted before the pager is read.
            shadowOf(activity.getMainLooper()).idle();
            // Asks the pager's adapter for the item at the current position; its class identifies
            // which page is showing.
            Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
            assertEquals(pages[i], page.getClass());
            assertTrue(activity.findViewById(texts[i]).isSelected());
        }
    }

    @Test
    public void stateTwoOpensTheWorksTabAtItsSubTab() {
        // The state extra 2 must move both the home pager and the works fragment's own pager to
        // page 2.
        HomeActivity activity = start(new Intent().putExtra("state", 2));
        ViewPager pager = activity.findViewById(R.id.vp_home);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.tv_tab_product).isSelected());
        // This pager lives inside the works fragment and can be found only because setup attached
        // that fragment.
        ViewPager works = activity.findViewById(R.id.vpp_works_pager);
        assertEquals(2, works.getCurrentItem());
    }

    @Test
    public void dismissedStoragePermissionDialogExitsTheApp() {
        HomeActivity activity = start(null);
        ShadowActivity shadow = shadowOf(activity);
        // The activity starts PermissionsActivity for a result, possibly after start-up work, so
        // the test waits until that request is queued.
        Await.until("the permission screen", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(9800, request.requestCode);
        PermissionsActivity ask = Robolectric.buildActivity(PermissionsActivity.class, request.intent).setup().get();
        // A dismissed dialog answers with no results at all.
        ask.onRequestPermissionsResult(0, StoragePermissions.permissions, new int[0]);
        // With an empty result array the screen answers RESULT_DENIED and shows the storage tip as
        // a toast.
        assertEquals(PermissionsActivity.RESULT_DENIED, shadowOf(ask).getResultCode());
        assertEquals(activity.getString(R.string.permission_storage_tip), ShadowToast.getTextOfLatestToast());

        // The app ends the process through System.exit, which must not stop the test JVM; this
        // SecurityManager turns the exit into a SecurityException carrying the status.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Permits every other check, which the default SecurityManager would otherwise enforce
            // for the rest of the test.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Hands the denial back to HomeActivity as the framework would deliver it.
            shadow.receiveResult(request.intent, shadowOf(ask).getResultCode(), null);
            // Advancing the clock one second also runs exit work that was posted with a delay.
            shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
            fail("the app did not exit");
        } catch (SecurityException expected) {
            // The status must be 0, as formatted by checkExit above.
            assertEquals("exit 0", expected.getMessage());
        } finally {
            // Restored in finally so later tests and the JVM's own exit run under the previous
            // manager.
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void startSweepsFilesAfterADayAndLogsAfterFourDays() throws Exception {
        // One day in milliseconds: 24 * 3600 * 1000 = 86,400,000.
        long day = 24 * 3600 * 1000L;
        // Ages are chosen around the thresholds in the test name: a 2-day file goes, a new file
        // stays, a 2-day log stays and a 5-day log goes.
        File oldFile = aged(new File(StorageUtil.appFilesPath, "old.txt"), 2 * day);
        File freshFile = aged(new File(StorageUtil.appFilesPath, "fresh.txt"), 0);
        File log = aged(new File(StorageUtil.logPath, "earlier/running_log.txt"), 2 * day);
        File oldLog = aged(new File(StorageUtil.logPath, "earliest/running_log.txt"), 5 * day);
        start(null);
        // The sweep runs off the main thread, so the test polls until both old entries are gone
        // before checking the kept ones.
        Await.until("the sweep", () -> !oldFile.exists() && !oldLog.exists());
        assertTrue(freshFile.exists());
        assertTrue(log.exists());
    }

    private static File aged(File file, long age) throws Exception {
        // Parent folders such as earlier/ and earliest/ under the log path are created first,
        // since createNewFile does not create them.
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Back-dates the modification time by age, which is what the sweep's thresholds are
        // compared with.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    @Test
    public void previousSessionIsReportedOnTheNextStart() throws Exception {
        // Seeds the preferences the statistics code reads at start; mode 0 is
        // Context.MODE_PRIVATE.
        RuntimeEnvironment.getApplication().getSharedPreferences("ActionStatisticsLogic", 0).edit()
                .putLong("StartTimeTempCache", 1500000000000L).putLong("RunTimeTempCache", 42000).commit();
        start(null);
        Await.until("the usage record", () -> !SupportServer.records(1).isEmpty());
        // The stored 42000 ms run time is reported as 42000 / 1000 = 42 total_seconds.
        assertEquals(42, SupportServer.records(1).get(0).json.getInt("total_seconds"));
    }
}
