// Stands in for the app's task and theme REST API (the host behind ApiUrl / "api_url"), plus the
// passport sign-in the bundled login page calls, the api_token exchange (/sessions), the upload
// credentials for object storage (/authentications) and the storage upload callback
// (/oss/callback). Users, tokens, tasks and uploaded resources are kept in memory; templates and
// tags come from themes.json (ThemeCatalog). Rendering (/tasks/{id}/process) is a plain stand-in:
// the task is marked finished at once and its video is a small generated file.
package com.pelnemex.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {

    /** task_status values: 1 draft (being edited), 2 rendering, 3 finished. 0 in a query = all. */
    public static final int DRAFT = 1, RENDERING = 2, FINISHED = 3;

    /** One request as received: method, decoded path and the merged query/form fields. */
    public static final class Received {
        public final String method;
        public final String path;
        public final Map<String, String> params;

        Received(String method, String path, Map<String, String> params) {
            this.method = method;
            this.path = path;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }

        @Override
        public String toString() {
            return method + " " + path + " " + params;
        }
    }

    static final class User {
        int uid;
        String email = "";
        String nickname = "";
        String identityToken;
        String apiToken;
    }

    static final class Resource {
        String id;
        String type;
        String filename;
        String bucket;
        String object;
        long size;
        Map<String, String> vars = new LinkedHashMap<>();
    }

    static final class Task {
        long seq;
        String id;
        User owner;
        int themeId;
        String title;
        String resolution;
        String language;
        JSONObject projectFile;
        int status = DRAFT;
        int process;
        boolean videoLost;
        long createdAt;
        long updatedAt;
        List<Resource> resources = new ArrayList<>();
    }

    /** Upload credentials handed out by /authentications and checked by StorageServer. */
    static final class Credential {
        String accessId;
        String secret;
        String securityToken;
        long expiresAt; // seconds
        User user;
        String taskId;
        String bucket;
    }

    static final String BUCKET = "lightmv";

    private static volatile ApiServer current;

    private final HttpServer server;
    private final String base;
    private final ThemeCatalog catalog;
    private final SecureRandom random = new SecureRandom();
    private final List<Received> received = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, Credential> credentials = new LinkedHashMap<>();
    private long nextTaskSeq = 1001;
    private long nextResource = 1;

    private ApiServer(int port) {
        this.base = "http://127.0.0.1:" + port;
        this.catalog = new ThemeCatalog(base);
        Map<String, HttpHandler> h = new LinkedHashMap<>();
        h.put("/", this::handle);
        this.server = Http.start(port, h);
    }

    static synchronized ApiServer start() {
        if (current == null) {
            current = new ApiServer(Http.port("api_url"));
        }
        return current;
    }

    static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    private static ApiServer api() {
        ApiServer s = current;
        if (s == null) {
            throw new IllegalStateException("ApiServer is not running; call StandIns.startAll()");
        }
        return s;
    }

    // ================================================================ accessors for tests

    /** http://127.0.0.1:port of this server. */
    public static String baseUrl() {
        return api().base;
    }

    /** Every request received so far, oldest first. */
    public static List<Received> received() {
        ApiServer s = api();
        synchronized (s) {
            return new ArrayList<>(s.received);
        }
    }

    /**
     * Signs a person in at the passport stand-in, as the login page would, and returns the JSON
     * object the page hands to the app's JS bridge (identity_token, api_token "", user_info).
     */
    public static JSONObject passportSignIn(String email) {
        ApiServer s = api();
        synchronized (s) {
            return s.passportData(s.userByEmail(email, true));
        }
    }

    /** Signs in and exchanges the identity token at once; returns the api_token. */
    public static String issueApiToken(String email) {
        ApiServer s = api();
        synchronized (s) {
            User u = s.userByEmail(email, true);
            s.ensureApiToken(u);
            return u.apiToken;
        }
    }

    /** The api_token issued for an identity token by /sessions, or null. */
    public static String apiTokenFor(String identityToken) {
        ApiServer s = api();
        synchronized (s) {
            for (User u : s.users) {
                if (u.identityToken.equals(identityToken)) {
                    return u.apiToken;
                }
            }
            return null;
        }
    }

    /** The task as GET /tasks/{id} returns it (data), or null when there is no such task. */
    public static JSONObject task(String taskId) {
        ApiServer s = api();
        synchronized (s) {
            Task t = s.tasks.get(taskId);
            try {
                return t == null ? null : s.taskJson(t, "en");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Ids of the tasks that belong to the holder of apiToken, newest first. */
    public static List<String> taskIds(String apiToken) {
        ApiServer s = api();
        synchronized (s) {
            List<String> ids = new ArrayList<>();
            for (Task t : s.sortedTasks()) {
                if (t.owner.apiToken != null && t.owner.apiToken.equals(apiToken)) {
                    ids.add(t.id);
                }
            }
            return ids;
        }
    }

    /** Puts a task into a state, e.g. (RENDERING, 40), to show progress without rendering. */
    public static void setTaskState(String taskId, int taskStatus, int process) {
        ApiServer s = api();
        synchronized (s) {
            Task t = s.tasks.get(taskId);
            if (t == null) {
                throw new IllegalArgumentException("no task " + taskId);
            }
            t.status = taskStatus;
            t.process = process;
            t.updatedAt = now();
        }
    }

    /** Makes /files/{taskId}.mp4 answer 404, as a file host that lost the video would. */
    public static void loseVideo(String taskId) {
        ApiServer s = api();
        synchronized (s) {
            s.tasks.get(taskId).videoLost = true;
        }
    }

    /** The bytes /files/{taskId}.mp4 serves for a finished task. */
    public static byte[] videoBytes(String taskId) {
        return ThemeCatalog.video("task-" + taskId);
    }

    /** The bytes /files/sample.mp4 serves (every template's preview video). */
    public static byte[] sampleVideoBytes() {
        return ThemeCatalog.video("sample");
    }

    /** Forgets users, tokens, tasks, credentials and the request log. */
    public static void reset() {
        ApiServer s = api();
        synchronized (s) {
            s.received.clear();
            s.users.clear();
            s.tasks.clear();
            s.credentials.clear();
        }
    }

    /** For StorageServer: the still valid credential with this access id, or null. */
    static Credential credential(String accessId) {
        ApiServer s = current;
        if (s == null || accessId == null) {
            return null;
        }
        synchronized (s) {
            Credential c = s.credentials.get(accessId);
            return c != null && c.expiresAt > now() ? c : null;
        }
    }

    // ================================================================ dispatch

    private static final Pattern TASK = Pattern.compile("/tasks/([^/]+)");
    private static final Pattern TASK_SUB = Pattern.compile("/tasks/([^/]+)/(copied|resources|process|mv/download)");
    private static final Pattern PROJECT_FILE = Pattern.compile("/projectfile/(-?\\d+)");
    private static final Pattern FILE = Pattern.compile("/files/([A-Za-z0-9_.-]+)");

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
        // The app asks for "/tasks/{id}/process " with a trailing space; accept it in any form.
        String path = Http.decode(Http.rawPath(ex)).trim();
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1).trim();
        }
        byte[] body = Http.body(ex);
        Map<String, String> p = Http.params(ex, body);
        synchronized (this) {
            received.add(new Received(method, path, p));
        }
        if (path.startsWith("/files/")) {
            serveFile(ex, path);
            return;
        }
        JSONObject answer;
        try {
            answer = route(ex, method, path, p);
        } catch (JSONException e) {
            answer = fail("bad data: " + e.getMessage());
        }
        if (answer == null) {
            JSONObject o = fail("no such endpoint: " + method + " " + path);
            Http.json(ex, 404, o);
            return;
        }
        if (path.equals("/passport/signin")) {
            // The login page runs from a file URL, which may read this answer only if allowed.
            ex.getResponseHeaders().add("Access-Control-Allow-Origin", "*");
        }
        Http.json(ex, 200, answer);
    }

    private JSONObject route(HttpExchange ex, String method, String path, Map<String, String> p) throws JSONException {
        boolean get = method.equals("GET") || method.equals("HEAD");
        boolean post = method.equals("POST");
        boolean put = method.equals("PUT") || method.equals("PATCH");
        boolean delete = method.equals("DELETE");
        String lang = p.get("language");

        switch (path) {
            case "/passport/signin":
                return post ? signin(p) : null;
            case "/sessions":
                return post ? sessions(p) : null;
            case "/authentications":
                return post ? authentications(ex, p) : null;
            case "/oss/callback":
                return post ? ossCallback(p) : null;
            case "/theme/tags":
                return get ? ok(catalog.tags(lang)) : null;
            case "/themes":
                return get ? themes(p) : null;
            case "/tasks":
                if (get) {
                    return listTasks(ex, p);
                }
                return post ? createTask(ex, p) : null;
            case "/task/processes":
                return get || post ? processes(ex, p) : null;
            default:
                break;
        }
        Matcher m = PROJECT_FILE.matcher(path);
        if (m.matches()) {
            return get ? projectFile(Integer.parseInt(m.group(1)), lang) : null;
        }
        m = TASK_SUB.matcher(path);
        if (m.matches()) {
            String id = m.group(1);
            switch (m.group(2)) {
                case "copied":
                    return post ? withTask(ex, p, id, this::copyTask) : null;
                case "resources":
                    return delete || post ? withTask(ex, p, id, this::removeResources) : null;
                case "process":
                    return post || put ? withTask(ex, p, id, this::render) : null;
                case "mv/download":
                    return get ? withTask(ex, p, id, this::download) : null;
                default:
                    return null;
            }
        }
        m = TASK.matcher(path);
        if (m.matches()) {
            String id = m.group(1);
            if (get) {
                return withTask(ex, p, id, this::getTask);
            }
            if (put || post) {
                return withTask(ex, p, id, this::updateTask);
            }
            return delete ? withTask(ex, p, id, this::deleteTask) : null;
        }
        return null;
    }

    // ================================================================ envelopes

    private static JSONObject ok(Object data) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("status", "1");
        o.put("data", data);
        return o;
    }

    private static JSONObject fail(String message) {
        JSONObject o = new JSONObject();
        try {
            o.put("status", "0");
            o.put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    // ================================================================ accounts

    private synchronized JSONObject signin(Map<String, String> p) throws JSONException {
        String email = trim(p.get("email"));
        String password = p.get("password");
        if (email.isEmpty() || password == null || password.isEmpty()) {
            return fail("email and password are required");
        }
        return ok(passportData(userByEmail(email, true)));
    }

    private JSONObject passportData(User u) {
        try {
            JSONObject info = new JSONObject();
            info.put("uid", u.uid);
            info.put("user_id", String.valueOf(u.uid));
            info.put("email", u.email);
            info.put("nickname", u.nickname);
            info.put("avatar", base + "/files/avatar_" + u.uid + ".png");
            info.put("telephone", "");
            JSONObject d = new JSONObject();
            d.put("identity_token", u.identityToken);
            d.put("api_token", "");
            d.put("user_info", info);
            return d;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private User userByEmail(String email, boolean create) {
        for (User u : users) {
            if (u.email.equalsIgnoreCase(email)) {
                return u;
            }
        }
        if (!create) {
            return null;
        }
        User u = newUser();
        u.email = email;
        int at = email.indexOf('@');
        u.nickname = at > 0 ? email.substring(0, at) : email;
        return u;
    }

    private User newUser() {
        User u = new User();
        u.uid = users.size() + 1;
        u.identityToken = "it_" + token(24);
        users.add(u);
        return u;
    }

    private void ensureApiToken(User u) {
        if (u.apiToken == null) {
            u.apiToken = "at_" + token(24);
        }
    }

    /** identity_token -> api_token, one per identity token; an unseen identity token is a new user. */
    private synchronized JSONObject sessions(Map<String, String> p) throws JSONException {
        String identity = trim(p.get("identity_token"));
        if (identity.isEmpty()) {
            return fail("identity_token is required");
        }
        User found = null;
        for (User u : users) {
            if (u.identityToken.equals(identity)) {
                found = u;
            }
        }
        if (found == null) {
            found = newUser();
            found.identityToken = identity;
        }
        ensureApiToken(found);
        JSONObject user = new JSONObject();
        user.put("uid", found.uid);
        user.put("user_id", String.valueOf(found.uid));
        user.put("api_token", found.apiToken);
        user.put("identity_token", found.identityToken);
        user.put("email", found.email);
        user.put("nickname", found.nickname);
        JSONObject d = new JSONObject();
        d.put("user", user);
        return ok(d);
    }

    /** The user holding the api_token sent as a parameter or header, or null. */
    private synchronized User caller(HttpExchange ex, Map<String, String> p) {
        String token = p.get("api_token");
        if (token == null || token.isEmpty()) {
            token = Http.header(ex, "api_token");
        }
        if (token == null || token.isEmpty()) {
            String auth = Http.header(ex, "Authorization");
            if (auth != null && auth.startsWith("Bearer ")) {
                token = auth.substring(7).trim();
            }
        }
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (User u : users) {
            if (token.equals(u.apiToken)) {
                return u;
            }
        }
        return null;
    }

    // ================================================================ themes

    private JSONObject themes(Map<String, String> p) throws JSONException {
        int tagId = Http.intParam(p, "tag_id", 0);
        int page = Math.max(1, Http.intParam(p, "page", 1));
        int perPage = Http.intParam(p, "per_page", 6);
        perPage = perPage <= 0 ? 6 : Math.min(perPage, 50);
        int charge = Http.intParam(p, "charge_type", 0);
        String keywords = trim(p.get("keywords")).toLowerCase(Locale.ROOT);
        String lang = p.get("language");
        List<JSONObject> all = new ArrayList<>();
        for (int id : catalog.themeIds()) {
            JSONObject raw = catalog.raw(id);
            if (tagId != 0 && !catalog.hasTag(raw, tagId)) {
                continue;
            }
            if (charge != 0 && raw.optInt("charge_type", 1) != charge) {
                continue;
            }
            JSONObject t = catalog.theme(id, lang);
            if (!keywords.isEmpty() && !t.optString("title").toLowerCase(Locale.ROOT).contains(keywords)) {
                continue;
            }
            all.add(t);
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * perPage; i < all.size() && i < page * perPage; i++) {
            list.put(all.get(i));
        }
        JSONObject d = new JSONObject();
        d.put("list", list);
        d.put("page", page);
        d.put("per_page", perPage);
        d.put("total", all.size());
        d.put("total_page", (all.size() + perPage - 1) / perPage);
        return ok(d);
    }

    private JSONObject projectFile(int themeId, String lang) throws JSONException {
        JSONObject pf = catalog.projectFile(themeId, lang);
        if (pf == null) {
            return fail("no such theme " + themeId);
        }
        JSONObject d = new JSONObject();
        d.put("theme_id", themeId);
        d.put("project_file", pf);
        return ok(d);
    }

    // ================================================================ tasks

    /** A handler of one of the caller's own tasks. */
    private interface TaskHandler {
        JSONObject handle(Map<String, String> p, User u, Task t) throws JSONException;
    }

    /** Hands the caller's own task {id} to the handler, or answers why there is none. */
    private synchronized JSONObject withTask(HttpExchange ex, Map<String, String> p, String id, TaskHandler handler)
            throws JSONException {
        User u = caller(ex, p);
        if (u == null) {
            return fail("invalid api_token");
        }
        Task t = ownTask(u, id);
        return t == null ? fail("no such task " + id) : handler.handle(p, u, t);
    }

    private Task ownTask(User u, String id) {
        Task t = tasks.get(id);
        return t != null && t.owner == u ? t : null;
    }

    private List<Task> sortedTasks() {
        List<Task> list = new ArrayList<>(tasks.values());
        list.sort((a, b) -> Long.compare(b.seq, a.seq));
        return list;
    }

    private synchronized JSONObject createTask(HttpExchange ex, Map<String, String> p) throws JSONException {
        User u = caller(ex, p);
        if (u == null) {
            return fail("invalid api_token");
        }
        int themeId = Http.intParam(p, "theme_id", 0);
        JSONObject theme = catalog.raw(themeId);
        if (theme == null) {
            return fail("no such theme " + p.get("theme_id"));
        }
        String lang = p.get("language");
        JSONArray support = theme.getJSONArray("support_resolution");
        String resolution = trim(p.get("resolution"));
        if (resolution.isEmpty()) {
            resolution = support.getString(0);
        } else if (!contains(support, resolution)) {
            return fail("resolution " + resolution + " is not supported by theme " + themeId);
        }
        JSONObject pf;
        String sent = p.get("project_file");
        if (sent == null || sent.trim().isEmpty()) {
            pf = catalog.projectFile(themeId, lang);
        } else {
            pf = parseProjectFile(sent);
            if (pf == null) {
                return fail("project_file is not a project");
            }
        }
        Task t = new Task();
        t.seq = nextTaskSeq++;
        t.id = String.valueOf(t.seq);
        t.owner = u;
        t.themeId = themeId;
        String title = trim(p.get("title"));
        t.title = title.isEmpty() ? catalog.theme(themeId, lang).optString("title") : title;
        t.resolution = resolution;
        t.language = lang == null ? "en" : lang;
        t.projectFile = pf;
        t.createdAt = t.updatedAt = now();
        tasks.put(t.id, t);
        return ok(taskJson(t, lang));
    }

    private JSONObject getTask(Map<String, String> p, User u, Task t) throws JSONException {
        return ok(taskJson(t, p.get("language")));
    }

    /** PUT /tasks/{id}: title (rename), project_file (save) and/or task_status. */
    private JSONObject updateTask(Map<String, String> p, User u, Task t) throws JSONException {
        boolean changed = false;
        if (p.containsKey("title")) {
            String title = trim(p.get("title"));
            if (title.isEmpty()) {
                return fail("title must not be empty");
            }
            t.title = title;
            changed = true;
        }
        if (p.containsKey("project_file")) {
            JSONObject pf = parseProjectFile(p.get("project_file"));
            if (pf == null) {
                return fail("project_file is not a project");
            }
            t.projectFile = pf;
            changed = true;
        }
        if (p.containsKey("task_status")) {
            int s = Http.intParam(p, "task_status", -1);
            if (s < DRAFT || s > FINISHED) {
                return fail("task_status must be 1, 2 or 3");
            }
            if (s != t.status) {
                t.status = s;
                t.process = s == FINISHED ? 100 : 0;
            }
            changed = true;
        }
        if (!changed) {
            return fail("nothing to update");
        }
        t.updatedAt = now();
        return ok(taskJson(t, p.get("language")));
    }

    private JSONObject deleteTask(Map<String, String> p, User u, Task t) throws JSONException {
        String id = t.id;
        tasks.remove(id);
        JSONObject d = new JSONObject();
        d.put("task_id", id);
        return ok(d);
    }

    private JSONObject copyTask(Map<String, String> p, User u, Task src) throws JSONException {
        Task t = new Task();
        t.seq = nextTaskSeq++;
        t.id = String.valueOf(t.seq);
        t.owner = u;
        t.themeId = src.themeId;
        t.title = src.title;
        t.resolution = src.resolution;
        t.language = src.language;
        t.projectFile = new JSONObject(src.projectFile.toString());
        t.resources.addAll(src.resources);
        t.createdAt = t.updatedAt = now();
        tasks.put(t.id, t);
        return ok(taskJson(t, p.get("language")));
    }

    /** DELETE /tasks/{id}/resources, ids = JSON array of resource ids (or a comma list). */
    private JSONObject removeResources(Map<String, String> p, User u, Task t) throws JSONException {
        String id = t.id;
        List<String> ids = idList(p.get("ids"));
        if (ids.isEmpty()) {
            return fail("ids is required");
        }
        JSONArray removed = new JSONArray();
        for (String rid : ids) {
            for (int i = t.resources.size() - 1; i >= 0; i--) {
                if (t.resources.get(i).id.equals(rid)) {
                    t.resources.remove(i);
                    removed.put(rid);
                }
            }
        }
        t.updatedAt = now();
        JSONObject d = new JSONObject();
        d.put("task_id", id);
        d.put("deleted", removed);
        return ok(d);
    }

    /** Plain render stand-in: the task is finished at once, progress 100. */
    private JSONObject render(Map<String, String> p, User u, Task t) throws JSONException {
        t.status = FINISHED;
        t.process = 100;
        t.updatedAt = now();
        return ok(progressJson(t));
    }

    private JSONObject download(Map<String, String> p, User u, Task t) throws JSONException {
        String id = t.id;
        if (t.status != FINISHED) {
            return fail("task " + id + " has no video yet");
        }
        JSONObject d = new JSONObject();
        d.put("url", base + "/files/" + id + ".mp4");
        d.put("filename", id + ".mp4");
        d.put("size", videoBytes(id).length);
        return ok(d);
    }

    /** GET /tasks: task_status (0/absent = all), keywords, last_id, limit; newest first. */
    private synchronized JSONObject listTasks(HttpExchange ex, Map<String, String> p) throws JSONException {
        User u = caller(ex, p);
        if (u == null) {
            return fail("invalid api_token");
        }
        int status = Http.intParam(p, "task_status", 0);
        int limit = Http.intParam(p, "limit", 12);
        limit = limit <= 0 ? 12 : Math.min(limit, 100);
        String keywords = trim(p.get("keywords")).toLowerCase(Locale.ROOT);
        String lastId = trim(p.get("last_id"));
        long lastSeq = Long.MAX_VALUE;
        if (!lastId.isEmpty()) {
            Task last = tasks.get(lastId);
            if (last != null) {
                lastSeq = last.seq;
            } else {
                try {
                    lastSeq = Long.parseLong(lastId);
                } catch (NumberFormatException e) {
                    return fail("unknown last_id " + lastId);
                }
            }
        }
        List<Task> matching = new ArrayList<>();
        for (Task t : sortedTasks()) {
            if (t.owner != u || (status != 0 && t.status != status)) {
                continue;
            }
            if (!keywords.isEmpty() && !t.title.toLowerCase(Locale.ROOT).contains(keywords)) {
                continue;
            }
            matching.add(t);
        }
        JSONArray list = new JSONArray();
        int after = 0;
        String last = "";
        for (Task t : matching) {
            if (t.seq >= lastSeq) {
                continue;
            }
            if (list.length() < limit) {
                list.put(itemJson(t, p.get("language")));
                last = t.id;
            } else {
                after++;
            }
        }
        JSONObject d = new JSONObject();
        d.put("list", list);
        d.put("last_id", last);
        d.put("has_more", after > 0);
        d.put("total", matching.size());
        return ok(d);
    }

    /** GET /task/processes, task_ids = JSON array (or comma list): progress of the caller's tasks. */
    private synchronized JSONObject processes(HttpExchange ex, Map<String, String> p) throws JSONException {
        User u = caller(ex, p);
        if (u == null) {
            return fail("invalid api_token");
        }
        JSONArray out = new JSONArray();
        for (String id : idList(p.get("task_ids"))) {
            Task t = ownTask(u, id);
            if (t != null) {
                out.put(progressJson(t));
            }
        }
        return ok(out);
    }

    // ================================================================ uploads

    /** POST /authentications: api_token, task_id -> short-lived storage credentials for the task. */
    private synchronized JSONObject authentications(HttpExchange ex, Map<String, String> p) throws JSONException {
        User u = caller(ex, p);
        if (u == null) {
            return fail("invalid api_token");
        }
        String taskId = trim(p.get("task_id"));
        Task t = ownTask(u, taskId);
        if (t == null) {
            return fail("no such task " + taskId);
        }
        Credential c = new Credential();
        c.accessId = "STS." + token(16);
        c.secret = token(30);
        c.securityToken = token(64);
        c.expiresAt = now() + 3600;
        c.user = u;
        c.taskId = taskId;
        c.bucket = BUCKET;
        credentials.put(c.accessId, c);

        String dir = "users/" + u.uid + "/tasks/" + taskId + "/";
        JSONObject path = new JSONObject();
        path.put("images", dir + "images/");
        path.put("videos", dir + "videos/");
        path.put("audios", dir + "audios/");
        path.put("resources", dir + "resources/");
        JSONObject cb = new JSONObject();
        cb.put("callbackUrl", base + "/oss/callback");
        cb.put("callbackBody", "bucket=${bucket}&object=${object}&size=${size}&mimeType=${mimeType}&task_id=" + taskId);
        cb.put("callbackBodyType", "application/x-www-form-urlencoded");
        JSONObject d = new JSONObject();
        d.put("access_id", c.accessId);
        d.put("access_secret", c.secret);
        d.put("security_token", c.securityToken);
        d.put("expiration", c.expiresAt);
        d.put("endpoint", StorageServer.endpoint());
        d.put("bucket", BUCKET);
        d.put("path", path);
        d.put("callback", cb);
        return ok(d);
    }

    /**
     * POST /oss/callback, sent by the storage after an upload: records the object on the task as
     * a resource (id, type from the extension, file name from x:original_name) and answers with
     * {"status":"1","data":{"resource":{type, filename, resource_id, ...}}}.
     */
    private JSONObject ossCallback(Map<String, String> p) throws JSONException {
        String bucket = trim(p.get("bucket"));
        String object = trim(p.get("object"));
        String taskId = trim(p.get("task_id"));
        if (bucket.isEmpty() || object.isEmpty() || taskId.isEmpty()) {
            return fail("bucket, object and task_id are required");
        }
        StorageServer.StoredObject stored = StorageServer.object(bucket, object);
        if (stored == null) {
            return fail("no object " + bucket + "/" + object + " in storage");
        }
        synchronized (this) {
            Task t = tasks.get(taskId);
            if (t == null) {
                return fail("no such task " + taskId);
            }
            Resource r = new Resource();
            r.id = "r" + (nextResource++) + token(8).toLowerCase(Locale.ROOT);
            r.bucket = bucket;
            r.object = object;
            r.size = stored.data.length;
            r.type = typeOf(object);
            String original = trim(p.get("x:original_name"));
            r.filename = original.isEmpty() ? object.substring(object.lastIndexOf('/') + 1) : original;
            for (Map.Entry<String, String> e : p.entrySet()) {
                if (e.getKey().startsWith("x:")) {
                    r.vars.put(e.getKey(), e.getValue());
                }
            }
            t.resources.add(r);
            t.updatedAt = now();
            JSONObject res = new JSONObject();
            res.put("resource_id", r.id);
            res.put("type", r.type);
            res.put("filename", r.filename);
            res.put("url", StorageServer.objectUrl(bucket, object));
            res.put("size", r.size);
            JSONObject d = new JSONObject();
            d.put("resource", res);
            return ok(d);
        }
    }

    static String typeOf(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp": case "heic":
                return "image";
            case "mp4": case "mov": case "3gp": case "mkv": case "avi": case "webm": case "m4v":
                return "video";
            case "mp3": case "aac": case "m4a": case "wav": case "ogg": case "flac": case "amr":
                return "audio";
            default:
                return "resource";
        }
    }

    // ================================================================ JSON shapes

    /** The task in the shape TaskInfo.fromJson reads. */
    private JSONObject taskJson(Task t, String lang) throws JSONException {
        if (lang == null) {
            lang = t.language;
        }
        JSONObject theme = catalog.theme(t.themeId, lang);
        JSONObject o = new JSONObject();
        o.put("task_id", t.id);
        o.put("theme_id", t.themeId);
        o.put("title", t.title);
        o.put("resolution", t.resolution);
        o.put("support_resolution", new JSONArray(theme.getJSONArray("support_resolution").toString()));
        o.put("author", t.owner.nickname);
        o.put("task_complete_to_email", t.owner.email);
        o.put("complete_send_email", 0);
        o.put("task_status", t.status);
        o.put("process", t.process);
        o.put("created_at", t.createdAt);
        o.put("updated_at", t.updatedAt);
        o.put("theme_type", theme.optString("theme_type"));
        o.put("cover_url", coverUrl(t));
        o.put("theme", theme);
        o.put("project_file", new JSONObject(t.projectFile.toString()));
        o.put("resources", resourcesJson(t));
        return o;
    }

    /** A works-list row in the shape ItemLiveData.fromJson reads. */
    private JSONObject itemJson(Task t, String lang) throws JSONException {
        JSONObject theme = catalog.theme(t.themeId, lang == null ? t.language : lang);
        JSONObject o = new JSONObject();
        o.put("task_id", t.id);
        o.put("created_at", t.createdAt);
        o.put("title", t.title);
        o.put("cover_url", coverUrl(t));
        o.put("resolution", t.resolution);
        o.put("order_id", t.seq);
        o.put("task_status", t.status);
        o.put("process", t.process);
        o.put("theme_id", t.themeId);
        o.put("theme_type", theme.optString("theme_type"));
        o.put("complete_send_email", 0);
        o.put("task_complete_to_email", t.owner.email);
        o.put("duration", theme.optInt("duration"));
        o.put("oss_resource_id", t.status == FINISHED ? "mv_" + t.id : "");
        o.put("media_type", "video");
        o.put("is_free", theme.optInt("is_free"));
        return o;
    }

    /** One entry in the shape TaskProgress.fromJson reads. */
    private JSONObject progressJson(Task t) throws JSONException {
        JSONObject o = new JSONObject();
        o.put("task_id", t.id);
        o.put("task_status", t.status);
        o.put("process", t.process);
        o.put("status", 1);
        o.put("resolution_type", ThemeCatalog.resolutionType(t.resolution));
        return o;
    }

    /** {_time[], userself{task[], global[]}, official[]} as ProjectResources reads it. */
    private JSONObject resourcesJson(Task t) throws JSONException {
        JSONArray own = new JSONArray();
        for (Resource r : t.resources) {
            String url = StorageServer.objectUrl(r.bucket, r.object);
            JSONObject o = new JSONObject();
            o.put("resource_id", r.id);
            o.put("type", r.type);
            o.put("filename", r.filename);
            o.put("oss_resource_id", r.object);
            o.put("image_url", url);
            o.put("original_url", url);
            o.put("image_thumb_url", url);
            own.put(o);
        }
        JSONObject userself = new JSONObject();
        userself.put("task", own);
        userself.put("global", new JSONArray());
        JSONObject o = new JSONObject();
        o.put("_time", new JSONArray().put(t.createdAt).put(t.updatedAt));
        o.put("userself", userself);
        o.put("official", new JSONArray());
        return o;
    }

    private String coverUrl(Task t) {
        for (Resource r : t.resources) {
            if ("image".equals(r.type)) {
                return StorageServer.objectUrl(r.bucket, r.object);
            }
        }
        return base + "/files/cover_" + t.themeId + ".png";
    }

    // ================================================================ files

    private void serveFile(HttpExchange ex, String path) throws IOException {
        Matcher m = FILE.matcher(path);
        byte[] data = null;
        if (m.matches()) {
            String name = m.group(1);
            data = catalog.file(name);
            if (data == null && name.endsWith(".mp4")) {
                String id = name.substring(0, name.length() - 4);
                synchronized (this) {
                    Task t = tasks.get(id);
                    if (t != null && t.status == FINISHED && !t.videoLost) {
                        data = videoBytes(id);
                    }
                }
            }
        }
        if (data == null) {
            Http.send(ex, 404, "text/plain", ("not found: " + path).getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return;
        }
        String ct = path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4";
        Http.send(ex, 200, ct, data);
    }

    // ================================================================ helpers

    private static JSONObject parseProjectFile(String s) {
        try {
            JSONObject o = new JSONObject(s);
            Object scenes = o.opt("scenes");
            if (scenes instanceof String) {
                scenes = new JSONArray((String) scenes);
            }
            return scenes instanceof JSONArray ? o : null;
        } catch (JSONException e) {
            return null;
        }
    }

    private static List<String> idList(String s) {
        List<String> out = new ArrayList<>();
        if (s == null || s.trim().isEmpty()) {
            return out;
        }
        s = s.trim();
        if (s.startsWith("[")) {
            try {
                JSONArray a = new JSONArray(s);
                for (int i = 0; i < a.length(); i++) {
                    out.add(a.optString(i));
                }
                return out;
            } catch (JSONException e) {
                return out;
            }
        }
        for (String part : s.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    private static boolean contains(JSONArray a, String v) {
        for (int i = 0; i < a.length(); i++) {
            if (v.equals(a.optString(i))) {
                return true;
            }
        }
        return false;
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789".toCharArray();

    private String token(int n) {
        char[] c = new char[n];
        for (int i = 0; i < n; i++) {
            c[i] = ALPHABET[random.nextInt(ALPHABET.length)];
        }
        return new String(c);
    }
}
