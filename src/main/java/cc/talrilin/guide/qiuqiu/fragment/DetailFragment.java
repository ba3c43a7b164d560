/*
 * Shows three tabs that each load a different page into one WebView, with a bottom publish bar on
 * the first two tabs. onAttach stores the MainActivity, and onCreateView binds the views and then
 * calls initData. initData builds the tabs, the tab listener and a WebViewClient. That client
 * keeps the answer list in place, sends other links to detail activities, shows a progress dialog
 * while a page loads, and swaps the web area for an error text when a page fails. The publish
 * button sends a logged-out user to the login screen, and otherwise opens a post form or a
 * question form depending on the current tab.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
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
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.detail.AnswerDetailActivity;
import cc.talrilin.guide.qiuqiu.detail.GameDetailActivity;
import cc.talrilin.guide.qiuqiu.detail.PublishPostActivity;
import cc.talrilin.guide.qiuqiu.detail.PublishQuestionActivity;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class DetailFragment extends Fragment {
    @BindView(R.id.nav_tab)
    CommonTabLayout navTab;
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.rl_web_view)
    RelativeLayout rlWebView;
    /**
     * This is set in onAttach and used by every listener below; the cast throws ClassCastException
     * if the host activity is not a MainActivity.
     */
    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_detail, container, false);
        // Binding must come before initData, because initData reads navTab, webView and the other
        // bound fields.
        ButterKnife.bind(this, view);
        initData();
        return view;
    }

    /**
     * 初始化导航标签和网页
     */
    private void initData() {
        String[] mTabTitles = {getString(R.string.nav_community), getString(R.string.nav_answer),
                getString(R.string.nav_talrilin)};
        // The order of the titles fixes the tab positions tested in onTabSelect: 0 is community, 1
        // is answer, and 2 is the third tab.
        final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < mTabTitles.length; i++) {
            tabEntities.add(new TabEntity(mTabTitles[i], 0, 0));
        }
        navTab.setTabData(tabEntities);

        navTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Clearing history keeps the back navigation in the WebView from returning to
                // pages of the previously selected tab.
                webView.clearHistory();
                String url;
                if (position == 0) {
                    navTab.setBackgroundColor(Color.BLUE);
                    url = "http://u2.portal.example/community/index";
                    rlBottom.setVisibility(View.VISIBLE);
                    tvPublish.setText(mActivity.getResources().getString(R.string.nav_post));
                } else if (position == 1) {
                    navTab.setBackgroundColor(Color.YELLOW);
                    url = "http://u2.portal.example/game/qall?ferry=1&gameid=99";
                    rlBottom.setVisibility(View.VISIBLE);
                    tvPublish.setText(mActivity.getResources().getString(R.string.nav_publish));
                } else {
                    navTab.setBackgroundColor(Color.GREEN);
                    url = "http://u2.portal.example/ferry";
                    // Hiding the bottom bar on the third tab makes the publish button unreachable
                    // there, so its text is left unchanged.
                    rlBottom.setVisibility(View.GONE);
                }
                webView.loadUrl(url);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        WebViewUtil.initWebView(webView);
        // This first load is the same page that selecting tab 0 loads.
        webView.loadUrl("http://u2.portal.example/community/index");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // Set by an error of the current page itself (not of an image or script in it) and
            // cleared when the next page starts.
            boolean isErr;

            // 问答列表在当前页加载，详情页和其他链接打开新页面
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView not to load the url itself; the branches below
                // open it elsewhere instead.
                boolean override = true;
                Log.e("UrlLoading", "url===" + url);
                // Links to the answer list stay in this WebView.
                if (url.contains("http://u2.portal.example/game/qall?ferry=1&gameid=99")) {
                    webView.loadUrl(url);
                    override = false;
                } else if (url.contains("http://u.portal.example/")) {
                    // Example: from tab 0 the detail screen gets tab_index 1, and from any other
                    // tab it gets 0. Request code 4 makes onActivityResult reload this page when
                    // the detail screen returns RESULT_OK.
                    int tabIndex = navTab.getCurrentTab() == 0 ? 1 : 0;
                    Intent intent = new Intent(mActivity, AnswerDetailActivity.class);
                    intent.putExtra("tab_index", tabIndex);
                    intent.putExtra("web_url", url);
                    startActivityForResult(intent, 4);
                } else {
                    // Every remaining link opens in GameDetailActivity, and no result is expected
                    // back.
                    Intent intent = new Intent(mActivity, GameDetailActivity.class);
                    intent.putExtra("web_url", url);
                    startActivity(intent);
                }
                return override;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The dialog opens on every page start and is closed in onPageFinished.
                ProgressDialog.showProgressDialog(mActivity);
                isErr = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ProgressDialog.hideProgressDialog(mActivity);
                // If image loading is switched off, it is switched on once a page has finished
                // loading.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }

                // onPageFinished also runs after a failed load, so the flag keeps the error text
                // in place instead of showing the web area again.
                if (!isErr) {
                    tvWebErr.setVisibility(View.GONE);
                    rlWebView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                isErr = true;
                tvWebErr.setVisibility(View.VISIBLE);
                rlWebView.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed image, script or style sheet leaves the page shown.
                if (request.isForMainFrame()) {
                    isErr = true;
                    tvWebErr.setVisibility(View.VISIBLE);
                    rlWebView.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.tv_publish)
    public void onClick() {
        // A null current user means no one is logged in. Request code 1 is not one that
        // onActivityResult reloads for, so returning from login leaves the page as it is.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Intent intent = new Intent(mActivity, UserLoginActivity.class);
            startActivityForResult(intent, 1);
        } else {
            Intent intent;
            int tab = navTab.getCurrentTab();
            // Tab 0 opens the post form. Any other tab opens the question form, which in practice
            // means tab 1, because the bar is hidden on tab 2.
            if (tab == 0) {
                intent = new Intent(mActivity, PublishPostActivity.class);
            } else {
                intent = new Intent(mActivity, PublishQuestionActivity.class);
            }
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload follows only an OK result for request code 2 or 4; code 4 comes from the answer
        // detail screen started in shouldOverrideUrlLoading.
        if ((requestCode == 2 || requestCode == 4) && resultCode == Activity.RESULT_OK) {
            webView.clearHistory();
            webView.reload();
        }
    }

    /**
     * Holds a title and two icon resource ids, which CommonTabLayout reads through the three
     * getters.
     */
    public class TabEntity implements CustomTabEntity {
        public String title;
        public int selectedIcon;
        public int unSelectedIcon;

        public TabEntity(String title, int selectedIcon, int unSelectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unSelectedIcon = unSelectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unSelectedIcon;
        }
    }
}
