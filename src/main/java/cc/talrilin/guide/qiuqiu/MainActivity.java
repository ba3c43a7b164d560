/*
 * Runs the main screen: five tab views each swap a newly created fragment into fl_content, and
 * five entry views start other screens. onCreate wires both id arrays to the same click handler
 * and shows the first tab. onClick routes each view id either to showFragment or to starting an
 * activity. Three entries go through startLoggedIn, which starts the login screen instead when
 * there is no current user and always uses request code 2. Results for that code come back to
 * onActivityResult, which hands them to the fragment last shown, held in mFragment.
 */
package cc.talrilin.guide.qiuqiu;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserInfoActivity;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.activity.PublishActivity;
import cc.talrilin.guide.qiuqiu.activity.ReceiveActivity;
import cc.talrilin.guide.qiuqiu.activity.TalrilinDownloadActivity;
import cc.talrilin.guide.qiuqiu.activity.ViewPagerActivity;
import cc.talrilin.guide.qiuqiu.fragment.AnswerFragment;
import cc.talrilin.guide.qiuqiu.fragment.DetailFragment;
import cc.talrilin.guide.qiuqiu.fragment.PublishFragment;
import cc.talrilin.guide.qiuqiu.fragment.ReceiveFragment;
import cc.talrilin.guide.qiuqiu.fragment.SocailFragment;

/**
 * 主页：底部标签切换页面，顶部进入其他页面
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * showFragment walks this array to mark exactly one tab selected, so a new tab must be added
     * both here and to onClick's switch.
     */
    private int[] mTabIds = {R.id.tv_tab_detail, R.id.tv_tab_socail, R.id.tv_tab_answer,
            R.id.tv_tab_publish, R.id.tv_tab_receive};
    private int[] mEntryIds = {R.id.tv_user_info, R.id.tv_my_publish, R.id.tv_my_receive,
            R.id.tv_download, R.id.tv_banner};
    /**
     * The last fragment passed to showFragment; onCreate sets it before any click, so
     * onActivityResult always has a target to forward to.
     */
    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        for (int id : mTabIds) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : mEntryIds) {
            findViewById(id).setOnClickListener(this);
        }
        // The default tab at start; this call also sets mFragment, so later results have somewhere
        // to go.
        showFragment(R.id.tv_tab_detail, new DetailFragment());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_tab_detail:
                showFragment(view.getId(), new DetailFragment());
                break;
            case R.id.tv_tab_socail:
                showFragment(view.getId(), new SocailFragment());
                break;
            case R.id.tv_tab_answer:
                showFragment(view.getId(), new AnswerFragment());
                break;
            case R.id.tv_tab_publish:
                showFragment(view.getId(), new PublishFragment());
                break;
            case R.id.tv_tab_receive:
                showFragment(view.getId(), new ReceiveFragment());
                break;
            case R.id.tv_user_info:
                startLoggedIn(UserInfoActivity.class);
                break;
            case R.id.tv_my_publish:
                startLoggedIn(PublishActivity.class);
                break;
            case R.id.tv_my_receive:
                startLoggedIn(ReceiveActivity.class);
                break;
            case R.id.tv_download:
                startActivity(new Intent(this, TalrilinDownloadActivity.class));
                break;
            case R.id.tv_banner:
                startActivity(new Intent(this, ViewPagerActivity.class));
                break;
        }
    }

    //未登录先登录
    private void startLoggedIn(Class<?> cls) {
        // A null current user means no one is logged in, so the login screen replaces cls; for
        // example, tapping tv_my_publish while logged out opens UserLoginActivity.
        if (AccountManager.getCurrentUser() == null) {
            cls = UserLoginActivity.class;
        }
        startActivityForResult(new Intent(this, cls), 2);
    }

    //每次切换都新建页面，列表重新加载
    private void showFragment(int tabId, Fragment fragment) {
        for (int id : mTabIds) {
            // Selects only the tab whose id equals tabId and deselects every other tab.
            findViewById(id).setSelected(id == tabId);
        }
        mFragment = fragment;
        // replace removes whatever fragment sits in fl_content, so each tab switch discards the
        // old instance and its state.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //登录或资料页返回后交给当前页面刷新
        if (requestCode == 2) {
            // Only request code 2 is forwarded, and it goes to whichever tab was showing when the
            // other screen was started.
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
