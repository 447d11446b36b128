// Small stand-in for the okhttputils library (com.zhy:okhttputils), written for this app:
// only the members the app calls, each request handed to okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the outcome of RequestCall.execute(Callback). parseNetworkResponse runs on a worker
 * thread; onError and onResponse run on the main thread. id is the request id (always 0 here).
 */
public abstract class Callback<T> {
    /**
     * This stub lacks the onBefore, onAfter and inProgress hooks of okhttputils.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /** call is the okhttp call that failed; e is the failure (an IOException for a non-2xx status). */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
