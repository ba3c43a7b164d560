/*
 * Verification-code step of a password reset. onCreate takes the email from the RESET_EMAIL extra.
 * The send button runs validCode(), which requires a non-empty code and email and then posts both
 * through mCallback. The callback keeps the response body and the raw status code, and onAfter
 * decides by that code. On 200 with a successful body that has content, it opens RsetPwdActivity
 * with the email, token and typed code and then finishes. Otherwise 200 and 202, 203 and 401 each
 * show a toast, and any other code shows nothing.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.content.Intent;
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
import cc.talrilin.guide.qiuqiu.bean.ValidCodeBean;
import cc.talrilin.guide.qiuqiu.httpCallback.ValidCodeCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 验证码页面
 */

public class ValidCodeActivity extends BaseActivity {

    /**
     * Used both to read the incoming email and as the key for passing it on to RsetPwdActivity.
     */
    public static final String RESET_EMAIL = "reset_email";
    @BindView(R.id.et_email)
    EditText etValidCode;

    /**
     * Null when the extra is missing, in which case validCode stops with a toast before any
     * request is made.
     */
    private String mEmail;

    private ValidCodeCallback mCallback = new ValidCodeCallback() {
        // Filled by onResponse and parseStatusCode and read in onAfter; mCode is 0 until set and
        // after a failed request, which matches no branch and shows nothing more.
        ValidCodeBean bean;
        int mCode;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ValidCodeActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {
            mCode = 0;
            Toast.makeText(ValidCodeActivity.this, "验证失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ValidCodeActivity.this);

            // Example: code 200 with a body whose status is not successful, or whose content is
            // null, shows the code-error toast instead of moving on.
            if (mCode == 200) {
                if (bean != null && bean.getContent() != null && bean.getStatus() == ResponseCode.successful.getKey()) {
                    Intent intent = new Intent(ValidCodeActivity.this, RsetPwdActivity.class);
                    intent.putExtra(RESET_EMAIL, mEmail);
                    intent.putExtra(RsetPwdActivity.RESET_TOKEN, bean.getContent().getToken());
                    // The code is read from the field when the response arrives, not when the
                    // request was sent.
                    intent.putExtra(RsetPwdActivity.RESET_CODE, etValidCode.getText().toString());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
                }
            } else if (mCode == 202) {
                Toast.makeText(ValidCodeActivity.this, "验证码错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 203) {
                Toast.makeText(ValidCodeActivity.this, "邮箱错误", Toast.LENGTH_SHORT).show();
            } else if (mCode == 401) {
                Toast.makeText(ValidCodeActivity.this, "验证码不存在", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onResponse(ValidCodeBean response) {
            // The body is kept across requests; after onError it is left unchanged, but mCode is
            // 0, so onAfter ignores it.
            bean = response;
        }

        @Override
        public void parseStatusCode(int code) {
            mCode = code;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valid_code);
        ButterKnife.bind(this);

        // Read after binding; it is only checked when the send button is pressed.
        mEmail = getIntent().getStringExtra(RESET_EMAIL);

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

    @OnClick({R.id.btn_back, R.id.tv_send_email})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_send_email:
                validCode();
                break;
        }
    }

    /**
     * Checks the code before the email, so an empty code is reported even when the email is also
     * missing.
     */
    private void validCode() {

        String validCode = etValidCode.getText().toString();

        if (TextUtils.isEmpty(validCode)) {
            Toast.makeText(ValidCodeActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(mEmail)) {
            Toast.makeText(ValidCodeActivity.this, "邮箱为空", Toast.LENGTH_SHORT).show();
        } else {

            Map<String, String> params = new HashMap<>();
            params.put("email", mEmail);
            params.put("code", validCode);

            // The request runs asynchronously; the progress dialog appears in onBefore and is
            // hidden in onAfter.
            OkHttpUtils.post()
                    .url("https://a2.service.example/validcode")
                    .params(params)
                    .build()
                    .execute(mCallback);

        }

    }
}
