/*
 * Tests of the forgotten-password chain ForgetPwdActivity, then ValidCodeActivity, then
 * RsetPwdActivity, entered from the login screen or from the profile. validCode() sends the email
 * and types the code the test server issued for it. resetTo() enters the same password twice, so
 * together they take a screen from email entry to a changed password. The failures checked are a
 * bad or unknown email, a wrong code, mismatched passwords and a network error on the code check;
 * each leaves its screen open with its own toast.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class PasswordTest extends AppTestCase {

    @Test
    public void forgottenPasswordSetsANewOneThatLogsIn() throws Exception {
        String email = signIn("forget").getEmail();
        // Only the local user is cleared; the account stays on the server, so the reset email is
        // accepted.
        AccountManager.clearUserInfo();
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        final UserLoginActivity login = follow(main, UserLoginActivity.class);
        click(login, R.id.tv_forget_pwd);
        RsetPwdActivity reset = validCode(follow(login, ForgetPwdActivity.class), email);
        // The reset token handed to the last screen as an extra must not appear in the log.
        assertNotLogged(reset.getIntent().getStringExtra(RsetPwdActivity.RESET_TOKEN));
        resetTo(reset, "newpass");

        //旧密码不再能登录, 新密码能
        logIn(login, email, "secret");
        waitFor(() -> "用户名或者密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AccountManager.getCurrentUser());
        logIn(login, email, "newpass");
        waitFor(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(email, AccountManager.getCurrentUser().getEmail());
    }

    @Test
    public void badEmailUnknownEmailWrongCodeAndDifferentPasswordsStop() throws Exception {
        String email = signIn("slip").getEmail();
        final ForgetPwdActivity forget = open(ForgetPwdActivity.class, null);
        type(forget, R.id.et_email, "not-an-email");
        click(forget, R.id.tv_send_email);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        // nanoTime gives an address no account has, so the server answers that the email does not
        // exist.
        type(forget, R.id.et_email, "nobody" + System.nanoTime() + "@test.example");
        click(forget, R.id.tv_send_email);
        waitFor(() -> "邮箱不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.isFinishing());

        type(forget, R.id.et_email, email);
        click(forget, R.id.tv_send_email);
        waitFor(forget::isFinishing);
        final ValidCodeActivity valid = follow(forget, ValidCodeActivity.class);
        String code = server.getResetCode(email);
        // A code that can never match: if the issued code is 000000 the test types 111111,
        // otherwise it types 000000.
        type(valid, R.id.et_email, code.equals("000000") ? "111111" : "000000");
        click(valid, R.id.tv_send_email);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(valid.isFinishing());

        type(valid, R.id.et_email, code);
        click(valid, R.id.tv_send_email);
        waitFor(valid::isFinishing);
        RsetPwdActivity reset = follow(valid, RsetPwdActivity.class);
        // Mismatched passwords are caught on the screen itself, so the toast is checked without
        // waiting.
        type(reset, R.id.et_new_password, "one");
        type(reset, R.id.et_confirm_password, "two");
        click(reset, R.id.btn_modify_password);
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void passwordChangeFromTheProfileRunsTheForgottenPasswordFlow() throws Exception {
        String email = signIn("change").getEmail();
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        UserInfoActivity info = follow(main, UserInfoActivity.class);
        click(info, R.id.tv_modify_password);
        // The profile's change-password entry opens the same ForgetPwdActivity, so the shared
        // helpers drive the rest.
        resetTo(validCode(follow(info, ForgetPwdActivity.class), email), "changed");

        // Clearing the local user makes the login below start signed out, using only the new
        // password.
        AccountManager.clearUserInfo();
        UserLoginActivity login = open(UserLoginActivity.class, null);
        logIn(login, email, "changed");
        waitFor(login::isFinishing);
        assertEquals(email, AccountManager.getCurrentUser().getEmail());
    }

    @Test
    public void aCodeCheckThatFailsOnTheNetworkSaysSo() throws Exception {
        ValidCodeActivity valid = open(ValidCodeActivity.class,
                new Intent().putExtra(ValidCodeActivity.RESET_EMAIL, "a@test.example"));
        type(valid, R.id.et_email, "123456");
        // Port 1 on the loopback address normally refuses connections, so the code check started
        // by the click fails on the network and should show the failure toast.
        System.setProperty("okhttputils.server", "http://127.0.0.1:1");
        click(valid, R.id.tv_send_email);
        backToStandInServer();
        waitFor(() -> "验证失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(valid.isFinishing());
    }

    /** 填邮箱发码, 再填服务器"发出"的验证码, 到重置密码页 */
    private static RsetPwdActivity validCode(final ForgetPwdActivity forget, String email) throws Exception {
        type(forget, R.id.et_email, email);
        click(forget, R.id.tv_send_email);
        waitFor(forget::isFinishing);
        final ValidCodeActivity valid = follow(forget, ValidCodeActivity.class);
        type(valid, R.id.et_email, server.getResetCode(email));
        click(valid, R.id.tv_send_email);
        waitFor(valid::isFinishing);
        return follow(valid, RsetPwdActivity.class);
    }

    private static void resetTo(final RsetPwdActivity reset, String password) throws Exception {
        type(reset, R.id.et_new_password, password);
        type(reset, R.id.et_confirm_password, password);
        click(reset, R.id.btn_modify_password);
        waitFor(reset::isFinishing);
    }

    /**
     * Sets the text straight on the field, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
