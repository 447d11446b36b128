// Small stand-in for the okhttputils library (com.zhy:okhttputils), written for this app:
// only the members the app calls, each request handed to okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.OtherRequestBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Entry point: the static methods start a request builder; every request goes through one shared
 * OkHttpClient.
 */
public class OkHttpUtils {
    /** Connect, read and write timeout of the shared client, in milliseconds. */
    public static final long DEFAULT_TIMEOUT_MS = 10_000L;

    private static volatile OkHttpUtils instance;
    private static volatile String userAgent;

    private final OkHttpClient client;

    private OkHttpUtils() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        String ua = userAgent;
                        if (ua != null) {
                            request = request.newBuilder().header("User-Agent", ua).build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            synchronized (OkHttpUtils.class) {
                if (instance == null) {
                    instance = new OkHttpUtils();
                }
            }
        }
        return instance;
    }

    /** The shared client every request call runs on. */
    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Sets the User-Agent header sent with every later request of the shared client; null goes
     * back to okhttp's own. Characters a header cannot carry (outside printable ASCII) become '?'.
     */
    public static void setUserAgent(String agent) {
        if (agent == null) {
            userAgent = null;
            return;
        }
        StringBuilder sb = new StringBuilder(agent.length());
        for (int i = 0; i < agent.length(); i++) {
            char c = agent.charAt(i);
            sb.append(c >= 0x20 && c < 0x7f ? c : '?');
        }
        userAgent = sb.toString();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static OtherRequestBuilder put() {
        return new OtherRequestBuilder("PUT");
    }

    public static OtherRequestBuilder delete() {
        return new OtherRequestBuilder("DELETE");
    }
}
