package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.SocialBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class SocialCallBack extends Callback<SocialBean> {
    @Override
    public SocialBean parseNetworkResponse(Response response) throws Exception {
        // The subclass hook sees the HTTP code first. Parsing into SocialBean follows, no matter
        // what the code was.
        parseStatusCode(response.code());
        String result = response.body().string();

        final SocialBean bean = new Gson().fromJson(
                result, SocialBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
