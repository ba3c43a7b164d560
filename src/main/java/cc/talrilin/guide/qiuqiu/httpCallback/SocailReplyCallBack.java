/*
 * Sends the HTTP status code to the subclass, then reads the full body and maps it with Gson into
 * a SocailReplyBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.SocailReplyBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocailReplyCallBack extends Callback<SocailReplyBean> {
    @Override
    public SocailReplyBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // string() buffers the whole body and can be called only once per response.
        String result = response.body().string();
        final SocailReplyBean bean = new Gson().fromJson(
                result, SocailReplyBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
