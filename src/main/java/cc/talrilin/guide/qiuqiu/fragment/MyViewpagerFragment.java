/*
 * Shows one page of an image carousel and opens a related screen when the image is tapped.
 * getInstance stores a position and three parallel lists as arguments, and onCreate reads them
 * back. initWidget loads the image at that position and reads the jump type and address found at
 * the same index. onClick uses the type to choose the screen and passes the address entry as an id
 * or as part of a url. The image's bitmap is released in onDestroy.
 */
package cc.talrilin.guide.qiuqiu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.ActivityDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.ViewPagerActivity;
import cc.talrilin.guide.qiuqiu.utils.RecycleBitmapUtil;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MyViewpagerFragment extends Fragment {
    private int[] mImgRes = new int[]{
            R.drawable.social_pic_one1,R.drawable.social_pic_two1,R.drawable.social_pic_one1,
            R.drawable.social_pic_two1,R.drawable.social_pic_one1,R.drawable.social_pic_two1
    };
    @BindView(R.id.iv_viewpager)
    ImageView ivViewpager;
    private int mPosition;//当前页面的位置
    private ArrayList<String> listImage=new ArrayList<>();//装图片地址的集合
    private ArrayList<String> listAddress=new ArrayList<>();//活动 问答  帖子 图片的地址
    private ArrayList<String> listType=new ArrayList<>();//跳转类型
    private int mType;
    private String mAddress;

    /**
     * The three lists are parallel: one index gives the image path, the address and the type of a
     * single slide, and position selects that index in all three.
     */
    public static MyViewpagerFragment getInstance(int position, ArrayList<String> listImage,ArrayList<String> listAddress,ArrayList<String> listType){
        MyViewpagerFragment fragment = new MyViewpagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putStringArrayList("listImage",listImage);
        bundle.putStringArrayList("listAddress",listAddress);
        bundle.putStringArrayList("listType",listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through getInstance, since a missing arguments bundle would
        // fail here. Arguments survive recreation, so these fields are restored when the system
        // rebuilds the fragment.
        mPosition = getArguments().getInt("position");
        listImage = getArguments().getStringArrayList("listImage");
        listAddress = getArguments().getStringArrayList("listAddress");
        listType = getArguments().getStringArrayList("listType");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myviewpager, container, false);
        ButterKnife.bind(this,view);
        initWidget();
        return view;
    }

    private void initWidget() {
        // The list entry is appended to the uploads base path, and Glide ties the load to the
        // activity's lifecycle.
        Glide.with(getActivity()).load("http://u2.portal.example/uploads/" + listImage.get(mPosition)).into(ivViewpager);

        // The type is stored as text. For example, "3" parses to 3 and opens the social detail
        // screen; non-numeric text throws NumberFormatException.
        mType = Integer.parseInt(listType.get(mPosition));
        mAddress = listAddress.get(mPosition);
    }

    @OnClick(R.id.iv_viewpager)
    public void onClick() {
        // This returns early when the fragment is no longer attached, because each Intent below
        // needs the activity as its context.
        if(getActivity() == null) return;
        // 按跳转类型打开对应页面
        switch (mType) {
            // Type 1 opens ViewPagerActivity without extras; types 2 to 4 pass the address entry,
            // and any other type does nothing.
            case 1:
                Intent intent = new Intent(getActivity(), ViewPagerActivity.class);
                startActivity(intent);
                break;
            case 2:
                Intent intent2 = new Intent(getActivity(), AswerDetailActivity.class);
                intent2.putExtra("AnswerId", listAddress.get(mPosition));
                startActivity(intent2);
                break;
            case 3:
                Intent intent3 = new Intent(getActivity(), SocailDetailActivity.class);
                intent3.putExtra("main_id", listAddress.get(mPosition));
                startActivity(intent3);
                System.out.println("222");
                break;
            case 4:
                Intent intent4 = new Intent(getActivity(), ActivityDetailActivity.class);
                // Example: an address entry of "17" gives a url whose id parameter is 17.
                intent4.putExtra("web_url", "http://u2.portal.example/activity/con?id=" + listAddress.get(mPosition));
                startActivity(intent4);
                break;
        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the bitmap held by the image view when the fragment is destroyed.
        RecycleBitmapUtil.releaseImageViewResouce(ivViewpager);
    }
}
