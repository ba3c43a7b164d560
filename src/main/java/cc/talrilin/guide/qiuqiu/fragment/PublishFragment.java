/*
 * Shows the user's published items in a WebView under a title bar, with an edit toggle that slides
 * a bottom operation panel in and out. onAttach keeps the host activity. onCreateView inflates and
 * binds the views, then initWidget loads the page and installs a WebViewClient that turns in-page
 * link taps into AnswerDetailActivity launches and switches between the page and an error text.
 * The buttons act on the page only by running its JavaScript functions through loadUrl, and the
 * panel's visibility is the only record of whether edit mode is on.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.detail.AnswerDetailActivity;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

public class PublishFragment extends Fragment {
    private MainActivity mActivity;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host is a MainActivity, and mActivity is
        // later used for resources, the progress dialog, intents and animations.
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Binding must come before initWidget, which uses the bound fields, and mActivity is
        // already set because onAttach runs before onCreateView.
        ButterKnife.bind(this, view);

        initWidget();
        return view;
    }

    /**
     * 初始化控件和变量
     */
    private void initWidget() {
        tvTitle.setText(mActivity.getResources().getString(R.string.user_publish));

        WebViewUtil.initWebView(webView);
        // A page loaded with loadUrl does not pass through shouldOverrideUrlLoading, so this first
        // page opens inside the fragment while later navigations from it are redirected.
        webView.loadUrl("http://u2.guide-site.example/myhome/que");

        webView.setWebViewClient(new WebViewClient() {
            // Error state of the current load. It is cleared when a page starts, set by either
            // error callback when the page itself fails (not an image or script in it), and read
            // when the page finishes, so a failed load keeps showing the error text.
            boolean isErr;

            // Returning true for every URL keeps the WebView on its first page. A non-empty URL
            // opens AnswerDetailActivity with the URL under the "web_url" extra, and an empty one
            // is dropped with no screen change.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(mActivity, AnswerDetailActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // 在加载WebView前显示进度对话框
                ProgressDialog.showProgressDialog(mActivity);
                // For example, after a failed load followed by a reload that succeeds, the
                // reload's start clears the flag, so its finish shows the page again.
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebView加载完成后关闭进度对话框
                ProgressDialog.hideProgressDialog(mActivity);

                // 页面加载完成后再自动加载图片
                if(!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // When an error was reported, the views stay as the error handler left them: error
                // text shown and WebView gone.
                if (!isErr) {
                    // 如果加载链接成功，则将错误隐藏，显示WebView
                    tvWebErr.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }

            // 6.0之前监听是否成功加载URL
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // This signature has no main-frame check, so any error reported through it hides
                // the page.
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErr = true;
                // 这里会在加载失败后，将正常界面（WebView）隐藏，而显示提示错误信息（textview）
                tvWebErr.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            // 6.0后监听是否成功加载URL
            @TargetApi(android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The base implementation can pass main-frame errors on to the older callback
                // above, so one failure may run both handlers; both set the same state, so the
                // result is unchanged.
                super.onReceivedError(view, request, error);
                // 只有页面本身加载失败才算, 图片等子资源失败不隐藏页面
                if (request.isForMainFrame()) {
                    isErr = true;
                    // 这里会在加载失败后，将正常界面（WebView）隐藏，而显示提示错误信息（textview）
                    tvWebErr.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 视图绑定监听
     * @param view 视图
     */
    @OnClick({R.id.tv_edit, R.id.tv_select_all, R.id.tv_delete, R.id.tv_reelect})
    public void onClick(View view) {
        // Each id in the @OnClick list has its own case; any other id falls to default and does
        // nothing.
        switch (view.getId()) {
            case R.id.tv_edit:
                changeEditMode();
                break;
            case R.id.tv_select_all:
                // Select-all and reselect only call the page's functions and change no native
                // view.
                webView.loadUrl("javascript:chackbox()");
                break;
            case R.id.tv_delete:
                // Delete leaves edit mode directly: it resets the label and hides the panel like
                // changeEditMode's exit branch, but it runs deletes() instead of restart().
                webView.loadUrl("javascript:deletes()");
                tvEdit.setText(getResources().getString(R.string.nav_edit));
                rlOperation.setVisibility(View.GONE);
                // 加载弹出出动画
                rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_exit));
                break;
            case R.id.tv_reelect:
                webView.loadUrl("javascript:rechack()");
                break;
            default:
                break;
        }
    }

    /**
     * 切换编辑模式
     */
    private void changeEditMode() {
        // The panel's visibility is the mode flag. With the panel gone, the first tap on tv_edit
        // takes the else branch, which shows the panel with the cancel label and calls edit(); the
        // next tap finds the panel visible and reverses all three steps.
        if (rlOperation.getVisibility() == View.VISIBLE) {
            tvEdit.setText(mActivity.getResources().getString(R.string.nav_edit));
            rlOperation.setVisibility(View.GONE);
            // 加载弹出出动画
            rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_exit));
            webView.loadUrl("javascript:restart()");
        } else {
            tvEdit.setText(mActivity.getResources().getString(R.string.nav_cancel));
            rlOperation.setVisibility(View.VISIBLE);
            // 加载弹出动画
            rlOperation.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.bottom_enter));
            webView.loadUrl("javascript:edit()");
        }
    }

}
