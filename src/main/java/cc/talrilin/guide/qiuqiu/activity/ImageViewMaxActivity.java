/*
 * Shows one image full screen and finishes when it is tapped. The image address comes from the
 * mainUrl intent extra, and Glide loads it into the view bound by ButterKnife.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.guide.qiuqiu.R;

import com.bumptech.glide.Glide;

/**
 * 查看大图，点击关闭
 */

public class ImageViewMaxActivity extends Activity {
    @BindView(R.id.iv_imaeviewmax)      ImageView  ivImaeviewmax;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imageviewmax);
        ButterKnife.bind(this);
        // This part must follow ButterKnife.bind, because both the image load and the click
        // listener use the bound field.
        Intent intent = getIntent();
        String mainUrl = intent.getExtras().getString("mainUrl");
        Glide.with(this).load(mainUrl).into(ivImaeviewmax);
        ivImaeviewmax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageViewMaxActivity.this.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
