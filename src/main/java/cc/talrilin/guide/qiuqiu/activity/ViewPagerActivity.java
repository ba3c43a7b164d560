/*
 * Fetches banner entries and shows them in a ViewPager, one fragment per entry. getPictures posts
 * the request and includes the access token only when a user is logged in. mCallback shows a
 * progress dialog while the request runs. On a successful status, onResponse appends each entry's
 * image, address and type to three parallel lists and only then sets the adapter, whose page count
 * is the size of the image list. Each page fragment receives its position plus all three lists.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.TopLopperPictureBean;
import cc.talrilin.guide.qiuqiu.fragment.MyViewpagerFragment;
import cc.talrilin.guide.qiuqiu.httpCallback.TopLopperPictureCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 轮播图页面
 */
public class ViewPagerActivity extends BaseActivity {

    private ViewPager mViewPager;
    /**
     * The three lists are filled in one loop, so index i in each list belongs to the same entry.
     */
    private ArrayList<String> mListImage = new ArrayList<>();//图片地址
    private ArrayList<String> mListAddress = new ArrayList<>();//跳转地址
    private ArrayList<String> mListType = new ArrayList<>();//跳转类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        mViewPager = findViewById(R.id.vp_banner);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPictures();
    }

    private void getPictures() {
        Map<String, String> params = new HashMap<>();
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean != null) {
            // With no user, the request goes out with no parameters.
            params.put("access_token", userBean.getAccess_token());
        }
        OkHttpUtils.post()
                .url("https://api.example/banner")
                .params(params)
                .build()
                .execute(mCallback);
    }

    private TopLopperPictureCallback mCallback = new TopLopperPictureCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(ViewPagerActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ViewPagerActivity.this);
        }

        @Override
        public void parseStatusCode(int statusCode) {
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(TopLopperPictureBean response) {
            // Any other status, or a null response, leaves the pager without an adapter, so
            // nothing is shown.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                for (TopLopperPictureBean.ContentBean bean : response.getContent()) {
                    mListImage.add(bean.getImage());
                    mListAddress.add(bean.getAddress());
                    mListType.add(bean.getType());
                }
                // FragmentStatePagerAdapter keeps fragments only for nearby pages, saves the state
                // of the others and creates them again through getItem.
                mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        return MyViewpagerFragment.getInstance(position, mListImage, mListAddress, mListType);
                    }

                    @Override
                    public int getCount() {
                        // Uses the size of the image list; the other two lists have the same
                        // length because they grow together.
                        return mListImage.size();
                    }
                });
            }
        }
    };
}
