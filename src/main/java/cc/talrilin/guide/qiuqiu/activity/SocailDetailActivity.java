/*
 * Shows one community post with its replies, and lets a logged-in user reply with up to nine
 * pictures, like the post or report it. onCreate adds a header view to the list and calls
 * getDataFromServer. The callback of that request keeps the parsed content in onResponse, then in
 * onAfter fills the header through initViewHeader and the reply list through initView. Tapping the
 * header's reply icon or a list row opens the input panel. Pictures chosen from the gallery or
 * camera come back through onActivityResult into saveAndUploadPhoto, which keeps mPictureBitmaps,
 * mPictureFiles and the adapter's mBitmapList in the same index order so that one removal can hit
 * all three. Like and report send blocking OkHttp PUT calls on their own threads and post the
 * outcome back with runOnUiThread.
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
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.SocailDetailBean;
import cc.talrilin.guide.qiuqiu.bean.SocailReplyBean;
import cc.talrilin.guide.qiuqiu.bean.SupportBean;
import cc.talrilin.guide.qiuqiu.bean.ToReportBean;
import cc.talrilin.guide.qiuqiu.detail.PublishPostActivity;
import cc.talrilin.guide.qiuqiu.httpCallback.SocailReplyCallBack;
import cc.talrilin.guide.qiuqiu.httpCallback.SocialDetailCallBack;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.FileUtil;
import cc.talrilin.guide.qiuqiu.utils.ImageThumbnail;
import cc.talrilin.guide.qiuqiu.utils.Lables;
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

public class SocailDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SocailDetailActivity";
    @BindView(R.id.tv_socaildetail_back)
    TextView tvSocaildetailBack;
    @BindView(R.id.tv_socaildetail_publish)
    TextView tvSocaildetailPublish;
    @BindView(R.id.lv_socailDetail)
    ListView lvSocailDetail;
    /**
     * These are parallel arrays: the label at index i is drawn with the background at index i.
     * initViewHeader compares indexes 0 to 23, so both arrays need at least 24 entries.
     */
    private String[] lableNames = Lables.getLableNames();
    private int[] imageBackGrounds = Lables.getImageBackGrounds();
    @BindView(R.id.et_poppupwindow)
    EditText etPoppupwindow;
    /**
     * Holds the replies from the last accepted load. ListView position 0 is the header, so row
     * position p maps to replyBean.get(p - 1) in the click handler. SocailDetailAdapter indexes it
     * directly.
     */
    private List<SocailDetailBean.ContentBean.ReplyBean> replyBean;
    private ImageView ivSocialItemIcon;
    private ImageView ivSocialItemDing;
    private TextView tvSocialItemName;
    private TextView tvSocialItemTime;
    private TextView tvSocialItemBoy;
    private TextView tvSocialContent;
    private TextView tvSocialReply;
    private TextView tvSocialVisittimes;
    /**
     * The post itself. socialDetailCallback.onAfter assigns it before calling initViewHeader, and
     * the header click paths and GridViewMainTittleAdapter read it afterwards.
     */
    private SocailDetailBean.ContentBean.MainBean mainBean;
    private MyGridView gvSocailDetailMmain;
    private TextView tvSocailsupport;
    /**
     * The like count as loaded. After a successful like the label shows support + 1 but this field
     * keeps the loaded value, so the label is always computed from the count at load time.
     */
    private int support;
    @BindView(R.id.tv_poppupwindow_send)
    TextView tvPoppupwindowSend;
    @BindView(R.id.iv_poppupwindow_add)
    ImageView ivPoppupwindowAdd;
    @BindView(R.id.gv_poppupwindow_image)
    GridView gvPoppupwindowImage;
    private ImageView ivSocialItemJing;
    private SocailDetailAdapter socailDetailAdapter;
    /**
     * Id of the reply being answered. An empty string means the answer goes to the post itself. It
     * is sent as reply_id when the send button is tapped.
     */
    private String replyItemID;
    private String nickName;
    @BindView(R.id.rl_pupwindow)
    RelativeLayout rlPupwindow;
    private ImageView ivSocialSupport;
    private ImageView ivSocialToreport;
    private ImageView imageView;
    /**
     * Image names of whichever reply row SocailDetailAdapter.getView built last. Every row
     * overwrites this shared field, so click listeners re-read their own row's list instead of
     * using it.
     */
    private List<String> imageUrl;
    private String url;
    /**
     * mainId is read from the "main_id" intent extra on every load. mainToken is the access token
     * of the user known at the last load, and stays null while nobody has logged in.
     */
    private String mainId;
    private String mainToken;
    private CurrentUserBean mUserBean;
    private ImageView ivSocialItemReply;
    private ResponseCode mResponseCode;
    /**
     * onResponse runs first and keeps the content only when the status equals the success key.
     * onAfter then rebuilds the header and the list whenever contentBean is non-null. contentBean
     * is never reset here, so it can still hold the content of an earlier load.
     */
    private SocialDetailCallBack socialDetailCallback = new SocialDetailCallBack() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            if (contentBean != null) {
                mainBean = contentBean.getMain();
                initViewHeader();
                replyBean = contentBean.getReply();
                initView();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(SocailDetailActivity.this, "加载失败,请重试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void parseStatusCode(int code) {
            // Maps the raw HTTP status into ResponseCode and keeps it in mResponseCode.
            mResponseCode = ResponseCode.getType(code);
        }

        @Override
        public void onResponse(SocailDetailBean response) {
            // A null response, or any status other than ResponseCode.successful's key, leaves
            // contentBean unchanged.
            if (response != null && ResponseCode.successful.getKey() == response.getStatus()) {
                contentBean = response.getContent();
            }
        }
    };
    private SocailDetailBean.ContentBean contentBean;
    /**
     * The PictureAdapter constructor creates this list and the adapter owns it. It stays null
     * until the add-picture button first builds an adapter, which is why callers check for null
     * before clearing it.
     */
    private ArrayList<Bitmap> mBitmapList;
    private PictureAdapter mPictureAdapter;
    /**
     * Request code for the gallery pick. REQUEST_CODE, declared next, is the one for the camera
     * capture. onActivityResult tells the two results apart by these values.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    private static int REQUEST_CODE = 3;
    /**
     * Index i of mPictureBitmaps and index i of mPictureFiles describe the same picture: the file
     * is the PNG written from that bitmap. Removing from one list without the other breaks this
     * pairing.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    private ArrayList<File> mPictureFiles = new ArrayList<File>();
    //已保存的图片数,只增不减,用于给新图片取不重复的文件名
    private int mPictureCount;
    /**
     * Caps the picture grid. While fewer than nine pictures are chosen, PictureAdapter adds one
     * trailing "add" cell.
     */
    private final int MAX_PICTURE = 9;

    /**
     * mBean carries the parsed reply result from onResponse to onAfter. onError and
     * parseStatusCode do nothing, so every outcome is decided in onAfter.
     */
    private SocailReplyCallBack mReplyCallback = new SocailReplyCallBack() {
        private SocailReplyBean mBean;

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            //清掉上一次的结果, 这次失败时不会当成成功
            mBean = null;
            // Hides the keyboard and shows the progress dialog before the request goes out.
            // onAfter hides the dialog again whatever the outcome.
            getCloseKeyboard();
            ProgressDialog.showProgressDialog(SocailDetailActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(SocailDetailActivity.this);
            // A null bean, from an error or an unparsed body, counts as a failure just like a
            // non-success status, and only shows the failure toast.
            if (mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()) {
                Toast.makeText(SocailDetailActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                etPoppupwindow.setText("");
                rlPupwindow.setVisibility(View.INVISIBLE);
                // Reloads the post so the new reply appears. The reload builds a new adapter in
                // initView, so notifyDataSetChanged here only refreshes the current adapter with
                // the old data.
                getDataFromServer();
                socailDetailAdapter.notifyDataSetChanged();
                // Clears the chosen pictures so the next reply starts empty. The adapter's
                // mBitmapList is cleared the next time the panel is opened from a row or the reply
                // icon.
                if (mPictureFiles != null) {
                    mPictureFiles.clear();
                }
                if (mPictureBitmaps != null) {
                    mPictureBitmaps.clear();
                }
            } else {
                Toast.makeText(SocailDetailActivity.this, "发送失败,请重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(Call call, Exception e) {
        }

        @Override
        public void parseStatusCode(int code) {
        }

        @Override
        public void onResponse(SocailReplyBean response) {
            mBean = response;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView, because the bound fields are read from
        // that layout. The header views are not in that layout and are looked up by hand from the
        // inflated header below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socaildetail);
        ButterKnife.bind(this);
        //绑定headerview
        View rlView = View.inflate(this, R.layout.activity_socaildetail_header, null);
        ivSocialItemIcon = (ImageView) rlView.findViewById(R.id.iv_social_item_icon);
        ivSocialItemDing = (ImageView) rlView.findViewById(R.id.iv_social_item_ding);
        ivSocialItemJing = (ImageView) rlView.findViewById(R.id.iv_social_item_jing);
        tvSocialItemName = (TextView) rlView.findViewById(R.id.tv_social_item_name);
        tvSocialItemTime = (TextView) rlView.findViewById(R.id.tv_social_item_time);
        tvSocialItemBoy = (TextView) rlView.findViewById(R.id.tv_social_item_boy);
        ivSocialToreport = (ImageView) rlView.findViewById(R.id.iv_social_toreport);
        tvSocialContent = (TextView) rlView.findViewById(R.id.tv_social_content);
        ivSocialSupport = (ImageView) rlView.findViewById(R.id.iv_social_support);
        ivSocialItemReply = (ImageView) rlView.findViewById(R.id.iv_social_reply);
        tvSocialReply = (TextView) rlView.findViewById(R.id.tv_social_reply);
        tvSocailsupport = (TextView) rlView.findViewById(R.id.tv_social_support);
        tvSocialVisittimes = (TextView) rlView.findViewById(R.id.tv_social_visittimes);
        gvSocailDetailMmain = (MyGridView) rlView.findViewById(R.id.gv_socaildetail_main);
        // The header is added here, before initView calls setAdapter, and it takes list position
        // 0. That is why the row click handler treats position 0 as the post and subtracts one for
        // replies.
        lvSocailDetail.addHeaderView(rlView);
        // The user is read once here. onRestart reads it again only if it was null, for instance
        // after the login screen started from this activity closes.
        mUserBean = AccountManager.getCurrentUser();
        tvSocaildetailBack.setOnClickListener(this);
        getDataFromServer();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A user who was already logged in causes no reload on restart. Only the change from no
        // user to a user refetches, so the token and reply rights take effect.
        if (mUserBean == null) {
            mUserBean = AccountManager.getCurrentUser();
            getDataFromServer();
            if (socailDetailAdapter != null) {
                socailDetailAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics session counts only the time this screen is in the
        // foreground.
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
        // Frees the bitmaps still listed when the activity is destroyed. Bitmaps removed earlier
        // from the grid, or cleared after a send, are no longer in this list.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    private void getDataFromServer() {
        //1、获取传递过来的id，根据获取的id解析对应的数据
        Intent intent = getIntent();
        // getExtras() must be non-null, so this activity expects to be started with a "main_id"
        // extra. The id is read again on every reload.
        mainId = intent.getExtras().getString("main_id");
        HashMap<String, String> params = new HashMap<>();

        // mainToken changes only when a user is present. The request then carries that token, or
        // an empty access_token while logged out.
        if (mUserBean != null) {
            mainToken = mUserBean.getAccess_token();
        }
        if (mUserBean == null) {
            params.put("access_token", "");
        } else {
            params.put("access_token", mainToken);

        }
        params.put("id", mainId);
        // A GET whose path ends with the post id, with id and access_token as query parameters.
        // The result arrives only through socialDetailCallback.
        OkHttpUtils
                .get()
                .url("https://api.sample.example/communityplus/" + mainId)
                .params(params)
                .build()
                .execute(socialDetailCallback);

    }

    // 初始化主要界面的信息
    private void initViewHeader() {
        // The header and panel listeners are attached here, so they only work after the first
        // accepted load. Each reload attaches them again.
        ivSocialSupport.setOnClickListener(this);
        ivSocialToreport.setOnClickListener(this);
        ivSocialItemReply.setOnClickListener(this);

        tvPoppupwindowSend.setOnClickListener(this);
        ivPoppupwindowAdd.setOnClickListener(this);
        tvSocaildetailPublish.setOnClickListener(this);
        String UrlMainAvatar = mainBean.getAvatar();
        String imageUrl = null;
        // An avatar that already starts with "http" is used as is, and any other value is joined
        // to the upload base path. A null avatar leaves imageUrl null, which Glide receives
        // unchanged.
        if (UrlMainAvatar != null) {
            if (UrlMainAvatar.startsWith("http")) {
                imageUrl = UrlMainAvatar;
            } else {
                imageUrl = "http://img.sample.example/uploads/" + UrlMainAvatar;
            }
        }
        Glide
                .with(this)
                .load(imageUrl)
                .into(ivSocialItemIcon);

        tvSocialItemName.setText(mainBean.getNickname());
        tvSocialItemTime.setText(mainBean.getCreate_time());

        String content = mainBean.getContent();
        tvSocialContent.setText(content);

        //不同标签对应的界面显示
        if (TextUtils.equals("2", mainBean.getState()) && TextUtils.equals("1", mainBean.getPlaced_top())) {
            // The branches are checked in order. State "2" with placed_top "1" puts the jing
            // drawable into the ding view. State "2" with "2" shows the separate jing view. State
            // "1" with "1" hides the ding view. Any other pair, for example state "1" with
            // placed_top "2", shows the ding drawable.
            ivSocialItemDing.setImageResource(R.drawable.jing);
        } else if (TextUtils.equals("2", mainBean.getState()) && TextUtils.equals("2", mainBean.getPlaced_top())) {
            ivSocialItemJing.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals("1", mainBean.getState()) && TextUtils.equals("1", mainBean.getPlaced_top())) {
            ivSocialItemDing.setVisibility(View.GONE);
        } else {
            ivSocialItemDing.setImageResource(R.drawable.ding);
        }

        // Only the first label is shown. It is compared against label names 0 through 23, and the
        // first match picks the background at the same index. A label with no match keeps the
        // layout's default background, and an empty label list hides the tag.
        if (mainBean.getLabels().size() > 0) {
            String lable = mainBean.getLabels().get(0);
            tvSocialItemBoy.setText(lable);
            if (TextUtils.equals(lableNames[0], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[0]);
            } else if (TextUtils.equals(lableNames[1], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[1]);
            } else if (TextUtils.equals(lableNames[2], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[2]);
            } else if (TextUtils.equals(lableNames[3], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[3]);
            } else if (TextUtils.equals(lableNames[4], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[4]);
            } else if (TextUtils.equals(lableNames[5], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[5]);
            } else if (TextUtils.equals(lableNames[6], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[6]);
            } else if (TextUtils.equals(lableNames[7], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[7]);
            } else if (TextUtils.equals(lableNames[8], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[8]);
            } else if (TextUtils.equals(lableNames[9], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[9]);
            } else if (TextUtils.equals(lableNames[10], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[10]);
            } else if (TextUtils.equals(lableNames[11], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[11]);
            } else if (TextUtils.equals(lableNames[12], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[12]);
            } else if (TextUtils.equals(lableNames[13], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[13]);
            } else if (TextUtils.equals(lableNames[14], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[14]);
            } else if (TextUtils.equals(lableNames[15], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[15]);
            } else if (TextUtils.equals(lableNames[16], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[16]);
            } else if (TextUtils.equals(lableNames[17], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[17]);
            } else if (TextUtils.equals(lableNames[18], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[18]);
            } else if (TextUtils.equals(lableNames[19], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[19]);
            } else if (TextUtils.equals(lableNames[20], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[20]);
            } else if (TextUtils.equals(lableNames[21], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[21]);
            } else if (TextUtils.equals(lableNames[22], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[22]);
            } else if (TextUtils.equals(lableNames[23], lable)) {
                tvSocialItemBoy.setBackgroundResource(imageBackGrounds[23]);
            }

        } else {
            tvSocialItemBoy.setVisibility(View.GONE);
        }

        //解析图片数据
        GridViewMainTittleAdapter gridViewMainTittleAdapter = new GridViewMainTittleAdapter();
        // The adapter reads mainBean.getCimage() on every call, so the grid always reflects the
        // mainBean present when it draws.
        gvSocailDetailMmain.setAdapter(gridViewMainTittleAdapter);

        //获取浏览次数和点赞数
        tvSocialVisittimes.setText(mainBean.getReading());
        // The int like count is concatenated with "" so that setText gets a String. An int
        // argument would be treated as a string resource id.
        tvSocailsupport.setText(mainBean.getLike() + "");
        tvSocialReply.setText(mainBean.getCount());
        // Keeps the loaded like count for the like handler, which shows support + 1 on success.
        support = mainBean.getLike();
        gvSocailDetailMmain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SocailDetailActivity.this, ImageViewMaxActivity.class);
                // The grid position indexes getCimage() directly, because this grid has no header
                // cell. The full-size viewer receives the joined URL under the "mainUrl" extra,
                // the same key toImageViewMaxActivity uses.
                String mainUrl = "http://img.sample.example/uploads/" + mainBean.getCimage().get(position);
                intent.putExtra("mainUrl", mainUrl);
                System.out.println("mainurl:" + mainUrl);
                startActivity(intent);
                getCloseKeyboard();
            }
        });

    }

    /**
     * @param dataFormat 时间格式
     * @param timeStamp 秒值
     * @return 返回格式化的时间, 秒值为0时返回空串
     */
    public static String formatData(String dataFormat, long timeStamp) {
        String s = "";

        // Zero is treated as "no time" and gives an empty string instead of the 1970 epoch date.
        if (timeStamp == 0) {
            s = "";
        } else {
            // The input is in seconds, and multiplying by 1000L turns it into milliseconds as a
            // long. For example, 60 becomes 60000 ms, which formats as "01-01 00:01" with "MM-dd
            // HH:mm" in a UTC default time zone. Other zones shift the result.
            SimpleDateFormat format = new SimpleDateFormat(dataFormat);
            s = format.format(new Date(timeStamp * 1000L));
        }
        return s;
    }

    //初始化回复列表界面
    private void initView() {
        // A new adapter is built on every accepted load, so the list always shows the replyBean
        // from that load.
        socailDetailAdapter = new SocailDetailAdapter();
        lvSocailDetail.setAdapter(socailDetailAdapter);
        lvSocailDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A logged-out user is sent to login with request code 1. After returning,
                // onRestart reloads with the new user instead of opening the panel.
                if (mUserBean == null) {
                    Intent intent = new Intent(SocailDetailActivity.this, UserLoginActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    //清空已选的图片
                    if (mBitmapList != null) {
                        mBitmapList.clear();
                        mPictureAdapter.notifyDataSetChanged();
                    }
                    mPictureBitmaps.clear();
                    mPictureFiles.clear();
                    getEditTextAndReply();
                    // Position 0 is the header, which means replying to the post with an empty
                    // reply_id. Otherwise the row maps to replyBean.get(position - 1); for
                    // example, tapping position 3 answers replyBean.get(2). If replyBean is null,
                    // the previous target and nickname are kept.
                    if (position == 0) {
                        replyItemID = "";
                        nickName = mainBean.getNickname();
                    } else if (replyBean != null) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position - 1);
                        replyItemID = replyData.getId();
                        nickName = replyData.getNickname();
                    }
                    etPoppupwindow.setHint("回复:" + nickName);
                }
            }
        });
    }

    //获取弹出键盘
    public void getEditTextAndReply() {
        //跳出键盘,弹出编辑框
        rlPupwindow.setVisibility(View.VISIBLE);
        // Shows the panel first so the edit text can take focus. The keyboard is then toggled and
        // forced onto that field, so it appears even when it was hidden.
        etPoppupwindow.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        imm.showSoftInput(etPoppupwindow, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 回复点赞举报
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击回复发送按钮
            case R.id.tv_poppupwindow_send:
                // The text is trimmed, so input of only spaces becomes "" and is refused below.
                // The parameters carry mainToken, which is null if no user was known at the last
                // load, the post id as cid, and the current replyItemID.
                final String content = etPoppupwindow.getText().toString().trim();
                System.out.println("content:" + content);
                Map<String, String> params = new Hashtable<>();
                params.put("access_token", mainToken);
                params.put("cid", mainId);
                params.put("reply_id", replyItemID);
                params.put("text", content);
                HashMap<String, File> files = new HashMap<>();
                // Files are keyed by file name. The names are distinct because mPictureCount only
                // grows, so two pictures never overwrite each other in this map.
                for (int i = 0; i < mPictureFiles.size(); i++) {
                    File file = mPictureFiles.get(i);
                    files.put(file.getName(), file);
                }
                // The empty check runs after the parameters are built but before any request. A
                // reply with pictures and no text is therefore never sent.
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(this, "您输入的内容为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A multipart POST with every picture under the "image[]" field. The callback
                // handles the progress dialog, success cleanup and the reload.
                OkHttpUtils.post()
                        .url("https://api.sample.example/community")
                        .files("image[]", files)
                        .params(params)
                        .build()
                        .execute(mReplyCallback);
                break;
            //点击回复添加图片按钮
            case R.id.iv_poppupwindow_add:
                // Opens the picker and then builds a new PictureAdapter. The constructor replaces
                // mBitmapList with an empty list, so the grid starts empty. The next saved picture
                // copies all of mPictureBitmaps back into it through setData.
                showPictureDialogFragment();
                gvPoppupwindowImage.setVisibility(View.VISIBLE);
                mPictureAdapter = new PictureAdapter(this);
                gvPoppupwindowImage.setAdapter(mPictureAdapter);

                gvPoppupwindowImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                        //末尾的添加格没有图片, 点它不删除任何图片
                        if (position >= mBitmapList.size()) {
                            return;
                        }
                        // Hides the tapped cell at once. The same index is then removed from all
                        // three lists, which relies on them being in the same order, and
                        // notifyDataSetChanged redraws the grid from the shortened list.
                        view.setVisibility(View.GONE);
                        mBitmapList.remove(position);
                        mPictureBitmaps.remove(position);
                        mPictureFiles.remove(position);
                        mPictureAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case R.id.tv_socaildetail_back:
                // Hides the keyboard before finishing, so it does not stay open over the previous
                // screen.
                getCloseKeyboard();
                finish();
                break;
            //点击发表按钮,跳转到发帖界面
            case R.id.tv_socaildetail_publish:
                Intent intent = new Intent(this, PublishPostActivity.class);
                startActivity(intent);
                break;
            //举报
            case R.id.iv_social_toreport:
                // Reporting needs a user. A logged-out tap opens login without a request code, so
                // it causes no result callback here.
                if (mUserBean == null) {
                    Intent intent4 = new Intent(this, UserLoginActivity.class);
                    startActivity(intent4);
                    return;
                }
                // The form carries the token, the post id as rid, and type "1". The PUT runs on a
                // new thread because execute() blocks until the response arrives.
                FormBody.Builder formBuilder = new FormBody.Builder()
                        .add("access_token", mainToken);
                formBuilder.add("rid", mainId);
                formBuilder.add("type", "1");
                final RequestBody formBody = formBuilder.build();
                final OkHttpClient client = new OkHttpClient();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final Request request = new Request.Builder()
                                    .url("https://api.sample.example/communityplus/1")
                                    .put(formBody)
                                    .build();
                            String result = client.newCall(request).execute().body().string();
                            Gson gson = new Gson();
                            final ToReportBean toReportBean = gson.fromJson(result, ToReportBean.class);
                            // A null bean gives status 0, which matches neither code below, so no
                            // dialog is shown.
                            final int status = toReportBean == null ? 0 : toReportBean.getStatus();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The int status is turned into text and compared with "200"
                                    // and "201". 200 shows ReportSuccessDialog, 201 shows
                                    // ReportAgainDialog, and any other value shows nothing.
                                    if (TextUtils.equals("200", "" + status)) {
                                        ReportSuccessDialog.show(SocailDetailActivity.this);
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                // The sleep runs on its own thread, so the UI thread
                                                // is not blocked during the 2000 ms the dialog stays
                                                // up.
                                                SystemClock.sleep(2000);
                                                ReportSuccessDialog.hide(SocailDetailActivity.this);
                                            }
                                        }.start();
                                    } else if (TextUtils.equals("201", "" + status)) {

                                        ReportAgainDialog.show(SocailDetailActivity.this);
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                SystemClock.sleep(2000);
                                                ReportAgainDialog.hide(SocailDetailActivity.this);
                                            }
                                        }.start();
                                    }
                                }
                            });
                        } catch (IOException | JsonSyntaxException e) {
                            // Network and JSON errors are only printed. The user sees no message
                            // for them.
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;

            //主帖回复,需要判断是否登录
            case R.id.iv_social_reply:
                // Unlike like and report, this login is started for result, and onRestart then
                // reloads once a user exists.
                if (mUserBean == null) {
                    Intent intent3 = new Intent(this, UserLoginActivity.class);
                    startActivityForResult(intent3, 1);
                    return;
                }
                //清空已选的图片
                if (mBitmapList != null) {
                    mBitmapList.clear();
                    mPictureAdapter.notifyDataSetChanged();
                }
                mPictureBitmaps.clear();
                mPictureFiles.clear();
                getEditTextAndReply();
                // The reply icon always targets the post itself, the same choice as tapping header
                // position 0.
                replyItemID = "";
                nickName = mainBean.getNickname();

                etPoppupwindow.setHint("回复:" + nickName);
                break;

            //点赞的时候,判断用户是否登录,没有登录不能进行点赞
            case R.id.iv_social_support:
                if (mUserBean == null) {
                    Intent intent1 = new Intent(this, UserLoginActivity.class);
                    startActivity(intent1);
                    return;
                }
                // Same form shape as the report branch but a different path. Here the status is a
                // String, so it is compared with "200" and "201" without conversion.
                FormBody.Builder formBuilder1 = new FormBody.Builder()
                        .add("access_token", mainToken);
                formBuilder1.add("rid", mainId);
                formBuilder1.add("type", "1");
                final RequestBody formBody1 = formBuilder1.build();
                final OkHttpClient client1 = new OkHttpClient();
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            final Request request1 = new Request.Builder()
                                    .url("https://api.sample.example/communityplus/2")
                                    .put(formBody1)
                                    .build();
                            String result1 = client1.newCall(request1).execute().body().string();
                            Gson gson = new Gson();
                            final SupportBean supportBean = gson.fromJson(result1, SupportBean.class);
                            final String status = supportBean == null ? null : supportBean.getStatus();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (TextUtils.equals("200", status)) {
                                        // Shows the loaded count plus one. Since support is not
                                        // updated, repeated successful likes keep showing the same
                                        // number.
                                        int number = support + 1;
                                        tvSocailsupport.setText(number + "");

                                    } else if (TextUtils.equals("201", status)) {
                                        // supportBean is non-null here, because a null bean gives
                                        // a null status that matches no branch. The server's
                                        // message is shown as is.
                                        Toast.makeText(SocailDetailActivity.this, supportBean.getMessage(), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } catch (IOException | JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
                break;
        }
    }


    //隐藏键盘
    public void getCloseKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and in that case there is
        // nothing to hide from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch needs a non-null data Intent to read the picked Uri. Its file path is
        // read from the DATA column of the first row.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            // 获取图片
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(
                    selectedImage, filePathColumn, null, null, null);

            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            //按与拍照相同的 640 x 960 缩小解码, 不在内存里留原图
            Bitmap bitmap = ImageThumbnail.decodeFile(picturePath, 640, 960);
            saveAndUploadPhoto(bitmap);
        }

        // A separate check, not an else. The camera wrote its picture to tmp.jpg through
        // EXTRA_OUTPUT, so this branch reads that file instead of the Intent.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            Bitmap camorabitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/tmp.jpg");
            if (camorabitmap != null) {
                // Rotates by the angle read from the photo's metadata, so the picture stands
                // upright before it is scaled.
                int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory() + "/tmp.jpg");
                Bitmap bitmap = ImageThumbnail.rotaingImageView(degree, camorabitmap);
                // Dividing both sides by one integer scale keeps the aspect ratio. For example, if
                // reckonThumbnail returns 4 for a 3000 x 4000 photo, PicZoom targets 750 x 1000.
                int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 640, 960);
                Bitmap scaledBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                // The rotated full-size bitmap is recycled once the scaled copy exists. Only the
                // scaled copy is kept.
                bitmap.recycle();
                saveAndUploadPhoto(scaledBitmap);
            }
        }


    }

    private void saveAndUploadPhoto(Bitmap bitmap) {
        // A null bitmap from a failed decode adds nothing to any list.
        if (bitmap != null) {
            mPictureBitmaps.add(bitmap);
            // setData copies the whole mPictureBitmaps list into the adapter. This requires
            // mPictureAdapter, which the add-picture button creates before the picker is shown.
            mPictureAdapter.setData(mPictureBitmaps);
            StringBuilder sb = new StringBuilder("temp");
            // The counter is incremented before use, so names start at temp1.png. After two saves
            // the next file is temp3.png, even if an earlier picture was removed.
            sb.append(++mPictureCount).append(".png");
            File file = new File(Environment.getExternalStorageDirectory(), sb.toString());
            // The PNG is only written here. It is uploaded later, when the send button posts
            // mPictureFiles.
            FileUtil.saveBitmap2File(bitmap, file);
            mPictureFiles.add(file);
        }
    }

    private void showPictureDialogFragment() {
        // The gallery Intent is built before the dialog opens, and the listener reuses it when the
        // user picks the gallery.
        final Intent i = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                // The dialog is dismissed before the choice is handled, and the mapping below
                // follows the operation type.
                avatarFragment.dismiss();
                // 0: 拍照, 1: 相册, 2: 取消
                if (type == 0) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera is told to write to tmp.jpg in external storage. This is the same
                    // path the REQUEST_CODE branch of onActivityResult decodes.
                    Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp.jpg"));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Skips starting the camera or gallery if the activity is already finishing.
                    if (!isFinishing()) {
                        startActivityForResult(cameraIntent, REQUEST_CODE);
                    }
                } else if (type == 1) {
                    if (!isFinishing()) {
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }
                } else if (type == 2) {
                    // Cancel hides the grid and clears all three picture lists. mBitmapList exists
                    // by then, because the dialog is only reachable after a PictureAdapter was
                    // created.
                    gvPoppupwindowImage.setVisibility(View.GONE);
                    mBitmapList.clear();
                    mPictureBitmaps.clear();
                    mPictureFiles.clear();
                    mPictureAdapter.notifyDataSetChanged();
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
        // The keyboard is hidden after the dialog is shown, so the picker is not covered.
        getCloseKeyboard();
    }


    //--------------------------------------------适配器----------------------------------------------
    //主帖图片显示
    private class GridViewMainTittleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The cell count equals the number of image names in the post. This adapter may only
            // be used after mainBean is set.
            return mainBean.getCimage().size();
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
            // A new cell is inflated on each call, without reusing convertView. Each name is
            // joined to the upload base path.
            String mainUrl = "http://img.sample.example/uploads/" + mainBean.getCimage().get(position);
            View view = View.inflate(SocailDetailActivity.this, R.layout.imageview1, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            Glide.with(SocailDetailActivity.this)
                    .load(mainUrl)
                    .into(iv);

            return view;

        }
    }

    /**
     * 回复列表界面
     */
    private class SocailDetailAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // One row per reply from the last accepted load. The header is not counted here,
            // because ListView adds it on its own.
            return replyBean.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
            // A null r_image becomes an empty list, so the size checks below see 0 instead of
            // null. The list is stored in the shared imageUrl field.
            imageUrl = replyData.getR_image() != null ? replyData.getR_image() : new ArrayList<String>();
            // Each row is inflated from scratch and ignores convertView, so no state is carried
            // over from another reply.
            View view = View.inflate(SocailDetailActivity.this, R.layout.socialdetail_lv_item, null);
            MyGridView gvSocailDetailReply = (MyGridView) view.findViewById(R.id.gv_socaildetail);
            ImageView ivSociaDetailItemIcon = (ImageView) view.findViewById(R.id.iv_social_item_icon);
            TextView tvSocialDetailItemName = (TextView) view.findViewById(R.id.tv_social_item_name);
            TextView tvSocialDetailItemTime1 = (TextView) view.findViewById(R.id.tv_social_item_time1);
            TextView tvSocialDetailItemContent = (TextView) view.findViewById(R.id.tv_social_content);
            LinearLayout llSocailDetailReply = (LinearLayout) view.findViewById(R.id.ll_socaildetail_reply);
            ImageView ivSocaildetailReply1 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply1);
            ImageView ivSocaildetailReply2 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply2);
            ImageView ivSocaildetailReply3 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply3);
            //第二行九宫格

            LinearLayout llSocailDetailReply2 = (LinearLayout) view.findViewById(R.id.ll_socaildetail_reply2);

            ImageView ivSocaildetailReply4 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply4);
            ImageView ivSocaildetailReply5 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply5);
            ImageView ivSocaildetailReply6 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply6);
            //第三行九宫格

            LinearLayout llSocailDetailReply3 = (LinearLayout) view.findViewById(R.id.ll_socaildetail_reply3);
            ImageView ivSocaildetailReply7 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply7);
            ImageView ivSocaildetailReply8 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply8);
            ImageView ivSocaildetailReply9 = (ImageView) view.findViewById(R.id.iv_socaildetail_reply9);
            String UrlReplyAvatar = replyData.getAvatar();
            String replyUrl = "";
            //没有头像时为null, 同头部一样交给Glide显示空白
            if (UrlReplyAvatar == null || UrlReplyAvatar.startsWith("http")) {
                replyUrl = UrlReplyAvatar;
            } else {
                replyUrl = "http://img.sample.example/uploads/" + UrlReplyAvatar;
            }
            Glide
                    .with(SocailDetailActivity.this)
                    .load(replyUrl)
                    .into(ivSociaDetailItemIcon);
            String content = replyData.getR_content();
            // When the reply has a reply_id and an fname, the text becomes the prefix, the fname,
            // three spaces and the content, with the fname colored through StringFormatUtil.
            // Otherwise only the content is shown.
            if (replyData.getReply_id() != null) {
                String wholeStr = "回复:" + replyData.getFname() + "   " + content;
                if (replyData.getFname() != null) {
                    tvSocialDetailItemContent.setText(new StringFormatUtil(SocailDetailActivity.this, wholeStr, replyData.getFname(), R.color.a).fillColor().getResult());
                } else {
                    tvSocialDetailItemContent.setText(content);
                }
            } else {
                tvSocialDetailItemContent.setText(content);
            }
            gvSocailDetailReply.setClickable(true);
            gvSocailDetailReply.setFocusable(true);
            gvSocailDetailReply.setEnabled(true);
            tvSocialDetailItemName.setText(replyData.getNickname());
            // r_time must be a decimal string of seconds. A value of "0" shows an empty time
            // through formatData.
            long l = Long.valueOf(replyData.getR_time());
            String result = formatData("MM-dd HH:mm", l);
            tvSocialDetailItemTime1.setText(result);
            //设置回复图片

            if (imageUrl.size() == 1) {
                Glide.with(SocailDetailActivity.this).load("http://img.sample.example/uploads/" + imageUrl.get(0)).into(ivSocaildetailReply1);
                llSocailDetailReply2.setVisibility(View.GONE);
                llSocailDetailReply3.setVisibility(View.GONE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.GONE);
                ivSocaildetailReply3.setVisibility(View.GONE);
            } else if (imageUrl.size() == 2) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                llSocailDetailReply2.setVisibility(View.GONE);
                llSocailDetailReply3.setVisibility(View.GONE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.GONE);
            } else if (imageUrl.size() == 3) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                llSocailDetailReply2.setVisibility(View.GONE);
                llSocailDetailReply3.setVisibility(View.GONE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
            } else if (imageUrl.size() == 4) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(3))
                        .into(ivSocaildetailReply4);
                llSocailDetailReply2.setVisibility(View.VISIBLE);
                llSocailDetailReply3.setVisibility(View.GONE);
                llSocailDetailReply.setVisibility(View.VISIBLE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
                ivSocaildetailReply4.setVisibility(View.VISIBLE);

            } else if (imageUrl.size() == 5) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(3))
                        .into(ivSocaildetailReply4);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(4))
                        .into(ivSocaildetailReply5);
                llSocailDetailReply2.setVisibility(View.VISIBLE);
                llSocailDetailReply.setVisibility(View.VISIBLE);
                llSocailDetailReply3.setVisibility(View.GONE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
                ivSocaildetailReply4.setVisibility(View.VISIBLE);
                ivSocaildetailReply5.setVisibility(View.VISIBLE);

            } else if (imageUrl.size() == 6) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(3))
                        .into(ivSocaildetailReply4);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(4))
                        .into(ivSocaildetailReply5);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(5))
                        .into(ivSocaildetailReply6);
                llSocailDetailReply2.setVisibility(View.VISIBLE);
                llSocailDetailReply.setVisibility(View.VISIBLE);
                llSocailDetailReply3.setVisibility(View.GONE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
                ivSocaildetailReply4.setVisibility(View.VISIBLE);
                ivSocaildetailReply5.setVisibility(View.VISIBLE);
                ivSocaildetailReply6.setVisibility(View.VISIBLE);

            } else if (imageUrl.size() == 7) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(3))
                        .into(ivSocaildetailReply4);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(4))
                        .into(ivSocaildetailReply5);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(5))
                        .into(ivSocaildetailReply6);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(6))
                        .into(ivSocaildetailReply7);
                llSocailDetailReply3.setVisibility(View.VISIBLE);
                llSocailDetailReply2.setVisibility(View.VISIBLE);
                llSocailDetailReply.setVisibility(View.VISIBLE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
                ivSocaildetailReply4.setVisibility(View.VISIBLE);
                ivSocaildetailReply5.setVisibility(View.VISIBLE);
                ivSocaildetailReply6.setVisibility(View.VISIBLE);
                ivSocaildetailReply7.setVisibility(View.VISIBLE);
            } else if (imageUrl.size() == 8) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(3))
                        .into(ivSocaildetailReply4);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(4))
                        .into(ivSocaildetailReply5);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(5))
                        .into(ivSocaildetailReply6);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(6))
                        .into(ivSocaildetailReply7);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(7))
                        .into(ivSocaildetailReply8);
                llSocailDetailReply3.setVisibility(View.VISIBLE);
                llSocailDetailReply2.setVisibility(View.VISIBLE);
                llSocailDetailReply.setVisibility(View.VISIBLE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
                ivSocaildetailReply4.setVisibility(View.VISIBLE);
                ivSocaildetailReply5.setVisibility(View.VISIBLE);
                ivSocaildetailReply6.setVisibility(View.VISIBLE);
                ivSocaildetailReply7.setVisibility(View.VISIBLE);
                ivSocaildetailReply8.setVisibility(View.VISIBLE);
            } else if (imageUrl.size() == 9) {
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(0))
                        .into(ivSocaildetailReply1);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(1))
                        .into(ivSocaildetailReply2);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(2))
                        .into(ivSocaildetailReply3);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(3))
                        .into(ivSocaildetailReply4);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(4))
                        .into(ivSocaildetailReply5);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(5))
                        .into(ivSocaildetailReply6);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(6))
                        .into(ivSocaildetailReply7);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(7))
                        .into(ivSocaildetailReply8);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(8))
                        .into(ivSocaildetailReply9);

                llSocailDetailReply3.setVisibility(View.VISIBLE);
                llSocailDetailReply2.setVisibility(View.VISIBLE);
                llSocailDetailReply.setVisibility(View.VISIBLE);
                ivSocaildetailReply1.setVisibility(View.VISIBLE);
                ivSocaildetailReply2.setVisibility(View.VISIBLE);
                ivSocaildetailReply3.setVisibility(View.VISIBLE);
                ivSocaildetailReply4.setVisibility(View.VISIBLE);
                ivSocaildetailReply5.setVisibility(View.VISIBLE);
                ivSocaildetailReply6.setVisibility(View.VISIBLE);
                ivSocaildetailReply7.setVisibility(View.VISIBLE);
                ivSocaildetailReply8.setVisibility(View.VISIBLE);
                ivSocaildetailReply9.setVisibility(View.VISIBLE);

            } else {
                ivSocaildetailReply1.setVisibility(View.GONE);
                ivSocaildetailReply2.setVisibility(View.GONE);
                ivSocaildetailReply3.setVisibility(View.GONE);
                ivSocaildetailReply4.setVisibility(View.GONE);
                ivSocaildetailReply5.setVisibility(View.GONE);
                ivSocaildetailReply6.setVisibility(View.GONE);
                ivSocaildetailReply7.setVisibility(View.GONE);
                ivSocaildetailReply8.setVisibility(View.GONE);
                ivSocaildetailReply9.setVisibility(View.GONE);
            }

            // imageUrl is never null here because of the fallback above. Each listener looks up
            // replyBean.get(position) when it is clicked, because the shared imageUrl field will
            // by then hold another row's list.
            if (imageUrl != null) {
                ivSocaildetailReply1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(0);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            // A slot gets a click listener only when its index exists in this reply's image list,
            // so a click cannot index past the list.
            if (imageUrl != null && imageUrl.size() > 1) {
                ivSocaildetailReply2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        // Checks the size again at click time against the list as it is now.
                        if (imageUrl.size() > 1) {
                            String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(1);
                            toImageViewMaxActivity(mainUrl);
                        }
                    }

                });
            }

            if (imageUrl != null && imageUrl.size() > 2) {
                ivSocaildetailReply3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(2);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            if (imageUrl != null && imageUrl.size() > 3) {
                ivSocaildetailReply4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(3);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            if (imageUrl != null && imageUrl.size() > 4) {
                ivSocaildetailReply5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(4);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }
            if (imageUrl != null && imageUrl.size() > 5) {
                ivSocaildetailReply6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(5);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            if (imageUrl != null && imageUrl.size() > 6) {
                ivSocaildetailReply7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(6);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            if (imageUrl != null && imageUrl.size() > 7) {
                ivSocaildetailReply8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(7);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            if (imageUrl != null && imageUrl.size() > 8) {
                ivSocaildetailReply9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SocailDetailBean.ContentBean.ReplyBean replyData = replyBean.get(position);
                        List<String> imageUrl = replyData.getR_image();
                        String mainUrl = "http://img.sample.example/uploads/" + imageUrl.get(8);
                        toImageViewMaxActivity(mainUrl);
                    }

                });
            }

            return view;
        }

    }


    //兄弟适配器
    private class GridViewAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            // The count comes from the shared imageUrl field, which holds the image list of the
            // reply row built last.
            return imageUrl.size();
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

            View view = View.inflate(SocailDetailActivity.this, R.layout.imageview1, null);
            ImageView iv = (ImageView) view.findViewById(R.id.iv);
            // Stores the name being shown in the url field, and hides the cell when the list is
            // empty.
            if (imageUrl.size() > 0) {
                url = imageUrl.get(position);
                Glide
                        .with(SocailDetailActivity.this)
                        .load("http://img.sample.example/uploads/" + imageUrl.get(position))
                        .into(iv);
            } else {
                iv.setVisibility(View.GONE);
            }
            return view;

        }
    }

    private class PictureAdapter extends BaseAdapter {
        LayoutInflater mInfalter;

        /**
         * The constructor replaces the activity's mBitmapList with a new empty list, so any
         * thumbnails from an earlier adapter are dropped.
         */
        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<Bitmap>();
        }

        public void setData(ArrayList<Bitmap> data) {
            // Copies the data instead of keeping the caller's list. The grid then stays unchanged
            // until setData or notifyDataSetChanged runs again.
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Adds one "add" cell while fewer than MAX_PICTURE are chosen. For example, 3 pictures
            // give 4 cells with the add cell at position 3, 0 pictures give a single add cell, and
            // 9 give 9 cells.
            return mBitmapList == null ? 0 : mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call. Its ImageView is also stored in the activity's
            // imageView field, which is overwritten by each call.
            View view = mInfalter.inflate(R.layout.item_add_picture1, parent, false);
            imageView = (ImageView) view.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            int picCount = mBitmapList.size();
            // With 1 to 8 pictures, the cell at position picCount is the add cell and the others
            // show bitmaps. With exactly 9, every cell is a picture. With 0, the only cell is the
            // add cell.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    // The add cell hides the delete icon and opens the picker on click. Picture
                    // cells keep the icon, and taps on them reach the grid's item listener, which
                    // removes that picture.
                    ivDelete.setVisibility(View.GONE);
                    imageView.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {
                imageView.setImageBitmap(mBitmapList.get(position));
            } else {
                imageView.setImageResource(R.drawable.btn_add_selector);
                ivDelete.setVisibility(View.GONE);
                imageView.setOnClickListener(clickListener);
            }
            return view;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same picker as the add button in the panel, without building a new
                // adapter.
                showPictureDialogFragment();
            }
        };


    }


    static class ViewHolder {
        GridView gvSocailDetailReply;
        ImageView ivSociaDetailItemIcon;
        TextView tvSocialDetailItemName;
        TextView tvSocialDetailItemTime1;
        TextView tvSocialDetailItemContent;
        TextView tvSocialDetailItemContent1;
        TextView tvSocialDetailItemContent2;
    }

    public void toImageViewMaxActivity(String url) {
        Intent intent = new Intent(SocailDetailActivity.this, ImageViewMaxActivity.class);
        // Uses the same "mainUrl" extra as the header grid. The keyboard is hidden after the
        // viewer starts.
        intent.putExtra("mainUrl", url);
        startActivity(intent);
        getCloseKeyboard();
    }
}
