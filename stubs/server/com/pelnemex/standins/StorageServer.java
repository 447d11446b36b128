// Stands in for the Aliyun OSS object storage the app uploads media to through the OSS Android
// SDK. The endpoint handed out is http://localhost:<port>, a custom domain (CNAME) bound to the
// bucket "lightmv": the SDK then sends http://localhost:<port>/<key>. It also takes the SDK's
// "IP endpoint" form, http://<host>:<port>//<key> with the Host header set from
// ClientConfiguration.setIpWithHeader (bucket = the bound bucket), and plain path-style
// http://127.0.0.1:<port>/<bucket>/<key>. (The JDK HttpServer refuses request targets starting
// with "//", so this one reads HTTP/1.1 off a plain loopback socket, one request per connection.)
// It checks the STS credentials and the request signature against what the API stand-in handed
// out at /authentications, stores each PUT object, runs the upload callback (x-oss-callback /
// x-oss-callback-var: substitutes ${bucket}, ${object}, ${size}, ${mimeType}, ${etag} and
// ${x:...}, POSTs the body to callbackUrl) and answers with the callback's reply plus the headers
// the SDK reads (ETag, x-oss-request-id, x-oss-hash-crc64ecma). GET serves stored objects.
package com.pelnemex.standins;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class StorageServer {

    /** One stored object with what came with it and what its callback did. */
    public static final class StoredObject {
        public final String bucket;
        public final String key;
        public final byte[] data;
        /** Request headers, names in lower case. */
        public final Map<String, String> headers;
        public final String etag;
        public final long crc64;
        /** The decoded x-oss-callback parameters (callbackUrl, callbackBody, ...), or null. */
        public volatile JSONObject callback;
        /** The callback body after substitution, as POSTed to the callback URL, or null. */
        public volatile String callbackBody;
        /** HTTP status and body of the callback's answer (0 / null when there was no callback). */
        public volatile int callbackStatus;
        public volatile String callbackAnswer;

        StoredObject(String bucket, String key, byte[] data, Map<String, String> headers) {
            this.bucket = bucket;
            this.key = key;
            this.data = data;
            this.headers = Collections.unmodifiableMap(headers);
            this.etag = Http.md5Hex(data).toUpperCase(Locale.ROOT);
            this.crc64 = crc64(data);
        }

        public String contentType() {
            return headers.get("content-type");
        }
    }

    private static volatile StorageServer current;

    private final ServerSocket socket;
    private final ExecutorService pool;
    private final Map<String, StoredObject> objects = new LinkedHashMap<>();

    private StorageServer(int port) {
        try {
            socket = new ServerSocket();
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port + ": " + e, e);
        }
        pool = Executors.newCachedThreadPool(r -> {
            Thread w = new Thread(r, "stand-in-" + port);
            w.setDaemon(true);
            return w;
        });
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket c = socket.accept();
                    pool.execute(() -> serve(c));
                } catch (IOException e) {
                    // closed
                }
            }
        }, "stand-in-accept-" + port);
        accept.setDaemon(true);
        accept.start();
    }

    /** The storage port: the API port + 3 (18083 with the shipped settings). */
    static int configuredPort() {
        return Http.port("api_url") + 3;
    }

    static synchronized StorageServer start() {
        if (current == null) {
            current = new StorageServer(configuredPort());
        }
        return current;
    }

    static synchronized void stop() {
        if (current != null) {
            try {
                current.socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            current.pool.shutdownNow();
            current = null;
        }
    }

    // ================================================================ accessors for tests

    /** The custom domain bound to the app's bucket, as a real bucket's CNAME would be. */
    static final String CNAME_HOST = "localhost";

    /** The endpoint /authentications hands out: http://localhost:<port> (see the file comment). */
    public static String endpoint() {
        return "http://" + CNAME_HOST + ":" + configuredPort();
    }

    /** Public path-style URL of an object, http://127.0.0.1:<port>/<bucket>/<key> (GET serves it). */
    public static String objectUrl(String bucket, String key) {
        String enc = Http.encode(key).replace("+", "%20").replace("%2F", "/");
        return "http://127.0.0.1:" + configuredPort() + "/" + bucket + "/" + enc;
    }

    /** All stored objects, in upload order. */
    public static List<StoredObject> objects() {
        StorageServer s = current;
        if (s == null) {
            return new ArrayList<>();
        }
        synchronized (s) {
            return new ArrayList<>(s.objects.values());
        }
    }

    public static StoredObject object(String bucket, String key) {
        StorageServer s = current;
        if (s == null) {
            return null;
        }
        synchronized (s) {
            return s.objects.get(bucket + "/" + key);
        }
    }

    /** While set, every upload is refused (403), as a storage that takes no writes would. */
    private static volatile boolean refusing;

    public static void refuseUploads(boolean refuse) {
        refusing = refuse;
    }

    public static void reset() {
        refusing = false;
        StorageServer s = current;
        if (s != null) {
            synchronized (s) {
                s.objects.clear();
            }
        }
    }

    // ================================================================ HTTP/1.1 over the socket

    /** A parsed request; header names are matched without regard to case. */
    static final class Req {
        String method;
        String rawTarget;
        final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        byte[] body = new byte[0];
    }

    /** The answer being built: status, headers, body. */
    static final class Res {
        int code = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    private void serve(Socket c) {
        try (Socket s = c) {
            s.setSoTimeout(30000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            Req req = read(in);
            if (req == null) {
                return;
            }
            Res res = new Res();
            if ("100-continue".equalsIgnoreCase(req.headers.get("Expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            if (req.body == null) {
                req.body = readBody(in, req);
            }
            try {
                handle(req, res);
            } catch (RuntimeException e) {
                e.printStackTrace();
                error(res, 500, "InternalError", "stand-in error: " + e, "0");
            }
            write(out, req, res);
        } catch (IOException e) {
            // the client went away
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) >= 0) {
            if (ch == '\n') {
                break;
            }
            if (ch != '\r') {
                b.write(ch);
            }
            if (b.size() > 65536) {
                throw new IOException("line too long");
            }
        }
        return ch < 0 && b.size() == 0 ? null : new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static Req read(InputStream in) throws IOException {
        String first = line(in);
        if (first == null || first.isEmpty()) {
            return null;
        }
        String[] parts = first.split(" ");
        if (parts.length < 3) {
            return null;
        }
        Req r = new Req();
        r.method = parts[0].toUpperCase(Locale.ROOT);
        r.rawTarget = parts[1];
        String h;
        while ((h = line(in)) != null && !h.isEmpty()) {
            int c = h.indexOf(':');
            if (c > 0) {
                String name = h.substring(0, c).trim();
                if (!r.headers.containsKey(name)) {
                    r.headers.put(name, h.substring(c + 1).trim());
                }
            }
        }
        r.body = null; // read after a possible 100-continue
        return r;
    }

    private static byte[] readBody(InputStream in, Req r) throws IOException {
        String te = r.headers.get("Transfer-Encoding");
        if (te != null && te.toLowerCase(Locale.ROOT).contains("chunked")) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = line(in);
                if (size == null) {
                    break;
                }
                int semi = size.indexOf(';');
                int n = Integer.parseInt((semi < 0 ? size : size.substring(0, semi)).trim(), 16);
                if (n == 0) {
                    while ((size = line(in)) != null && !size.isEmpty()) {
                        // trailers
                    }
                    break;
                }
                b.write(readFully(in, n));
                line(in);
            }
            return b.toByteArray();
        }
        String len = r.headers.get("Content-Length");
        return len == null ? new byte[0] : readFully(in, Integer.parseInt(len.trim()));
    }

    private static byte[] readFully(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        int off = 0;
        while (off < n) {
            int k = in.read(b, off, n - off);
            if (k < 0) {
                throw new IOException("body ended early");
            }
            off += k;
        }
        return b;
    }

    private static void write(OutputStream out, Req req, Res res) throws IOException {
        StringBuilder sb = new StringBuilder();
        sb.append("HTTP/1.1 ").append(res.code).append(' ').append(reason(res.code)).append("\r\n");
        for (Map.Entry<String, String> e : res.headers.entrySet()) {
            sb.append(e.getKey()).append(": ").append(e.getValue()).append("\r\n");
        }
        sb.append("Content-Length: ").append(res.body.length).append("\r\n");
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        if (!"HEAD".equals(req.method)) {
            out.write(res.body);
        }
        out.flush();
    }

    private static String reason(int code) {
        switch (code) {
            case 200: return "OK";
            case 203: return "Non-Authoritative Information";
            case 400: return "Bad Request";
            case 403: return "Forbidden";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Error";
        }
    }

    // ================================================================ requests

    private void handle(Req req, Res res) {
        String method = req.method;
        String target = req.rawTarget;
        int q = target.indexOf('?');
        // The query string is dropped before routing, so sub-resources such as ?acl, ?uploadId or
        // a part number change nothing here. A PUT that carries them stores its body as the whole
        // object under the plain key.
        String rawPath = q < 0 ? target : target.substring(0, q);
        if (rawPath.startsWith("http://") || rawPath.startsWith("https://")) {
            int slash = rawPath.indexOf('/', rawPath.indexOf("//") + 2);
            rawPath = slash < 0 ? "/" : rawPath.substring(slash);
        }
        String path = Http.decode(rawPath.replace("+", "%2B"));
        String host = req.headers.get("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String rest = path.length() > 0 ? path.substring(1) : "";
        String bucket;
        String key;
        if (host.equals(CNAME_HOST) || host.startsWith(ApiServer.BUCKET + ".")) {
            bucket = ApiServer.BUCKET; // custom domain / virtual host of the bucket
            key = rest.startsWith("/") ? rest.substring(1) : rest;
        } else if (rest.startsWith("/")) {
            bucket = ApiServer.BUCKET; // the SDK's IP-endpoint form: //<key>
            key = rest.substring(1);
        } else {
            int slash = rest.indexOf('/');
            bucket = slash < 0 ? rest : rest.substring(0, slash);
            key = slash < 0 ? "" : rest.substring(slash + 1);
        }
        String requestId = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT).substring(0, 24);
        res.headers.put("x-oss-request-id", requestId);
        res.headers.put("Server", "StandInOSS");
        res.headers.put("Date", httpDate());
        byte[] body = req.body;

        if (bucket.isEmpty() || key.isEmpty()) {
            error(res, 400, "InvalidObjectName", "bucket and object key are required", requestId);
            return;
        }
        // GET and HEAD are answered without any Authorization check here. OSS requires a signature
        // to read objects that are not public.
        if (method.equals("GET") || method.equals("HEAD")) {
            StoredObject o = object(bucket, key);
            if (o == null) {
                error(res, 404, "NoSuchKey", "The specified key does not exist.", requestId);
                return;
            }
            res.headers.put("ETag", "\"" + o.etag + "\"");
            res.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(o.crc64));
            String cd = o.headers.get("content-disposition");
            if (cd != null) {
                res.headers.put("Content-Disposition", cd);
            }
            res.headers.put("Content-Type", o.contentType() == null ? "application/octet-stream" : o.contentType());
            res.body = o.data;
            return;
        }
        // DELETE and POST, including the POST that starts a multipart upload in OSS, get 405 here,
        // although OSS accepts them.
        if (!method.equals("PUT")) {
            error(res, 405, "MethodNotAllowed", "The specified method is not allowed against this resource.", requestId);
            return;
        }
        if (refusing) {
            error(res, 403, "AccessDenied", "The bucket takes no uploads now.", requestId);
            return;
        }

        // ---- authorisation: STS id, security token, V1 signature, bucket and key prefix
        Map<String, String> rh = req.headers;
        String auth = rh.get("Authorization");
        if (auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0) {
            error(res, 403, "AccessDenied", "Anonymous uploads are not allowed.", requestId);
            return;
        }
        String accessId = auth.substring(4, auth.lastIndexOf(':')).trim();
        String signature = auth.substring(auth.lastIndexOf(':') + 1).trim();
        ApiServer.Credential cred = ApiServer.credential(accessId);
        if (cred == null) {
            error(res, 403, "InvalidAccessKeyId", "The OSS Access Key Id you provided does not exist or has expired.", requestId);
            return;
        }
        if (!cred.securityToken.equals(rh.get("x-oss-security-token"))) {
            error(res, 403, "InvalidSecurityToken", "The security token you provided is invalid.", requestId);
            return;
        }
        // The signed resource is always /bucket/key with no sub-resources, and the Date header is
        // never compared with the clock. OSS V1 adds sub-resources such as ?acl or ?uploadId to
        // the resource and refuses requests whose Date is too far from its own time.
        String expected = sign(cred.secret, stringToSign(method, rh, bucket, key));
        if (!expected.equals(signature)) {
            error(res, 403, "SignatureDoesNotMatch", "The request signature we calculated does not match the signature you provided.", requestId);
            return;
        }
        String prefix = "users/" + cred.user.uid + "/tasks/" + cred.taskId + "/";
        if (!cred.bucket.equals(bucket) || !key.startsWith(prefix)) {
            error(res, 403, "AccessDenied", "These credentials may only write under " + cred.bucket + "/" + prefix, requestId);
            return;
        }
        String md5 = rh.get("Content-MD5");
        if (md5 != null && !md5.isEmpty()
                && !md5.equals(Base64.getEncoder().encodeToString(Http.md5(body)))) {
            error(res, 400, "InvalidDigest", "The Content-MD5 you specified did not match what we received.", requestId);
            return;
        }

        // ---- store
        Map<String, String> headers = new TreeMap<>();
        for (Map.Entry<String, String> e : rh.entrySet()) {
            headers.put(e.getKey().toLowerCase(Locale.ROOT), e.getValue());
        }
        StoredObject o = new StoredObject(bucket, key, body, headers);
        synchronized (this) {
            objects.put(bucket + "/" + key, o);
        }
        res.headers.put("ETag", "\"" + o.etag + "\"");
        res.headers.put("x-oss-hash-crc64ecma", Long.toUnsignedString(o.crc64));
        res.headers.put("Content-MD5", Base64.getEncoder().encodeToString(Http.md5(body)));

        // ---- callback (made without holding the lock)
        String cbHeader = rh.get("x-oss-callback");
        if (cbHeader == null || cbHeader.isEmpty()) {
            return;
        }
        try {
            JSONObject cb = new JSONObject(new String(Base64.getMimeDecoder().decode(cbHeader), StandardCharsets.UTF_8));
            Map<String, String> vars = new LinkedHashMap<>();
            String varHeader = rh.get("x-oss-callback-var");
            if (varHeader != null && !varHeader.isEmpty()) {
                JSONObject v = new JSONObject(new String(Base64.getMimeDecoder().decode(varHeader), StandardCharsets.UTF_8));
                for (Iterator<String> it = v.keys(); it.hasNext(); ) {
                    String k = it.next();
                    vars.put(k, v.optString(k));
                }
            }
            o.callback = cb;
            String url = cb.optString("callbackUrl");
            String type = cb.optString("callbackBodyType", "application/x-www-form-urlencoded");
            if (url.isEmpty()) {
                error(res, 400, "InvalidArgument", "callbackUrl is missing in x-oss-callback", requestId);
                return;
            }
            boolean form = !type.toLowerCase(Locale.ROOT).contains("json");
            Map<String, String> system = new LinkedHashMap<>();
            system.put("bucket", bucket);
            system.put("object", key);
            system.put("size", String.valueOf(body.length));
            system.put("etag", o.etag);
            system.put("mimeType", o.contentType() == null ? "application/octet-stream" : o.contentType());
            o.callbackBody = substitute(cb.optString("callbackBody"), system, vars, form);
            // Only the first URL of a ';'-separated callbackUrl is tried. OSS accepts several and
            // tries them one after another until one succeeds.
            post(o, url.split(";")[0].trim(), type);
        } catch (JSONException | IllegalArgumentException e) {
            error(res, 400, "InvalidArgument", "The callback configuration is not valid: " + e.getMessage(), requestId);
            return;
        }
        // Any body from a callback that answered 200 is passed on with Content-Type
        // application/json and is never checked. OSS requires the callback's answer to be JSON.
        if (o.callbackStatus == 200) {
            res.headers.put("Content-Type", "application/json");
            res.body = o.callbackAnswer.getBytes(StandardCharsets.UTF_8);
        } else {
            // The object stays stored; OSS reports a failed callback with 203.
            error(res, 203, "CallbackFailed", "Error status : " + o.callbackStatus + ". " + o.callbackAnswer, requestId);
        }
    }

    private static String substitute(String template, Map<String, String> system, Map<String, String> vars, boolean form) {
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < template.length()) {
            int start = template.indexOf("${", i);
            int end = start < 0 ? -1 : template.indexOf('}', start);
            if (start < 0 || end < 0) {
                out.append(template.substring(i));
                break;
            }
            out.append(template, i, start);
            String name = template.substring(start + 2, end);
            String value = name.startsWith("x:") ? vars.get(name) : system.get(name);
            if (value == null) {
                value = "";
            }
            out.append(form ? Http.encode(value).replace("%2F", "/") : value);
            i = end + 1;
        }
        return out.toString();
    }

    /**
     * The callback is POSTed without the Authorization and x-oss-pub-key-url headers that OSS adds
     * so the receiver can verify it came from OSS.
     */
    private static void post(StoredObject o, String url, String type) {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type);
            byte[] b = o.callbackBody.getBytes(StandardCharsets.UTF_8);
            c.setFixedLengthStreamingMode(b.length);
            try (OutputStream os = c.getOutputStream()) {
                os.write(b);
            }
            o.callbackStatus = c.getResponseCode();
            InputStream in = o.callbackStatus < 400 ? c.getInputStream() : c.getErrorStream();
            o.callbackAnswer = in == null ? "" : new String(Http.readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            o.callbackStatus = -1;
            o.callbackAnswer = "callback to " + url + " failed: " + e;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    // ================================================================ signature (OSS V1)

    /**
     * VERB \n Content-MD5 \n Content-Type \n Date \n, then every x-oss-* header as
     * "name:value\n" sorted by lower-case name, then /bucket/key.
     */
    static String stringToSign(String method, Map<String, String> h, String bucket, String key) {
        StringBuilder sb = new StringBuilder();
        sb.append(method).append('\n');
        sb.append(nz(get(h, "Content-MD5"))).append('\n');
        sb.append(nz(get(h, "Content-Type"))).append('\n');
        sb.append(nz(get(h, "Date"))).append('\n');
        TreeMap<String, String> oss = new TreeMap<>();
        for (Map.Entry<String, String> e : h.entrySet()) {
            String n = e.getKey().toLowerCase(Locale.ROOT);
            if (n.startsWith("x-oss-")) {
                oss.put(n, e.getValue().trim());
            }
        }
        for (Map.Entry<String, String> e : oss.entrySet()) {
            sb.append(e.getKey()).append(':').append(e.getValue()).append('\n');
        }
        sb.append('/').append(bucket).append('/').append(key);
        return sb.toString();
    }

    private static String get(Map<String, String> h, String name) {
        for (Map.Entry<String, String> e : h.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    static String sign(String secret, String stringToSign) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }

    // ================================================================ CRC-64/ECMA-182 (reflected)

    private static final long[] CRC_TABLE = new long[256];

    static {
        for (int n = 0; n < 256; n++) {
            long c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) == 1 ? (c >>> 1) ^ 0xC96C5795D7870F42L : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    /** CRC-64 as OSS computes x-oss-hash-crc64ecma: reflected ECMA-182, init and xorout all ones. */
    public static long crc64(byte[] data) {
        long crc = ~0L;
        for (byte b : data) {
            crc = CRC_TABLE[(int) ((crc ^ b) & 0xff)] ^ (crc >>> 8);
        }
        return ~crc;
    }

    // ================================================================ answers

    private static void error(Res res, int code, String errorCode, String message, String requestId) {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>" + esc(errorCode) + "</Code>\n  <Message>"
                + esc(message) + "</Message>\n  <RequestId>" + requestId + "</RequestId>\n  <HostId>127.0.0.1</HostId>\n</Error>\n";
        res.code = code;
        res.headers.put("Content-Type", "application/xml");
        res.body = xml.getBytes(StandardCharsets.UTF_8);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String httpDate() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("GMT"));
        return f.format(new java.util.Date());
    }
}
