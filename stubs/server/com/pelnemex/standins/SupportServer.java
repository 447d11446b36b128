// Stands in for the vendor support service ("support_url", path /api/client) that receives the
// app's usage statistics (StatisticsUploader, type 1) and feedback with zipped logs (LogUploader,
// type 3, multipart with a "file" part). It checks hash = md5(data + key + ts), decrypts data
// (AES/ECB/PKCS5Padding under MD5(key), Base64) with the app's key, keeps every accepted post for
// tests to read and answers {"state":"1"}; a bad hash or undecodable data gets {"state":"0"}.
package com.pelnemex.standins;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class SupportServer {

    /** The key the app signs and encrypts with (ApiRequests). */
    public static final String KEY = "YOUR_SECRET_KEY";

    /** One accepted post. */
    public static final class Record {
        /** 1 usage statistics, 3 feedback (2 and 4 are accepted too). */
        public final int type;
        public final long ts;
        /** The decrypted payload. */
        public final JSONObject json;
        /** All plain form fields as sent (data still encrypted). */
        public final Map<String, String> fields;
        /** The uploaded "file" part, or null. */
        public final byte[] file;
        public final String fileName;
        /** Entry names of the uploaded zip (empty when there is no file or it is not a zip). */
        public final List<String> zipEntries;

        Record(int type, long ts, JSONObject json, Map<String, String> fields, byte[] file, String fileName,
               List<String> zipEntries) {
            this.type = type;
            this.ts = ts;
            this.json = json;
            this.fields = Collections.unmodifiableMap(fields);
            this.file = file;
            this.fileName = fileName;
            this.zipEntries = Collections.unmodifiableList(zipEntries);
        }
    }

    private static volatile SupportServer current;

    private final HttpServer server;
    private final List<Record> records = new ArrayList<>();
    private int rejected;

    private SupportServer(int port, String path) {
        Map<String, HttpHandler> h = new LinkedHashMap<>();
        h.put(path.isEmpty() ? "/" : path, this::handle);
        this.server = Http.start(port, h);
    }

    static synchronized SupportServer start() {
        if (current == null) {
            current = new SupportServer(Http.port("support_url"), Http.path("support_url"));
        }
        return current;
    }

    static synchronized void stop() {
        if (current != null) {
            current.server.stop(0);
            current = null;
        }
    }

    private static SupportServer support() {
        SupportServer s = current;
        if (s == null) {
            throw new IllegalStateException("SupportServer is not running; call StandIns.startAll()");
        }
        return s;
    }

    // ================================================================ accessors for tests

    public static List<Record> records() {
        SupportServer s = support();
        synchronized (s) {
            return new ArrayList<>(s.records);
        }
    }

    public static List<Record> records(int type) {
        List<Record> out = new ArrayList<>();
        for (Record r : records()) {
            if (r.type == type) {
                out.add(r);
            }
        }
        return out;
    }

    /** How many posts were refused (bad hash, bad type, undecodable data). */
    public static int rejectedCount() {
        SupportServer s = support();
        synchronized (s) {
            return s.rejected;
        }
    }

    public static void reset() {
        SupportServer s = support();
        synchronized (s) {
            s.records.clear();
            s.rejected = 0;
        }
    }

    /** The app's hash: lowercase hex MD5 of the UTF-8 string. */
    public static String hash(String s) {
        return Http.md5Hex(s);
    }

    /** Reverses the app's CryptoUtils.encrypt(data, KEY). */
    public static String decrypt(String base64) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(KEY.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    // ================================================================ requests

    private void handle(HttpExchange ex) throws IOException {
        if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
            answer(ex, 405, "0", "POST only");
            return;
        }
        byte[] body = Http.body(ex);
        Map<String, String> fields = Http.params(ex, body);
        byte[] file = null;
        String fileName = null;
        String ct = Http.header(ex, "Content-Type");
        if (ct != null && ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (Http.Part p : Http.multipart(ct, body)) {
                if ("file".equals(p.name) && p.filename != null) {
                    file = p.data;
                    fileName = p.filename;
                }
            }
        }
        String data = fields.get("data");
        String hash = fields.get("hash");
        String ts = fields.get("ts");
        int type = Http.intParam(fields, "type", 0);
        if (data == null || hash == null || ts == null || type < 1 || type > 4) {
            refuse(ex, "data, hash, ts and type (1-4) are required");
            return;
        }
        if (!hash.equalsIgnoreCase(hash(data + KEY + ts))) {
            refuse(ex, "hash mismatch");
            return;
        }
        JSONObject json;
        try {
            json = new JSONObject(decrypt(data));
        } catch (Exception e) {
            refuse(ex, "data cannot be decrypted: " + e.getMessage());
            return;
        }
        long tsValue;
        try {
            tsValue = Long.parseLong(ts.trim());
        } catch (NumberFormatException e) {
            refuse(ex, "ts is not a number");
            return;
        }
        List<String> entries = new ArrayList<>();
        if (file != null) {
            try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(file))) {
                ZipEntry e;
                while ((e = zin.getNextEntry()) != null) {
                    entries.add(e.getName());
                }
            } catch (IOException e) {
                entries.clear();
            }
        }
        synchronized (this) {
            records.add(new Record(type, tsValue, json, fields, file, fileName, entries));
        }
        answer(ex, 200, "1", null);
    }

    private void refuse(HttpExchange ex, String why) throws IOException {
        synchronized (this) {
            rejected++;
        }
        answer(ex, 200, "0", why);
    }

    private static void answer(HttpExchange ex, int code, String state, String message) throws IOException {
        JSONObject o = new JSONObject();
        try {
            o.put("state", state);
            if (message != null) {
                o.put("message", message);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Http.json(ex, code, o);
    }
}
