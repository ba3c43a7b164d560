/*
 * Reports the HTTP status code to the subclass, then reads the body, logs it with the code and
 * maps it with Gson into a ResetPwdBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.ResetPwdBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class ResetPwdCallback extends Callback<ResetPwdBean> {
    @Override
    public ResetPwdBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        Log.e("parseNetworkResponse", "result:" + result + "   code:" + response.code());
        // Parsing runs for every code, and the bean itself carries no status check.
        final ResetPwdBean bean = new Gson().fromJson(result, ResetPwdBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
