package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.AnswerDetail2Bean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class AnswerDetail2CallBack extends Callback<AnswerDetail2Bean> {
    @Override
    public AnswerDetail2Bean parseNetworkResponse(Response response) throws Exception {
        // The HTTP code is reported before the body is read, so the subclass sees it even if JSON
        // parsing throws later.
        parseStatusCode(response.code());
        String result = response.body().string();
        final AnswerDetail2Bean bean = new Gson().fromJson(
                result, AnswerDetail2Bean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
