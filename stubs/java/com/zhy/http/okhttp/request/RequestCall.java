// Small stand-in for the okhttputils library (com.zhy:okhttputils), written for this app:
// only the members the app calls, each request handed to okhttp3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** A built request, run either synchronously or on okhttp's worker threads. */
public class RequestCall {
    /** The request id handed to the callbacks; the app never sets one. */
    private static final int ID = 0;

    private final Request request;
    private long readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Read timeout for this call only, in milliseconds (0 keeps the shared client's). */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    private Call newCall() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        // Only the read timeout can be set per call; okhttputils also offers write and connect
        // timeouts.
        if (readTimeOut > 0) {
            client = client.newBuilder().readTimeout(readTimeOut, TimeUnit.MILLISECONDS).build();
        }
        return client.newCall(request);
    }

    /** Runs the request on the calling thread; the caller closes the response. */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Runs the request on a worker thread and parses the reply there; onResponse or onError then
     * runs on the main thread. A status outside 2xx goes to onError. A null callback is allowed.
     */
    public <T> void execute(final Callback<T> callback) {
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // okhttputils first sends a cancelled call to onError; this stub has no such
                    // check.
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("HTTP " + response.code()
                                + " " + response.message() + " from " + request.url()));
                        return;
                    }
                    if (callback == null) {
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, ID);
                    deliverResponse(callback, result);
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private static <T> void deliverResponse(final Callback<T> callback, final T result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(result, ID);
            }
        });
    }

    private static void deliverError(final Callback<?> callback, final Call call, final Exception e) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }
}
