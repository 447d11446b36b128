/*
 * Main tabbed screen built on PresenterActivity, with HomeBinding as its view delegate. onCreate
 * starts background deletion of old files, starts UsageTimer and requests storage permission off
 * the main thread; onDestroy stops UsageTimer. initView links the bottom tabs to the pager. When
 * the launching intent carries a non-zero "state", it opens page 2 with that value. If the
 * permission screen reports a denial and write access is still missing, the app exits.
 */
package com.pelnemex.lightmv.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnemex.common.PermissionUtils;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.lightmv.GlobalApplication;
import com.pelnemex.lightmv.ui.bar.BottomTabs;
import com.pelnemex.lightmv.ui.view.HomeBinding;
import com.pelnemex.lightmv.util.StorageUtil;
import com.pelnemex.lightmv.util.AppConfig.StoragePermissions;
import com.pelnemex.mvpframe.presenter.PresenterActivity;
import com.pelnemex.permission.ui.PermissionsActivity;
import com.melvovan.sdk.timing.UsageTimer;

public class HomeActivity extends PresenterActivity<HomeBinding> {

    /**
     * Taken from the intent's "state" extra; 0 means a normal start.
     */
    private int pageState = 0;  //界面状态
    /**
     * Assigned in initView; the permission thread uses it to start the permission screen.
     */
    private Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cleanExpiredCache();
        UsageTimer.start(getApplicationContext());
        requestStoragePermission();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected Class getDelegateClass() {
        return HomeBinding.class;
    }

    @Override
    protected void initView() {
        super.initView();
        activity = this;

        viewDelegate.init(getSupportFragmentManager());
        viewDelegate.bottomTabs.setOnTabSelectedListener(new BottomTabs.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, Object tag) {
                // needScroll is false, so the pager jumps to the page without a smooth scroll.
                switchTab(index, false);
            }
        });
        Intent intent = activity.getIntent();
        if (intent != null) {
            pageState = intent.getIntExtra("state", 0);
            if (pageState != 0) {
                // Pager, works fragment and tab bar are set together so the page and the
                // highlighted tab agree. For example, state 1 opens page 2 and passes 1 to
                // setInitialTab.
                viewDelegate.pager.setCurrentItem(2);
                viewDelegate.worksFragment.setInitialTab(pageState);
                viewDelegate.bottomTabs.selectTab(2);
            }
        }
    }

    private boolean isViewReady() {
        // Delegate, pager and content view must all exist before a tab switch.
        return viewDelegate != null && viewDelegate.pager != null && viewDelegate.contentView != null;
    }

    /**
     * 切换Tab页
     */
    public void switchTab(final int index, final boolean needScroll) {
        // Ignores tab selections while finishing or before the delegate views exist.
        if (isFinishing() || !isViewReady()) {
            return;
        }
        viewDelegate.bottomTabs.selectTab(index);
        viewDelegate.pager.setCurrentItem(index, needScroll);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UsageTimer.stop(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.info("requestCode is " + requestCode + "，resultCode is " + resultCode);
        // 9800: request code of the storage permission screen
        if (requestCode == 9800 && resultCode == PermissionsActivity.RESULT_DENIED) {
            // Checks only the write permission, not the full StoragePermissions list, before
            // exiting the app.
            boolean lacksPermission = PermissionUtils.lacksPermissions(getApplicationContext(), new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
            if (lacksPermission) {
                GlobalApplication.getInstance().exitApp();
            }
        }
    }

    /**
     * 访问外置存储权限
     */
    private void requestStoragePermission() {
        // Returns at once when PermissionUtils reports that no runtime check is needed.
        if (!PermissionUtils.isPermissionNeeded()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a new thread. The permission screen starts with request code 9800, which
                // onActivityResult matches.
                boolean lacksPermission = PermissionUtils.lacksPermissions(getApplicationContext(), StoragePermissions.permissions);
                if (lacksPermission) {
                    PermissionsActivity.start(activity, true, 9800, StoragePermissions.permissions);
                }
            }
        }).start();
    }

    private void cleanExpiredCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Ages in milliseconds: 24*60*60*1000 = 86,400,000 ms, one day, for app files, and
                // four times that, four days, for logs.
                StorageUtil.deleteOldFiles(StorageUtil.appFilesPath, 24 * 60 * 60 * 1 * 1000);
                StorageUtil.deleteOldFiles(StorageUtil.logPath, 24 * 60 * 60 * 4 * 1000);
            }
        }).start();
    }
}
