/*
 * Builds the JSON bodies for usage and feedback uploads and hands them to ApiRequests for signing.
 * App and device details come from one static AppInfo that SdkEntry.configure replaces; until then
 * every field is null. Each builder stamps the payload with the current time and passes that same
 * time to the signer, so the body and the ts field agree.
 */
package com.melvovan.sdk.payload;

import android.os.Build;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.common.date.SessionIds;
import com.melvovan.sdk.config.ApiRequests;
import com.melvovan.sdk.config.LanguageNames;
import com.melvovan.sdk.config.ProductNames;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {
    /**
     * Holds the app and device details shared by every payload. The full constructor derives
     * appName from ProductNames and osVersion from the running Android release.
     */
    public static class AppInfo {
        public String userId;
        public String appId;
        public String appName;
        public String appType;
        public String appVersion;
        public String appVersionSuffix;
        public String osVersion;
        public String osResolution;

        public AppInfo() {
        }

        public AppInfo(String userId, String appId, String appType, String appVersion, String appVersionSuffix, String osResolution) {
            this.userId = userId;
            this.appId = appId;
            this.appName = ProductNames.getProductName(appId);
            this.appType = appType;
            this.appVersion = appVersion;
            this.appVersionSuffix = appVersionSuffix;
            this.osVersion = "Android " + Build.VERSION.RELEASE;
            this.osResolution = osResolution;
        }
    }

    /**
     * Starts empty, so payloads built before setInfo carry null fields and an app_version of
     * vnullnull.
     */
    private static AppInfo info = new AppInfo();

    public static void setInfo(AppInfo info) {
        PayloadBuilder.info = info;
    }

    private static final int PROTOCOL_VERSION = 1;

    /**
     * Returns the signed form fields for one usage session, or null if building the JSON fails or
     * signing rejects it. startTime and endTime are epoch milliseconds.
     */
    public static Map<String, String> buildUsageParams(long startTime, long endTime) {
        try {
            long timeStamp = System.currentTimeMillis();

            JSONObject json = new JSONObject();
            json.put("protocol_version", PROTOCOL_VERSION);
            json.put("time_stamp", timeStamp);
            json.put("user_id", info.userId);
            json.put("user_email", "");
            json.put("app_type", info.appType);
            json.put("app_id", info.appId);
            json.put("app_name", info.appName);
            json.put("app_version", "v" + info.appVersion + info.appVersionSuffix);
            json.put("start_time", SessionIds.formatDate(startTime));
            json.put("end_time", SessionIds.formatDate(endTime));
            // Integer division drops the remainder, so a start of 1000 and an end of 62500 give 61
            // seconds.
            json.put("total_seconds", (endTime - startTime) / 1000);
            json.put("os_version", info.osVersion);
            json.put("os_language", LanguageUtil.getLanguage());
            json.put("os_64bit", "0");
            json.put("m_parameters", new JSONObject());

            return ApiRequests.buildSignedParams(json.toString(), timeStamp, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the signed feedback fields with type 3, or null on failure. contact and description
     * go into the body exactly as given.
     */
    public static Map<String, String> buildFeedbackParams(String contact, String description, boolean feedbackMore) {
        try {
            long timeStamp = System.currentTimeMillis();

            JSONObject parameters = new JSONObject();
            parameters.put("PhoneBand", Build.BRAND);
            parameters.put("PhoneModel", Build.MODEL);

            JSONObject json = new JSONObject();
            json.put("protocol_version", PROTOCOL_VERSION);
            json.put("time_stamp", timeStamp);
            json.put("app_id", info.appId);
            json.put("app_name", info.appName);
            json.put("app_version", "v" + info.appVersion + info.appVersionSuffix);
            // The device language passes through getLanguageCode and then getLanguageName, so a
            // locale with no mapping is reported as English.
            json.put("app_language", LanguageNames.getLanguageName(LanguageNames.getLanguageCode(LanguageUtil.getLanguage())));
            json.put("app_type", info.appType);
            json.put("os_version", info.osVersion);
            json.put("os_language", LanguageUtil.getLanguage());
            json.put("os_resolution", info.osResolution);
            // feedbackMore true sends feedback type 0, and false sends 1.
            json.put("feedback_type", feedbackMore ? 0 : 1);
            json.put("contact", contact);
            json.put("description", description);
            json.put("m_parameters", parameters);

            return ApiRequests.buildSignedParams(json.toString(), timeStamp, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
