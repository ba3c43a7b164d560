/*
 * Splash screen that opens MainActivity and then finishes itself. The jump happens when the user
 * taps the splash layout or after two seconds, whichever comes first.
 */
package cc.talrilin.guide.qiuqiu;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

public class StartActivity extends BaseActivity {

    /**
     * Set by the tap handler and read by the delay thread, hence volatile. Once it is true, the
     * timed jump is skipped.
     */
    private volatile boolean isClicked;//是否点击 true 是 false 否

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        isClicked=false;
        findViewById(R.id.rl_splash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isClicked=true;
                startActivity();
            }
        });
        new Thread(){
            @Override
            public void run() {
                super.run();
                SystemClock.sleep(2000);
                // isFinishing stops the jump if the activity is already closing, for example after
                // the user backed out during the wait.
                if (!isClicked && !isFinishing()){
                    startActivity();
                }
            }
        }.start();


    }



    /**
     *跳转界面
     * */
    public void startActivity(){
        Intent intent=new Intent(StartActivity.this,MainActivity.class);
        startActivity(intent);
        finish();
    }

}
