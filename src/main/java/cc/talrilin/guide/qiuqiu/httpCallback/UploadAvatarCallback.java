/*
 * Reports the response's status code to the subclass, reads the body, logs it with the code and
 * maps it with Gson into an UploadAvatarBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.UploadAvatarBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class UploadAvatarCallback extends Callback<UploadAvatarBean> {
    @Override
    public UploadAvatarBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        // Logging both body and code puts each failing reply's text next to its status.
        Log.e("parseNetworkResponse", "result:" + result + "   code:" + response.code());
        final UploadAvatarBean bean = new Gson().fromJson(result, UploadAvatarBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
