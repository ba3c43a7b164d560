/*
 * Reads the registration response body, gives the status code to the subclass, logs the code alone
 * and maps the body with Gson into a RegisterBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.RegisterBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class RegisterCallback extends Callback<RegisterBean> {
    @Override
    public RegisterBean parseNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        // Runs after the body has been read, so the body is consumed even if this hook throws.
        parseStatusCode(response.code());
        // The body carries the access and refresh tokens, so only the code is logged.
        Log.e("parseNetworkResponse", "注册code===" + response.code());
        final RegisterBean bean = new Gson().fromJson(
                result, RegisterBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
