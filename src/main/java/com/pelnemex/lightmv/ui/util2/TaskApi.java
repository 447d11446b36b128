package com.pelnemex.lightmv.ui.util2;

import android.text.TextUtils;

import com.pelnemex.lightmv.account.AccountManager;
import com.pelnemex.lightmv.account.api.ApiUrl;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Locale;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static wrappers for the task and theme endpoints. Each call adds api_token only when a user is
 * logged in; otherwise the request goes out without it and the server's reply reaches the
 * callback.
 */
public class TaskApi {

    public static void listTasks(String keywords, int task_status, String last_id,
                                 int limit, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks");
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        if (!TextUtils.isEmpty(keywords)) {
            builder.a("keywords", keywords);
        }
        // A status of 0 means no filter, so the parameter is left out.
        if (task_status != 0) {
            builder.a("task_status", task_status + "");
        }
        if (!TextUtils.isEmpty(last_id)) {
            builder.a("last_id", last_id);
        }
        // When limit is 0, "limit" is set a second time to "12", so the list defaults to 12 items.
        builder.a("limit", "" + limit);
        if (limit == 0)
            builder.a("limit", "12");
        // Locale.getLanguage() returns only the language part, such as "zh", so this never takes
        // the "zh_" branch and Chinese always maps to "zh".
        builder.a("language", LocaleCodes.toServerCode(Locale.getDefault().getLanguage()));
        builder.a().b(stringCallback);
    }

    public static void getTask(String taskId, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.a().b(stringCallback);
    }

    public static void getTaskProcesses(JSONArray taskIds, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/task/processes");
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        // Ids are sent as one JSON array string, for example ["a","b"].
        builder.a("task_ids", taskIds.toString());

        builder.a("language", LocaleCodes.toServerCode(Locale.getDefault().getLanguage()));
        builder.a().b(stringCallback);
    }

    /**
     * The only parameter sent without a user is nothing at all: theme_id and every optional field
     * are added only together with the token.
     */
    public static void createTask(int theme_id, String title, String resolution,
                                  String language, JSONObject project_file, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks");
        com.zhy.http.okhttp.a.d builder = OkHttpUtils.e().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
            builder.a("theme_id", "" + theme_id);
            if (!TextUtils.isEmpty(title)) {
                builder.a("title", title);
            }
            if (!TextUtils.isEmpty(resolution)) {
                builder.a("resolution", resolution);
            }
            if (!TextUtils.isEmpty(language)) {
                builder.a("language", language);
            }
            if (project_file != null) {
                builder.a("project_file", project_file.toString());
            }

        }
        builder.a().b(stringCallback);
    }

    /**
     * The update is sent as a form body; with no user, the body is empty.
     */
    public static void saveProjectFile(String taskId, JSONObject project_file, com.zhy.http.okhttp.b.b stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.a.c builder = OkHttpUtils.f().a(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            bodyBuilder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            if (project_file != null)
                bodyBuilder.add("project_file", project_file.toString());
        }
        RequestBody body = bodyBuilder.build();
        builder.a(body).a().b(stringCallback);
    }

    public static void getFeaturedThemes(com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/themes");
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        // Fixed filter values: first page, nine themes, with charge, composition and resource type
        // set to the given constants.
        builder.a("page", "1");
        builder.a("per_page", "9");
        builder.a("charge_type", "1");
        builder.a("composition_type", "0");
        builder.a("theme_resource_type", "0");
        builder.a("language", LocaleCodes.toServerCode(Locale.getDefault().getLanguage()));
        builder.a().b(stringCallback);
    }

    public static void setTaskStatusActive(String taskId, com.zhy.http.okhttp.b.b stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.a.c builder = OkHttpUtils.f().a(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            bodyBuilder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            bodyBuilder.add("task_status", "1");
        }
        RequestBody body = bodyBuilder.build();
        builder.a(body).a().b(stringCallback);
    }

    public static void getProjectFile(int taskId, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/projectfile/" + taskId);
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        // This request has its own 8000 ms timeout, set on the built call.
        builder.a().a(8 * 1000L).b(stringCallback);
    }

    /**
     * The token goes in the query string here instead of as a builder parameter.
     */
    public static void getTaskWithToken(String taskId, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        if (AccountManager.getInstance().getUser() != null) {
            url += "?api_token=" + AccountManager.getInstance().getUser().getApi_token();
        }
        OkHttpUtils.g().a(url).a().b(stringCallback);
    }

    public static void markTaskCopied(String taskId, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId + "/copied");
        com.zhy.http.okhttp.a.d builder = OkHttpUtils.e().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            // The token is added with b(...) here, while every other method uses a(...).
            builder.b("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.a().b(stringCallback);
    }

    public static void renameTask(String taskId, String title, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId);
        com.zhy.http.okhttp.a.c builder = OkHttpUtils.f().a(url);
        FormBody.Builder bodyBuilder = new FormBody.Builder();
        if (AccountManager.getInstance().getUser() != null) {
            bodyBuilder.add("api_token", AccountManager.getInstance().getUser().getApi_token());
            bodyBuilder.add("title", title);
        }
        RequestBody body = bodyBuilder.build();
        builder.a(body).a().b(stringCallback);
    }

    public static void downloadTaskMv(String taskId, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/tasks/" + taskId + "/mv/download");
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.a().b(stringCallback);
    }

    // ================================ 模板库 ===============
    public static void getThemeTags(String language, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/theme/tags");
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        builder.a("language", language);
        AccountManager.getInstance().getUser();
        builder.a().b(stringCallback);
    }

    /**
     * A tag id of 0 means all tags, so tag_id is left out.
     */
    public static void getThemesByTag(int t_id, int page, com.zhy.http.okhttp.b.a stringCallback) {
        String url = ApiUrl.build("/themes");
        com.zhy.http.okhttp.a.a builder = OkHttpUtils.d().a(url);
        if (t_id != 0) {
            builder.a("tag_id", "" + t_id);
        }
        builder.a("page", "" + page);
        builder.a("language", LocaleCodes.toServerCode(Locale.getDefault().getLanguage()));
        builder.a().b(stringCallback);
    }

    /**
     * The token and ids are added only when a user is logged in; ids is sent as a JSON array
     * string. A null ids array throws when a user is logged in.
     */
    public static void addTaskResources(String[] ids, String taskId, com.zhy.http.okhttp.b.a stringCallback) {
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
        OkHttpUtils.g().a(url).a(body).a().b(stringCallback);
    }

    public static void startTaskProcess(String taskId, com.zhy.http.okhttp.b.a stringCallback) {
        // The path ends with a space after "process" as written, and it goes to ApiUrl.build
        // unchanged.
        String url = ApiUrl.build("/tasks/" + taskId + "/process ");
        com.zhy.http.okhttp.a.d builder = OkHttpUtils.e().a(url);
        if (AccountManager.getInstance().getUser() != null) {
            builder.a("api_token", AccountManager.getInstance().getUser().getApi_token());
        }
        builder.a().b(stringCallback);
    }
}
