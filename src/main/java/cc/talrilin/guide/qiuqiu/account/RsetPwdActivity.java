/*
 * Lets a user choose a new password, using an email, code and token that the launching intent
 * supplies. onCreate binds the views and reads those three extras. The modify button runs
 * resetPwd, which checks both entries locally and posts them with the extras. The callback shows a
 * progress dialog while the request runs. It stores the HTTP status and parsed body as they
 * arrive, and in onAfter either closes the screen or shows a message based on them. onResume and
 * onPause forward to Umeng analytics.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.ResetPwdBean;
import cc.talrilin.guide.qiuqiu.httpCallback.ResetPwdCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class RsetPwdActivity extends BaseActivity {

    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_confirm_password)
    EditText etConfirmPassword;

    /**
     * These are intent extra keys a caller should fill; a missing extra leaves the matching field
     * null, and that null goes into the request map.
     */
    public static final String RESET_EMAIL = "reset_email";
    public static final String RESET_CODE = "reset_code";
    public static final String RESET_TOKEN = "reset_token";
    private String mStrEmail;
    private String mStrCode;
    private String mToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pwd);
        // Binding must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        mStrEmail = getIntent().getStringExtra(RESET_EMAIL);
        mStrCode = getIntent().getStringExtra(RESET_CODE);
        mToken = getIntent().getStringExtra(RESET_TOKEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @OnClick({R.id.btn_back, R.id.btn_modify_password})
    public void onClick(View view) {
        // Any id other than the two bound buttons falls through with no action.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_modify_password:
                resetPwd();
                break;
        }
    }

    private void resetPwd() {
        String newPwd = etNewPassword.getText().toString();
        String confirmPwd = etConfirmPassword.getText().toString();
        // The empty check runs first, so blank input never reaches the equality test.
        if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
            Toast.makeText(RsetPwdActivity.this, "请填将密码完整", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is an exact string comparison, so a trailing space makes the two entries differ.
        if (!newPwd.equals(confirmPwd)) {
            Toast.makeText(RsetPwdActivity.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("email", mStrEmail);
        param.put("code", mStrCode);
        param.put("token", mToken);
        param.put("newpassword", newPwd);

        // The POST is asynchronous: resetPwd returns before the server answers, and the outcome is
        // handled only through mCallback.
        OkHttpUtils.post()
                .url("https://a2.example/restartpass")
                .params(param)
                .build()
                .execute(mCallback);
    }


    /**
     * A single callback instance is reused for every request, so mCode and mBean keep the previous
     * request's values until new ones overwrite them.
     */
    private ResetPwdCallback mCallback = new ResetPwdCallback() {

        int mCode;
        ResetPwdBean mBean;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(RsetPwdActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(RsetPwdActivity.this);
            // For example, status 200 with a bean whose status equals ResponseCode.successful's
            // key finishes the activity; 200 with no bean or any other status shows a failure
            // toast; any status not listed shows nothing.
            if (mCode == 200) {
                if (mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()) {
                    RsetPwdActivity.this.finish();
                } else
                    Toast.makeText(RsetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            } else if (mCode == 202) {
                Toast.makeText(RsetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
            } else if (mCode == 203) {
                Toast.makeText(RsetPwdActivity.this, "token错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 401) {
                Toast.makeText(RsetPwdActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 402) {
                Toast.makeText(RsetPwdActivity.this, "邮箱不存在", Toast.LENGTH_SHORT).show();
            }
        }


        @Override
        public void onError(Call call, Exception e) {
            // A status of 0 matches none of onAfter's branches, so this toast is the only message
            // shown for a failed request.
            mCode = 0;
            Toast.makeText(RsetPwdActivity.this, "修改密码失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void parseStatusCode(int statusCode) {
            mCode = statusCode;
        }

        @Override
        public void onResponse(ResetPwdBean response) {
            // The bean is only stored here; onAfter decides the outcome using it together with
            // mCode.
            mBean = response;
        }
    };
}
