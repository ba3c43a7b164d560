/*
 * Login screen that validates the typed email and password and POSTs them with the device
 * identity. It can also start a WeChat authorisation request or open registration or password
 * recovery. One LoginCallback drives the request: onBefore shows a progress dialog, and
 * parseStatusCode and onError record the outcome in mStatusCode. onResponse saves the returned
 * user as JSON under "current_user", and onAfter hides the dialog and acts on mStatusCode. The
 * intent flag read in onCreate decides where a successful login goes, and onDestroy cancels the
 * request by its tag.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.MyApplication;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.LoginBean;
import cc.talrilin.guide.qiuqiu.httpCallback.LoginCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UserLoginActivity extends BaseActivity {

    /**
     * Flag from the starting intent. When it equals "login_or_register_value", a successful login
     * opens MainActivity; any other value, null included, returns RESULT_OK to the caller.
     */
    private String mLoginOrRegister;
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.et_login_email)
    EditText etLoginEmail;
    @BindView(R.id.et_login_password)
    EditText etLoginPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.iv_weixin_login)
    ImageView ivWeixinLogin;
    @BindView(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    /**
     * Written by parseStatusCode and read in onAfter to choose what happens next. It is null until
     * a status has been parsed, and again after a failed request.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoginOrRegister = getIntent().getStringExtra("login_or_register_flag");

        // The layout must be set before binding, because binding looks up each id in it and throws
        // on a missing view.
        setContentView(R.layout.activity_user_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Paired with MobclickAgent.onPause so the analytics SDK can time the visit.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Only these five ids are wired to this method; registration replaces this screen, while
     * password recovery opens on top of it.
     */
    @OnClick({R.id.btn_back, R.id.tv_register, R.id.tv_login,R.id.tv_forget_pwd, R.id.iv_weixin_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_login:
                System.out.println("tvlogin");
                login();
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, UserRegisterActivity.class);
                // Sets the flag value that this screen checks after a successful login to choose
                // MainActivity.
                intent.putExtra("login_or_register_flag", "login_or_register_value");
                startActivity(intent);
                finish();
                break;
            case R.id.iv_weixin_login:
                weixinLogin();
                break;

            case R.id.tv_forget_pwd:
                Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    private void weixinLogin() {
        IWXAPI wxapi = MyApplication.getWXAPI();
        // Without the WeChat app installed the request cannot be sent, so the screen stays open
        // and shows a toast.
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(this, "请先安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo asks for access to the user's profile; WeChat returns state along with
        // the authorisation result.
        req.scope = "snsapi_userinfo";
        req.state = "talrilin";
        wxapi.sendReq(req);
        Toast.makeText(this, "正在启动微信，请稍等", Toast.LENGTH_LONG).show();
        // The screen closes right after sending, without waiting for the WeChat result.
        finish();
    }

    private void login() {
        System.out.println("login");
        String email = etLoginEmail.getText().toString();
        String pwd = etLoginPassword.getText().toString();
        // Text is not trimmed, so an entry of only spaces passes this check and is sent.
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(pwd)) {
            Toast.makeText(UserLoginActivity.this, "邮箱和密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        String identity = MyApplication.getDeviceIdentity();
        params.put("idfa",identity);
        params.put("email", email);
        params.put("password", pwd);

        // tag(this) lets onDestroy cancel this request; the result arrives through mCallback
        // rather than a return value.
        OkHttpUtils
                .post()
                .url("https://a2.sampleapp.example/login")
                .params(params)
                .tag(this)
                .build()
                .execute(mCallback);
    }

    /**
     * One instance serves every login attempt, so mStatusCode carries the last recorded outcome
     * between its methods.
     */
    private LoginCallback mCallback = new LoginCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            System.out.println("before");
            ProgressDialog.showProgressDialog(UserLoginActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            System.out.println("after");
            ProgressDialog.hideProgressDialog(UserLoginActivity.this);
            // Only successful and authFailed are acted on. Any other code, or null after onError,
            // just leaves the dialog hidden and the form open for another try.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                WebViewUtil.synCookies(UserLoginActivity.this, "u2.sampleapp.example");
                if ("login_or_register_value".equals(mLoginOrRegister)) {
                    Intent intent = new Intent(UserLoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    System.out.println("start");
                } else {
                    System.out.println("finish");
                    // Tells the activity that started this one for a result that login succeeded.
                    setResult(RESULT_OK);
                    finish();
                }
            } else if (mStatusCode != null && mStatusCode == ResponseCode.authFailed) {
                System.out.println("execption");
                Toast.makeText(UserLoginActivity.this, "用户名或者密码错误", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void parseStatusCode(int code) {
            // Translates the numeric status into the ResponseCode that onAfter compares against.
            // For example, a code equal to ResponseCode.successful.getKey() leads onAfter to sync
            // cookies and leave the screen.
            mStatusCode = ResponseCode.getType(code);
            System.out.println(code);
            Log.e("parseStatusCode", "parseStatusCode==" + mStatusCode.getMessage() + ",code=" + mStatusCode.getKey());
        }

        @Override
        public void onError(Call call, Exception e) {
            System.out.println("error");
            // Cleared so onAfter does nothing beyond hiding the dialog; this toast is the only
            // feedback for a network failure.
            mStatusCode = null;
            Toast.makeText(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(LoginBean response) {
            System.out.println("onresponse");
            Log.e("onResponse", "onResponse==");
            // The user is saved only when the body's own status equals the success key; a null
            // content still saves an empty CurrentUserBean as JSON.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                CurrentUserBean bean = new CurrentUserBean();
                LoginBean.ContentBean result = response.getContent();
                if (result != null) {
                    bean.setAccess_token(result.getAccess_token());
                    bean.setAvatar_url(result.getAvatar_url());
                    bean.setUid(result.getUid());
                    bean.setEmail(result.getEmail());
                    bean.setGender(result.getGender());
                    bean.setName(result.getName());
                    bean.setSign(result.getSign());
                }
                String currentUser = JsonUtil.toJson(bean);
                SPUtil.put(getApplicationContext(), "current_user", currentUser);
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches tag(this) in login, so a request still running when the screen closes is
        // cancelled.
        OkHttpUtils.getInstance().cancelTag(this);
    }
}
