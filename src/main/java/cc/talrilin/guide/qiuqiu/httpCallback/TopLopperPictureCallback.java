/*
 * Passes the status code to the subclass, then reads the body and maps it with Gson into a
 * TopLopperPictureBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import cc.talrilin.guide.qiuqiu.bean.TopLopperPictureBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class TopLopperPictureCallback extends Callback<TopLopperPictureBean> {
    @Override
    public TopLopperPictureBean parseNetworkResponse(Response response) throws Exception {
        // The hook runs on every response, and nothing here stops parsing after a failing code.
        parseStatusCode(response.code());
        String result = response.body().string();
        final TopLopperPictureBean bean = new Gson().fromJson(result, TopLopperPictureBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
