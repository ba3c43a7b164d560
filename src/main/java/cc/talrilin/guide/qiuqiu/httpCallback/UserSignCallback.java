/*
 * Hands the status code to the subclass, then reads the body, logs it and maps it with Gson into a
 * UserSignBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.UserSignBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UserSignCallback extends Callback<UserSignBean> {
    @Override
    public UserSignBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Logged at error level for every response, whether or not the code signals success.
        Log.e("parseNetworkResponse", "result:" + result);
        final UserSignBean bean = new Gson().fromJson(
                result, UserSignBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
