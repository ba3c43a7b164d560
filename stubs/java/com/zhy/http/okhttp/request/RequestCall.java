/*
 * Enqueues the request on okhttp and runs the callback steps on the main thread: onBefore, then
 * onResponse or onError, then onAfter.
 */
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' RequestCall (com.zhy.http.okhttp.request): execute(callback) runs the
 * request on okhttp's worker and hands the steps to the callback. When the system property
 * okhttputils.server is set, the request goes to that server with its path and query kept.
 */
public class RequestCall {
    private final Request mRequest;

    public RequestCall(Request request) {
        // Unlike okhttputils, a set okhttputils.server property redirects the request here,
        // keeping its path and query.
        String server = System.getProperty("okhttputils.server");
        if (server != null) {
            //换成本机服务器，路径和参数不变
            HttpUrl to = HttpUrl.get(server);
            HttpUrl url = request.url().newBuilder()
                    .scheme(to.scheme()).host(to.host()).port(to.port()).build();
            //像转发的代理那样告诉服务器原来的scheme
            request = request.newBuilder().url(url).header("X-Forwarded-Proto", request.url().scheme()).build();
        }
        mRequest = request;
    }

    public <T> void execute(final Callback<T> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onBefore(mRequest);
            }
        });
        OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                //任何状态码都交给parseNetworkResponse
                try {
                    final T result = callback.parseNetworkResponse(response);
                    runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                            callback.onAfter();
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void sendError(final Call call, final Exception e, final Callback<?> callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
                callback.onAfter();
            }
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
