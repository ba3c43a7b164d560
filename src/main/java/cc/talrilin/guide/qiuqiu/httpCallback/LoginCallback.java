/*
 * Reads the login response body, reports the status code to the subclass, logs only the code and
 * maps the body with Gson into a LoginBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.LoginBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class LoginCallback extends Callback<LoginBean> {
    @Override
    public LoginBean parseNetworkResponse(Response response) throws Exception {
        String result = response.body().string();
        // Called after the body is read, unlike most sibling callbacks, so a throwing hook still
        // leaves the body consumed.
        parseStatusCode(response.code());
        // The body carries the access token, so only the code is logged.
        Log.e("parseNetworkResponse", "code:" + response.code());
        final LoginBean bean = new Gson().fromJson(
                result, LoginBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
