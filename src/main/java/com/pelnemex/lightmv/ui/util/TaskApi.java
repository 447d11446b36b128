/*
 * Builds the app's HTTP calls for tasks, project files, themes and theme tags with OkHttpUtils.
 * Each method resolves its path through ApiUrl.build and adds parameters. It then hands the
 * caller's callback to execute, so the caller receives the result there rather than as a return
 * value. Most methods add the api_token only when AccountManager currently holds a user; otherwise
 * the request is still sent without it. Several GET calls add a language code from
 * LocaleCodes.toServerCode applied to LanguageUtil.getLanguage().
 */
package com.pelnemex.lightmv.ui.util;

import android.text.TextUtils;

import com.pelnemex.common.LanguageUtil;
import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.api.ApiUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskApi {

    /**
     * Each filter is sent only when set: keywords when non-empty, task_status when non-zero and
     * last_id when non-empty. A value of 0 or an empty string therefore means "no filter".
     */
    public static void listTasks(String keywords, int task_status, String last_id,
                                 int limit, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks");
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        if (!TextUtils.isEmpty(keywords)) {
            builder.addParams("keywords", keywords);
        }
        if (task_status != 0) {
            builder.addParams("task_status", task_status + "");
        }
        if (!TextUtils.isEmpty(last_id)) {
            builder.addParams("last_id", last_id);
        }
        builder.addParams("limit", "" + limit);
        // GetBuilder keeps parameters in a map, so this second addParams replaces the value just
        // added. A limit of 0 is sent as "12", and any other limit is sent as given.
        if (limit == 0)
            builder.addParams("limit", "12");
        // The locale keeps its country, such as "zh_TW", so Chinese regions map to their own codes.
        builder.addParams("language", LocaleCodes.toServerCode(LanguageUtil.getLanguage()));
        builder.build().execute(stringCallback);
    }

    /**
     * The taskId is joined into the path as given, without encoding. The request carries only the
     * token.
     */
    public static void getTaskInfo(String taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.build().execute(stringCallback);
    }

    public static void getTaskProcesses(JSONArray taskIds, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/task/processes");
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        // The ids go into a single query parameter as JSON array text, for example ["3","7"].
        builder.addParams("task_ids", taskIds.toString());

        builder.addParams("language", LocaleCodes.toServerCode(LanguageUtil.getLanguage()));
        builder.build().execute(stringCallback);
    }

    /**
     * Every form field, theme_id included, is added only inside the user check. With no user, the
     * POST goes out with an empty form. The language argument is sent unchanged, not passed
     * through LocaleCodes.
     */
    public static void createTask(int theme_id, String title, String resolution,
                                  String language, JSONObject project_file, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
            builder.addParams("theme_id", "" + theme_id);
            if (!TextUtils.isEmpty(title)) {
                builder.addParams("title", title);
            }
            if (!TextUtils.isEmpty(resolution)) {
                builder.addParams("resolution", resolution);
            }
            if (!TextUtils.isEmpty(language)) {
                builder.addParams("language", language);
            }
            if (project_file != null) {
                builder.addParams("project_file", project_file.toString());
            }

        }
        builder.build().execute(stringCallback);
    }

    /**
     * OtherRequestBuilder takes a ready RequestBody, so the form is built by hand with
     * FormBody.Builder. With no user, or with a null project_file and no user, the PUT body is
     * empty.
     */
    public static void saveProjectFile(String taskId, JSONObject project_file, com.zhy.http.okhttp.callback.StringCallback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.builder.OtherRequestBuilder builder = OkHttpUtils.put().url(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            bodyBuilder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            if (project_file != null)
                bodyBuilder.add("project_file", project_file.toString());
        }
        RequestBody body = bodyBuilder.build();
        builder.requestBody(body).build().execute(stringCallback);
    }

    /**
     * Always asks for page 1 with 9 themes per page. The charge_type, composition_type and
     * theme_resource_type filters are fixed at "1", "0" and "0".
     */
    public static void getFeaturedThemes(com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/themes");
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.addParams("page", "1");
        builder.addParams("per_page", "9");
        builder.addParams("charge_type", "1");
        builder.addParams("composition_type", "0");
        builder.addParams("theme_resource_type", "0");
        builder.addParams("language", LocaleCodes.toServerCode(LanguageUtil.getLanguage()));
        builder.build().execute(stringCallback);
    }

    /**
     * Sends a PUT whose form body sets task_status to "1". Both fields depend on a logged-in user.
     */
    public static void setTaskStatusActive(String taskId, com.zhy.http.okhttp.callback.StringCallback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.builder.OtherRequestBuilder builder = OkHttpUtils.put().url(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            bodyBuilder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            bodyBuilder.add("task_status", "1");
        }
        RequestBody body = bodyBuilder.build();
        builder.requestBody(body).build().execute(stringCallback);
    }

    /**
     * Unlike the other calls, this one overrides the read timeout, setting it to 8 * 1000 ms = 8
     * seconds. The taskId here is an int, not a String.
     */
    public static void getProjectFile(int taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/projectfile/" + taskId);
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.build().readTimeOut(8 * 1000L).execute(stringCallback);
    }

    /**
     * No parameter builder is used for this DELETE, so the token is appended to the URL as a query
     * string by hand. A token "abc" gives ".../tasks/42?api_token=abc".
     */
    public static void deleteTask(String taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        if (AccountManager.getInstance().getUser() != null) {
            url += "?api_token=" + AccountManager.getInstance().getUser().getApi_token();
        }
        OkHttpUtils.delete().url(url).build().execute(stringCallback);
    }

    /**
     * Posts to the task's "/copied" path. The request has no form fields.
     */
    public static void copyTask(String taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId + "/copied");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            // The token is added with addHeader(...) here, while every other method uses addParams(...).
            builder.addHeader("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.build().execute(stringCallback);
    }

    /**
     * The new title travels in the PUT form body next to the token. Both fields are added only
     * when a user is present.
     */
    public static void renameTask(String taskId, String title, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.builder.OtherRequestBuilder builder = OkHttpUtils.put().url(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            bodyBuilder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            bodyBuilder.add("title", title);
        }
        RequestBody body = bodyBuilder.build();
        builder.requestBody(body).build().execute(stringCallback);
    }

    /**
     * A GET on the task's "/mv/download" path that carries only the token.
     */
    public static void requestDownloadUrl(String taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId + "/mv/download");
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.build().execute(stringCallback);
    }

    // ================================ 模板库 ===============
    public static void getThemeTags(String language, com.zhy.http.okhttp.callback.Callback stringCallback) {
        // Sends no api_token. The language is the caller's value, used as-is.
        String url = ApiUrl.build("/theme/tags");
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        builder.addParams("language", language);
        builder.build().execute(stringCallback);
    }

    /**
     * Sends no api_token. A tagId of 0 omits tag_id, so themes are listed without a tag filter.
     * The page is sent exactly as passed.
     */
    public static void getThemesByTag(int tagId, int page, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/themes");
        com.zhy.http.okhttp.builder.GetBuilder builder = OkHttpUtils.get().url(url);
        if (tagId != 0) {
            builder.addParams("tag_id", "" + tagId);
        }
        builder.addParams("page", "" + page);
        builder.addParams("language", LocaleCodes.toServerCode(LanguageUtil.getLanguage()));
        builder.build().execute(stringCallback);
    }

    /**
     * The ids are packed into one JSON array string, so {"a","b"} is sent as ["a","b"]. That
     * string and the token go in a form body on a DELETE request. With no user, the body is empty
     * and ids is never read.
     */
    public static void addTaskResources(String[] ids, String taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId + "/resources");
        FormBody.Builder builder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < ids.length; i++) {
                jsonArray.put(ids[i]);
            }
            builder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            builder.add("ids", jsonArray.toString());
        }
        RequestBody body = builder.build();
        OkHttpUtils.delete().url(url).requestBody(body).build().execute(stringCallback);
    }

    /**
     * Posts to the task's "/process" path. The only field is the token.
     */
    public static void startTaskProcess(String taskId, com.zhy.http.okhttp.callback.Callback stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId + "/process");
        com.zhy.http.okhttp.builder.PostFormBuilder builder = OkHttpUtils.post().url(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.addParams("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.build().execute(stringCallback);
    }
}
