/*
 * Stores Boolean or String values in one private preferences file, "share_data". The runtime type
 * of the value or default chooses the typed accessor. Any other type goes down the String path.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences存取,类型由默认值或存入的值决定
 */
public class SPUtil {

    private static final String FILE_NAME = "share_data";

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        }
        // Any non-Boolean default is cast to String, so an Integer default throws
        // ClassCastException. A null default is allowed and is returned when the key is absent.
        return sp.getString(key, (String) defaultObject);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else {
            // A null value passed here removes the key rather than storing null.
            editor.putString(key, (String) object);
        }
        // apply updates the in-memory copy at once and writes to disk asynchronously, so a
        // following get already sees the new value.
        editor.apply();
    }
}
