/*
 * Opens a fixed web page in the bound web view, with JavaScript enabled, as soon as the screen is
 * created.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.os.Bundle;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;

public class TalrilinDownloadActivity extends BaseActivity {

    @BindView(R.id.test_wv)
    WebView webView;

    private String downLoadUrl = "http://www.guide.example/site/loads";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        ButterKnife.bind(this);
        // JavaScript is switched on before loadUrl, so the page's scripts can run on its first
        // load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(downLoadUrl);
    }
}
