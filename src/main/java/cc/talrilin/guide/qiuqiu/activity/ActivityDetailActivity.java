/*
 * Loads the page given by the web_url extra in a WebView and opens the sign-up screen for it. The
 * id passed on is read from the id query parameter of that URL. The title passed on is whatever
 * the page reported through onReceivedTitle by the time the button is tapped.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;

/**
 * 活动详情，可报名
 */
public class ActivityDetailActivity extends BaseActivity implements View.OnClickListener {

    private String mWebUrl;
    /**
     * Stays empty until the page reports its title, so a tap before that sends an empty title.
     */
    private String mTitle = "";//网页标题，加载后取得

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_detail);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_sign_up).setOnClickListener(this);
        mWebUrl = getIntent().getStringExtra("web_url");
        WebView webView = findViewById(R.id.web_view);
        WebViewUtil.initWebView(webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                mTitle = title;
            }
        });
        webView.loadUrl(mWebUrl);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_sign_up:
                Intent intent = new Intent(this, ActivitySignUpActivity.class);
                // For a URL ending in ?id=42 this passes 42; a URL without an id parameter passes
                // null.
                intent.putExtra(ActivitySignUpActivity.ACTIVITY_ID, Uri.parse(mWebUrl).getQueryParameter("id"));
                intent.putExtra(ActivitySignUpActivity.ACTIVITY_TITLE, mTitle);
                startActivity(intent);
                break;
        }
    }
}
