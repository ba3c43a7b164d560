/*
 * Passes the status code to the subclass hook, then reads the body and maps it with Gson into a
 * WXUserInfoBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.WXUserInfoBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class WXUserInfoCallback extends Callback<WXUserInfoBean> {
    @Override
    public WXUserInfoBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Any status code reaches this line, so error bodies are parsed into the bean too.
        final WXUserInfoBean bean = new Gson().fromJson(
                result, WXUserInfoBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
