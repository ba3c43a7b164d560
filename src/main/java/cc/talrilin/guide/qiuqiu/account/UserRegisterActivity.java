/*
 * Registration screen. onCreate reads a flag extra and binds the views; the confirm button runs
 * register(). register() checks agreement, nickname, email and passwords in that order, shows a
 * toast for the first failed check, and otherwise posts the form through mCallback. The callback
 * shows a progress dialog, records the mapped status, and on a successful body with content saves
 * the user JSON and refresh token to SPUtil. In onAfter it hides the dialog and, on success, syncs
 * cookies and either opens MainActivity or returns RESULT_OK, depending on the flag.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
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
import cc.talrilin.guide.qiuqiu.bean.RegisterBean;
import cc.talrilin.guide.qiuqiu.httpCallback.RegisterCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 注册
 */

public class UserRegisterActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate; none of these fields may be used before that call.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_register_email)
    EditText etRegisterEmail;
    @BindView(R.id.et_register_password)
    EditText etRegisterPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;
    @BindView(R.id.tv_confirm_register)
    TextView tvConfirmRegister;
    @BindView(R.id.chx_accept)
    CheckBox chxAccept;
    @BindView(R.id.talrilin_protocol)
    TextView talrilinProtocol;


    /**
     * Read from the "login_or_register_flag" extra. When it equals "login_or_register_value", a
     * successful registration starts MainActivity; any other value, including null when the extra
     * is missing, makes it set RESULT_OK and finish.
     */
    private String mLoginOrRegister;
    /**
     * Holds whatever parseStatusCode last stored, cleared when the request fails or no user is
     * saved; onAfter navigates away only when this is ResponseCode.successful.
     */
    private ResponseCode mStatusCode;


    /**
     * One callback instance serves every register request, so mStatusCode always reflects the most
     * recent one.
     */
    private RegisterCallback mCallback = new RegisterCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The dialog stays up until onAfter hides it, whatever the outcome.
            ProgressDialog.showProgressDialog(UserRegisterActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {
            mStatusCode = null;
            // Only the toast is shown here; hiding the dialog is left to onAfter.
            Toast.makeText(UserRegisterActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAfter() {
            super.onAfter();

            // The dialog is hidden before any navigation so it is not left attached to an activity
            // that is about to finish.
            ProgressDialog.hideProgressDialog(UserRegisterActivity.this);
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {

                // Cookies are synced only on success and before the activity finishes.
                WebViewUtil.synCookies(UserRegisterActivity.this, "u2.service.example");

                // tv_login on this screen sends this same value to UserLoginActivity; a caller
                // that opened this screen with it gets MainActivity after success, and any other
                // caller gets a result instead.
                if ("login_or_register_value".equals(mLoginOrRegister)) {
                    Intent intent = new Intent(UserRegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }

            }

        }

        @Override
        public void onResponse(RegisterBean response) {

            // No user is saved without a success body and content, so onAfter must not leave.
            if (response == null || response.getStatus() != ResponseCode.successful.getKey()
                    || response.getContent() == null) {
                mStatusCode = null;
            }
            // A success status with a null content shows the server message and stores nothing; a
            // non-success status is not handled further here.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {

                RegisterBean.ContentBean result = response.getContent();
                // Only six profile fields are copied into the stored user; the refresh token goes
                // under its own key instead of into the JSON.
                CurrentUserBean bean = new CurrentUserBean();
                if (result != null) {
                    bean.setAccess_token(result.getAccess_token());
                    bean.setAvatar_url(result.getAvatar_url());
                    bean.setEmail(result.getEmail());
                    bean.setGender(result.getGender());
                    bean.setName(result.getName());
                    bean.setSign(result.getSign());

                    String refreshToken = result.getRefresh_token();
                    String currentUser = JsonUtil.toJson(bean);
                    // The two values are written one after the other, so "current_user" is
                    // replaced before "refresh_token".
                    SPUtil.put(getApplicationContext(), "current_user", currentUser);
                    SPUtil.put(getApplicationContext(), "refresh_token", refreshToken);

                } else {
                    Toast.makeText(UserRegisterActivity.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }

        }

        @Override
        public void parseStatusCode(int code) {
            // The raw code is mapped through ResponseCode.getType, and onAfter compares the mapped
            // value with ResponseCode.successful.
            mStatusCode = ResponseCode.getType(code);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView; getStringExtra returns null when the extra is absent.
        mLoginOrRegister = getIntent().getStringExtra("login_or_register_flag");
        setContentView(R.layout.activity_user_register);
        // Runs the ViewBinder above, which assigns the fields and routes the four clicks to
        // onClick.
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call below so MobclickAgent sees matching resume and pause
        // events for this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The ids listed here match the four views that the binder attaches listeners to.
     */
    @OnClick({R.id.btn_back, R.id.tv_login, R.id.tv_confirm_register, R.id.talrilin_protocol})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_login:
                // Opens login with the flag value and finishes this screen, so going back from
                // login does not return here.
                Intent intent = new Intent(this, UserLoginActivity.class);
                intent.putExtra("login_or_register_flag", "login_or_register_value");
                startActivity(intent);
                finish();
                break;
            case R.id.tv_confirm_register:
                register();
                break;
            case R.id.talrilin_protocol:
                // The protocol screen opens without finishing, so the user comes back with their
                // typed input still in place.
                Intent protocolIntent = new Intent(this, TalrilinProtocolActivity.class);
                startActivity(protocolIntent);
                break;
        }
    }

    /**
     * Reads all inputs first, then checks them in a fixed order and reports only the first
     * failure. For example, with the box unchecked and every field empty, only the agreement toast
     * appears.
     */
    private void register() {

        String nickname = etNickname.getText().toString();
        String email = etRegisterEmail.getText().toString();
        String pwd = etRegisterPassword.getText().toString();
        String confirm = etConfirmPassword.getText().toString();
        boolean agree = chxAccept.isChecked();


        if (!agree) {
            Toast.makeText(UserRegisterActivity.this, "尚未接受用户协议", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(nickname)) {            //检测昵称
            Toast.makeText(UserRegisterActivity.this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(email)) {              //检测邮箱
            Toast.makeText(UserRegisterActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(confirm)) {           //检测密码
            Toast.makeText(UserRegisterActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else if (!pwd.equals(confirm)) {                  //检测两次密码是否一致
            Toast.makeText(UserRegisterActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
        } else {
            // The email format is not checked here; the values are sent exactly as typed, and
            // gender is always "2".
            Map<String, String> params = new HashMap<>();
            String identity = MyApplication.getDeviceIdentity();
            params.put("idfa", identity);
            params.put("email", email);
            params.put("password", pwd);
            params.put("name", nickname);
            params.put("gender", "2");

            // The request runs asynchronously and reports back to mCallback; this method returns
            // immediately.
            OkHttpUtils.post()
                    .url("https://a2.service.example/user")
                    .params(params)
                    .build()
                    .execute(mCallback);


        }

    }


}
