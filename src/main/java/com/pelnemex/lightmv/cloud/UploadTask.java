/*
 * Uploads a list of media files to object storage on a background thread and reports each stage to
 * a callback on the main thread. run checks the login, exchanges the api token and task id for
 * temporary storage credentials, and sums the sizes of the files present on disk. startTransfer
 * then puts the files one at a time through a single OSS client built from those credentials.
 * Every listener call is posted as a message to a main-looper handler, whose what code picks the
 * callback. The shared cancel flag is polled around each file, and uploadedBytes accumulates
 * across files for progress reports.
 */
package com.pelnemex.lightmv.cloud;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.pelnemex.common.device.DeviceInfo;
import com.pelnemex.common.encode.FileNameEncoder;
import com.pelnemex.common.state.BooleanFlag;
import com.pelnemex.common.logger.Logger;
import com.pelnemex.common.storage.FileHelper;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.api.ApiUrl;
import com.pelnemex.lightmv.account.bean.UserInfo;
import com.pelnemex.lightmv.ui.util.FileTypes;
import com.melvovan.odbc.entity.AudioItem;
import com.melvovan.odbc.entity.ImageItem;
import com.melvovan.odbc.entity.MediaItem;
import com.melvovan.odbc.entity.VideoItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.Response;

import org.json.JSONObject;

public class UploadTask implements Runnable {
    private final int timeout=1000;

    private Context context;
    private List<? extends MediaItem> files;
    private String taskId;
    private BooleanFlag cancelChecker;
    private CloudTransferManager.TransferCallback listener;
    private String logTag = "UploadTask";
    /**
     * Running sum of the sizes of files whose put succeeded; startTransfer resets it, and each
     * progress report sends it as the current size.
     */
    private long uploadedBytes=0;

    /**
     * Bound to the main looper, so every listener callback runs on the UI thread whatever thread
     * calls run. Codes: 0 start, 2 login state, 4 all failed, 6 stopped, 8 progress, 10 one file
     * uploaded, 12 complete.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    listener.onStart();
                    break;

                case 2: {
                    listener.onCheck((Boolean) (msg.obj));
                }
                break;

                case 4: {
                    listener.onAllFail();
                }
                break;

                case 6: {
                    listener.onStop();
                }
                break;

                case 8: {
                    Bundle data = msg.getData();
                    long[] array = data.getLongArray("data");
                    // Progress messages carry current, total and speed in a three-element long
                    // array; a missing or short array is dropped without calling the listener.
                    if (array == null || array.length < 3) {
                        return;
                    }
                    listener.onProgress(array[0], array[1], array[2]);
                }
                break;

                case 10: {
                    Bundle data = msg.getData();
                    PutObjectResult result = (PutObjectResult) msg.obj;
                    // The file's list index travels in the bundle and the put result in obj; a
                    // missing position falls back to 0.
                    listener.onUploaded(result, data.getInt("position", 0));
                }
                break;

                case 12: {
                    // The count was boxed as an Integer by notifySucceeded and is unboxed here.
                    listener.onComplete((int) msg.obj);
                }
                break;
            }
        }
    };

    private void notifyStart() {
        handler.sendEmptyMessage(0);
    }

    private void notifyLoginState(boolean state) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = state;
        handler.sendMessage(msg);
    }

    private void notifyFailed() {
        handler.sendEmptyMessage(4);
    }

    private void notifyCancelled() {
        handler.sendEmptyMessage(6);
    }

    private void notifyProgress(long currentSize, long totalSize, long speed) {
        Message msg = handler.obtainMessage(8);
        Bundle data = new Bundle();
        data.putLongArray("data", new long[]{currentSize, totalSize, speed});
        msg.what = 8;
        msg.setData(data);
        handler.sendMessage(msg);
    }

    private void notifyPartUploaded(PutObjectResult result, int position) {
        Message msg = handler.obtainMessage();
        msg.what = 10;
        Bundle data = new Bundle();
        data.putInt("position", position);
        msg.setData(data);
        msg.obj = result;
        handler.sendMessage(msg);
    }

    private void notifySucceeded(int count) {
        Message msg = handler.obtainMessage();
        msg.what = 12;
        msg.obj = count;
        handler.sendMessage(msg);
    }

    /**
     * Counts only paths that exist at call time, and a null list gives 0, which run treats as
     * failure. E.g. files of 300 and 700 bytes plus one deleted path give 1000.
     */
    private long computeTotalSize(List<? extends MediaItem> files) {
        long totalSize = 0;
        if (files != null) {
            for (MediaItem file : files) {
                File f=new File(file.path);
                if(f.exists())
                    totalSize += f.length();
            }
        }
        return totalSize;
    }

    /**
     * @param context             context of application
     * @param files               files to upload
     * @param taskId              unique id of this upload task
     * @param cancelChecker       check flag to stop upload task
     * @param uploadDoneListener callback of upload task
     */
    public UploadTask(Context context, List<? extends MediaItem> files, String taskId, BooleanFlag cancelChecker, CloudTransferManager.TransferCallback uploadDoneListener) {
        this.context = context;
        this.files = files;
        this.taskId = taskId;
        this.cancelChecker = cancelChecker;
        this.listener = uploadDoneListener;
    }

    @Override
    public void run() {
        // onStart is posted before any check, so the listener receives it even when login or token
        // fetching then fails.
        notifyStart();

        // Both the login flag and a non-null user info are required; either failing reports login
        // state false and ends the task without an all-failed callback.
        if (!AccountManager.getInstance().isLogin()) {
            notifyLoginState(false);
            Logger.error(logTag, "Upload: not login1 !");
            return;
        }
        UserInfo userInfo = AccountManager.getInstance().getUserInfo();
        if (userInfo == null) {
            notifyLoginState(false);
            Logger.error(logTag, "Upload: not login2 !");
            return;
        }
        notifyLoginState(true);

        OssToken ossToken = requestOssToken(userInfo.getApi_token(), taskId);
        if (ossToken == null) {
            notifyFailed();
            Logger.error(logTag, "Upload: get ossToken fail !");
            return;
        }

        // A total of 0 means every listed file is missing or empty; it also keeps the progress
        // total above zero for the listener.
        long totalSize = computeTotalSize(files);
        if (totalSize == 0) {
            notifyFailed();
            Logger.error(logTag, "Upload: totalSize is zero !");
            return;
        }

        startTransfer(userInfo, ossToken, totalSize);
    }

    /**
     * Blocks the calling thread until the server answers. Only a JSON reply whose status is the
     * string "1" yields a token, parsed from its data field; any exception, including from a null
     * body, is logged and gives null.
     */
    private OssToken requestOssToken(String apiToken, String taskId) {
        String url = ApiUrl.getUrl("/authentications");
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.addParams("api_token", apiToken);
        builder.addParams("task_id", taskId);
        try {
            Response response = builder.build().execute();
            if (response == null) {
                return null;
            }
            String resp = response.body().string();
            JSONObject json = new JSONObject(resp);
            String statusCode = json.optString("status");
            String data = json.optString("data");
            if ("1".equals(statusCode)) {
                return OssToken.parse2Bean(data);
            }
        } catch (Exception e) {
            Logger.logException(e, "getOssToken");
        }
        return null;
    }

    /**
     * Builds one client for the whole batch and uploads in list order. A file missing at this
     * point is skipped without touching errorCount, while an exception from transferFile
     * increments it and the loop moves on to the next file.
     */
    private void startTransfer(UserInfo userInfo, OssToken ossToken, long totalSize) {
        OSS oss = createOssClient(ossToken);
        uploadedBytes = 0;
        int totalCount = files.size();
        int errorCount = 0;
        for (int i = 0; i < totalCount; i++) {
            //Upload cancelled.
            if (cancelChecker.get()) {
                notifyCancelled();
                return;
            }

            MediaItem mediaItem=files.get(i);
            File f=new File(mediaItem.path);
            if(!f.exists()){
            	continue;
       	 	}

            try {
                transferFile(oss, userInfo, ossToken, mediaItem, totalSize,i);
                // Checked again after each put, so a cancel raised during a long upload takes
                // effect before the next file; the finished file has already posted its uploaded
                // and progress callbacks.
                if (cancelChecker.get()) {
                    notifyCancelled();
                    return;
                }
            } catch (Exception e) {
                errorCount++;
                Logger.logException(e, "startTransfer");
            }
        }

        // onAllFail fires only when every listed file threw; otherwise onComplete gets totalCount
        // minus errorCount, e.g. 5 files with 1 failing put report 4.
        if (errorCount == totalCount) {
            notifyFailed();
        } else {
            notifySucceeded(totalCount - errorCount);
        }

    }

    /**
     * A random UUID gives each object its own key, so files with the same name do not overwrite
     * one another in the bucket.
     */
    public static String generateUuid() {
        return UUID.randomUUID().toString();
    }

    /**
     * 创建 oss client
     */
    public OSS createOssClient(OssToken ossToken) {
        String id = ossToken.getAccess_id();
        String secret = ossToken.getAccess_secret();
        String token = ossToken.getSecurity_token();
        String endpoint = ossToken.getEndpoint();

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        OSSLog.enableLog();
        // The credentials are the temporary id, secret and security token that the server returned
        // for this task.
        OSSStsTokenCredentialProvider spCredentialProvider = new OSSStsTokenCredentialProvider(id, secret, token);
        return new OSSClient(context, endpoint, spCredentialProvider, conf);
    }

    /**
     * The item's class decides first; only an item of none of the three subclasses falls back to
     * the file type of its display name, and an unmatched type goes to the resources path.
     */
    public String resolveObjectDir(MediaItem item, OssToken.Path path) {
        if (item instanceof ImageItem) {
            return path.getImages();
        }

        if (item instanceof VideoItem) {
            return path.getVideos();
        }

        if (item instanceof AudioItem) {
            return path.getAudios();
        }

        int fileType = FileTypes.getFileType(item.showName);
        if (fileType == 2) {
            return path.getImages();
        }

        if (fileType == 4) {
            return path.getVideos();
        }

        if (fileType == 3) {
            return path.getAudios();
        }

        return path.getResources();
    }

    /**
     * Puts one file synchronously and, on success, posts the put result and a progress update. Any
     * failure is logged and rethrown unchanged, so startTransfer counts it.
     */
    private void transferFile(OSS oss, UserInfo userInfo, OssToken ossToken, MediaItem mediaItem, long totalSize,int position)
            throws ClientException, ServiceException {
        File f=new File(mediaItem.path);

        String path = f.getAbsolutePath();
        String name = f.getName();

        String prefix = FileHelper.getExtension(path);
        String bucket = ossToken.getBucket();
        // The directory and uuid are joined with no separator inserted, e.g. a directory ending in
        // "img/" and photo.jpg give "img/<uuid>.jpg"; the original name is kept only in the header
        // and the callback body.
        String objectKey = resolveObjectDir(mediaItem, ossToken.getPath()) +
             generateUuid() + "." + prefix;

        PutObjectRequest put = new PutObjectRequest(bucket, objectKey, path);

        ObjectMetadata metadata = new ObjectMetadata();
        // Content-Disposition makes a download save under the file's original, encoded name rather
        // than the uuid key.
        metadata.setHeader("Content-Disposition", "attachment;filename=" + FileNameEncoder.encode(name));
        put.setMetadata(metadata);

        // The server's callback body template gets three extra x: variables appended: the
        // URI-encoded original name, the device model and the value from DeviceInfo.getImsi.
        StringBuilder callbackBody = new StringBuilder(ossToken.getCallback().getCallbackBody());
        callbackBody.append("&x:original_name=").append(Uri.encode(name));
        callbackBody.append("&x:cli_model=").append(android.os.Build.MODEL);
        callbackBody.append("&x:imsi=").append(DeviceInfo.getImsi(context));


        // These callback parameters make the storage service post this body to the given URL after
        // the object is stored.
        HashMap<String, String> map = new HashMap<>();
        map.put("callbackUrl", ossToken.getCallback().getCallbackUrl());
        map.put("callbackBody", callbackBody.toString());
        map.put("callbackBodyType", ossToken.getCallback().getCallbackBodyType());
        put.setCallbackParam(map);

        long startTime = System.currentTimeMillis();
        try {
            PutObjectResult result = oss.putObject(put);
            notifyPartUploaded(result,position);
            Logger.debug(logTag, "PutObject upload success" + result);

            // The length is read after the put, so uploadedBytes adds the file's size at that
            // moment.
            long uploadSize = f.length();
            uploadedBytes += uploadSize;
            long useTime = System.currentTimeMillis() - startTime;
            // speed
            int speed = (int) ((useTime > 0) ? ((uploadSize * 1000) / useTime) : 0);
            notifyProgress(uploadedBytes, totalSize, speed);

        } catch (ClientException e) {
            // Upload errors are logged here and rethrown, so startTransfer counts them.
            Logger.logException(e, logTag + " transferFile1");
            throw e;
        } catch (ServiceException e) {
            Logger.logException(e, logTag + " transferFile2");
            throw e;
        } catch (Exception e) {
            Logger.logException(e, logTag + " transferFile3");
            throw e;
        }
    }

}
