/*
 * Reuses the nickname screen's submit path with a different layout, text field and key, and
 * accepts an empty value.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.widget.Toast;

import cc.talrilin.guide.qiuqiu.R;

/**
 * 修改签名，提交方式同修改昵称
 */
public class ModifySignatureActivity extends ModifyNicknameActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_modify_signature);
        etContent = findViewById(R.id.et_signature);
        if (mUserBean != null) {
            etContent.setText(mUserBean.getSign());
        }
    }

    //签名可以为空
    @Override
    protected void modify() {
        if (mUserBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
        } else {
            // Sent under the key sign even when the text is empty.
            save("sign", etContent.getText().toString());
        }
    }
}
