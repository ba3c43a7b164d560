/*
 * Static helpers over SPUtil preferences for the logged-in user and a first-launch flag. It also
 * has a check that sends the user to login when a response code reports an invalid token.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.app.Activity;
import android.content.Intent;

import cc.talrilin.guide.qiuqiu.MyApplication;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;

/**
 * 账号信息管理
 */
public class AccountManager {

    public static CurrentUserBean getCurrentUser() {
        // The user is stored as a JSON string under current_user. clearUserInfo writes an empty
        // string there, so what this returns afterwards depends on JsonUtil's handling of empty
        // input.
        String userInfo = (String) SPUtil.get(MyApplication.getApp(), "current_user", "");
        return JsonUtil.fromJson(userInfo, CurrentUserBean.class);
    }

    public static void clearUserInfo() {
        SPUtil.put(MyApplication.getApp(), "current_user", "");
    }

    /**
     * Returns true only for tokenInvalid, after opening UserLoginActivity and finishing the given
     * activity. Null or any other code returns false and does nothing.
     */
    public static boolean checkInvalid(Activity activity, ResponseCode codeType) {
        boolean result = false;
        if (codeType != null) {
            if (codeType == ResponseCode.tokenInvalid) {
                Intent intent = new Intent(activity, UserLoginActivity.class);
                activity.startActivity(intent);
                activity.finish();
                result = true;
            }
        }
        return result;
    }
    //判断是不是第一次启动app
    public static boolean getFirstInApp(){
        return (Boolean)SPUtil.get(MyApplication.getApp(), "first_in_app" , false);
    }
    //设置app第一次启动
    public static void setFirstInApp(){
        SPUtil.put(MyApplication.getApp(), "first_in_app", true);
    }
}
