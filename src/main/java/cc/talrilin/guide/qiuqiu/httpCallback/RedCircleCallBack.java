/*
 * Passes the HTTP status code to the subclass hook, then reads the body and maps it with Gson into
 * a RedCircleBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.RedCircleBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RedCircleCallBack extends Callback<RedCircleBean> {
    @Override
    public RedCircleBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // Reading happens after the hook, so a hook that throws leaves the body unread.
        String result = response.body().string();

        final RedCircleBean bean = new Gson().fromJson(
                result, RedCircleBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
