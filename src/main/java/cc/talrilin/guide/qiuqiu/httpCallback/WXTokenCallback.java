/*
 * Gives the HTTP status code to the subclass, then maps the full response body with Gson into a
 * WXTokenBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.WXTokenBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class WXTokenCallback extends Callback<WXTokenBean> {
    @Override
    public WXTokenBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // The whole body is buffered as one string before parsing.
        String result = response.body().string();
        final WXTokenBean bean = new Gson().fromJson(
                result, WXTokenBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
