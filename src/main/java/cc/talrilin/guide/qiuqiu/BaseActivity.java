/*
 * Registers each subclass activity with MyApplication's activity list on creation and removes it
 * on destruction, so killActivity can reach it.
 */
package cc.talrilin.guide.qiuqiu;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.removeActivity(this);
	}
}
