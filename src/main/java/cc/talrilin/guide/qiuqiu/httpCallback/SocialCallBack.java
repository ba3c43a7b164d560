package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.SocialBean1;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocialCallBack extends Callback<SocialBean1> {
    @Override
    public SocialBean1 parseNetworkResponse(Response response) throws Exception {
        // The subclass hook sees the HTTP code first. Parsing into SocialBean1 follows, no matter
        // what the code was.
        parseStatusCode(response.code());
        String result = response.body().string();

        final SocialBean1 bean = new Gson().fromJson(
                result, SocialBean1.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
