/*
 * Holds two unrelated helpers: one hides the soft keyboard for an activity's window, the other
 * checks a string against the platform's email pattern.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;

/**
 * 工具类
 */
public class Tools {

    //隐藏软键盘
    public static void hide(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it works whichever view holds focus; flag 0 hides
        // the keyboard without conditions.
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    //判断邮箱格式
    public static boolean isEmail(String email) {
        // A null email throws NullPointerException from matcher.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
