/*
 * Posts one usage session, given as a saved start time and run time, to the support URL and
 * reports whether the server accepted it. UsageTimer calls it on a pool thread.
 */
package com.melvovan.sdk.upload;

import com.pelnemex.common.logger.Logger;
import com.melvovan.sdk.config.ApiRequests;
import com.melvovan.sdk.payload.PayloadBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.Map;

import okhttp3.Response;

import org.json.JSONObject;

public class StatisticsUploader {
    private static String TAG = "HttpPostStatistics";

    public static boolean postStatistics(long[] times) {
        try {
            long startTime = times[0];
            // times[0] is the start and times[1] the run time, both in milliseconds, so {5000,
            // 30000} gives an end of 35000 and 30 total seconds. An array shorter than two
            // elements throws, and the catch below returns false.
            long endTime = startTime + times[1];

            Map<String, String> map = PayloadBuilder.buildUsageParams(startTime, endTime);

            PostFormBuilder post = OkHttpUtils.post().url(ApiRequests.getBaseUrl());
            post.params(map);

            Response response = post.build().execute();
            if (null == response) {
                return false;
            }

            // Success means the reply parses as JSON with state equal to 1, checked the same way
            // as for feedback uploads.
            return isSuccess(response.body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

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
