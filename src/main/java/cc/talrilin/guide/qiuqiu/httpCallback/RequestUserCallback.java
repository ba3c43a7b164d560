/*
 * Gives the status code to the subclass hook, then reads the body, logs it and maps it with Gson
 * into a RequestUserBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.RequestUserBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RequestUserCallback extends Callback<RequestUserBean> {
    @Override
    public RequestUserBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // The body is logged for every status code, including failures, before any parsing is
        // attempted.
        Log.e("parseNetworkResponse", "result:" + result);
        final RequestUserBean bean = new Gson().fromJson(
                result, RequestUserBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
