/*
 * Tests of UserRegisterActivity, reached from the main screen through login. A valid form creates
 * the account on the server, stores the new user and opens the main screen, and each local check
 * shows its own toast. An email that is already taken is refused by the server and the screen
 * stays, and the agreement link opens the agreement screen. fill() sets the agreement box and all
 * four fields, then presses confirm, so each call is one full submit.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegisterTest extends AppTestCase {

    @Test
    public void registerFromLoginScreenCreatesAccountSavesUserAndOpensMain() throws Exception {
        // nanoTime makes the email new on each run, so the server does not refuse it as taken.
        String email = "reg" + System.nanoTime() + "@test.example";
        final UserRegisterActivity register = registerScreen();
        fill(register, true, "新人", email, "pass1", "pass1");
        waitFor(register::isFinishing);
        follow(register, MainActivity.class);
        assertEquals("新人", AccountManager.getCurrentUser().getName());
        assertEquals(email, AccountManager.getCurrentUser().getEmail());
        assertNotLogged(AccountManager.getCurrentUser().getAccess_token());
        //服务器上真的有了这个账号
        String answer = post("/login", new FormBody.Builder().add("idfa", "t").add("email", email)
                .add("password", "pass1").build());
        assertTrue(answer, answer.contains("\"status\":200"));
    }

    @Test
    public void eachCheckShowsItsMessageAndATakenEmailStays() throws Exception {
        UserRegisterActivity register = registerScreen();
        // Each call breaks exactly one rule, so every toast names the check that fired; an empty
        // confirmation is reported with the same 密码不能为空 message as an empty password.
        fill(register, false, "n", "e@test.example", "p", "p");
        assertEquals("尚未接受用户协议", ShadowToast.getTextOfLatestToast());
        fill(register, true, "", "e@test.example", "p", "p");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        fill(register, true, "n", "", "p", "p");
        assertEquals("邮箱不能为空", ShadowToast.getTextOfLatestToast());
        fill(register, true, "n", "e@test.example", "p", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        fill(register, true, "n", "e@test.example", "p", "q");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        //已注册的邮箱: 服务器拒绝, 页面留下, 不存用户
        String taken = signIn("taken").getEmail();
        AccountManager.clearUserInfo();
        fill(register, true, "n", taken, "p", "p");
        //请求结束时加载框关闭
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse(register.isFinishing());
        assertNull(AccountManager.getCurrentUser());
    }

    @Test
    public void agreementLinkOpensTheAgreement() throws Exception {
        UserRegisterActivity register = registerScreen();
        click(register, R.id.talrilin_protocol);
        follow(register, TalrilinProtocolActivity.class);
    }

    private static UserRegisterActivity registerScreen() throws Exception {
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        UserLoginActivity login = follow(main, UserLoginActivity.class);
        click(login, R.id.tv_register);
        return follow(login, UserRegisterActivity.class);
    }

    /**
     * Only the views are set; the press on confirm at the end runs the screen's checks and any
     * request.
     */
    private static void fill(Activity register, boolean agree, String name, String email, String pwd, String confirm) {
        ((CheckBox) register.findViewById(R.id.chx_accept)).setChecked(agree);
        ((EditText) register.findViewById(R.id.et_nickname)).setText(name);
        ((EditText) register.findViewById(R.id.et_register_email)).setText(email);
        ((EditText) register.findViewById(R.id.et_register_password)).setText(pwd);
        ((EditText) register.findViewById(R.id.et_confirm_password)).setText(confirm);
        click(register, R.id.tv_confirm_register);
    }
}
