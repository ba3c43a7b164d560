/*
 * Builds an untagged GET RequestCall, appending the parameters to the URL's query in insertion
 * order.
 */
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * Stand-in for okhttputils' GET builder (com.zhy.http.okhttp.builder): url and params, the params
 * go in the query string.
 */
public class GetBuilder {
    private String mUrl;
    private Map<String, String> mParams = new LinkedHashMap<>();

    public GetBuilder url(String url) {
        mUrl = url;
        return this;
    }

    public GetBuilder params(Map<String, String> params) {
        mParams.putAll(params);
        return this;
    }

    public RequestCall build() {
        //参数拼在url后面
        HttpUrl.Builder url = HttpUrl.get(mUrl).newBuilder();
        for (Map.Entry<String, String> entry : mParams.entrySet()) {
            url.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return new RequestCall(new Request.Builder().url(url.build()).build());
    }
}
