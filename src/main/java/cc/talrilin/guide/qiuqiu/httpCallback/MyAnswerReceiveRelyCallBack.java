/*
 * Maps a response to a MyAnswerReceiveReplyBean: the status code goes to the subclass first,
 * through a hook named parseNetworkGetCode, then Gson parses the body.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.MyAnswerReceiveReplyBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class MyAnswerReceiveRelyCallBack extends Callback<MyAnswerReceiveReplyBean> {
    @Override
    public MyAnswerReceiveReplyBean parseNetworkResponse(Response response) throws Exception {
        parseNetworkGetCode(response.code());
        String result = response.body().string();
        final MyAnswerReceiveReplyBean bean = new Gson().fromJson(
                result, MyAnswerReceiveReplyBean.class);
        return bean;
    }

    /**
     * Subclasses implement this instead of parseStatusCode; it receives the raw HTTP code before
     * any parsing.
     */
    public abstract void parseNetworkGetCode(int statusCode);
}
