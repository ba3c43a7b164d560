/*
 * Screen that shows and changes the current user's gender. On creation it reads the stored user
 * through AccountManager and marks the row matching the saved gender code. A tap on a row records
 * the choice, moves the check mark and at once posts the new code with the user's access token.
 * The callback maps the HTTP status to a ResponseCode. In onAfter it either returns RESULT_OK and
 * closes, or shows a failure toast and lets AccountManager redirect to login on an invalid token.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.CommonResultBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.httpCallback.CommonResultCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 *
 * 性别选择
 */
public class GenderSelectActivity extends BaseActivity {

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.iv_confirm_man)
    ImageView ivConfirmMan;
    @BindView(R.id.rl_gender_man)
    RelativeLayout rlGenderMan;
    @BindView(R.id.iv_confirm_woman)
    ImageView ivConfirmWoman;
    @BindView(R.id.rl_gender_woman)
    RelativeLayout rlGenderWoman;
    @BindView(R.id.iv_confirm_secrecy)
    ImageView ivConfirmSecrecy;
    @BindView(R.id.rl_gender_secrecy)
    RelativeLayout rlGenderSecrecy;

    /**
     * Starts as secrecy but is only read after a row tap. The initial mark comes from the stored
     * gender, not from this field.
     */
    private GenderType mGenderType = GenderType.secrecy;
    /**
     * Null when no user is stored. initData then leaves the marks as the layout defines them, and
     * modifyGender refuses to send.
     */
    private CurrentUserBean mUserBean;
    private ResponseCode mStatusCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gender_select);
        ButterKnife.bind(this);
        initData();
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

    private void initData() {
        mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null) {
            boolean manSelected = false;
            boolean womanSelected = false;
            boolean secrecySelected = false;
            // 性别：1 男，3 女，其他 保密
            if (mUserBean.getGender() == 3) {
                womanSelected = true;
            } else if (mUserBean.getGender() == 1) {
                manSelected = true;
            } else {
                secrecySelected = true;
            }
            ivConfirmMan.setVisibility(manSelected ? View.VISIBLE : View.INVISIBLE);
            ivConfirmWoman.setVisibility(womanSelected ? View.VISIBLE : View.INVISIBLE);
            ivConfirmSecrecy.setVisibility(secrecySelected ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @OnClick({R.id.btn_back, R.id.rl_gender_man, R.id.rl_gender_woman, R.id.rl_gender_secrecy})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;

            // Every row tap sends a request, even when the tapped row is already the selected one.
            case R.id.rl_gender_man:
                mGenderType = GenderType.male;
                initSelectState();
                break;
            case R.id.rl_gender_woman:
                mGenderType = GenderType.female;
                initSelectState();
                break;
            case R.id.rl_gender_secrecy:
                mGenderType = GenderType.secrecy;
                initSelectState();
                break;
        }
    }

    /**
     * Visibility comes from mGenderType alone, so exactly one mark shows. For example, a tap on
     * the woman row shows ivConfirmWoman and hides the other two.
     */
    private void initSelectState() {
        boolean manSelected = mGenderType == GenderType.male;
        boolean womanSelected = mGenderType == GenderType.female;
        boolean secrecySelected = mGenderType == GenderType.secrecy;
        ivConfirmMan.setVisibility(manSelected ? View.VISIBLE : View.INVISIBLE);
        ivConfirmWoman.setVisibility(womanSelected ? View.VISIBLE : View.INVISIBLE);
        ivConfirmSecrecy.setVisibility(secrecySelected ? View.VISIBLE : View.INVISIBLE);

        modifyGender();
    }

    private void modifyGender() {
        // Maps the choice to the server code: female 3, male 1, secrecy 2. These match the codes
        // initData reads, where 2 falls to secrecy.
        int gender = mGenderType == GenderType.female ? 3
                : mGenderType == GenderType.male ? 1 : 2;
        if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            params.put("gender", String.valueOf(gender));
            OkHttpUtils.post()
                    .url("https://api.example/updateinfo")
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * Only the status drives the outcome; the parsed body and transport errors are not acted on
     * here.
     */
    private CommonResultCallback mCallback = new CommonResultCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(GenderSelectActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(GenderSelectActivity.this);

            // Success needs the status from parseStatusCode to map to successful. A null status,
            // as when none was parsed, counts as failure.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(GenderSelectActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                // checkInvalid acts only on tokenInvalid, opening the login screen and finishing
                // this one after the toast. Other failures leave the user here to try again.
                AccountManager.checkInvalid(GenderSelectActivity.this, mStatusCode);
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

    /**
     * Used only inside the activity; the server receives the numeric code from modifyGender.
     */
    public enum GenderType {
        female,
        male,
        secrecy
    }
}
