/*
 * Maps an HTTP response body to an AnswerDetailBean with Gson, after handing the status code to
 * the subclass's parseStatusCode.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.AnswerDetailBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AnswerDetailCallBack extends Callback<AnswerDetailBean> {
    @Override
    public AnswerDetailBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        // string() reads the whole body into memory, and OkHttp allows this only once per
        // response.
        String result = response.body().string();
        final AnswerDetailBean bean = new Gson().fromJson(
                result, AnswerDetailBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
