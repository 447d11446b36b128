// Small stand-in for the okhttputils library (com.zhy:okhttputils), written for this app:
// only the members the app calls, each request handed to okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Hands the response body, read as a string, to onResponse. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
