/*
 * Reports the HTTP status code to the subclass, reads the body, logs body and code at error level,
 * and maps the body with Gson to a CommonResultBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.CommonResultBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class CommonResultCallback extends Callback<CommonResultBean> {
    @Override
    public CommonResultBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // The full body is logged for every code, so failing replies appear in the log as well.
        Log.e("parseNetworkResponse", "result:" + result + "   code:" + response.code());
        final CommonResultBean bean = new Gson().fromJson(result, CommonResultBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
