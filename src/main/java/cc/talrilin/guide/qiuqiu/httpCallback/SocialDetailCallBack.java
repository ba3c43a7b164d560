/*
 * Converts a response to a SocailDetailBean: the subclass hook sees the status code, then Gson
 * maps the body text.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.SocailDetailBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocialDetailCallBack extends Callback<SocailDetailBean> {
    @Override
    public SocailDetailBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();

        // Fields absent from the JSON stay at their Java defaults in the bean.
        final SocailDetailBean bean = new Gson().fromJson(
                result, SocailDetailBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
