// Small stand-in for the okhttputils library (com.zhy:okhttputils), written for this app:
// only the members the app calls, each request handed to okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/** What all request builders share: the url and the headers. T is the concrete builder. */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected final Map<String, String> headers = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T addHeader(String name, String value) {
        headers.put(name, value);
        return self();
    }

    /** Makes the okhttp request; an unusable url throws IllegalArgumentException here. */
    public abstract RequestCall build();

    /** A request builder with the url (when not set by the subclass) and the headers applied. */
    protected Request.Builder newRequestBuilder() {
        if (url == null) {
            throw new IllegalArgumentException("url is null");
        }
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // A name differing only in case replaces the earlier one here; okhttputils sends both.
            builder.header(header.getKey(), header.getValue());
        }
        return builder;
    }
}
