/*
 * Reads the response body first, then passes the status code to the subclass, logs the body and
 * maps it with Gson into a GameLabelBean.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.GameLabelBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameLabelCallback extends Callback<GameLabelBean> {
    @Override
    public GameLabelBean parseNetworkResponse(Response response) throws Exception {
        // Because the body is read before the hook runs, it is already consumed even if
        // parseStatusCode throws.
        String result = response.body().string();
        parseStatusCode(response.code());
        Log.e("parseNetworkResponse", "result:" + result);
        final GameLabelBean bean = new Gson().fromJson(
                result, GameLabelBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
