/*
 * Sends user feedback, optionally with an attached file, as a signed form post to the support URL,
 * and reports whether the server accepted it. Both methods block on a synchronous request, so they
 * belong off the main thread. They return false on any exception rather than throwing.
 */
package com.melvovan.sdk.upload;

import android.text.TextUtils;

import com.pelnemex.common.logger.Logger;
import com.melvovan.sdk.config.ApiRequests;
import com.melvovan.sdk.payload.PayloadBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class LogUploader {
    private static String TAG = "HttpPostLog";

    public static boolean postFeedback(String contact, String description, boolean feedbackMore) {
        try {
            Map<String, String> map = PayloadBuilder.buildFeedbackParams(contact, description, feedbackMore);

            PostFormBuilder builder = OkHttpUtils.post().url(ApiRequests.getBaseUrl());
            builder.params(map);

            // execute() runs the request on the calling thread and waits for the reply.
            Response response = builder.build().execute();
            if (null == response) {
                return false;
            }

            // Reading the body consumes it. Success depends only on the JSON in the body, not on
            // the HTTP status.
            return isSuccess(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean postFeedbackWithFile(String contact, String description, String uploadFilePath, boolean feedbackMore) {
        try {
            Map<String, String> params = PayloadBuilder.buildFeedbackParams(contact, description, feedbackMore);

            PostFormBuilder post = OkHttpUtils.post().params(params);

            //上传文件
            if (!TextUtils.isEmpty(uploadFilePath)) {
                // A path that does not exist is skipped, and the feedback is then sent without a
                // file.
                File uploadFile = new File(uploadFilePath);
                if (uploadFile.exists()) {
                    post.addFile("file", uploadFile.getName(), uploadFile);
                }
            }

            post.url(ApiRequests.getBaseUrl());

            Response response = post.build().execute();
            if (null == response) {
                return false;
            }

            return isSuccess(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Accepts only a JSON body whose state field reads as 1. optString returns an empty string for
     * a missing field, so that case and any body that fails to parse count as failure.
     */
    private static boolean isSuccess(String body) {
        if (null == body) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(body);
            String state = json.optString("state");
            return state != null && state.equals("1");
        } catch (Exception e) {
            Logger.error(TAG, "isSuccess");
            return false;
        }
    }
}
