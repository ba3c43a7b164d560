/*
 * Configures WebViews and manages their shared cookie store. initWebView turns on JavaScript and
 * defers image loading. synCookies copies the current user's access_token into a cookie for one
 * host. removeCookie wipes every cookie.
 */
package cc.talrilin.guide.qiuqiu.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;

/**
 * WebView设置和登录cookie
 */
public class WebViewUtil {

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        //图片在页面加载完成后再加载
        settings.setLoadsImagesAutomatically(false);
    }

    //把当前用户的access_token写入该域名的cookie
    public static void synCookies(Context context, String host) {
        CurrentUserBean user = AccountManager.getCurrentUser();
        if (user == null) {
            // With no logged-in user nothing is written, and any cookie set earlier stays in
            // place.
            return;
        }
        // CookieSyncManager must be created before its getInstance is called, which otherwise
        // throws IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie("http://" + host, "access_token=" + user.getAccess_token());
        CookieSyncManager.getInstance().sync();
    }

    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        // Removes every cookie the app's WebViews hold, not only access_token.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }
}
