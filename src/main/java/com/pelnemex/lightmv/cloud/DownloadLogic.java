/*
 * Drives downloading a list of cloud media to the phone. It checks the network, asks before using
 * a non-WiFi connection, runs a CopyToLocalTask on the calling thread, and turns the task's
 * callbacks into progress-bar updates, toasts and a final result. The container view holds the
 * circular progress bar and is hidden again when nothing gets saved. The mediaList field is
 * replaced by each startDownload call that passes the connection check, and it is what the confirm
 * dialog retries and what onComplete reports. Results reach the ResultCallback on the UI thread,
 * and only while the activity is not finishing.
 */
package com.pelnemex.lightmv.cloud;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.state.BooleanFlag;
import com.pelnemex.common.network.NetworkUtils;
import com.pelnemex.common.threading.ThreadPools;
import com.pelnemex.lightmv.ui.dialog.ConfirmDialog;
import com.pelnemex.lightmv.ui.util.ToastUtils;
import com.pelnemex.lightmv.ui.widget.CircularProgressBar;
import com.pelnemex.sheyingtup.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载云端文件到本地并显示进度
 */

public class DownloadLogic {

    private String logTag = "DownloadLogic";
    private Activity activity;
    private CircularProgressBar progressBar;
    private ConfirmDialog networkDialog;
    private List<MediaResource> mediaList;
    private RelativeLayout container;
    private BooleanFlag cancelToken = new BooleanFlag(false);

    private ResultCallback resultListener;

    /**
     * Callbacks arrive on the main thread through CopyToLocalTask's handler, so they update views
     * directly.
     */
    private CloudTransferManager.TransferCallback transferCallback = new CloudTransferManager.TransferCallback() {

        @Override
        public void onStart() {
            Log.d(logTag, "copyToCloud onStart");
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onCheck(boolean checkStep) {
            Log.d(logTag, "copyToCloud onCheck: " + checkStep);
            if (!checkStep) {
                progressBar.setVisibility(View.GONE);
                ToastUtils.showToastRes(activity, R.string.current_no_exception);
            }
        }

        @Override
        public void onAllFail() {
            Log.d(logTag, "copyToCloud onAllFail");
            progressBar.setVisibility(View.GONE);
            // Nothing was saved, so the overlay WorksFragment showed for it is hidden again.
            container.setVisibility(View.GONE);
            ToastUtils.showToastRes(activity, R.string.current_no_exception);
        }

        @Override
        public void onStop() {
            Log.d(logTag, "copyToCloud onStop");
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onProgress(long completed, long total, long speed) {
            Log.d(logTag, "copyToPhone onProgress:" + completed + ", " + total + ", " + speed);
            // This is the percent of the current file, so 2500 of 10000 bytes gives 25;
            // CopyToLocalTask resets its byte count per item, so the bar restarts for each file.
            int progress = (int) (completed * 100F / total);
            progressBar.setProgress(progress);
        }

        @Override
        public void onUploaded(PutObjectResult result, int index) {
            //do nothing
        }

        @Override
        public void onComplete(int total) {

            // results copies all of mediaList, including items that failed or were skipped, so the
            // callback does not learn which ones were saved.
            progressBar.setProgress(100);
            List<MediaResource> results = new ArrayList<>();
            if (mediaList != null) {
                results.addAll(mediaList);
            }
            // new Handler() binds to the current looper, which here is the main one; the bar is
            // hidden and reset 500 ms later, while the result is sent at once.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideProgress();
                    progressBar.setProgress(0);
                }
            }, 500);

            notifyResult(results);
        }
    };
    private ConfirmDialog.ConfirmListener networkConfirmListener = new ConfirmDialog.ConfirmListener() {
        @Override
        public boolean onConfirm() {
            // The retry after confirming passes withTip=false, so the non-WiFi dialog does not
            // appear again. It runs on a pool thread, as WorksFragment starts the first try, since
            // the download itself runs on the calling thread.
            ThreadPools.threePool().execute(new Runnable() {
                @Override
                public void run() {
                    startDownload(mediaList, false);
                }
            });
            return true;
        }

        @Override
        public void onCancel() {
            // Nothing is downloaded, so the overlay WorksFragment showed for it is hidden again.
            container.setVisibility(View.GONE);
        }
    };
    BooleanFlag downloadToken = new BooleanFlag(false);

    /**
     * Views and the dialog are set up at once, so container must already hold the cpb_download
     * view.
     */
    public DownloadLogic(Activity activity, RelativeLayout container, List<MediaResource> mediaList) {
        this.activity = activity;
        this.mediaList = mediaList;
        this.container = container;
        initViews();
    }

    public void setResultListener(ResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * withTip=true asks first on a non-WiFi network; with no connection at all it only shows a
     * toast and keeps the previous mediaList.
     */
    public void startDownload(List<MediaResource> mediaList, boolean withTip) {

        if (!NetworkUtils.isConnected(activity)) {
            ToastUtils.showToastRes(activity, R.string.current_no_net);
            return;
        }
        this.mediaList = mediaList;
        int networkState = NetworkUtils.getNetworkType(activity);
        // 非 WiFi 网络时先询问，确认后不再提示
        if (withTip && networkState != NetworkUtils.TYPE_WIFI) {
            // startDownload is called from a pool thread; a dialog can only be shown on the UI
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    networkDialog.show();
                }
            });
        } else {
            // On WiFi, or when the prompt is off, the whole download runs here on the calling
            // thread before startDownload returns.
            downloadAll(this.mediaList);
        }
    }

    private void initViews() {
        progressBar = container.findViewById(R.id.cpb_download);

        // Confirm and cancel clicks go to networkConfirmListener; onConfirm retries the download
        // and onCancel hides the container.
        networkDialog = new ConfirmDialog(activity, activity.getString(R.string.current_network_no_wifi), activity.getString(R.string.works_continue_download), activity.getString(R.string.dialog_cancel), networkConfirmListener, null);

    }

    /**
     * A missing or finishing activity counts as gone, so later UI posts are dropped.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing();
    }

    private void hideProgress() {
        if (isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    private void notifyResult(final List<MediaResource> results) {
        if (isActivityGone()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onResult(results);
                }
            }
        });
    }

    /**
     * The task gets startIndex 0 and wifiOnly true, and run is called directly rather than queued
     * on a pool, so this blocks until every item is handled.
     */
    private void downloadAll(List<MediaResource> mediaList) {
        if (this.mediaList == null || this.mediaList.size() == 0) {
            return;
        }
        CopyToLocalTask worker = new CopyToLocalTask(activity.getApplicationContext(), mediaList, 0, true, downloadToken, transferCallback);
        worker.run();
    }

    public interface ResultCallback {
        void onResult(List<MediaResource> mediaList);
    }

}
