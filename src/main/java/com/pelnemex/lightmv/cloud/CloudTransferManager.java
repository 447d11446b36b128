/*
 * A lazily created singleton that hands media transfers to a background pool and reports their
 * stages through TransferCallback. startTransfer rejects a null or empty list. Otherwise it wraps
 * the items in an UploadTask bound to the application context and queues it on
 * ThreadPools.threePool().
 */
package com.pelnemex.lightmv.cloud;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.state.BooleanFlag;
import com.pelnemex.common.threading.ThreadPools;
import com.pelnemex.lightmv.GlobalApplication;
import com.melvovan.odbc.entity.MediaItem;

import java.util.List;

/**
 * 云管理器，负责云逻辑
 */

public class CloudTransferManager<T extends MediaItem> {

    private CloudTransferManager() {
    }

    public static CloudTransferManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns false only for a null or empty list; otherwise it returns true as soon as the task
     * is queued, before any transfer has run.
     */
    public boolean startTransfer(List<? extends MediaItem> items, String fileName, BooleanFlag token, TransferCallback callback) {
        if (items == null || items.size() == 0) {
            return false;
        }
        return submit(new UploadTask(GlobalApplication.getAppContext(), items, fileName, token, callback));
    }

    private boolean submit(Runnable runnable) {
        ThreadPools.threePool().execute(runnable);
        return true;
    }

    /**
     * CopyToLocalTask delivers these on the main thread: onStart, then onCheck, and when the check
     * passes, onProgress calls followed by one of onStop, onAllFail or onComplete.
     */
    public interface TransferCallback {
        void onStart();

        void onCheck(boolean checkStep);

        void onAllFail();

        void onStop();

        void onProgress(long completed, long total, long speed);

        void onUploaded(PutObjectResult result, int index);

        void onComplete(int total);
    }

    //静态内部类，负责外部加载时的静态域初始化
    private static class SingletonHolder {
        public static final CloudTransferManager instance = new CloudTransferManager();
    }
}
