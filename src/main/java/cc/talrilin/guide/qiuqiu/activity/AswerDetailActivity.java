/*
 * Shows one question post with its replies, and lets the signed-in user reply with up to nine
 * pictures, like the post and report it. onCreate adds a header to the list and fetches the post
 * using the "AnswerId" extra. answerDetailCallBack keeps the content only on a success status, and
 * its onAfter either closes the screen or fills the header (initHeader) and reply list (initView).
 * Tapping the header or a reply opens the reply bar with replyItemID and nickName set. Pictures
 * from camera or gallery arrive in onActivityResult, are scaled, saved to external storage and
 * kept in parallel lists that the send button uploads with the text. Like and report send PUT
 * forms on plain threads and post results back with runOnUiThread.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.ModifyAvatarFragment;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.bean.AnswerDetailBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.GameListBean;
import cc.talrilin.guide.qiuqiu.bean.SocailReplyBean;
import cc.talrilin.guide.qiuqiu.bean.SupportBean;
import cc.talrilin.guide.qiuqiu.bean.ToReportBean;
import cc.talrilin.guide.qiuqiu.detail.PublishQuestionActivity;
import cc.talrilin.guide.qiuqiu.httpCallback.AnswerDetailCallBack;
import cc.talrilin.guide.qiuqiu.httpCallback.SocailReplyCallBack;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.FileUtil;
import cc.talrilin.guide.qiuqiu.utils.ImageThumbnail;
import cc.talrilin.guide.qiuqiu.utils.StringFormatUtil;
import cc.talrilin.guide.qiuqiu.view.MyGridView;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;
import cc.talrilin.guide.qiuqiu.view.ReportAgainDialog;
import cc.talrilin.guide.qiuqiu.view.ReportSuccessDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 *求助详情页面
 */

public class AswerDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "AswerDetail2Activity";


    private ResponseCode mResponseCode;
    @BindView(R.id.lv_answerDetail)
    ListView lvAnswerDetail;
    /**
     * Created in initView, and only when the reply list is non-null. A new instance replaces the
     * old one after every successful fetch, so scroll state is not kept across refreshes.
     */
    private AnswerDetailAdapter answerDetailAdapter;
    @BindView(R.id.tv_answerdetail_publish)
    TextView tvAnswerdetailPublish;
    @BindView(R.id.tv_poppupwindow_send)
    TextView tvPoppupwindowSend;
    @BindView(R.id.tv_answerdetail_back)
    TextView tvAnswerdetailBack;
    private TextView tvAnswerdetailSupport,tvAnswerdetailItemName,
            tvAnswerItemTime,tvAnswerdetailItemHelping,tvAnswerItemNumber,
            tvAnswerdetailContent,tvAnswerdetailItemGamename,tvAnswerdetailVisittimes
            ,tvAnswerdetailReply;
    private ImageView ivAnswerdetailSupport,ivAnswerdetailVisittimes,ivAnswerdetailReply,ivAnswerdetailToreport,
             ivAnswerdetailItemK;
    @BindView(R.id.iv_poppupwindow_add)
    ImageView ivPoppupwindowAdd;
    @BindView(R.id.et_poppupwindow)
    EditText etPoppupwindow;
    private CircleImageView ivAnswerdetailItemIcon;
    /**
     * Assigned only by onResponse when the body status equals the successful key. Otherwise it
     * keeps its previous value. onAfter treats null as a deleted post and finishes the activity,
     * so a failed first fetch ends the screen, while a failed refetch redraws the earlier content.
     */
    private AnswerDetailBean.ContentBean contentBean;

    /**
     * answerId is reread from the intent on each fetch. answerToken is copied from the current
     * user. replyItemID is "" for a reply to the post and the tapped reply's id for a nested
     * reply, and it is sent as reply_id. nickName only feeds the input hint.
     */
    private String nickName,answerId,answerToken,replyItemID;
    private AnswerDetailBean.ContentBean.MainBean mainBean;
    /**
     * Replies from the last successful fetch. Because the header occupies list position 0, list
     * position p maps to replyBean.get(p - 1).
     */
    private List<AnswerDetailBean.ContentBean.ReplyBean>  replyBean;
    /**
     * Read in onCreate and refreshed in onRestart only while it is null. Row taps, like and report
     * branch on it, while the publish button rereads AccountManager instead.
     */
    private CurrentUserBean mUserBean;

    //图库请求编号
    private static int RESULT_LOAD_IMAGE = 1;
    //相机
    private static int REQUEST_CODE = 3;

    //图片集合
    private  ArrayList<Bitmap> mBitmapList;
    /**
     * Created anew each time the add icon is tapped. saveAndUploadPhoto calls setData on it, so a
     * picture can only be added after that tap has created the adapter.
     */
    private PictureAdapter mPictureAdapter;
    //本地存储图片路径集合
    private ArrayList<File> mPictureFiles = new ArrayList<>();
    //已保存的图片数,只增不减,用于给新图片取不重复的文件名
    private int mPictureCount;
    //最大存储图片数量
    private final int MAX_PICTURE = 9;
    /**
     * Overwritten by every AnswerDetailAdapter.getView call with the images of the row being
     * bound. Click handlers therefore reread the reply's list instead of using this field.
     */
    private List<String> replyImageUrl;
    /**
     * The post's image paths from the last header init. Read by both the header grid adapter and
     * its item listener.
     */
    private List<String> mainIMageUrl;
    @BindView(R.id.gv_poppupwindow_image)
    GridView gvPoppupwindowImage;
    /**
     * Lives in the list header, so it is looked up in the header view in onCreate rather than
     * bound by ButterKnife.
     */
    private MyGridView gvAnswerdetailMain;
    //跳转到发帖界面,跳转的类型
    private int mQuestionType;
    /**
     * 标题 tab 的类型
     */
    public static final String TAB_TYPE = "tab_type";
    /**
     * 游戏列表数据
     */
    public static final String DATA_GAME_LIST = "game_list";
    /**
     * 游戏列表数据 对应的 数据状态
     */
    public static final String DATA_GAME_STATE = "game_state";
    /**
     * 字母表数据
     */
    public static final String DATA_LETTER_LIST = "letter_list";

    /**
     * 发帖子以后刷新界面
     */
    private static final int REQUEST_USER_LOGIN = 2;

    /**
     * mAllData, mAllState and mAllLetter are forwarded unchanged as extras when the publish screen
     * is opened.
     */
    private HashMap<String,List<GameListBean.ContentBean>> mAllData;
    private HashMap<String,List<Boolean>>mAllState;
    private ArrayList<String>mAllLetter;
    /**
     * Picked bitmaps in the order they were added. Index i here matches index i of mPictureFiles
     * and, after setData, of mBitmapList. Deleting a tile removes the same index from all three
     * lists so they stay aligned. onDestroy recycles what remains here.
     */
    private ArrayList<Bitmap>mPictureBitmaps=  new ArrayList<Bitmap>();
    @BindView(R.id.rl_pupwindow)
    RelativeLayout rlPupwindow;
    private List<GameListBean.ContentBean>mSelectedGames =new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.bind, because bind looks the annotated
        // ids up in it.
        setContentView(R.layout.activity_answerdetail2);
        ButterKnife.bind(this);
        //获取listView的头布局
        View rlView = View.inflate(this,R.layout.activity_answerdetail_header,null);
        // The header is inflated with no parent, so its views are found in rlView. They are not
        // part of the content layout that ButterKnife searched.
        ivAnswerdetailItemIcon = (CircleImageView)rlView.findViewById(R.id.iv_answerdetail_item_icon);
        tvAnswerdetailItemName = (TextView)rlView.findViewById(R.id.tv_answerdetail_item_name);
        tvAnswerItemTime = (TextView) rlView.findViewById(R.id.tv_answer_item_time);
        tvAnswerdetailItemHelping = (TextView)rlView.findViewById(R.id.tv_answerdetail_item_helping);
        ivAnswerdetailItemK = (ImageView) rlView.findViewById(R.id.iv_answerdetail_item_k);
        tvAnswerItemNumber = (TextView) rlView.findViewById(R.id.tv_answer_item_number);
        ivAnswerdetailToreport = (ImageView)rlView.findViewById(R.id.iv_answerdetail_toreport);
        tvAnswerdetailContent = (TextView)rlView.findViewById(R.id.tv_answerdetail_content);
        gvAnswerdetailMain = (MyGridView)rlView.findViewById(R.id.gv_answerdetail_main);
        tvAnswerdetailItemGamename = (TextView)rlView.findViewById(R.id.tv_answerdetail_item_gamename);
        tvAnswerdetailReply = (TextView)rlView.findViewById(R.id.tv_answerdetail_reply);
        ivAnswerdetailReply = (ImageView)rlView.findViewById(R.id.iv_answerdetail_reply);
        tvAnswerdetailSupport = (TextView)rlView.findViewById(R.id.tv_answerdetail_support);
        ivAnswerdetailSupport = (ImageView)rlView.findViewById(R.id.iv_answerdetail_support);
        tvAnswerdetailVisittimes = (TextView)rlView.findViewById(R.id.tv_answerdetail_visittimes);
        ivAnswerdetailVisittimes = (ImageView)rlView.findViewById(R.id.iv_answerdetail_visittimes);
        // The header is added before any adapter is set. It becomes list position 0, which is why
        // the item listener subtracts one for reply rows.
        lvAnswerDetail.addHeaderView(rlView);

        //获取当前用户登陆信息
        mUserBean = AccountManager.getCurrentUser();
        //根据id请求网络获取帖子和回复的信息
        getAnswerDetailDataFromServer();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only while no user was known, for example after a login screen returns. It picks up
        // the user and refetches so the token is sent. The fetch is asynchronous, so the rebuilt
        // list comes later from initView inside the callback.
        if (mUserBean == null) {
            mUserBean = AccountManager.getCurrentUser();
            getAnswerDetailDataFromServer();
            answerDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent.onResume and onPause are paired across the two lifecycle methods, so one
        // must not be removed without the other.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBitmapList holds the same bitmap objects, so only this list is walked. The isRecycled
        // check keeps a bitmap from being recycled twice.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    /**
     * 获取intent数据
     */
    private void getIntentData() {
        //获取intent对象
        getIntent();
    }

    /**
     * 根据帖子id  获取帖子详情  json数据
     */
    private void getAnswerDetailDataFromServer() {
        // Precondition: the launching intent must carry extras with "AnswerId". getExtras()
        // returns null when it has none.
        answerId = getIntent().getExtras().getString("AnswerId");
        if (mUserBean != null) {
            answerToken = mUserBean.getAccess_token();
        }
        // When logged out, access_token is sent as an empty string, so the request always carries
        // both the id and access_token parameters. The id is also appended to the request path.
        HashMap<String, String> param = new HashMap<>();

        param.put("id", answerId);
        if (mUserBean == null) {
            param.put("access_token", "");
        } else {
            param.put("access_token", answerToken);
        }

        //发送okhttp异步请求  初始话paramets  初始化callBack
        OkHttpUtils.get().url("https://a2.qa-forum.example/questionplus/" + answerId).params(param).build().execute(answerDetailCallBack);
    }

    /**
     * 初始化头部信息
     */
    private void initHeader() {
        //监听
        tvAnswerdetailPublish.setOnClickListener(this);
        // initHeader runs after every successful fetch. Setting the same listener again just
        // replaces it, so the six views never gain duplicate handlers.
        tvPoppupwindowSend.setOnClickListener(this);
        ivPoppupwindowAdd.setOnClickListener(this);
        tvAnswerdetailBack.setOnClickListener(this);
        ivAnswerdetailSupport.setOnClickListener(this);
        ivAnswerdetailToreport.setOnClickListener(this);

        // The avatar rule: a value starting with "http" is used as is, any other value is appended
        // to the upload base, and a null avatar reaches Glide as null. For example, "a/1.png"
        // becomes base + "a/1.png".
        String imageUrl = null;
        String UrlMainAvatar = mainBean.getAvatar();
        if (UrlMainAvatar != null) {
            if (UrlMainAvatar.startsWith("http")) {
                imageUrl = UrlMainAvatar;
            } else {
                imageUrl = "http://u2.qa-forum.example/uploads/" + UrlMainAvatar;
            }
        }


        Glide.with(this).load(imageUrl).into(ivAnswerdetailItemIcon);
        //头像昵称
        tvAnswerdetailItemName.setText(mainBean.getNickname());
        //发帖时间
        tvAnswerItemTime.setText(mainBean.getCreate_time());
        //帖子状态
        if( TextUtils.equals("0",""+mainBean.getStatus())){
            // Status is compared as text. 0 (or "0") gives the open label and style. Any other
            // value, including null (which concatenates to "null"), gives the solved one.
            tvAnswerdetailItemHelping.setText("求助中");
            tvAnswerdetailItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping);
        }else{
            tvAnswerdetailItemHelping.setText("已解决");
            tvAnswerdetailItemHelping.setBackgroundResource(R.drawable.circle_rectagle_helping_finished);
        }
        //消耗的K值
        tvAnswerItemNumber.setText(mainBean.getIntegral());
        //帖子内容
        String content = mainBean.getContent();
        // Post text is shown as plain text, without the span formatting that replies use.
        tvAnswerdetailContent.setText(content);

        //游戏名称
        tvAnswerdetailItemGamename.setText(mainBean.getGamename());
        //浏览量
        tvAnswerdetailVisittimes.setText(mainBean.getView());
        //点赞量
        tvAnswerdetailSupport.setText(mainBean.getLike()+"");
        //回复数量
        tvAnswerdetailReply.setText(mainBean.getRe_count());


        //帖子图片
         mainIMageUrl = mainBean.getQimage();
        // Only a non-null image list gets a grid adapter. Each header init binds a new adapter to
        // the newest list.
        if (mainIMageUrl != null) {
            gvAnswerdetailMain.setAdapter(new AnswerdetailMainPictureAdapter());
            gvAnswerdetailMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The grid has no header, so position indexes mainIMageUrl directly. The
                    // relative path is prefixed with the upload base before the viewer opens, and
                    // the keyboard is then closed.
                    String url = "http://u2.qa-forum.example/uploads/"+mainIMageUrl.get(position);
                    Intent intent = new Intent(AswerDetailActivity.this, ImageViewMaxActivity.class);
                    intent.putExtra("mainUrl", url);
                    startActivity(intent);
                    getCloseKeyboard();
                }
            });
        }
    }

    /**
     * 初始化回复列表
     */
    private void initView() {
        // With a null reply list, no adapter is set and the list keeps whatever adapter it had
        // before.
        if(replyBean!=null){
            answerDetailAdapter = new AnswerDetailAdapter();
            lvAnswerDetail.setAdapter(answerDetailAdapter);

            //listView的条目监听事件
            lvAnswerDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Logged out: login opens with REQUEST_USER_LOGIN. A RESULT_OK return makes
                    // onActivityResult refetch, and onRestart picks up the new user.
                    if(mUserBean == null){
                        //提醒用户登陆
                        Intent intent = new Intent(AswerDetailActivity.this, UserLoginActivity.class);
                        startActivityForResult(intent, REQUEST_USER_LOGIN);

                    }else {
                            //清空已经存储的图片的集合
                            if (mBitmapList != null) {
                                // mBitmapList exists only once a PictureAdapter has been built,
                                // hence the null check. Clearing all three picture lists starts
                                // each reply with no pictures. mPictureCount is not reset, so
                                // later file names keep counting up.
                                mBitmapList.clear();
                                mPictureAdapter.notifyDataSetChanged();
                            }
                            mPictureBitmaps.clear();
                            mPictureFiles.clear();
                            // The bar opens first. The target and hint are set just after, in the
                            // same call, so the user sees the right hint.
                            getEditTextAndReply();
                            // Position 0 is the header, which means a reply to the post with an
                            // empty replyItemID. Otherwise position - 1 picks the reply; tapping
                            // list position 3, for example, targets replyBean.get(2).
                            if (position == 0) {//回复主贴
                                replyItemID = "";
                                nickName=mainBean.getNickname();
                            } else {//回复  楼中楼
                                if(replyBean!=null){
                                    AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position - 1);
                                    replyItemID = replyData.getId();
                                    nickName = replyData.getNickname();
                                }
                            }

                            // The hint names whoever the reply will target.
                            etPoppupwindow.setHint("回复:"+nickName);

                        }

                }
            });
        }

    }

    /**
     * Makes the reply bar visible, focuses the input, then asks the input method to show the
     * keyboard for it. Called only from the list item listener.
     */
    public void getEditTextAndReply(){
        rlPupwindow.setVisibility(View.VISIBLE);
        etPoppupwindow.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //get control imm start or close
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // toggleSoftInput flips the keyboard's current state. showSoftInput with SHOW_FORCED then
        // requests it explicitly for the input field.
        imm.showSoftInput(etPoppupwindow, InputMethodManager.SHOW_FORCED);
    }


    @Override
    public void onClick(View v) {
        // One listener serves the six views registered in initHeader, dispatching on the view id.
        // Other ids fall through with no action.
        switch (v.getId() ){
            case R.id.tv_answerdetail_back:
                // finish() does not destroy the window at once, so the keyboard can still be
                // hidden afterwards.
                finish();
                getCloseKeyboard();

                break;
            case R.id.tv_answerdetail_publish://跳转到发表问答界面
                // Rereads the account instead of mUserBean, so a login made since onCreate counts
                // here.
                CurrentUserBean currentUser = AccountManager.getCurrentUser();
                if (currentUser == null) {
                    //提醒用户登陆
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(this, PublishQuestionActivity.class);
                    // Opens the publish screen on tab 1 with the game data extras. A RESULT_OK
                    // return under REQUEST_USER_LOGIN makes onActivityResult refetch the post.
                    intent.putExtra(TAB_TYPE, 1);
                    intent.putExtra(DATA_GAME_LIST, mAllData);
                    intent.putExtra(DATA_GAME_STATE, mAllState);
                    intent.putExtra(DATA_LETTER_LIST, mAllLetter);
                    startActivityForResult(intent, REQUEST_USER_LOGIN);
                }
                break;
            case R.id.tv_poppupwindow_send://发送回复

                //获取输入文本
                String content = etPoppupwindow.getText().toString();
                //发送okhttp post请求，发送回复
                Map<String, String> params = new Hashtable<>();
                // Hashtable throws NullPointerException on null values. So answerToken and
                // replyItemID must be set before send, which happens once a list item is tapped
                // while logged in.
                params.put("access_token", answerToken);
                params.put("qid", answerId);
                params.put("reply_id", replyItemID);
                params.put("text", content);
                //要拼出hash值  file的key-file
                HashMap<String, File> files = new HashMap<>();
                // Files are keyed by name. Names come from an ever-growing counter, so no entry
                // overwrites another. Picking three pictures and deleting the second leaves
                // temp1.png and temp3.png.
                for (int i = 0; i < mPictureFiles.size(); i++) {
                    File file = mPictureFiles.get(i);
                    files.put(file.getName(), file);
                }


                //发送okhttp异步post请求  上传图片文件
                if(TextUtils.isEmpty(content)){
                    // Empty text sends nothing, even when pictures are attached. Otherwise the
                    // files go under the "image[]" part together with the form fields.
                    Toast.makeText(this, "您输入的内容为空", Toast.LENGTH_SHORT).show();
                }else{
                    //上传回复
                    OkHttpUtils.post().url("https://a2.qa-forum.example/question_post").files("image[]",files).params(params).build().execute(mReplyCallback);
                }
                break;
            case R.id.iv_poppupwindow_add:
                // The dialog opens first, then the grid is shown with a new adapter. That
                // constructor gives mBitmapList a new empty list, so earlier picks only reappear
                // when the next saveAndUploadPhoto copies all of mPictureBitmaps into it.
                showPictureDialogFragment();
                //评论区图片  展示
                //先显示
                gvPoppupwindowImage.setVisibility(View.VISIBLE);
                //创建适配器
                mPictureAdapter = new PictureAdapter(this);
                gvPoppupwindowImage.setAdapter(mPictureAdapter);
                //gridview 的条目监听事件---删除
                gvPoppupwindowImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        //末尾的添加格没有图片, 点它不删除任何图片
                        if (position >= mBitmapList.size()) {
                            return;
                        }
                        // The tapped tile is hidden, then the same index is removed from all three
                        // lists to keep them aligned. Removing position 1 from [a, b, c] leaves
                        // [a, c]. notifyDataSetChanged rebuilds every tile, because getView always
                        // inflates new views.
                        view.setVisibility(View.GONE);
                        mBitmapList.remove(position);
                        mPictureBitmaps.remove(position);
                        mPictureFiles.remove(position);
                        mPictureAdapter.notifyDataSetChanged();
                    }
                });
                break;

            case R.id.iv_answerdetail_toreport:
                //举报  okhttp  put请求
                //先判断是否登陆
                if (mUserBean == null) {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // Report form fields: the token, the post id as rid, and type "2". It is sent
                    // as a PUT to the report endpoint.
                    FormBody.Builder formBuilder1 = new FormBody.Builder()
                            .add("access_token", answerToken);
                    formBuilder1.add("rid", answerId);
                    formBuilder1.add("type", "2");
                    RequestBody formBody1 = formBuilder1.build();
                    final Request request1 = new Request.Builder().url("https://a2.qa-forum.example/communityplus/1").put(formBody1).build();
                    // A new client is built per tap. execute() blocks, so the call runs on its own
                    // thread and posts its result back through runOnUiThread.
                    final OkHttpClient client1 = new OkHttpClient();
                    //开启子线程发送okhttp put请求
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The whole body is read as a string and parsed. IOException and
                                // JsonSyntaxException are printed and dropped, so the user gets no
                                // message in those cases.
                                String result = client1.newCall(request1).execute().body().string();
                                Gson gson = new Gson();
                                // A null parse result, such as from an empty body, becomes status
                                // 0, which matches neither branch below.
                                ToReportBean toReportBean = gson.fromJson(result, ToReportBean.class);
                                //获取bean中的状态码
                                final int status = toReportBean == null ? 0 : toReportBean.getStatus();
                                //在主线程中theadimpl触发  运行在主线程中
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status is compared as text. 200 shows the success dialog
                                        // and 201 shows the already-reported dialog. Any other
                                        // code shows nothing. Each dialog is hidden from a
                                        // background thread after a 2000 ms sleep.
                                        if(TextUtils.equals("200",""+status)){
                                            //弹出举报成功的dialog
                                            ReportSuccessDialog.show(AswerDetailActivity.this);
                                            new Thread(){
                                                @Override
                                                public void run() {
                                                    // Sleeps on a separate thread so the UI thread is
                                                    // not blocked while the dialog stays up.
                                                    SystemClock.sleep(2000);
                                                    //关闭举报结果对话框
                                                    ReportSuccessDialog.hide(AswerDetailActivity.this);
                                                }
                                            }.start();
                                        }else if(TextUtils.equals("201",""+status)){
                                            //弹出已经举报过的提示
                                            ReportAgainDialog.show(AswerDetailActivity.this);
                                            new Thread(){
                                                @Override
                                                public void run() {
                                                    SystemClock.sleep(2000);
                                                    //关闭举报结果对话框
                                                    ReportAgainDialog.hide(AswerDetailActivity.this);
                                                }
                                            }.start();
                                        }
                                    }
                                });
                            } catch (IOException | JsonSyntaxException e) {
                                e.printStackTrace();
                            }
                        }

                    }.start();
                }
                break;
            case R.id.iv_answerdetail_support:
                //点赞  将回填点赞的数量，改变图片画面,
                if (mUserBean == null) {
                    Intent intent = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    // Same form as the report, sent to the like endpoint instead.
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("access_token", answerToken);
                    formBuilder.add("rid", answerId);
                    formBuilder.add("type", "2");
                    RequestBody formBody = formBuilder.build();
                    final Request request = new Request.Builder().url("https://a2.qa-forum.example/communityplus/2").put(formBody).build();
                    final OkHttpClient client = new OkHttpClient();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            String result = client.newCall(request).execute().body().string();
                            Gson gson = new Gson();
                            final SupportBean supportBean = gson.fromJson(result, SupportBean.class);
                            // null when the body parsed to null. TextUtils.equals then matches
                            // neither branch, so nothing changes on screen.
                            final String status = supportBean == null ? null : supportBean.getStatus();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 200 shows the server content as the new like count and turns
                                    // the icon yellow. 201 toasts the server message and resets
                                    // the icon. Any other status leaves both unchanged.
                                    if (TextUtils.equals("200", status)) {
                                        tvAnswerdetailSupport.setText(supportBean.getContent());
                                        ivAnswerdetailSupport.setImageResource(R.drawable.praise_yellow);
                                    } else if (TextUtils.equals("201", status)) {
                                        Toast.makeText(getApplicationContext(), supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                        ivAnswerdetailSupport.setImageResource(R.drawable.social_support1);
                                    }
                                }

                            });
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                }
                break;
        }
    }
    /**
     * 关闭键盘事件
     */
    public void getCloseKeyboard(){
        // peekDecorView returns null until the window decor exists. The keyboard is hidden for the
        // decor's window token whichever view has focus.
        if(getWindow().peekDecorView() != null) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
        }
    }
        /**
         * 回复状态的接口回调
         */
        private SocailReplyCallBack mReplyCallback = new SocailReplyCallBack() {
            // The response of the current send. It is reset in onBefore so that a failed request
            // after an earlier success is not reported as a success.
            private SocailReplyBean mBean;

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                //清掉上一次的结果, 这次失败时不会当成成功
                mBean = null;
                // The keyboard is hidden and the progress dialog shown before the request goes
                // out. Both outcome branches in onAfter hide the dialog again.
                getCloseKeyboard();
                //开启发送progress对话框
                ProgressDialog.showProgressDialog(AswerDetailActivity.this);
            }

            @Override
            public void onAfter() {
                // The outcome is judged only from mBean as stored by onResponse. onError stores
                // nothing, so network failures land in the failure branch.
                super.onAfter();
                //如果发表成功
                if (mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()) {
                    //关闭进度条对话框
                    ProgressDialog.hideProgressDialog(AswerDetailActivity.this);
                    //提醒用户发表成功
                    Toast.makeText(AswerDetailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    //重置输入框状态
                    etPoppupwindow.setText("");
                    //隐藏 回复 编辑优选
                    rlPupwindow.setVisibility(View.INVISIBLE);
                    //回复成功 刷新界面
                    getAnswerDetailDataFromServer();
                    // The refetch is asynchronous. This notify redraws the current data, and the
                    // fresh replies arrive through initView when the callback completes.
                    answerDetailAdapter.notifyDataSetChanged();

                    //清空图片的路径集合
                    if (mPictureFiles != null) {
                        // Only the upload lists are cleared here. mBitmapList keeps its tiles
                        // until the next row tap or picture dialog clears it.
                        mPictureFiles.clear();
                    }
                    //清空选择的图片
                    if (mPictureBitmaps != null) {
                        mPictureBitmaps.clear();
                    }
                } else {
                    //提醒用户发表失败
                    ProgressDialog.hideProgressDialog(AswerDetailActivity.this);
                    Toast.makeText(AswerDetailActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void parseStatusCode(int statusCode) {

            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(SocailReplyBean response) {
                mBean = response;
            }
        };

    /**
     * 帖子详情 okhttp网络请求 回调
     */
    private AnswerDetailCallBack answerDetailCallBack = new AnswerDetailCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // contentBean is null here whenever no fetch has yet succeeded. The screen then shows
            // the deleted-post toast and closes.
            if(contentBean ==null){
                Toast.makeText(AswerDetailActivity.this,"@您的帖子已经被删除",Toast.LENGTH_SHORT).show();
                AswerDetailActivity.this.finish();
            }else {
                //问题的mainBean
                mainBean = contentBean.getMain();
                replyBean = contentBean.getReply();
                initHeader();
                initView();
            }
        }

        @Override
        public void parseStatusCode(int statusCode) {
            //获取返回的状态
            mResponseCode = ResponseCode.getType(statusCode);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(AnswerDetailBean response) {
            // Only a body whose status equals the successful key updates contentBean. Other bodies
            // leave the previous content in place.
            if (response != null && response.getStatus() == ResponseCode.successful.getKey()) {
                //ContentBean
                contentBean = response.getContent();
            }
        }
    };

    /**
     * activity界面切换，返回的结果回调事件
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the DATA column of the picked content gives a file path. ImageThumbnail
        // decodes it reduced to fit 640 x 960, and the result goes through the same save path as
        // camera shots.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null) {
            //跳转到图库选择一张图片
            Uri selectedImage = data.getData();
            //获取图片的conteutuir
            String[] filePathColumn = { MediaStore.Images.Media.DATA };
            //query
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            // Reads the path from the first row, since the query for a single picked image returns
            // that row.
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            //按与拍照相同的 640 x 960 缩小解码, 不在内存里留原图
            Bitmap bitmap = ImageThumbnail.decodeFile(picturePath, 640, 960);
            //保存图片到 本地sdcard
            saveAndUploadPhoto(bitmap);

        }
        // Runs for every RESULT_OK, including gallery and login returns. So each successful return
        // refetches the post, and the camera branch runs only for REQUEST_CODE.
        if (resultCode == RESULT_OK) {//如果这个界面有回调
            if (requestCode == REQUEST_CODE) {
                //拍照照完成，拿到结果网络回传图像
                String filePath = Environment.getExternalStorageDirectory() + "/tmp.jpg";
                //将文件解析为Bitmap图片文件
                Bitmap camorabitmap = BitmapFactory.decodeFile(filePath);
                // The camera wrote to tmp.jpg because that file was passed as EXTRA_OUTPUT. If
                // decoding yields null, no picture is added, but the refetch below still runs.
                if (camorabitmap != null) {
                    //读取图片旋转角度并旋转
                    int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory() + "/tmp.jpg");
                    // The rotation degree is read from the same tmp.jpg file before the bitmap is
                    // rotated, so the stored picture stands upright.
                    Bitmap bitmap = ImageThumbnail.rotaingImageView(degree, camorabitmap);
                    // reckonThumbnail returns an integer divisor for the 640 x 960 target, and
                    // both sides are divided by it. With a divisor of 4, a 2448 x 3264 picture is
                    // zoomed to 612 x 816. The divisor must be positive.
                    int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(),
                            bitmap.getHeight(), 640, 960);
                    //根据比率压缩图片
                    Bitmap scaledBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / scale,
                            bitmap.getHeight() / scale);
                    bitmap.recycle();
                    // Only the zoomed bitmap is saved and listed. The rotated one is recycled just
                    // above.
                    saveAndUploadPhoto(scaledBitmap);

                }
            }
            getAnswerDetailDataFromServer();
            answerDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存图像并加入待上传的图片集合
     * @param bitmap
     */
    private void saveAndUploadPhoto(Bitmap bitmap) {
        // A null bitmap is ignored. The whole list is copied into the adapter, and the file name
        // uses a pre-increment, so the first picture is temp1.png in the external storage root.
        // The file is appended last, so its index matches the bitmap's.
        if (bitmap != null) {
            mPictureBitmaps.add(bitmap);
            mPictureAdapter.setData(mPictureBitmaps);
            StringBuilder sb = new StringBuilder("temp");
            sb.append(++mPictureCount).append(".png");
            //保存图片到sdcard
            File file = new File(Environment.getExternalStorageDirectory(), sb.toString());
            //保存
            FileUtil.saveBitmap2File(bitmap, file);
            //将sdcard中图片File对象添加到mPictureFiles集合
            mPictureFiles.add(file);
        }
    }

    /**
     * 图片的展示适配器
     */
    private class PictureAdapter extends BaseAdapter {
        //用于加载布局
        LayoutInflater mInfalter;
        /**
         * 点击跳转到 拍照或者图库
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            // Tapping the add tile opens the same camera/gallery dialog as the add icon.
            @Override
            public void onClick(View view) {
                showPictureDialogFragment();
            }
        };

        /**
         * Replaces mBitmapList with a new empty list, so each new adapter starts with no tiles.
         */
        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<Bitmap>();
        }

        /**
         * Copies the caller's list instead of keeping it. A null list clears the tiles.
         */
        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With fewer than MAX_PICTURE pictures, one extra add tile is counted. For example, 0
            // pictures give 1 tile, 3 give 4 and 9 give 9.
            return mBitmapList == null ? 0 : mBitmapList.size() < MAX_PICTURE ? (mBitmapList.size() + 1) : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add tile has no bitmap, so its position returns null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new view is inflated for every position and convertView is ignored. Hidden tiles
            // and listeners therefore never carry over between rebinds.
            View view = mInfalter.inflate(R.layout.item_add_picture1, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView)view.findViewById(R.id.iv_delete);
            final int picCount = mBitmapList.size();
            // The three cases: 1 to 8 pictures show the bitmaps plus an add tile at index
            // picCount; exactly 9 show only bitmaps; the else branch shows the add tile alone. For
            // example, with 3 pictures, positions 0 to 2 show bitmaps and position 3 is the add
            // tile.
            if (picCount < MAX_PICTURE && picCount > 0) {//最后一张 显示 添加图片
                //当选中图片数量小于9张时，最后显示添加按钮
                if (position != picCount) {
                    //调整ImageView的scale_type属性,充满图片的宽高
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    //设置被选中的图片
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    //设置添加 按钮
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    ivDelete.setVisibility(View.GONE);
                    imageView.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {//最后一张 不显示 添加图片
                //设置选中的图片
                imageView.setImageBitmap(mBitmapList.get(position));
            } else {//没有图片
                // The add tile hides the delete mark and opens the picker when tapped.
                imageView.setImageResource(R.drawable.btn_add_selector);
                ivDelete.setVisibility(View.GONE);
                imageView.setOnClickListener(clickListener);
            }
            return view;
        }
    }

    /**
     * 显示照相或者图库选择dialog
     */
    private void showPictureDialogFragment() {
        //定义
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        // Operation types: 0 is the camera, 1 is the gallery, and 2 cancels and clears the picked
        // pictures. The fragment is dismissed before any of them.
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int operationType) {
                avatarFragment.dismiss();
                if (operationType == 0) {//拍照
                    Intent cameraIntent = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told to write tmp.jpg in external storage. onActivityResult
                    // reads that same path back under REQUEST_CODE.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    ("tmp.jpg")));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Skips launching once the activity is finishing, since the listener can fire
                    // after the user has left.
                    if (!isFinishing()) {
                        startActivityForResult(cameraIntent, REQUEST_CODE);
                    }
                } else if (operationType == 1) {
                    //跳转到图库
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }
                }
                else if(operationType == 2){//取消并清空已选图片
                    // The dialog is opened only after the add icon built an adapter, so
                    // mBitmapList exists here. All three lists are cleared together to keep their
                    // indexes aligned.
                    gvPoppupwindowImage.setVisibility(View.GONE);
                    mBitmapList.clear();
                    mPictureBitmaps.clear();
                    mPictureFiles.clear();
                    mPictureAdapter.notifyDataSetChanged();
                }
            }

        });
        // The fragment is shown under a fixed tag, and then the keyboard is closed so it does not
        // cover the dialog.
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
        getCloseKeyboard();
    }


    /**
     * listView条目的ViewHolder
     */
    static class ViewHolder{
        /**
         * Row views cached on the tag of a recycled row. The nine image slots sit in three
         * LinearLayout rows of three.
         */
        CircleImageView ivAnswerdetailItemIcon;
        TextView tvAnswerdetailItemName;
        TextView tvAnswerdetailItemTime1;
        TextView tvAnswerdetailContent;
        TextView tvAnswerdetailItemBestquestion;
        LinearLayout llSocailDetailReply,llSocailDetailReply2,llSocailDetailReply3;
        ImageView ivSocaildetailReply1,ivSocaildetailReply2,ivSocaildetailReply3,ivSocaildetailReply4,
                ivSocaildetailReply5,ivSocaildetailReply6,ivSocaildetailReply7,ivSocaildetailReply8,ivSocaildetailReply9;
        MyGridView gvAnswerdetail;
    }
    /**
     * Counts replies only. ListView adds the header itself and shifts positions by one.
     */
    private class AnswerDetailAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return replyBean.size();
        }

        @Override
        public AnswerDetailBean.ContentBean.ReplyBean getItem(int position) {
            return replyBean.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled through the holder tag, so every visibility that varies must be
            // set again on each bind.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(AswerDetailActivity.this,R.layout.answerdetail_lv_item,null);
                holder.ivAnswerdetailItemIcon = (CircleImageView) convertView.findViewById(R.id.iv_answerdetail_item_icon);
                holder.tvAnswerdetailItemName = (TextView) convertView.findViewById(R.id.tv_answerdetail_item_name);
                holder.tvAnswerdetailItemTime1 = (TextView) convertView.findViewById(R.id.tv_answerdetail_item_time1);
                holder.tvAnswerdetailContent = (TextView) convertView.findViewById(R.id.tv_answerdetail_content);

                holder.llSocailDetailReply = (LinearLayout)convertView.findViewById(R.id.ll_socaildetail_reply);
                holder.ivSocaildetailReply1 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply1);
                holder.ivSocaildetailReply2 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply2);
                holder.ivSocaildetailReply3 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply3);
                holder.llSocailDetailReply2=(LinearLayout)convertView.findViewById(R.id.ll_socaildetail_reply2);
                holder.ivSocaildetailReply4 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply4);
                holder.ivSocaildetailReply5 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply5);
                holder.ivSocaildetailReply6 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply6);
                holder.llSocailDetailReply3 = (LinearLayout)convertView.findViewById(R.id.ll_socaildetail_reply3);
                holder.ivSocaildetailReply7 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply7);
                holder.ivSocaildetailReply8 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply8);
                holder.ivSocaildetailReply9 = (ImageView)convertView.findViewById(R.id.iv_socaildetail_reply9);

                holder.tvAnswerdetailItemBestquestion = (TextView)convertView.findViewById(R.id.tv_answerdetail_item_bestquestion);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            //获取item对应的 ReplyBean数据
            final AnswerDetailBean.ContentBean.ReplyBean replyData = getItem(position);
            // A best value of "2" shows the best-answer label. Anything else, including null,
            // hides it.
            String best = replyData.getBest();
            if(TextUtils.equals("2",best)){
                 holder.tvAnswerdetailItemBestquestion.setVisibility(View.VISIBLE);
             }else{
                 holder.tvAnswerdetailItemBestquestion.setVisibility(View.GONE);
            }
           //正常的回复
            String replyUrl = null;
            // Same avatar rule as the header: keep values that start with "http", prefix the
            // upload base otherwise, and pass null on to Glide.
            String UrlReplyAvatar = replyData.getAvatar();
            //没有头像时为null, 同头部一样交给Glide显示空白
            if (UrlReplyAvatar == null || UrlReplyAvatar.startsWith("http")) {
                replyUrl = UrlReplyAvatar;
            } else {
                replyUrl = "http://u2.qa-forum.example/uploads/" + UrlReplyAvatar;
            }
            //回复头像
            Glide.with(AswerDetailActivity.this).load(replyUrl).into(holder.ivAnswerdetailItemIcon);
            holder.tvAnswerdetailItemName.setText(replyData.getNickname());
            long l;
            // TextUtils.equals(null, x) is true only when x is null, and then the current time in
            // seconds is used. Otherwise the text must parse as a long number of seconds.
            // Long.valueOf throws NumberFormatException on any other text.
            if(TextUtils.equals(null, replyData.getR_time())){
                //formatData 需要秒级时间戳
                l = System.currentTimeMillis() / 1000;
            }else{
                l = Long.valueOf(replyData.getR_time());
            }
            String result = formatData("MM-dd HH:mm",l);
            holder.tvAnswerdetailItemTime1.setText(result);
            String content = replyData.getR_content();
            // A reply to another reply is shown as a prefix naming its target, then three spaces,
            // then the text. StringFormatUtil colors that name with color a. A null name is
            // replaced by a fixed placeholder.
            if(replyData.getReply_id()!=null){
                String wholeStr = "回复:"+replyData.getFname()+"   "+content;
                StringFormatUtil spanStr;
                if(replyData.getFname()!=null){
                    spanStr = new StringFormatUtil(AswerDetailActivity.this, wholeStr, replyData.getFname(), R.color.a).fillColor();
                }else{
                    String wholeStr1 = "回复:"+"无名"+"   "+replyData.getR_content();
                    spanStr = new StringFormatUtil(AswerDetailActivity.this, wholeStr1, "无名", R.color.a).fillColor();
                }
                holder.tvAnswerdetailContent.setText(spanStr.getResult());
            }else{
                holder.tvAnswerdetailContent.setText(content);
            }

             // A null image list is treated as empty, which falls to the last branch and hides all
             // nine slots.
             replyImageUrl = replyData.getR_image() != null ? replyData.getR_image() : new ArrayList<String>();
            // Sizes 1 to 9 load the first n paths into slots 1 to n, show those slots and hide the
            // rest. Sizes 1 to 3 hide rows 2 and 3, sizes 4 to 6 show row 2, and sizes 7 to 9 show
            // all three rows.
            if (replyImageUrl.size() == 1) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                holder.llSocailDetailReply2.setVisibility(View.GONE);
                holder.llSocailDetailReply3.setVisibility(View.GONE);
                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.GONE);
                holder.ivSocaildetailReply3.setVisibility(View.GONE);
            } else if (replyImageUrl.size() == 2) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                holder.llSocailDetailReply2.setVisibility(View.GONE);
                holder.llSocailDetailReply3.setVisibility(View.GONE);
                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.GONE);

            } else if (replyImageUrl.size() == 3) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                holder.llSocailDetailReply2.setVisibility(View.GONE);
                holder.llSocailDetailReply3.setVisibility(View.GONE);
                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
            } else if (replyImageUrl.size() == 4) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(3)).into(holder.ivSocaildetailReply4);
                holder.llSocailDetailReply2.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply3.setVisibility(View.GONE);
                holder.llSocailDetailReply.setVisibility(View.VISIBLE);

                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply4.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply5.setVisibility(View.GONE);
                holder.ivSocaildetailReply6.setVisibility(View.GONE);

            } else if (replyImageUrl.size() == 5) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(3)).into(holder.ivSocaildetailReply4);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(4)).into(holder.ivSocaildetailReply5);
                holder.llSocailDetailReply2.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply3.setVisibility(View.GONE);

                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply4.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply5.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply6.setVisibility(View.GONE);

            } else if (replyImageUrl.size() == 6) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(3)).into(holder.ivSocaildetailReply4);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(4)).into(holder.ivSocaildetailReply5);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(5)).into(holder.ivSocaildetailReply6);
                holder.llSocailDetailReply2.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply3.setVisibility(View.GONE);

                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply4.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply5.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply6.setVisibility(View.VISIBLE);


            } else if (replyImageUrl.size() == 7) {
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(3)).into(holder.ivSocaildetailReply4);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(4)).into(holder.ivSocaildetailReply5);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(5)).into(holder.ivSocaildetailReply6);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(6)).into(holder.ivSocaildetailReply7);
                holder.llSocailDetailReply3.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply2.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply.setVisibility(View.VISIBLE);

                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply4.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply5.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply6.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply7.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply8.setVisibility(View.GONE);
                holder.ivSocaildetailReply9.setVisibility(View.GONE);

            }else if(replyImageUrl.size() == 8){
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(3)).into(holder.ivSocaildetailReply4);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(4)).into(holder.ivSocaildetailReply5);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(5)).into(holder.ivSocaildetailReply6);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(6)).into(holder.ivSocaildetailReply7);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(7)).into(holder.ivSocaildetailReply8);
                holder.llSocailDetailReply3.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply2.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply.setVisibility(View.VISIBLE);

                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply4.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply5.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply6.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply7.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply8.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply9.setVisibility(View.GONE);

            }else if(replyImageUrl.size() == 9){
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(0)).into(holder.ivSocaildetailReply1);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(1)).into(holder.ivSocaildetailReply2);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(2)).into(holder.ivSocaildetailReply3);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(3)).into(holder.ivSocaildetailReply4);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(4)).into(holder.ivSocaildetailReply5);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(5)).into(holder.ivSocaildetailReply6);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(6)).into(holder.ivSocaildetailReply7);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(7)).into(holder.ivSocaildetailReply8);
                Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/" + replyImageUrl.get(8)).into(holder.ivSocaildetailReply9);
                holder.llSocailDetailReply3.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply2.setVisibility(View.VISIBLE);
                holder.llSocailDetailReply.setVisibility(View.VISIBLE);

                holder.ivSocaildetailReply1.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply2.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply3.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply4.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply5.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply6.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply7.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply8.setVisibility(View.VISIBLE);
                holder.ivSocaildetailReply9.setVisibility(View.VISIBLE);
            }  else {
                // Size 0, or more than nine images, hides all nine slots.
                holder.ivSocaildetailReply1.setVisibility(View.GONE);
                holder.ivSocaildetailReply2.setVisibility(View.GONE);
                holder.ivSocaildetailReply3.setVisibility(View.GONE);
                holder.ivSocaildetailReply4.setVisibility(View.GONE);
                holder.ivSocaildetailReply5.setVisibility(View.GONE);
                holder.ivSocaildetailReply6.setVisibility(View.GONE);
                holder.ivSocaildetailReply7.setVisibility(View.GONE);
                holder.ivSocaildetailReply8.setVisibility(View.GONE);
                holder.ivSocaildetailReply9.setVisibility(View.GONE);
            }
            if(replyImageUrl!=null){
                holder.ivSocaildetailReply1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(0);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>1){
                holder.ivSocaildetailReply2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        // The index is checked again when clicked, because the reply list can be
                        // replaced by a refetch after the listener was set.
                        if(imageUrl.size()>1){
                            String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(1);
                            toImageViewMaxActivity(mainUrl);
                        }
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>2){
                holder.ivSocaildetailReply3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(2);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>3){
                holder.ivSocaildetailReply4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(3);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>4){
                holder.ivSocaildetailReply5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(4);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>5){
                holder.ivSocaildetailReply6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(5);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>6){
                holder.ivSocaildetailReply7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(6);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>7){
                holder.ivSocaildetailReply8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(7);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            if(replyImageUrl!=null&&replyImageUrl.size()>8){
                holder.ivSocaildetailReply9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnswerDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://u2.qa-forum.example/uploads/" + imageUrl.get(8);
                        toImageViewMaxActivity(mainUrl);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * 跳转到大图展示页面
     * @param mainUrl URL
     */
    public void toImageViewMaxActivity(String mainUrl){
        // The viewer gets the full image address under "mainUrl". The keyboard is closed after the
        // launch.
        Intent intent = new Intent(this, ImageViewMaxActivity.class);
        intent.putExtra("mainUrl", mainUrl);
        startActivity(intent);
        getCloseKeyboard();
    }

    /**
     * 帖子      本地的ArrayList  adapter
     */
    private class AnswerdetailMainPictureAdapter extends BaseAdapter{

        /**
         * The count comes from mainIMageUrl, which initHeader sets non-null before creating this
         * adapter. Item and id are placeholders, since the grid's listener works from the
         * position.
         */
        @Override
        public int getCount() {
            return mainIMageUrl.size();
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
            // A new view is inflated for each position with the application context. Glide is
            // still tied to the activity.
            View view=View.inflate(AswerDetailActivity.this.getApplicationContext(),R.layout.answerdetail_adapter_imageview,null);
            ImageView iv = (ImageView)view.findViewById(R.id.iv_answerdetail_gridview);
            Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/"+mainIMageUrl.get(position)).into(iv);
            return view;
        }
    }

    /**
     *  回复     本地的ArrayList  adapter
     */
    private class ReplyDetailImageViewAdapter extends BaseAdapter{

        /**
         * Reads the shared replyImageUrl each time it is called, so it reflects the row bound most
         * recently.
         */
        @Override
        public int getCount() {
            return replyImageUrl.size();
        }

        @Override
        public String getItem(int position) {
            return replyImageUrl.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view=  View.inflate(AswerDetailActivity.this.getApplicationContext(),R.layout.answerdetail_adapter_imageview,null);
            ImageView iv = (ImageView)view.findViewById(R.id.iv_answerdetail_gridview);
            Glide.with(AswerDetailActivity.this).load("http://u2.qa-forum.example/uploads/"+replyImageUrl.get(position)).into(iv);
            return view;
        }
    }

    /**
     * 把时间戳(秒级)转换成指定的时间格式
     * @param dataFormat  格式类型字符串 如：yyyy-MM-dd hh:mm:ss
     * @param timeStamp 时间戳
     * @return
     */
    public static String formatData(String dataFormat,long timeStamp) {
        // A timestamp of 0 gives "". Other values are seconds, multiplied by 1000 for Date and
        // formatted in the device's default time zone and locale. Each call builds its own
        // formatter, so none is shared between callers.
        String result = "";
        if(timeStamp==0){
            return result;
        }
        SimpleDateFormat format = new SimpleDateFormat(dataFormat);
        result = format.format(new Date(timeStamp*1000));
        return result;
    }

}
