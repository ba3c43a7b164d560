/*
 * Shows the signed-in user's own questions, answers and community posts in a pull-to-refresh list,
 * and lets the user like, select and delete entries. onCreate binds the views and posts the user's
 * token for page 1. The callback stores the result in mDataBean and, in onAfter, builds the row
 * adapter through initView. Load-more and select-all fetch further pages, which are appended to
 * the same mDataBean list. The edit, select-all and reselect buttons only set flags that getView
 * reads on the next redraw, and the checkbox listeners write to the shared deleteList. delete()
 * then sends that list from a background thread and reloads page 1 on success.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.MyAnswerSendQuestionBean;
import cc.talrilin.guide.qiuqiu.bean.ReceiveDeleteBean;
import cc.talrilin.guide.qiuqiu.bean.SupportBean;
import cc.talrilin.guide.qiuqiu.httpCallback.MyAnswerSendQuestionCallBack;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.Lables;
import cc.talrilin.guide.qiuqiu.view.MyGridView;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PublishActivity extends BaseActivity implements View.OnClickListener {
    //返回按钮
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    //标签的名称
    private String[] lableNames = Lables.getLableNames();
    //颜色的背景
    private int[] imageBackGrounds = Lables.getImageBackGrounds();
    //设置全部勾选的checkbox是否勾选属性
    private boolean isSelectAllChecked;
    //设置重选的checkbox是否勾选属性
    private boolean isRreelectChecked;
    //控制checkbox按钮是否可见
    private boolean isCheckVisable;
    private boolean isMychecked;
    //自定义添加的适配器
    private AnswerSendQuestionAdapter mAnswerSendQuestionAdapter;
    //接收json数据的集合，取值的时候根据变量名.方法名获取属性值+数据
    private List<MyAnswerSendQuestionBean.ContentBean.DataBean> mDataBean;
    //接收json数据的集合，取值的时候根据变量名.方法名获取属性值+数据
    private List<MyAnswerSendQuestionBean.ContentBean.DataBean> mMoreDataBean;
    //刷新listview
    @BindView(R.id.lv_sendquestion)
    PullToRefreshListView lvSendquestion;
    //储存一些需要通过网络上传给服务器的参数
    private Map<String, String> params;
    private String tag2;
    private String result;
    //初始化标记的token
    private String token;
    private String mClear;
    //网路异常时候提示的文本输入框
    @BindView(R.id.tv_web_err)
    TextView tvWebErr;
    //页数
    private int pages;
    //全选
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    //删除
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    //重选
    @BindView(R.id.tv_reelect)
    TextView tvReelect;
    //在指定listview中选择要删除的id的集合
    private ArrayList<String> deleteList = new ArrayList<>();
    //底部编辑的隐藏与显示
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    //编辑
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    //我的提问
    @BindView(R.id.tv_title)
    TextView tvTitle;
    //上边导航部分
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    //用来存放的九宫格图片的地址的集合
    private List<String> cimageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_send_question);
        // Binding must happen before any view field is used; until this call every @BindView field
        // is null.
        ButterKnife.bind(this);
        //从服务器中获取我的提问的数据
        getSendQuestionDataFromServer();
        tvEdit.setOnClickListener(this);
        tvSelectAll.setOnClickListener(this);
        tvReelect.setOnClickListener(this);
        tvDelete.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    //从服务器中获取我的提问的数据,在oncreate方法中调用的方法
    private void getSendQuestionDataFromServer() {
        // Without a current user nothing is requested and no refresh listener is installed, so the
        // list stays empty and token and params stay unset.
        CurrentUserBean mUserBean = AccountManager.getCurrentUser();
        if (mUserBean != null) {
            token = mUserBean.getAccess_token();
            params = new HashMap<>();
            params.put("access_token", token);
            // The first load always asks for page 1. pages is reset to 1 so that later load-more
            // requests continue from page 2 rather than from the old count.
            OkHttpUtils.post().url("https://api.example/isent?pages=1").params(params).build().execute(myAnswerSendQuestionCallBack);
            pages = 1;
            //为PullToRefreshListview设置刷新监听器
            lvSendquestion.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getSendQuestionDataFromServer();
                }

                @Override
                public void onLoadMore() {
                    // The pre-increment advances pages before the request. With pages at 1, the
                    // call asks for page 2. pages stays advanced even if that request fails or
                    // returns nothing.
                    getMoreAnswerDataFromSever(++pages);
                }
            });
        }
    }

    //创建一个自定义的ListView的适配器
    private class AnswerSendQuestionAdapter extends BaseAdapter {
        /**
         * 功能：返回ListView的条目
         */
        @Override
        public int getCount() {
            // mDataBean cannot be null here, because initView creates this adapter only after a
            // successful response has set mDataBean.
            return mDataBean.size();
        }

        /**
         * 功能：当前所在行数位置的当前值
         */
        @Override
        public MyAnswerSendQuestionBean.ContentBean.DataBean getItem(int position) {
            return mDataBean.get(position);
        }

        /**
         * 功能：位置
         */
        @Override
        public long getItemId(int position) {
            // Row ids are plain positions. The server id of an entry is read from the item itself,
            // e.g. getId, when it is needed.
            return position;
        }

        /**
         * 功能：数据展示部分
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row view is inflated on each call and convertView is ignored. The layout is
            // chosen by the item's ispost value, and only the values 0 to 3 have a branch.
            final MyAnswerSendQuestionBean.ContentBean.DataBean mData = getItem(position);
            final int isPost = mData.getIspost();
            final String id = mData.getId();
            final String avater = mData.getAvatar();
            String time = mData.getCreate_time();
            final String name = mData.getNickname();
            final String r_content = mData.getR_content();
            final String content = mData.getContent();
            final String state = mData.getState();
            final String placed_top = mData.getPlaced_top();
            final String view = mData.getView();
            final String like = mData.getLike();
            final String count = mData.getCount();
            String re_count = mData.getRe_count();
            String integral = mData.getIntegral();
            List<String> lablesList = mData.getLabels();
            final String reading = mData.getReading();
            String game_name = mData.getGame_name();
            // This field is overwritten for every row drawn. The picture grid does not read it; it
            // loads its images from mDataBean by position.
            cimageList = mData.getCimage();
            View v = null;
            // ispost 0 draws a question row, with a state badge, points, game name, counts and a
            // like button.
            if (isPost == 0) {
                v = View.inflate(PublishActivity.this, R.layout.answer_lv_item_myanswer_send, null);
                RelativeLayout rlCb = (RelativeLayout) v.findViewById(R.id.rl_cb);
                final CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
                final ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
                final ImageView ivReply = (ImageView) v.findViewById(R.id.iv_reply);
                final ImageView ivVisittimes = (ImageView) v.findViewById(R.id.iv_visittimes);
                final ImageView iv_support = (ImageView) v.findViewById(R.id.iv_support);
                final TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                final TextView tvReply = (TextView) v.findViewById(R.id.tv_reply);
                final TextView tvVisittimes = (TextView) v.findViewById(R.id.tv_visittimes);
                final TextView tvSupport = (TextView) v.findViewById(R.id.tv_support);
                final TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                final TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
                TextView tvHelping = (TextView) v.findViewById(R.id.tv_helping);
                TextView tvNumber = (TextView) v.findViewById(R.id.tv_number);
                TextView tvGamename = (TextView) v.findViewById(R.id.tv_gamename);
                //判断我的提问是否要编辑
                if (isCheckVisable) {
                    rlCb.setVisibility(View.VISIBLE);
                    //每次都是新建的条目, 按删除列表恢复勾选状态
                    cb.setChecked(deleteList.contains(id));
                    //全选
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        //让listview实现一进来就是全选的状态，只有当删除部分项的时候，就清零了，而不是在同一个listView中，重复添加进去
                        if (deleteList.size() < mDataBean.size()) {
                            // Example: with 5 loaded items and 2 ids already ticked, 2 < 5 holds,
                            // so all 5 ids are appended, giving 7 entries with duplicates. When
                            // later rows are drawn, the size is no longer below 5 and nothing more
                            // is added. delete() removes the duplicates before sending.
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    //重选
                    if (isRreelectChecked) {
                        // The clear runs for every row drawn while this flag is set, so any redraw
                        // in this state leaves deleteList empty until a box is ticked again.
                        cb.setChecked(false);
                        deleteList.clear();
                    }
                } else {
                    // Outside edit mode this hides the checkbox itself, not the rlCb container
                    // that edit mode makes visible.
                    cb.setVisibility(View.GONE);
                }
                // The listener is attached only after the initial setChecked calls, so restoring a
                // row's state above neither adds nor removes ids. Only the user's own taps change
                // deleteList.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                            //重选后又勾选的条目, 重绘时不再被清空
                            isRreelectChecked = false;
                        } else {
                            // removeAll with a singleton drops every copy of the id, which matters
                            // because select-all can add the same id several times.
                            deleteList.removeAll(Collections.singleton(id));
                        }
                    }
                });
                //用来防止第三方登录，给服务器传过来的不是标准化的地址
                String imageUrl;
                // Avatars that start with http, which also covers https, are used as they are.
                // Anything else is treated as a stored file name and appended to the uploads base
                // address.
                if (avater != null && avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = "http://uploads.example/uploads/" + avater;
                }
                Glide.with(PublishActivity.this).load(imageUrl).into(ivIcon);
                tvName.setText(name);
                tvTime.setText(time);
                // A state of "0" shows the help-wanted badge. Any other value, including null,
                // shows the solved badge.
                if (TextUtils.equals("0", state)) {
                    tvHelping.setText("求助中");
                    tvHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
                } else {
                    tvHelping.setText("已解决");
                    tvHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);

                }
                tvNumber.setText(integral);
                tvContent.setText(content);
                tvGamename.setText(game_name);
                tvVisittimes.setText(view);
                tvSupport.setText(like);
                tvReply.setText(re_count);
                // Liking a question row sends type 2 for this row's id. The ispost 2 branch sends
                // the same request with type 1.
                iv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("access_token", token);
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "2");
                        RequestBody formBody = formBuilder.build();
                        Request request = new Request.Builder().url("https://api.example/communityplus/2").put(formBody).build();
                        // Each tap creates its own client and thread, because a blocking execute
                        // must not run on the UI thread. Only the view updates are posted back
                        // through runOnUiThread.
                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    okhttp3.Response response = client.newCall(request).execute();
                                    String result = response.body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                    // A null parse result, as Gson returns for an empty body,
                                    // leaves status null, so neither branch below runs and the row
                                    // is left as it was.
                                    final String status = supportBean == null ? null : supportBean.getStatus();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Status 200 replaces the like count with the server's
                                            // content and shows the highlighted icon. Status 201
                                            // keeps the count, shows the plain icon and shows the
                                            // server message. Any other status changes nothing.
                                            if (TextUtils.equals("200", status)) {
                                                tvSupport.setText(supportBean.getContent());
                                                iv_support.setImageResource(R.drawable.praise_yellow);
                                                Toast.makeText(PublishActivity.this, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else if (TextUtils.equals("201", status)) {
                                                Toast.makeText(PublishActivity.this, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                iv_support.setImageResource(R.drawable.social_support1);
                                            }
                                        }
                                    });
                                } catch (IOException | JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                });
            } else if (isPost == 1) {
                // ispost 1 draws a compact answer row, using the detail layout with an answer
                // marker icon and no like button.
                v = View.inflate(PublishActivity.this, R.layout.socialdetail_lv_item_myanswer_send, null);
                final CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
                final ImageView ivTorePort = (ImageView) v.findViewById(R.id.iv_toreport);
                ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
                if (isCheckVisable) {
                    cb.setVisibility(View.VISIBLE);
                    //每次都是新建的条目, 按删除列表恢复勾选状态
                    cb.setChecked(deleteList.contains(id));
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        //让listview实现一进来就是全选的状态，只有当删除部分项的时候，就清零了，而不是在同一个listView中，重复添加进去
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                        deleteList.clear();
                    }
                } else {
                    cb.setVisibility(View.GONE);
                }
                // As in the other branches, the listener comes after the state restore, so only
                // user taps change deleteList.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                            //重选后又勾选的条目, 重绘时不再被清空
                            isRreelectChecked = false;
                        } else {
                            deleteList.removeAll(Collections.singleton(id));
                        }
                    }
                });
                ivTorePort.setImageResource(R.drawable.myceter_myanswer_answer);
                String imageUrl;
                if (avater != null && avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = "http://uploads.example/uploads/" + avater;
                }
                Glide.with(PublishActivity.this).load(imageUrl).into(ivIcon);
                tvName.setText(name);
                tvTime.setText(time);
                // This row type shows r_content, not content.
                tvContent.setText(r_content);
            } else if (isPost == 2) {
                // ispost 2 draws a community post row, with bold name, featured and pinned badges,
                // the first label, a picture grid and a like button.
                v = View.inflate(PublishActivity.this, R.layout.social_lv_item_myanswer_send, null);
                RelativeLayout rlCb = (RelativeLayout) v.findViewById(R.id.rl_cb);
                final CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
                final ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
                final ImageView ivReply = (ImageView) v.findViewById(R.id.iv_reply);
                final ImageView ivVisittimes = (ImageView) v.findViewById(R.id.iv_visittimes);
                final ImageView iv_support = (ImageView) v.findViewById(R.id.iv_support);
                final TextView tvReply = (TextView) v.findViewById(R.id.tv_reply);
                final TextView tvVisittimes = (TextView) v.findViewById(R.id.tv_visittimes);
                final TextView tvSupport = (TextView) v.findViewById(R.id.tv_support);
                final TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                final TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                final TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
                final TextView tvBoy = (TextView) v.findViewById(R.id.tv_boy);
                final ImageView ivDing = (ImageView) v.findViewById(R.id.iv_ding);
                final ImageView ivJing = (ImageView) v.findViewById(R.id.iv_jing);
                MyGridView gvMyanswerSendPicture = (MyGridView) v.findViewById(R.id.gv_myanswer_send_picture);
                if (isCheckVisable) {
                    rlCb.setVisibility(View.VISIBLE);
                    //每次都是新建的条目, 按删除列表恢复勾选状态
                    cb.setChecked(deleteList.contains(id));
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        //让listview实现一进来就是全选的状态，只有当删除部分项的时候，就清零了，而不是在同一个listView中，重复添加进去
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                        deleteList.clear();
                    }
                } else {
                    cb.setVisibility(View.GONE);
                }
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                            //重选后又勾选的条目, 重绘时不再被清空
                            isRreelectChecked = false;
                        } else {
                            deleteList.removeAll(Collections.singleton(id));
                        }
                    }
                });
                //加粗
                TextPaint tp = tvName.getPaint();
                // Fake bold makes the paint draw the name in bold without switching to a bold
                // typeface.
                tp.setFakeBoldText(true);
                tvName.setText(name);
                tvTime.setText(time);
                tvContent.setText(content);
                //加精没置顶
                if (TextUtils.equals("2", state) && TextUtils.equals("1", placed_top)) {
                    ivDing.setImageResource(R.drawable.jing);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }
                //加精置顶
                if (TextUtils.equals("2", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                    ivJing.setImageResource(R.drawable.jing);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }
                //只置顶不加精
                if (TextUtils.equals("1", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                } else {
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }
                //加精没置顶
                if (TextUtils.equals("2", state) && TextUtils.equals("1", placed_top)) {
                    ivDing.setImageResource(R.drawable.jing);
                    ivDing.setVisibility(View.VISIBLE);
                } else
                //加精又置顶
                if (TextUtils.equals("2", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                    ivJing.setImageResource(R.drawable.jing);
                    ivDing.setVisibility(View.VISIBLE);
                    ivJing.setVisibility(View.VISIBLE);
                } else
                //置顶没加精
                if (TextUtils.equals("1", state) && TextUtils.equals("2", placed_top)) {
                    ivDing.setImageResource(R.drawable.ding);
                    ivDing.setVisibility(View.VISIBLE);
                } else {
                    //不置顶也不加精
                    ivDing.setVisibility(View.GONE);
                    ivJing.setVisibility(View.GONE);
                }
                // In this row the view count comes from reading and the reply count from count,
                // unlike the question row, which uses view and re_count.
                tvVisittimes.setText(reading);
                tvSupport.setText(like);
                tvReply.setText(count);
                // Only the first label is shown. Its background is the imageBackGrounds entry at
                // the same index as the matching lableNames entry; for example, a match with
                // lableNames[3] uses imageBackGrounds[3]. A label that matches none of the 24
                // names keeps the layout's default background.
                if (lablesList.size() > 0) {
                    String lable = lablesList.get(0);
                    tvBoy.setText(lable);
                    if (TextUtils.equals(lableNames[0], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[0]);
                    } else if (TextUtils.equals(lableNames[1], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[1]);
                    } else if (TextUtils.equals(lableNames[2], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[2]);
                    } else if (TextUtils.equals(lableNames[3], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[3]);
                    } else if (TextUtils.equals(lableNames[4], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[4]);
                    } else if (TextUtils.equals(lableNames[5], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[5]);
                    } else if (TextUtils.equals(lableNames[6], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[6]);
                    } else if (TextUtils.equals(lableNames[7], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[7]);
                    } else if (TextUtils.equals(lableNames[8], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[8]);
                    } else if (TextUtils.equals(lableNames[9], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[9]);
                    } else if (TextUtils.equals(lableNames[10], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[10]);
                    } else if (TextUtils.equals(lableNames[11], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[11]);
                    } else if (TextUtils.equals(lableNames[12], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[12]);
                    } else if (TextUtils.equals(lableNames[13], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[13]);
                    } else if (TextUtils.equals(lableNames[14], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[14]);
                    } else if (TextUtils.equals(lableNames[15], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[15]);
                    } else if (TextUtils.equals(lableNames[16], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[16]);
                    } else if (TextUtils.equals(lableNames[17], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[17]);
                    } else if (TextUtils.equals(lableNames[18], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[18]);
                    } else if (TextUtils.equals(lableNames[19], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[19]);
                    } else if (TextUtils.equals(lableNames[20], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[20]);
                    } else if (TextUtils.equals(lableNames[21], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[21]);
                    } else if (TextUtils.equals(lableNames[22], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[22]);
                    } else if (TextUtils.equals(lableNames[23], lable)) {
                        tvBoy.setBackgroundResource(imageBackGrounds[23]);
                    }
                } else {
                    // With no labels the label view is removed from the layout rather than left
                    // blank.
                    tvBoy.setVisibility(View.GONE);
                }
                String imageUrl;
                if (avater != null && avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = "http://uploads.example/uploads/" + avater;
                }
                Glide.with(PublishActivity.this).load(imageUrl).into(ivIcon);
                // The grid is made non-clickable, non-focusable and disabled so that it does not
                // take focus or clicks away from the list row it sits in.
                gvMyanswerSendPicture.setClickable(false);
                gvMyanswerSendPicture.setFocusable(false);
                gvMyanswerSendPicture.setEnabled(false);
                //没有图片时也设置, 九宫格适配器按空列表处理
                gvMyanswerSendPicture.setTag(position);
                // The grid adapter reads this row's pictures from mDataBean at this position when
                // it is built, not from cimageList.
                gvMyanswerSendPicture.setAdapter(new GvMyanswerSendPictureAdapter(position));
                // Liking a post sends type 1. The response handling matches the question row: 200
                // updates the count and icon, 201 shows the message and the plain icon.
                iv_support.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FormBody.Builder formBuilder = new FormBody.Builder()
                                .add("access_token", token);
                        formBuilder.add("rid", id);
                        formBuilder.add("type", "1");
                        RequestBody formBody = formBuilder.build();
                        Request request = new Request.Builder().url("https://api.example/communityplus/2").put(formBody).build();
                        final OkHttpClient client = new OkHttpClient();
                        new Thread() {
                            @Override
                            public void run() {
                                try {
                                    okhttp3.Response response = client.newCall(request).execute();
                                    String result = response.body().string();
                                    Gson gson = new Gson();
                                    final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                                    final String status = supportBean == null ? null : supportBean.getStatus();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (TextUtils.equals("200", status)) {
                                                tvSupport.setText(supportBean.getContent());
                                                iv_support.setImageResource(R.drawable.praise_yellow);
                                                Toast.makeText(PublishActivity.this, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                            } else if (TextUtils.equals("201", status)) {
                                                Toast.makeText(PublishActivity.this, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                                iv_support.setImageResource(R.drawable.social_support1);
                                            }
                                        }
                                    });
                                } catch (IOException | JsonSyntaxException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    }
                });
            } else if (isPost == 3) {
                // ispost 3 draws a compact comment row in the detail layout, with the community
                // marker icon and r_content as the text.
                v = View.inflate(PublishActivity.this, R.layout.socialdetail_lv_item_myanswer_send, null);
                CheckBox cb = (CheckBox) v.findViewById(R.id.cb);
                ImageView ivIcon = (ImageView) v.findViewById(R.id.iv_icon);
                ImageView ivTorePort = (ImageView) v.findViewById(R.id.iv_toreport);
                TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                TextView tvTime = (TextView) v.findViewById(R.id.tv_time);
                TextView tvContent = (TextView) v.findViewById(R.id.tv_content);
                if (isCheckVisable) {
                    cb.setVisibility(View.VISIBLE);
                    //每次都是新建的条目, 按删除列表恢复勾选状态
                    cb.setChecked(deleteList.contains(id));
                    //全选
                    if (isSelectAllChecked) {
                        cb.setChecked(true);
                        //让listview实现一进来就是全选的状态，只有当删除部分项的时候，就清零了，而不是在同一个listView中，重复添加进去
                        if (deleteList.size() < mDataBean.size()) {
                            for (int i = 0; i < mDataBean.size(); i++) {
                                deleteList.add(mDataBean.get(i).getId());
                            }
                        }
                    }
                    if (isRreelectChecked) {
                        cb.setChecked(false);
                        deleteList.clear();
                    }
                } else {
                    cb.setVisibility(View.GONE);
                }
                final HashMap<CheckBox, String> map = new HashMap<>();
                final String pos = position + "";
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cb.setTag(pos);
                        map.put(cb, pos);
                    }
                });
                // This listener updates deleteList the same way as in the other three row types;
                // the click listener above it does not touch deleteList.
                cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            deleteList.add(id);
                            //重选后又勾选的条目, 重绘时不再被清空
                            isRreelectChecked = false;
                        } else {
                            deleteList.removeAll(Collections.singleton(id));
                        }
                    }
                });
                ivTorePort.setImageResource(R.drawable.myceter_myanswer_socail);

                String imageUrl;
                if (avater != null && avater.startsWith("http")) {
                    imageUrl = avater;
                } else {
                    imageUrl = "http://uploads.example/uploads/" + avater;
                }
                Glide.with(PublishActivity.this).load(imageUrl).into(ivIcon);
                tvName.setText(name);
                tvTime.setText(time);
                tvContent.setText(r_content);
            }
            // The row is built fresh for each position, so all edit-mode state lives in the flags
            // and in deleteList, not in the views.
            return v;
        }
    }

    //代表我的提问的一条条目
    static class ViewHolder {
        CheckBox cb;
        ImageView ivIcon;
        TextView tvBoy;
        ImageView iv_reply;
        TextView tvReply;
        ImageView iv_support;
        TextView tvSupport;
        ImageView iv_visittimes;
        TextView tvVisittimes;
        TextView tvName;
        TextView tvTime;
        TextView tvContent;
        MyGridView gvMyanswerSendPicture;
        ImageView ivDing;
        ImageView ivJing;
    }

    //获取我的提问数据的网络请求回调
    private MyAnswerSendQuestionCallBack myAnswerSendQuestionCallBack = new MyAnswerSendQuestionCallBack() {
        @Override
        public void parseStatusCode(int statusCode) {

        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        // This relies on onResponse having already stored the new list. It stops the refresh
        // indicator and, when any data exists, rebuilds the adapter; after a failed reload, the
        // previous mDataBean is drawn again.
        @Override
        public void onAfter() {
            super.onAfter();
            lvSendquestion.onRefreshComplete(true);
            if (mDataBean != null) {
                // A new adapter is created on each load. This is also what first makes the list
                // non-empty after onCreate.
                initView();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void onResponse(MyAnswerSendQuestionBean response) {
            // Only a successful status replaces mDataBean. The list object from the response is
            // then extended in place by load-more and select-all.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                mDataBean = response.getContent().getData();
            }
        }
    };

    /**
     * 功能：我的提问中的数据的选择性展示
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_edit:
                String editLabel = tvEdit.getText().toString();
                // The toggle is decided by the button's current text. The edit label turns edit
                // mode on, shows the operation bar and switches the text to cancel; any other text
                // turns edit mode off and switches it back.
                if (TextUtils.equals("编辑", editLabel)) {
                    isCheckVisable = true;
                    tvEdit.setText(getResources().getString(R.string.nav_cancel));
                    rlOperation.setVisibility(View.VISIBLE);
                } else {
                    isCheckVisable = false;
                    rlOperation.setVisibility(View.GONE);
                    tvEdit.setText(getResources().getString(R.string.nav_edit));
                }
                break;
            case R.id.tv_select_all:
                //只加载第2、3页中还没加载的, 避免重复追加
                while (pages < 3) {
                    getMoreAnswerDataFromSever(++pages);
                }
                // Select-all turns reselect off, so on the next redraw getView ticks every row and
                // fills deleteList with the ids of all loaded items.
                isSelectAllChecked = true;
                isRreelectChecked = false;
                //首次加载失败时还没有适配器
                if (mAnswerSendQuestionAdapter != null) {
                    mAnswerSendQuestionAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("您确定要删除所选中的条目吗?");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // The confirmation only hides the dialog and calls deleteData, which
                        // itself refuses an empty selection.
                        deleteData();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.tv_reelect:
                // Reselect replaces select-all. On the next redraw every box is unticked and
                // deleteList is emptied.
                isSelectAllChecked = false;
                isRreelectChecked = true;
                if (mAnswerSendQuestionAdapter != null) {
                    mAnswerSendQuestionAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * 功能：调用删除界面
     */
    private void deleteData() {
        // An empty selection only shows a hint. Otherwise the progress dialog stays up until
        // delete()'s UI callback hides it, whether the request succeeds, gets a failing status or
        // throws an IO or parse error.
        if (deleteList.isEmpty()) {
            Toast.makeText(PublishActivity.this, "您还未选中,所要删除的条目", Toast.LENGTH_SHORT).show();
        } else {
            ProgressDialog.showProgressDialog(PublishActivity.this);
            delete();
        }
    }

    /**
     * 功能：删除接口
     */
    public void delete() {
        // The token is the one captured by the last page-1 load, and deleteList is deduplicated in
        // place before the ids are added.
        FormBody.Builder formBuilder = new FormBody.Builder().add("access_token", token);
        // This keeps the first copy of each id. For every i, later equal entries are removed
        // scanning from the end, so a removal never shifts an index still to be checked. Example:
        // [a, b, a, a] becomes [a, b].
        for (int i = 0; i < deleteList.size() - 1; i++) {
            for (int k = deleteList.size() - 1; k > i; k--) {
                if (deleteList.get(k).equals(deleteList.get(i))) {
                    deleteList.remove(k);
                }
            }
        }
        // Each id is sent as its own repeated id[] field in a single PUT request.
        for (int i = 0; i < deleteList.size(); i++) {
            formBuilder.add("id[]", deleteList.get(i));
        }
        RequestBody formBody = formBuilder.build();
        final Request request = new Request.Builder().url("https://api.example/isent/1").put(formBody).build();
        final OkHttpClient client = new OkHttpClient();
        // The blocking call runs on a new thread, and every UI change is posted back with
        // runOnUiThread.
        new Thread() {
            @Override
            public void run() {
                try {
                    okhttp3.Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    Gson gson = new Gson();
                    final ReceiveDeleteBean deleteBean = gson.fromJson(result, ReceiveDeleteBean.class);
                    //返回内容为空时按删除失败处理
                    final String status = deleteBean == null ? "" : deleteBean.getStatus() + "";
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On 200 the selection is cleared and page 1 is loaded again. That
                            // reload replaces mDataBean, resets pages to 1 and rebuilds the
                            // adapter. Any other status keeps the selection so the user can retry.
                            if (TextUtils.equals("200", status)) {
                                ProgressDialog.hideProgressDialog(PublishActivity.this);
                                Toast.makeText(PublishActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                deleteList.clear();
                                getSendQuestionDataFromServer();
                            } else {
                                ProgressDialog.hideProgressDialog(PublishActivity.this);
                                Toast.makeText(PublishActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } catch (IOException | JsonSyntaxException e) {
                    e.printStackTrace();
                    //网络异常或返回的不是json: 关掉加载框并提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ProgressDialog.hideProgressDialog(PublishActivity.this);
                            Toast.makeText(PublishActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * 功能：我的提问中的九宫格的适配器
     */
    private class GvMyanswerSendPictureAdapter extends BaseAdapter {

        private int pos;
        List<String> images;

        /**
         * The images are taken from mDataBean when the adapter is built, so the grid shows the
         * row's pictures as they were when the row was drawn.
         */
        public GvMyanswerSendPictureAdapter(int position) {
            this.pos = position;
            images = mDataBean.get(pos).getCimage();
        }

        @Override
        public int getCount() {
            // At most three pictures are shown: null gives 0, five images give 3 and two images
            // give 2.
            if (images == null) {
                return 0;
            } else if (images != null && images.size() > 3) {
                return 3;
            } else {
                return images.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell inflates a fresh view. Picture names are always prefixed with the uploads
            // base, unlike avatars, which may already be full URLs.
            View v = View.inflate(PublishActivity.this, R.layout.answerdetail_adapter_imageview, null);
            final ImageView ivAnswerdetailGridview = (ImageView) v.findViewById(R.id.iv_answerdetail_gridview);
            Glide.with(PublishActivity.this).load("http://uploads.example/uploads/" + images.get(position)).into(ivAnswerdetailGridview);
            return v;
        }
    }

    //创建一个界面初始化的方法
    private void initView() {
        // This runs after every load that leaves mDataBean set. It replaces the adapter and
        // registers the row click listener again.
        mAnswerSendQuestionAdapter = new AnswerSendQuestionAdapter();
        lvSendquestion.setAdapter(mAnswerSendQuestionAdapter);
        mAnswerSendQuestionAdapter.notifyDataSetChanged();
        lvSendquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked list position is shifted down by one before indexing mDataBean, so
                // list position 1 opens the first item.
                MyAnswerSendQuestionBean.ContentBean.DataBean mData = mDataBean.get(position - 1);
                int ispost = mData.getIspost();
                Intent intent = null;
                // ispost 0 and 2 open the entry by its own id. 1 opens the parent question by qid,
                // and 3 opens the parent post by cid. The two detail screens expect different
                // extra keys.
                switch (ispost) {
                    case 0:
                        intent = new Intent(PublishActivity.this, AswerDetailActivity.class);
                        intent.putExtra("AnswerId", mData.getId());
                        intent.putExtra("AnswerToken", token);
                        break;
                    case 1:
                        intent = new Intent(PublishActivity.this, AswerDetailActivity.class);
                        intent.putExtra("AnswerId", mData.getQid());
                        intent.putExtra("AnswerToken", token);
                        break;
                    case 2:
                        intent = new Intent(PublishActivity.this, SocailDetailActivity.class);
                        intent.putExtra("main_id", mData.getId());
                        intent.putExtra("main_token", token);
                        break;
                    case 3:
                        intent = new Intent(PublishActivity.this, SocailDetailActivity.class);
                        intent.putExtra("main_id", mData.getCid());
                        intent.putExtra("main_token", token);
                        break;
                    default:
                        break;
                }
                startActivity(intent);
            }
        });
    }


    //从服务器中获取我的提问的数据的另外的两页数据,主要是用来做pullToRefresh的上拉刷新
    public void getMoreAnswerDataFromSever(int page) {
        // This reuses the params map built by the first load, so it depends on
        // getSendQuestionDataFromServer having run for a signed-in user.
        OkHttpUtils.post().url("https://api.example/isent?pages=" + page).params(params).build().execute(new MyAnswerSendQuestionCallBack() {
            @Override
            public void parseStatusCode(int statusCode) {

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                lvSendquestion.onRefreshComplete(true);
                // The fetched page is appended to mDataBean in place. The adapter always exists by
                // then, because the first successful load creates it together with mDataBean.
                if (mMoreDataBean != null && mDataBean != null) {
                    mDataBean.addAll(mMoreDataBean);
                    mAnswerSendQuestionAdapter.notifyDataSetChanged();
                }
                //每页只追加一次, 下一页请求失败时不再追加上一页
                mMoreDataBean = null;
            }

            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResponse(MyAnswerSendQuestionBean response) {
                // A successful page is only stored here; onAfter does the append, so an
                // unsuccessful response adds nothing.
                if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                    mMoreDataBean = response.getContent().getData();
                }
            }
        });
    }

}
