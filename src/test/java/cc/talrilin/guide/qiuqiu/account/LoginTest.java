/*
 * Tests of the login screen reached from several entry points on the main screen. A good login
 * finishes with RESULT_OK and stores the current user, while empty or wrong input shows a toast
 * and stays. Coming back from registration leads on to the main screen, and WeChat login without
 * WeChat installed only shows a toast. Most tests first create a server account with account(),
 * which leaves no current user in the app, so the login under test starts signed out.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestCase {

    @Test
    public void loginStartedFromAListSavesUserAndReturnsOk() throws Exception {
        String email = account("login");
        MainActivity main = startMain().get();
        //第一个标签的发布按钮: 未登录时 startActivityForResult(intent, 1)
        click(main, R.id.tv_publish);
        final UserLoginActivity login = follow(main, UserLoginActivity.class);
        logIn(login, email, "secret");
        // The login answer arrives asynchronously, so the test waits for the screen to finish
        // instead of asserting at once.
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(email, AccountManager.getCurrentUser().getEmail());
    }

    @Test
    public void theLoginAnswerIsNotWrittenToTheLog() throws Exception {
        String email = account("log");
        final UserLoginActivity login = open(UserLoginActivity.class, null);
        logIn(login, email, "secret");
        waitFor(login::isFinishing);
        // The access token stored from the answer must not turn up in anything logged during the
        // login.
        assertNotLogged(AccountManager.getCurrentUser().getAccess_token());
    }

    @Test
    public void emptyFieldsAndWrongPasswordShowTheCodesMessagesAndStay() throws Exception {
        String email = account("wrong");
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        final UserLoginActivity login = follow(main, UserLoginActivity.class);
        // An empty password is refused before any request, so its toast is checked at once; the
        // wrong-password toast below comes back from the server and has to be waited for.
        logIn(login, email, "");
        assertEquals("邮箱和密码不能为空", ShadowToast.getTextOfLatestToast());

        logIn(login, email, "not-the-password");
        waitFor(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login keeps the screen open and stores no user.
        assertFalse(login.isFinishing());
        assertNull(AccountManager.getCurrentUser());
    }

    @Test
    public void loginWithRegisterFlagOpensMainActivity() throws Exception {
        String email = account("flag");
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        UserLoginActivity first = follow(main, UserLoginActivity.class);
        click(first, R.id.tv_register);
        UserRegisterActivity register = follow(first, UserRegisterActivity.class);
        //注册页的"已有账号"带着标记回到登录
        click(register, R.id.tv_login);
        final UserLoginActivity login = follow(register, UserLoginActivity.class);
        logIn(login, email, "secret");
        waitFor(login::isFinishing);
        // Opening MainActivity is what sets this path apart from the list entry in the first test,
        // which returns a result instead.
        follow(login, MainActivity.class);
        assertEquals(email, AccountManager.getCurrentUser().getEmail());
    }

    @Test
    public void weixinLoginWithoutWeChatSaysSoAndStays() throws Exception {
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        UserLoginActivity login = follow(main, UserLoginActivity.class);
        click(login, R.id.iv_weixin_login);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    /** 服务器上有账号 (密码 secret), 应用里没有当前用户 */
    private static String account(String name) throws Exception {
        String email = signIn(name).getEmail();
        AccountManager.clearUserInfo();
        return email;
    }
}
