/*
 * Hands the HTTP status code to the subclass, then reads the whole body and maps it with Gson into
 * a MyAnswerSendQuestionBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.MyAnswerSendQuestionBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MyAnswerSendQuestionCallBack extends Callback<MyAnswerSendQuestionBean> {
    @Override
    public MyAnswerSendQuestionBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Any status code reaches this line, so a bean is built from error bodies as well.
        final MyAnswerSendQuestionBean bean = new Gson().fromJson(
                result, MyAnswerSendQuestionBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
