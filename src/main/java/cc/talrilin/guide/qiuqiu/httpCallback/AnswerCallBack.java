/*
 * Turns an HTTP response into an AnswerBean: the status code goes to the subclass hook, then Gson
 * maps the full body text.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.AnswerBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AnswerCallBack extends Callback<AnswerBean> {
    @Override
    public AnswerBean parseNetworkResponse(Response response) throws Exception {
        // Runs before the body is read, and parsing still follows for any code.
        parseStatusCode(response.code());
        String result = response.body().string();
        final AnswerBean bean = new Gson().fromJson(
                result, AnswerBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
