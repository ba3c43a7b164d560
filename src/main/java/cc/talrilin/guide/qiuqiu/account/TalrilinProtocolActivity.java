/*
 * Shows a fixed layout whose only wired control is the back button, which closes the screen.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.os.Bundle;
import android.view.View;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;

/**
 * 用户协议
 */
public class TalrilinProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All content comes from the layout; nothing is loaded.
        setContentView(R.layout.activity_talrilin_protocol);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
