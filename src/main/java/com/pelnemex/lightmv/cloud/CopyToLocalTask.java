/*
 * Downloads a list of media files into local folders chosen by media kind and reports each stage
 * to a TransferCallback on the main thread. run first checks the account; without a login or user
 * info it reports a failed check and stops. Otherwise it loops through the items and stops early
 * when the shared cancel token is set. Each item's URL is fetched over HTTP and streamed into a
 * file, with progress posted through a main-looper Handler so callbacks can touch views. The last
 * report is onAllFail when failures equal the item count, or onComplete with total minus failures,
 * which counts skipped items as done.
 */
package com.pelnemex.lightmv.cloud;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelnemex.common.state.BooleanFlag;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.FileHelper;
import com.pelnemex.common.storage.MicrosdUtil;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.util.StorageUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;

/**
 * 协助复制云端文件至本地
 */

public class CopyToLocalTask implements Runnable {

    private String logTag = "Copy2LocalTask";
    private final int limit = 1000;
    /**
     * Reset to 0 at the start of each item, so progress is per file, not for the whole batch.
     */
    private long bytesDownloaded = 0;
    /**
     * Shared with the caller and polled before each item and after each download, so cancelling
     * mid-file lets that file finish first.
     */
    private BooleanFlag cancelToken;
    private List<? extends MediaResource> items;
    private Context context;
    private boolean wifiOnly;
    private int startIndex;
    private CloudTransferManager.TransferCallback callback;
    /**
     * Bound to the main looper, so every callback runs on the UI thread whichever thread runs the
     * task; the what codes 0, 2, 4, 6, 8 and 10 pair with the notify methods below.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //start
                    callback.onStart();
                    break;
                case 2:
                    //已经检测云端状态
                    callback.onCheck((Boolean) msg.obj);
                    break;
                case 4:
                    //复制云端文件到本地失败
                    callback.onAllFail();
                    break;
                case 6:
                    //已经停止
                    callback.onStop();
                    break;
                case 10:
                    //正常完成
                    int total = (int) msg.obj;
                    callback.onComplete(total);
                    break;
                case 8: {
                    //进度
                    Bundle data = msg.getData();
                    long[] params = data.getLongArray("data");
                    callback.onProgress(params[0], params[1], params[2]);
                    break;
                }
            }
        }

    };

    public CopyToLocalTask(Context context, List<? extends MediaResource> items, int startIndex, boolean wifiOnly, BooleanFlag token, CloudTransferManager.TransferCallback callback) {
        this.context = context;
        this.items = items;
        this.startIndex = startIndex;
        this.wifiOnly = wifiOnly;
        this.cancelToken = token;
        this.callback = callback;
    }

    private void notifyStart() {
        handler.sendEmptyMessage(0);
    }

    /**
     * checkResult is boxed into obj, and the handler casts it back to Boolean.
     */
    private void notifyCheck(boolean checkResult) {
        Message message = handler.obtainMessage();
        message.what = 2;
        message.obj = checkResult;
        handler.sendMessage(message);
    }

    private void notifyAllFail() {
        handler.sendEmptyMessage(4);
    }

    private void notifyStop() {
        handler.sendEmptyMessage(6);
    }

    /**
     * The three values travel in one long array under "data", and the handler reads them back as
     * completed bytes, total and rate by index.
     */
    private void notifyProgress(long offset, long total, long rate) {
        Message message = handler.obtainMessage(8);
        Bundle data = new Bundle();
        long[] transData = new long[3];
        transData[0] = offset;
        transData[1] = total;
        transData[2] = rate;
        data.putLongArray("data", transData);
        message.what = 8;
        message.setData(data);
        handler.sendMessage(message);
    }

    private void notifyComplete(int total) {
        Message message = handler.obtainMessage();
        message.what = 10;
        message.obj = total;
        handler.sendMessage(message);
    }

    @Override
    public void run() {
        // onStart is posted before the login check, so the caller shows progress even if the check
        // then fails.
        notifyStart();
        boolean login = AccountManager.getInstance().isLoggedIn();
        // A failed check ends the task with no onStop, onAllFail or onComplete, so onCheck(false)
        // is the caller's only signal.
        if (!login) {
            notifyCheck(false);
            return;
        }
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo == null) {
            notifyCheck(false);
            return;
        }
        notifyCheck(true);
        transferFiles(userInfo);
    }

    private void transferFiles(UserInfo userInfo) {
        // total also counts null and unsupported items; they are skipped without counting as
        // failed, so they add to the completed count.
        int total = items.size();
        int failed = 0;
        for (int i = 0; i < total; i++) {
            bytesDownloaded = 0;
            // Checked before each item, so a cancel takes effect between files and the batch is
            // then reported as stopped, not complete.
            if (cancelToken.get()) {
                notifyStop();
                return;
            }
            MediaResource item = items.get(i);
            if (item != null) {
                if (!item.isUnsupported()) {
                    try {
                        downloadFile(item);
                        // A second check after each download, so a cancel during a long file ends
                        // the loop right after that file, without onComplete.
                        if (cancelToken.get()) {
                            notifyStop();
                            return;
                        }
                    } catch (Exception e) {
                        // An item counts as failed when downloadFile throws, as it does for an
                        // error status or a failed transfer.
                        failed++;
                        Logger.logError(e, "startTransfer");
                    }
                }
            }
        }
        // Example: 3 items with 1 failure report onComplete(2), and 3 failures report onAllFail;
        // an empty list gives 0 == 0 and also reports onAllFail.
        if (failed == total) {
            notifyAllFail();
        } else {
            notifyComplete(total - failed);
        }
    }

    /**
     * All four MediaResource getters return the same stored url, so the checks only choose which
     * getter is called.
     */
    public String resolveUrl(MediaResource item) {

        String url;
        if (item.isImage()) {
            url = item.getImageUrl();
        } else if (item.isVideo()) {
            url = item.getVideoUrl();
        } else if (item.isAudio()) {
            url = item.getAudioUrl();
        } else {
            url = item.getDocumentUrl();
        }

        return url;
    }

    /**
     * Images go to the DCIM path, videos and audio to their media paths, and documents and every
     * other kind to the app files path, using the name parsed from the URL.
     */
    public File resolveLocalFile(MediaResource media) {
        File file;
        if (media.isImage()) {
            file = new File(StorageUtil.dcimPath, media.getFileName());
        } else if (media.isVideo()) {
            file = new File(StorageUtil.videoPath, media.getFileName());
        } else if (media.isAudio()) {
            file = new File(StorageUtil.musicPath, media.getFileName());
        } else if (media.isDocument()) {
            file = new File(StorageUtil.appFilesPath, media.getFileName());
        } else {
            file = new File(StorageUtil.appFilesPath, media.getFileName());
        }
        return file;
    }

    private void downloadFile(MediaResource media) throws IOException {

        // An empty URL returns without an exception, so the item counts as done rather than
        // failed.
        String url = resolveUrl(media);

        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = resolveLocalFile(media);
        // An existing file is not overwritten; the path FileHelper.uniquePath returns for it is
        // used instead.
        if (file.exists()) {
            file = new File(FileHelper.uniquePath(file));
        }

        long downloadStartTime = System.currentTimeMillis();
        String fileName = media.getFileName();
        try {
            // execute blocks, and Android forbids network I/O on the main thread, so this method
            // must run on a worker thread.
            Response resp = OkHttpUtils.get().url(url).build().execute();
            // A status outside 2xx becomes an IOException, which transferFiles counts as a failed
            // item.
            if (!resp.isSuccessful()) {
                throw new IOException("HTTP " + resp.code() + " for " + url);
            }

            // contentLength is -1 when the server sends no length, and that value is passed on as
            // the progress total.
            long totalLength = resp.body().contentLength();

            try {
                InputStream in = resp.body().byteStream();
                OutputStream out;
                // Paths the app can write directly use a FileOutputStream; any other path goes
                // through MicrosdUtil with the context.
                if (FileHelper.isWritable(file.getAbsolutePath())) {
                    out = new FileOutputStream(file);
                } else {
                    out = MicrosdUtil.openOutputStream(context, file);
                }
                byte[] buf = new byte[10240];
                int len = in.read(buf);
                while (len > 0) {
                    out.write(buf, 0, len);
                    len = in.read(buf);
                    bytesDownloaded += len;
                    long downloadCost = System.currentTimeMillis() - downloadStartTime;
                    int rateSize = 0;
                    if (downloadCost > 0) {
                        rateSize = (int) (len * 1000 / downloadCost);
                    }
                    notifyProgress(bytesDownloaded, totalLength, rateSize);
                }
                Logger.log(logTag, "downloadStream Success file:" + fileName);
                out.flush();
                out.close();
                // Scanning registers the new file with the media store so other apps can list it.
                MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            } catch (Exception e) {
                Logger.logError(e, "downloadStream Exception");
                // A partly written file is deleted before the exception is rethrown, so a failed
                // item does not leave its partial file.
                if (file.exists()) {
                    file.delete();
                }
                throw e;
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

}
