// Shared plumbing for the stand-in servers (task/theme API, support service, VIP/licence service,
// object storage): reading ports from the app's settings file, starting a loopback JDK HttpServer
// on daemon threads, and decoding query strings, form bodies and multipart bodies.
package com.pelnemex.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

final class Http {
    private Http() {
    }

    // ---------------------------------------------------------------- settings

    private static Properties settings;

    /** The app's settings file: src/main/assets/pelnemex.properties, else the class path copy. */
    static synchronized Properties settings() {
        if (settings != null) {
            return settings;
        }
        Properties p = new Properties();
        File f = new File("src/main/assets/pelnemex.properties");
        try (InputStream in = f.isFile() ? new FileInputStream(f)
                : Http.class.getResourceAsStream("/assets/pelnemex.properties")) {
            if (in == null) {
                throw new IllegalStateException("pelnemex.properties not found (working dir "
                        + new File("").getAbsolutePath() + ", nor /assets/ on the class path)");
            }
            p.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        settings = p;
        return p;
    }

    /** The URL under key, as written in the settings file (e.g. http://127.0.0.1:18080). */
    static String url(String key) {
        String u = settings().getProperty(key);
        if (u == null || u.trim().isEmpty()) {
            throw new IllegalStateException("no " + key + " in pelnemex.properties");
        }
        u = u.trim();
        return u.endsWith("/") ? u.substring(0, u.length() - 1) : u;
    }

    static int port(String key) {
        int port = URI.create(url(key)).getPort();
        if (port <= 0) {
            throw new IllegalStateException(key + " has no explicit port: " + url(key));
        }
        return port;
    }

    /** Path part of the URL under key ("" when none), e.g. "/api/client". */
    static String path(String key) {
        String p = URI.create(url(key)).getPath();
        return p == null ? "" : p;
    }

    // ---------------------------------------------------------------- server

    /**
     * Binds 127.0.0.1:port. The server is created and started on a daemon thread so that its
     * dispatcher thread (which inherits the creator's daemon flag) is a daemon too.
     */
    static HttpServer start(final int port, final Map<String, com.sun.net.httpserver.HttpHandler> handlers) {
        final HttpServer[] out = new HttpServer[1];
        final Exception[] err = new Exception[1];
        Thread t = new Thread(() -> {
            try {
                HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread w = new Thread(r, "stand-in-" + port);
                    w.setDaemon(true);
                    return w;
                });
                s.setExecutor(pool);
                for (Map.Entry<String, com.sun.net.httpserver.HttpHandler> e : handlers.entrySet()) {
                    s.createContext(e.getKey(), guard(e.getValue()));
                }
                s.start();
                out[0] = s;
            } catch (Exception e) {
                err[0] = e;
            }
        }, "stand-in-start-" + port);
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (err[0] != null) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port + ": " + err[0], err[0]);
        }
        return out[0];
    }

    /** Turns an exception in a handler into a 500 with a JSON body instead of a dropped call. */
    private static com.sun.net.httpserver.HttpHandler guard(final com.sun.net.httpserver.HttpHandler h) {
        return ex -> {
            try {
                h.handle(ex);
            } catch (Throwable t) {
                t.printStackTrace();
                try {
                    JSONObject o = new JSONObject();
                    o.put("status", "0");
                    o.put("message", "stand-in error: " + t);
                    send(ex, 500, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
                } catch (Throwable ignored) {
                    // the exchange is already answered
                }
            } finally {
                ex.close();
            }
        };
    }

    // ---------------------------------------------------------------- answers

    static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        if (contentType != null) {
            ex.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    static void json(HttpExchange ex, int code, JSONObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- requests

    static byte[] body(HttpExchange ex) throws IOException {
        return readAll(ex.getRequestBody());
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** The raw (still encoded) path of the request, without the query. */
    static String rawPath(HttpExchange ex) {
        String p = ex.getRequestURI().getRawPath();
        return p == null ? "" : p;
    }

    static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** Decodes a=b&c=d; a later key wins. Keys and values are percent-decoded leniently. */
    static Map<String, String> parseForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    /**
     * Query parameters merged with a url-encoded or multipart body (body fields win). Multipart
     * file parts are left out; use {@link #multipart}.
     */
    static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> m = parseForm(ex.getRequestURI().getRawQuery());
        String ct = header(ex, "Content-Type");
        if (body != null && body.length > 0) {
            if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                for (Part p : multipart(ct, body)) {
                    if (p.filename == null) {
                        m.put(p.name, new String(p.data, StandardCharsets.UTF_8));
                    }
                }
            } else if (ct == null || ct.toLowerCase(Locale.ROOT).contains("x-www-form-urlencoded")) {
                m.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            }
        }
        return m;
    }

    /** Percent-decoding that keeps malformed escapes as they are and turns '+' into a space. */
    static String decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Unlike java.net.URLDecoder, which throws IllegalArgumentException on a '%' that is
            // not followed by two hex digits, this keeps such text as written. A '+' still becomes
            // a space, as it does there, so a literal plus must arrive as %2B.
            if (c == '+') {
                bos.write(' ');
            } else if (c == '%' && i + 2 < s.length()
                    && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                bos.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                byte[] b = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                if (Character.isHighSurrogate(c) && i + 1 < s.length()) {
                    b = s.substring(i, i + 2).getBytes(StandardCharsets.UTF_8);
                    i++;
                }
                bos.write(b, 0, b.length);
            }
        }
        return new String(bos.toByteArray(), StandardCharsets.UTF_8);
    }

    static String encode(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One part of a multipart/form-data body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;
    }

    static List<Part> multipart(String contentType, byte[] body) {
        List<Part> parts = new ArrayList<>();
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                boundary = piece.substring(9).trim();
                if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
                    boundary = boundary.substring(1, boundary.length() - 1);
                }
            }
        }
        if (boundary == null) {
            return parts;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineBreak(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int sep = 4;
            if (headerEnd < 0 || headerEnd > end) {
                headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
                sep = 2;
            }
            if (headerEnd >= 0 && headerEnd <= end) {
                Part p = new Part();
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                for (String line : headers.split("\r?\n")) {
                    int c = line.indexOf(':');
                    if (c < 0) {
                        continue;
                    }
                    String hn = line.substring(0, c).trim().toLowerCase(Locale.ROOT);
                    String hv = line.substring(c + 1).trim();
                    if (hn.equals("content-disposition")) {
                        p.name = dispositionParam(hv, "name");
                        p.filename = dispositionParam(hv, "filename");
                    } else if (hn.equals("content-type")) {
                        p.contentType = hv;
                    }
                }
                int dataStart = headerEnd + sep;
                p.data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, p.data, 0, p.data.length);
                if (p.name != null) {
                    parts.add(p);
                }
            }
            pos = next;
        }
        return parts;
    }

    private static String dispositionParam(String header, String key) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            int eq = piece.indexOf('=');
            if (eq > 0 && piece.substring(0, eq).trim().equalsIgnoreCase(key)) {
                String v = piece.substring(eq + 1).trim();
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int skipLineBreak(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- small helpers

    static String md5Hex(byte[] data) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5Hex(String s) {
        return md5Hex(s.getBytes(StandardCharsets.UTF_8));
    }

    static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static int intParam(Map<String, String> p, String key, int def) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
