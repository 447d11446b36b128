// Stands in for the VIP / licence service ("vip_url") the app's VipApi asks: GET /vip?api_token=
// answers the membership of that token ({"status":"1","data":{"vip":{"is_vip","vip_expired_at"}}}),
// which is "not VIP" unless a test itself called makeVip(token, expiry); GET /license?api_token=
// always refuses (HTTP 403, status "0"). Nothing here makes anyone VIP or licensed on its own.
package com.pelnemex.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VipServer {

    private static volatile VipServer current;

    private final HttpServer server;
    /** api_token -> membership end, seconds since 1970; only makeVip writes here. */
    private final Map<String, Long> memberships = new HashMap<>();
    private final List<String> received = new ArrayList<>();

    private VipServer(int port) {
        Map<String, HttpHandler> h = new LinkedHashMap<>();
        h.put("/vip", this::vip);
        h.put("/license", this::license);
        this.server = Http.start(port, h);
    }

    static synchronized VipServer start() {
        if (current == null) {
            current = new VipServer(Http.port("vip_url"));
        }
        return current;
    }

    static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    private static VipServer vipServer() {
        VipServer s = current;
        if (s == null) {
            throw new IllegalStateException("VipServer is not running; call StandIns.startAll()");
        }
        return s;
    }

    // ================================================================ accessors for tests

    /**
     * Makes the holder of apiToken a VIP until expiresAtSeconds. /vip then reports is_vip true
     * while that time is in the future, and the expiry either way.
     */
    public static void makeVip(String apiToken, long expiresAtSeconds) {
        VipServer s = vipServer();
        synchronized (s) {
            s.memberships.put(apiToken, expiresAtSeconds);
        }
    }

    /** Ends every membership set by makeVip and forgets the request log. */
    public static void reset() {
        VipServer s = vipServer();
        synchronized (s) {
            s.memberships.clear();
            s.received.clear();
        }
    }

    /** Requests received, as "/vip?api_token=..." / "/license?api_token=...". */
    public static List<String> received() {
        VipServer s = vipServer();
        synchronized (s) {
            return new ArrayList<>(s.received);
        }
    }

    // ================================================================ requests

    private void vip(HttpExchange ex) throws IOException {
        String token = token(ex);
        if (!"/vip".equals(ex.getRequestURI().getPath())) {
            fail(ex, 404, "no such endpoint");
            return;
        }
        long expires = 0;
        synchronized (this) {
            received.add("/vip?api_token=" + token);
            Long e = memberships.get(token);
            if (e != null) {
                expires = e;
            }
        }
        try {
            JSONObject vip = new JSONObject();
            vip.put("is_vip", expires > System.currentTimeMillis() / 1000);
            vip.put("vip_expired_at", expires);
            JSONObject data = new JSONObject();
            data.put("vip", vip);
            JSONObject o = new JSONObject();
            o.put("status", "1");
            o.put("data", data);
            Http.json(ex, 200, o);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void license(HttpExchange ex) throws IOException {
        String token = token(ex);
        synchronized (this) {
            received.add("/license?api_token=" + token);
        }
        fail(ex, 403, "licence query refused");
    }

    private static String token(HttpExchange ex) throws IOException {
        String t = Http.params(ex, Http.body(ex)).get("api_token");
        return t == null ? "" : t;
    }

    private static void fail(HttpExchange ex, int code, String message) throws IOException {
        try {
            JSONObject o = new JSONObject();
            o.put("status", "0");
            o.put("message", message);
            Http.json(ex, code, o);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
