/*
 * Converts a response to a GameListBean: the subclass hook gets the status code, then the body is
 * read, logged and mapped by Gson.
 */
package cc.talrilin.guide.qiuqiu.httpCallback;

import android.util.Log;

import cc.talrilin.guide.qiuqiu.bean.GameListBean;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Response;

public abstract class GameListCallback extends Callback<GameListBean> {
    @Override
    public GameListBean parseNetworkResponse(Response response) throws Exception {
        parseStatusCode(response.code());
        String result = response.body().string();
        Log.e("parseNetworkResponse", "result:" + result);
        // No status check guards this, so an error body is mapped too, with fields it lacks left
        // at their defaults.
        final GameListBean bean = new Gson().fromJson(
                result, GameListBean.class);
        return bean;
    }

    public abstract void parseStatusCode(int statusCode);
}
