/*
 * Routes all JSON parsing and writing through one static Gson instance, which is thread-safe and
 * so can be shared across callers.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Json解析
 */
public class JsonUtil {

    private static Gson mGson = new Gson();

    //空字符串返回null
    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Null or empty input returns null before this line, but malformed JSON still throws
        // JsonSyntaxException.
        return mGson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return mGson.toJson(object);
    }
}
