/*
 * Checks MainActivity's tabs and entry points, the home web page's tabs and link handling, and the
 * download page. Entries that need a user are tried twice: first with no saved user, when they
 * lead to login, then after signIn. The web tests drive the WebViewClient directly through the
 * Robolectric shadow and read the URLs it loads, the activities it starts and its reload count.
 */
package cc.talrilin.guide.qiuqiu.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.*;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.*;
import cc.talrilin.guide.qiuqiu.activity.*;
import cc.talrilin.guide.qiuqiu.detail.*;
import cc.talrilin.guide.qiuqiu.fragment.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 主页的标签和入口, 首页三个网页标签, 下载页 */
public class HomeTest extends AppTestCase {

    /**
     * Base of the home web pages; the tab URLs below are relative to it.
     */
    private static final String BASE = "http://u2.portal.example/";

    @Test
    public void eachTabShowsItsFragmentAndEachEntryOpensItsScreen() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        // Tabs and fragments pair by index; each tap must put that fragment in fl_content and mark
        // the tab selected.
        int[] tabs = {R.id.tv_tab_socail, R.id.tv_tab_answer, R.id.tv_tab_publish, R.id.tv_tab_receive, R.id.tv_tab_detail};
        Class<?>[] fragments = {SocailFragment.class, AnswerFragment.class, PublishFragment.class, ReceiveFragment.class, DetailFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentById(R.id.fl_content).getClass());
            assertTrue(main.findViewById(tabs[i]).isSelected());
        }
        //没有保存的用户时, 我的资料, 我发出的, 我收到的先去登录
        int[] entries = {R.id.tv_user_info, R.id.tv_my_publish, R.id.tv_my_receive, R.id.tv_download, R.id.tv_banner};
        Class<?>[] screens = {UserLoginActivity.class, UserLoginActivity.class, UserLoginActivity.class,
                TalrilinDownloadActivity.class, ViewPagerActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            // asSubclass turns the Class<?> entries into the Activity type that follow takes.
            follow(main, screens[i].asSubclass(Activity.class));
        }
        signIn("main");
        // With a user saved, the first three entries open the user's own screens instead of login.
        Class<?>[] mine = {UserInfoActivity.class, PublishActivity.class, ReceiveActivity.class};
        for (int i = 0; i < mine.length; i++) {
            click(main, entries[i]);
            follow(main, mine[i].asSubclass(Activity.class));
        }
    }

    @Test
    public void homeTabsLoadTheirPagesAndLinksOpenDetailScreens() {
        MainActivity main = open(MainActivity.class, new Intent());
        WebView web = main.findViewById(R.id.web_view);
        ShadowWebView page = shadowOf(web);
        ViewGroup tabs = main.findViewById(R.id.nav_tab);
        assertEquals(BASE + "community/index", page.getLastLoadedUrl());
        // Children 1, 2 and 0 are tapped in that order. Each step uses the same index into urls,
        // colors and bars, and a null bar means the bottom bar is hidden.
        int[] order = {1, 2, 0}, colors = {Color.YELLOW, Color.GREEN, Color.BLUE};
        String[] urls = {"game/qall?ferry=1&gameid=99", "ferry", "community/index"}, bars = {"提问", null, "发帖"};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            assertEquals(BASE + urls[i], page.getLastLoadedUrl());
            assertEquals(colors[i], ((ColorDrawable) tabs.getBackground()).getColor());
            assertEquals(bars[i] == null ? View.GONE : View.VISIBLE, main.findViewById(R.id.rl_bottom).getVisibility());
            if (bars[i] != null) {
                assertEquals(bars[i], ((TextView) main.findViewById(R.id.tv_publish)).getText().toString());
            }
        }
        //问答列表在本页打开
        assertFalse(page.getWebViewClient().shouldOverrideUrlLoading(web, BASE + urls[0] + "&page=2"));
        // Returning false leaves the URL to load on this same page.
        assertEquals(BASE + urls[0] + "&page=2", page.getLastLoadedUrl());
        //问答详情页: 请求4, 返回RESULT_OK时重新加载
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://u.portal.example/q/7"));
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // Requests started from a support Fragment carry the fragment's index in the high 16 bits,
        // so the mask leaves the code itself, 4.
        assertEquals(4, request.requestCode & 0xffff);
        // The answer detail is told tab 1.
        assertEquals(1, request.intent.getIntExtra("tab_index", -1));
        AnswerDetailActivity answer = follow(main, AnswerDetailActivity.class);
        assertEquals("http://u.portal.example/q/7", shadowOf((WebView) answer.findViewById(R.id.web_view)).getLastLoadedUrl());
        click(answer, R.id.btn_back);
        assertEquals(Activity.RESULT_OK, shadowOf(answer).getResultCode());
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        // The page reloads exactly once after the result comes back.
        assertEquals(1, page.getReloadInvocations());
        //其他链接打开游戏详情
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/game"));
        WebView game = follow(main, GameDetailActivity.class).findViewById(R.id.web_view);
        assertEquals("http://other.example/game", shadowOf(game).getLastLoadedUrl());
    }

    @Test
    public void homePublishAsksLoginFirstThenOpensPostOnCommunityAndQuestionElsewhere() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_publish);
        // Without a user, publish asks for login with request code 1.
        assertEquals(1, shadowOf(main).getNextStartedActivityForResult().requestCode & 0xffff);
        follow(main, UserLoginActivity.class);
        signIn("home");
        click(main, R.id.tv_publish);
        follow(main, PublishPostActivity.class);
        ((ViewGroup) main.findViewById(R.id.nav_tab)).getChildAt(1).performClick();
        click(main, R.id.tv_publish);
        follow(main, PublishQuestionActivity.class);
    }

    @Test
    public void downloadEntryLoadsTheDownloadPage() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_download);
        // The download page uses the test_wv view, not web_view.
        WebView web = follow(main, TalrilinDownloadActivity.class).findViewById(R.id.test_wv);
        assertEquals("http://www.guide.example/site/loads", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aPictureThatFailsToLoadLeavesTheHomePageShown() {
        MainActivity main = open(MainActivity.class, new Intent());
        // A picture that fails to load on the home page must not bring up the error text.
        failAPicture(main.findViewById(R.id.web_view), BASE + "community/index");
        assertEquals(View.GONE, main.findViewById(R.id.tv_web_err).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_web_view).getVisibility());
    }
}
