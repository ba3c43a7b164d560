/*
 * Shows a web page in a WebView. The back button finishes the activity. WebViewUtil configures the
 * view, and the URL comes from the "web_url" intent extra, which the starting caller must supply.
 */
package cc.talrilin.guide.qiuqiu.detail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;

/**
 * 游戏详情网页（问答详情网页也用它）
 */
public class GameDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_detail);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = findViewById(R.id.web_view);
        WebViewUtil.initWebView(webView);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());
        // The URL is read only once, at creation; a new URL needs a new start of the activity.
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }
}
