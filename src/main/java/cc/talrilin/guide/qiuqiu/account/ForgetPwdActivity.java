/*
 * Screen where the user enters an email to start a password reset. sendEmail checks the input is
 * non-empty and well-formed, then posts it. The shared callback records the HTTP status and the
 * parsed body, and onAfter decides the outcome. On 200 with a successful body status it opens
 * ValidCodeActivity carrying the email; on 202 it reports that the email does not exist.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.CommonResultBean;
import cc.talrilin.guide.qiuqiu.httpCallback.CommonResultCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.Tools;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity {


    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.et_email)
    EditText etEmail;
    @BindView(R.id.tv_send_email)
    TextView tvSendEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        ButterKnife.bind(this);
    }

    /**
     * MobclickAgent.onResume and onPause bracket each period the screen is visible, for analytics.
     */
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
                sendEmail();
                break;
        }
    }
    /**
     * State is kept in fields between callbacks: parseStatusCode sets mCode and mStateCode,
     * onResponse sets mBean, and onAfter reads all three.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {

        CommonResultBean mBean;
        ResponseCode mStateCode;
        int mCode;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ForgetPwdActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ForgetPwdActivity.this);
            // Both the HTTP code and the body's status must match ResponseCode.successful for the
            // jump. For example, code 200 with a body status equal to successful.getKey() opens
            // ValidCodeActivity, while 200 with any other body status does nothing.
            if(mCode==200 ) {
                if(mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()
                        && mStateCode == ResponseCode.successful) {//邮箱存在
                    Intent intent =new Intent(ForgetPwdActivity.this, ValidCodeActivity.class);
                    intent.putExtra(ValidCodeActivity.RESET_EMAIL, etEmail.getText().toString());
                    startActivity(intent);
                    finish();
                }
            }else if(mCode==202){
                Toast.makeText(ForgetPwdActivity.this, "邮箱不存在", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode","code=="+code);
            mCode=code;//200 邮箱存在 判断服务器status中mStateCode.getKey==200
                        //邮箱不存在 getmCode=202
            mStateCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Zeroing mCode keeps onAfter from acting on the status of an earlier request after a
            // failure.
            mCode = 0;
            Toast.makeText(ForgetPwdActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(CommonResultBean response) {
            mBean = response;
        }
    };


    /**
     * 请求服务器发验证码
     * */
    public void sendEmail(){
        // Validation stops at the first failure. Empty input gets one message and input that
        // Tools.isEmail rejects gets another. Only a passing address is sent, as the email
        // parameter.
        if (TextUtils.isEmpty(etEmail.getText().toString())){
            Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
        }else if (!Tools.isEmail(etEmail.getText().toString())){
            Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
        }else {
            Map<String,String> params=new HashMap<>();
            params.put("email",etEmail.getText().toString());
            OkHttpUtils.post()
                    .url("http://api.example/email")
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }
}
