/*
 * Edits one profile field and posts it together with the current user's access token. onCreate
 * reads the current user, lets initView build the screen, then wires the back and save buttons.
 * modify validates the input and calls save, and save's request runs through mCallback.
 * parseStatusCode stores the server code in mStatusCode, and onAfter reads it when the request
 * ends to either return RESULT_OK and close or show a failure toast and pass the code to
 * AccountManager.checkInvalid. initView, modify and save are protected, so a subclass can change
 * the layout and the field while keeping the same submit path.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.CommonResultBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.httpCallback.CommonResultCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity implements View.OnClickListener {

    protected EditText etContent;
    /**
     * Taken once in onCreate and may be null; modify reports a null user instead of sending.
     */
    protected CurrentUserBean mUserBean;
    /**
     * Written by parseStatusCode and read by onAfter; it stays null if no code was parsed, and
     * null counts as a failure.
     */
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserBean = AccountManager.getCurrentUser();
        // Must run after mUserBean is set, because initView fills the text from it, and before the
        // findViewById calls below, because it sets the layout.
        initView();
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    //布局和原来的昵称
    protected void initView() {
        setContentView(R.layout.activity_modify_nickname);
        etContent = findViewById(R.id.et_nickname);
        if (mUserBean != null) {
            etContent.setText(mUserBean.getName());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_save:
                modify();
                break;
        }
    }

    protected void modify() {
        String nickname = etContent.getText().toString();
        if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(nickname)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            save("name", nickname);
        }
    }

    //提交修改，key 是资料的参数名
    protected void save(String key, String value) {
        Map<String, String> params = new HashMap<>();
        // Callers reach this only through modify, which has already checked mUserBean for null.
        params.put("access_token", mUserBean.getAccess_token());
        params.put(key, value);
        OkHttpUtils.post()
                .url("https://api.example/updateinfo")
                .params(params)
                .build()
                .execute(mCallback);
    }

    private CommonResultCallback mCallback = new CommonResultCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ModifyNicknameActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ModifyNicknameActivity.this);

            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ModifyNicknameActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                // Called even when mStatusCode is null.
                AccountManager.checkInvalid(ModifyNicknameActivity.this, mStatusCode);
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(CommonResultBean response) {
        }
    };
}
