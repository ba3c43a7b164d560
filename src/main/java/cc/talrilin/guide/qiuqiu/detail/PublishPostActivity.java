/*
 * Screen for composing and sending a post with a title, a body of at most 200 characters, up to
 * nine pictures and one game label chosen in a right-side drawer. onCreate binds the views, then
 * init sets the length limit, the picture grid and the label list. Pictures come back from the
 * camera or the gallery through onActivityResult. Each one is appended to mPictureBitmaps and
 * mPictureFiles together and mirrored into the adapter's mBitmapList, so all three lists share
 * indices. Labels are fetched over HTTP when the drawer opens with none cached. publishContent
 * sends the fields, the label index and the saved files as a multipart request, and the activity
 * finishes on a successful status code.
 */
package cc.talrilin.guide.qiuqiu.detail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.ModifyAvatarFragment;
import cc.talrilin.guide.qiuqiu.bean.CommonResultBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.GameLabelBean;
import cc.talrilin.guide.qiuqiu.httpCallback.CommonResultCallback;
import cc.talrilin.guide.qiuqiu.httpCallback.GameLabelCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.FileUtil;
import cc.talrilin.guide.qiuqiu.utils.ImageThumbnail;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import cc.talrilin.guide.qiuqiu.utils.Tools;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class PublishPostActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Request code for gallery picks. REQUEST_CODE below is used for camera captures, and
     * onActivityResult tells the two results apart by these values.
     */
    private static int RESULT_LOAD_IMAGE = 1;
    /* 请求码*/
    private static int REQUEST_CODE = 3;
    /**
     * These fields are package-private so that the view binder can assign them directly.
     */
    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.tv_publish_question)
    TextView tvPublishQuestion;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.et_question_title)
    EditText etQuestionTitle;
    @BindView(R.id.et_question_content)
    EditText etQuestionContent;
    @BindView(R.id.tv_remain_number)
    TextView tvRemainNumber;
    @BindView(R.id.rl_game_label)
    RelativeLayout rlGameLabel;
    @BindView(R.id.tv_label_name)
    TextView tvLabelName;
    @BindView(R.id.iv_right_arrow)
    ImageView ivRightArrow;
    @BindView(R.id.gv_picture)
    GridView gvPicture;
    @BindView(R.id.btn_drawer_back)
    ImageButton btnDrawerBack;
    @BindView(R.id.btn_confirm)
    ImageButton btnConfirm;
    @BindView(R.id.lv_tags)
    ListView lvTags;
    /**
     * Caps the grid. PictureAdapter shows a trailing add cell only while it holds fewer than this
     * many pictures.
     */
    private final int MAX_PICTURE = 9;
    /**
     * Enforced by the LengthFilter set in init, and also used by the text watcher to compute the
     * remaining count.
     */
    private int MAX_LENGTH = 200;
    private LabelSelectAdapter mLabelAdapter;
    private PictureAdapter mPictureAdapter;
    /**
     * Created by PictureAdapter's constructor as the adapter's copy of the pictures, so it stays
     * null until init builds the adapter.
     */
    private ArrayList<Bitmap> mBitmapList;
    /**
     * Position of the confirmed label within mLabelList, sent as tags[]. It is 0 until a confirm
     * stores a selection.
     */
    private int mSelectIndex;
    private List<String> mLabelList;
    /**
     * Sent as "type" with every post; nothing in this class changes it.
     */
    private int mQuestionType = 2;
    /**
     * Parallel lists: the bitmap at index i of mPictureBitmaps is the one written to the file at
     * index i of mPictureFiles.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    private ArrayList<File> mPictureFiles = new ArrayList<>();
    //已保存的图片数,只增不减,用于给新图片取不重复的文件名
    private int mPictureCount;
    /**
     * Written by mPublishCallback.parseStatusCode and read in onAfter to decide whether the post
     * went through.
     */
    private ResponseCode mStateCode;

    /**
     * 文本输入的限制
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.length() >= MAX_LENGTH) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with 150 characters typed, 200 - 150 = 50 is shown. The LengthFilter keeps
            // the text at no more than 200 characters, so the shown value stays between 0 and 200.
            int remain = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_post);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout. It must also precede init, which uses the bound fields.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        // The body starts empty, so the counter first shows the full MAX_LENGTH. After that the
        // watcher updates it on each change.
        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        // setFilters replaces the EditText's filter array. This one cuts typed or pasted text off
        // at MAX_LENGTH characters.
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etQuestionContent.addTextChangedListener(mTextWatcher);
        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removes the same position from the adapter copy and both parallel lists, keeping
                // indices aligned. The trailing add cell holds no picture, so a tap on it removes
                // nothing.
                if (position >= mBitmapList.size()) {
                    return;
                }
                // The tapped cell is hidden at once. notifyDataSetChanged below then redraws the
                // grid from the shortened adapter list.
                view.setVisibility(View.GONE);
                mBitmapList.remove(position);
                mPictureBitmaps.remove(position);
                mPictureFiles.remove(position);
                mPictureAdapter.notifyDataSetChanged();
            }
        });
        mLabelAdapter = new LabelSelectAdapter(this);
        lvTags.setAdapter(mLabelAdapter);
        lvTags.setOnItemClickListener(this);

        // Locked closed so that it cannot be opened by swiping. Only the explicit openDrawer and
        // closeDrawer calls in onClick move it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // While the drawer is open, back, publish and the arrow stop taking clicks, so a
                // post cannot be sent mid-selection. onDrawerClosed restores them.
                btnBack.setClickable(false);
                tvPublishQuestion.setClickable(false);
                ivRightArrow.setClickable(false);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                btnBack.setClickable(true);
                tvPublishQuestion.setClickable(true);
                ivRightArrow.setClickable(true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles every bitmap still held in mPictureBitmaps; pictures removed through the grid
        // are no longer in it.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }


    @OnClick({R.id.btn_back, R.id.btn_confirm, R.id.tv_publish_question, R.id.iv_right_arrow, R.id.rl_game_label, R.id.btn_drawer_back})
    public void onClick(View view) {
        // Single handler for the six ids the binder wires up; the switch picks the action by the
        // clicked view's id.
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.btn_confirm:
                // The drawer always closes. The pending selection is committed only when it is a
                // valid index into mLabelList: it is stored in mSelectIndex and its name is shown.
                // With -1, meaning nothing was tapped, nothing else changes.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                if (mLabelList != null && mLabelAdapter.getSelect() >= 0 && mLabelAdapter.getSelect() < mLabelList.size()) {
                    mSelectIndex = mLabelAdapter.getSelect();
                    String name = mLabelList.get(mSelectIndex);
                    if (!TextUtils.isEmpty(name)) {
                        rlGameLabel.setVisibility(View.VISIBLE);
                        tvLabelName.setText(name);
                    }
                }
                break;
            case R.id.tv_publish_question:
                publishContent();
                break;
            case R.id.rl_game_label:
                // Tapping the shown label only hides the row; mSelectIndex keeps its value.
                rlGameLabel.setVisibility(View.GONE);
                break;
            case R.id.iv_right_arrow:
                drawerLayout.openDrawer(Gravity.RIGHT);
                // Labels are requested only while none are cached. Otherwise the cached list is
                // handed back to the adapter, which copies it again.
                if (mLabelList == null || mLabelList.isEmpty()) {
                    getLabelList();
                } else {
                    mLabelAdapter.setData(mLabelList);
                }
                break;
            case R.id.btn_drawer_back:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                // Resetting to -1 discards the pending selection, so a later confirm changes
                // nothing until a label is tapped again.
                mLabelAdapter.setSelectedPosition(-1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery result: the picked content Uri is turned into a file path through MediaStore's
        // DATA column, and the file is then decoded from that path.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            // Decoded scaled down toward the same 640 x 960 bound as a camera picture.
            Bitmap bitmap = ImageThumbnail.decodeFile(picturePath, 640, 960);
            saveAndUploadPhoto(bitmap);
        }
        /* 系统拍照返回 */
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {

            Bitmap camorabitmap = BitmapFactory.decodeFile(
                    Environment.getExternalStorageDirectory()
                            + "/tmp.jpg");

            if (null != camorabitmap) {
                // The file's stored orientation is read and applied, so a picture taken sideways
                // is upright before it is scaled.
                int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory()
                        + "/tmp.jpg");

                Bitmap bitmap = ImageThumbnail.rotaingImageView(
                        degree, camorabitmap);

                // scale is an integer divisor for both sides. For example, a scale of 2 would turn
                // 1280 x 1920 into 640 x 960.
                int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 640, 960);
                Bitmap scaledBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / scale, bitmap.getHeight() / scale);
                // The rotated full-size bitmap is recycled here, and only scaledBitmap is kept.
                bitmap.recycle();
                saveAndUploadPhoto(scaledBitmap);
            }
        }
    }

    /**
     * Adds the bitmap to the grid and writes it as temp<N>.png in external storage, where N counts
     * every picture added so far, removed ones included, so no name repeats. A null bitmap is
     * ignored.
     */
    private void saveAndUploadPhoto(Bitmap bitmap) {
        if (bitmap != null) {
            // setData copies the whole of mPictureBitmaps into the adapter's list, so the grid
            // copy matches it after every add.
            mPictureBitmaps.add(bitmap);
            mPictureAdapter.setData(mPictureBitmaps);
            StringBuilder sb = new StringBuilder("temp");
            // Pre-increment makes the first file temp1.png. For example, after three adds and one
            // removal, the next picture is saved as temp4.png.
            sb.append(++mPictureCount).append(".png");
            File file =  new File(Environment.getExternalStorageDirectory(), sb.toString());
            FileUtil.saveBitmap2File(bitmap,file);
            mPictureFiles.add(file);
        }
    }


    /**
     * Reuses the avatar choice dialog. Type 0 starts the camera with REQUEST_CODE, type 1 starts a
     * gallery pick with RESULT_LOAD_IMAGE, and any other type only dismisses the dialog. Both
     * results come back through onActivityResult.
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
       avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener(){
           @Override
           public void handleByOperationType(int type) {
               avatarFragment.dismiss();
               if (type == 0) { // 拍照添加新图片
                   Intent cameraIntent = new Intent(
                           MediaStore.ACTION_IMAGE_CAPTURE);
                   Uri imageUri = Uri.fromFile(new File(
                           Environment.getExternalStorageDirectory(), "tmp.jpg"));
                   // The camera writes its full-size picture to tmp.jpg, which onActivityResult
                   // decodes. Each capture overwrites the previous tmp.jpg.
                   cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                   // No activity is started while this one is already finishing.
                   if (!isFinishing()) {
                       startActivityForResult(cameraIntent, REQUEST_CODE);
                   }
               } else if (type == 1) {
                   Intent i = new Intent(
                           Intent.ACTION_PICK,
                           MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                   if (!isFinishing()) {
                       startActivityForResult(i, RESULT_LOAD_IMAGE);
                   }
               }
           }
       });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * Same steps as saveAndUploadPhoto, but takes the bitmap from the "data" extra of a result
     * intent. A missing intent, extras or bitmap adds nothing.
     */
    private void saveAndUploadPhoto(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Bitmap bitmap = bundle.getParcelable("data");
                if (bitmap != null) {
                    mPictureBitmaps.add(bitmap);
                    mPictureAdapter.setData(mPictureBitmaps);
                    StringBuilder sb = new StringBuilder("temp");
                    sb.append(++mPictureCount).append(".png");
                    File file =  new File(Environment.getExternalStorageDirectory(), sb.toString());
                    FileUtil.saveBitmap2File(bitmap,file);
                    mPictureFiles.add(file);
                }
            }
        }
    }

    /**
     * Shows the pictures in mBitmapList, followed by one add cell while fewer than MAX_PICTURE are
     * held. Tapping the add cell opens the picture dialog.
     */
    private class PictureAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInfalter;

        public PictureAdapter(Context context) {
            mContext = context;
            mInfalter = LayoutInflater.from(context);
            // Creates the activity's mBitmapList, which the grid click handler and setData use
            // from then on.
            mBitmapList = new ArrayList<>();
        }

        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if (data != null) {
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Example: 3 pictures give 4 cells, the last being the add cell. 9 pictures give 9
            // cells and no add cell.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item view is inflated for every position and convertView is not reused.
            // Listener and delete-icon state therefore never carry over between positions.
            View view = mInfalter.inflate(R.layout.item_add_picture1, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
            int picCount = mBitmapList.size();
            // Three cases: with 1 to 8 pictures, the cell at position picCount is the add cell.
            // With exactly 9, every cell is a picture. With 0, the single cell is the add cell.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    imageView.setOnClickListener(clickListener);
                    ivDelete.setVisibility(View.GONE);
                }
            } else if (picCount == MAX_PICTURE) {
                imageView.setImageBitmap(mBitmapList.get(position));
            } else {
                imageView.setImageResource(R.drawable.btn_add_selector);
                imageView.setOnClickListener(clickListener);
                ivDelete.setVisibility(View.GONE);
            }
            return view;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast appears only while no picture is held yet; the dialog opens in every
                // case.
                if (mBitmapList == null || mBitmapList.isEmpty()) {
                    Toast.makeText(mContext, "注意~只能上传九张图片哦~", Toast.LENGTH_SHORT).show();
                }
                showPictureDialogFragment();
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent != null && mLabelList != null && mLabelList.size() > position) {
            mLabelAdapter.setSelectedPosition(position);
        }
    }

    /**
     * Keeps its own copy of the label names and one selected position, -1 meaning none. getView
     * draws the checked icon on that row only.
     */
    private class LabelSelectAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<String> mData;
        private int mSelectedPosition = -1;

        public LabelSelectAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
            mData = new ArrayList<>();
        }

        public void setData(List<String> list) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
            notifyDataSetChanged();
        }

        public void setSelectedPosition(int position) {
            mSelectedPosition = position;
            notifyDataSetChanged();
        }

        public int getSelect() {
            return mSelectedPosition;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public String getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The two child views are stored in the row's tag on first inflation and reused
            // afterward. Text and icon are set on every call, so a recycled row never shows a
            // stale check.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_check_letter, parent, false);
                holder.ivState = (ImageView) convertView.findViewById(R.id.cb_state);
                holder.tvLabel = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvLabel.setText(getItem(position));
            if (mSelectedPosition == position) {
                holder.ivState.setBackgroundResource(R.drawable.icon_check_true);
            } else {
                holder.ivState.setBackgroundResource(R.drawable.icon_check_false);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView ivState;
            TextView tvLabel;
        }
    }


    /**
     * Needs a current user and non-empty body text; the title may be empty. On either failure a
     * toast is shown and nothing is sent.
     */
    private void publishContent() {
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String content = etQuestionContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "您还有内容未填写尼!快去补全哦～", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userBean.getAccess_token());
        params.put("title", etQuestionTitle.getText().toString());
        params.put("text", content);
        // Carries the label's position in mLabelList, not its name. It is 0 when no label was ever
        // confirmed.
        params.put("tags[]", mSelectIndex + "");
        params.put("type", String.valueOf(mQuestionType));
        HashMap<String, File> files = new HashMap<>();
        File itemFile;
        // Files are keyed by name. Because each saved picture gets a distinct temp<N>.png name,
        // every held file gets its own map entry.
        for (int i = 0; i < mPictureFiles.size(); i++) {
            itemFile = mPictureFiles.get(i);
            files.put(itemFile.getName(), itemFile);
        }
        // Multipart POST of the pictures under image[] together with the text params. All progress
        // and outcome handling happens in mPublishCallback.
        OkHttpUtils.post().url("https://a2.guide.example/user_post")
                .files("image[]", files)
                .params(params).build()
                .execute(mPublishCallback);
    }

    /**
     * Results arrive in mLabelCallback.onResponse, which caches them in mLabelList so that the
     * next arrow tap skips this request.
     */
    private void getLabelList() {
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(this, "用户信息为空", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userBean.getAccess_token());
        OkHttpUtils.post().url("https://a2.guide.example/gamelabel")
                .params(params).build()
                .execute(mLabelCallback);
    }

    /**
     * Shows a progress dialog in onBefore and hides it in onAfter. onAfter acts on whatever
     * mStateCode parseStatusCode last stored: only the successful code shows the success toast,
     * finishes the screen and stores the refreshItem1 value.
     */
    private CommonResultCallback mPublishCallback = new CommonResultCallback() {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(PublishPostActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(PublishPostActivity.this);
            if (mStateCode != null && mStateCode == ResponseCode.successful) {
                Toast.makeText(PublishPostActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                finish();
                SPUtil.put(PublishPostActivity.this, "refreshItem1", "refreshItem1");
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mStateCode = ResponseCode.getType(code);
            Log.e("发帖", "code:" + code);
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
            Log.e("发帖", "error:" + e.getMessage());
            // A failure toast is shown, but mStateCode is left as it was.
            Toast.makeText(PublishPostActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(CommonResultBean response) {
        }
    };

    private GameLabelCallback mLabelCallback = new GameLabelCallback() {
        @Override
        public void parseStatusCode(int code) {

        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(GameLabelBean response) {
            // A null response or null content leaves the cache and adapter unchanged. mLabelList
            // then stays empty or null, so the next arrow tap requests the labels again.
            if (response != null) {
                mLabelList = response.getContent();
                if (mLabelList != null) {
                    mLabelAdapter.setData(mLabelList);
                }
            }
        }
    };
}
