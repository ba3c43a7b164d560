/*
 * Passes the status code to the subclass, reads the body, logs only the code and maps the body
 * with Gson into a ValidCodeBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.ValidCodeBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ValidCodeCallback extends Callback<ValidCodeBean> {
    @Override
    public ValidCodeBean parseNetworkResponse(Response response) throws Exception {
        // Runs before reading, unlike the login and register callbacks, which read the body first.
        parseStatusCode(response.code());
        String result = response.body().string();
        // The body carries the reset token, so only the code is logged.
        Log.e("parseNetworkResponse", "code:" + response.code());
        final ValidCodeBean bean = new Gson().fromJson(
                result, ValidCodeBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
