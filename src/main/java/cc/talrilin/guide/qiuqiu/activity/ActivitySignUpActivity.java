/*
 * Collects a sign-up message for an activity, with up to three cropped pictures, and posts it as a
 * multipart request. The activity id and title arrive as intent extras; the title is shown in the
 * header and prefilled into the title box. Adding a picture runs a chain of results: the chooser
 * dialog starts the camera (101) or the gallery (100), either result goes to the crop screen
 * (102), and the cropped bitmap is appended to mPictureBitmaps for the grid and saved to a file
 * appended to mPictureFiles for upload. signUp reads those files and the text fields, and
 * mSignUpCallback shows progress, then reports the outcome.
 */
package cc.talrilin.guide.qiuqiu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import cc.talrilin.guide.qiuqiu.httpCallback.CommonResultCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.FileUtil;
import cc.talrilin.guide.qiuqiu.utils.Tools;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 活动报名Activity
 */

public class ActivitySignUpActivity extends BaseActivity {

    @BindView(R.id.tv_title)            TextView                    tvTitle;
    @BindView(R.id.et_question_title)   EditText                    etQuestionTitle;
    @BindView(R.id.et_question_content) EditText                    etQuestionContent;
    @BindView(R.id.tv_remain_number)    TextView                    tvRemainNumber;
    @BindView(R.id.gv_picture)          GridView                    gvPicture;
    // 最多添加图片数
    private final int                   MAX_PICTURE     = 3;
    /**
     * Caps the content box through a LengthFilter and is the base for the remaining-characters
     * counter; for example, 185 typed characters leave 15.
     */
    private int                         MAX_LENGTH      = 200;
    // 信息中的图片
    private ArrayList<Bitmap>           mPictureBitmaps = new ArrayList<>();
    // 图片文件
    private ArrayList<File>             mPictureFiles   = new ArrayList<>();

    private PictureAdapter              mPictureAdapter;
    public static final String          ACTIVITY_ID     = "activity_id";
    public static final String          ACTIVITY_TITLE  = "activity_title";
    /**
     * Both values are read once in onCreate and are null if the launching intent lacks the extra;
     * mActivityId is sent under the activity_id parameter.
     */
    private String                      mActivityId;
    private String                      mActivityTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_activity);
        // ButterKnife.bind must follow setContentView, because the binder looks each view up in
        // the inflated layout.
        ButterKnife.bind(this);
        mActivityId = getIntent().getStringExtra(ACTIVITY_ID);
        mActivityTitle = getIntent().getStringExtra(ACTIVITY_TITLE);
        // init runs last because it reads mActivityTitle and the bound views.
        init();
    }

    private void init() {
        tvTitle.setText(mActivityTitle);
        etQuestionTitle.setText(mActivityTitle);
        // Shows the full 200 as remaining before anything is typed; the text watcher keeps the
        // number current afterwards.
        tvRemainNumber.setText(
                getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        // 设置输入框输入字符最大数
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // 添加文字改变监听
        etQuestionContent.addTextChangedListener(mTextWatcher);
        // The adapter starts with no bitmaps, so the grid first shows a single add tile.
        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume and pause are reported to the analytics agent as a pair across onResume and
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // 当文字改变达到已达到最大数的时候
            if (charSequence.length() >= MAX_LENGTH) {

            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The sequence passed here is the text after the edit, so its length already counts
            // the change; with the length filter the result stays between 0 and 200.
            int remain = MAX_LENGTH - charSequence.length();
            tvRemainNumber.setText(
                    getResources().getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }
    };

    @OnClick({R.id.btn_back, R.id.tv_publish_question})
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id other than these two does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.tv_publish_question:
                signUp();
                break;
        }
    }
    /**
     * Grid adapter with its own list of bitmaps; while fewer than MAX_PICTURE are present it shows
     * one trailing add tile after them.
     */
    private class PictureAdapter extends BaseAdapter {

        LayoutInflater      mInfalter;
        private ArrayList<Bitmap> mBitmapList;
        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            mBitmapList = new ArrayList<>();
        }

        /**
         * Replaces the contents with the elements of data, so later changes to the caller's list
         * appear only after the next setData; null leaves only the add tile.
         */
        public void setData(ArrayList<Bitmap> data) {
            mBitmapList.clear();
            if(data != null){
                mBitmapList.addAll(data);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // One extra slot for the add tile until the limit is reached: 0 pictures give 1 item,
            // 2 give 3, and 3 give 3.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int i) {
            // The add tile's position has no bitmap, so null is returned there.
            return mBitmapList.size() > i ? mBitmapList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View covertView, ViewGroup parent) {
            // A new item view is inflated for every position, and covertView is not reused.
            View itemView = mInfalter.inflate(R.layout.item_add_picture, parent, false);
            ImageView ivPicture = (ImageView) itemView.findViewById(R.id.iv_picture);
            int picCount = mBitmapList.size();
            // With 1 or 2 pictures, positions below picCount show bitmaps and position picCount is
            // the add tile; at 3 every position is a bitmap; at 0 the only position is the add
            // tile.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    ivPicture.setImageBitmap(mBitmapList.get(position));
                } else {
                    ivPicture.setImageResource(R.drawable.btn_add_selector);
                    ivPicture.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {
                ivPicture.setImageBitmap(mBitmapList.get(position));
            } else {
                ivPicture.setImageResource(R.drawable.btn_add_selector);
                ivPicture.setOnClickListener(clickListener);
            }
            return itemView;
        }

        /**
         * Only the add tile gets this listener, so tapping an existing picture does nothing.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 选择图片
                showPictureDialogFragment();

            }
        };
    }

    // 报名
    private CommonResultCallback mSignUpCallback = new CommonResultCallback() {


        // Set by onResponse and read in onAfter to choose between the success and failure toasts;
        // while it is null, onAfter reports failure.
        private CommonResultBean mBean;
        @Override
        public void parseStatusCode(int statusCode) {
        }

        @Override
        public void onResponse(CommonResultBean response) {
            mBean = response;
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // The progress dialog opened here is closed again in onAfter.
            ProgressDialog.showProgressDialog(ActivitySignUpActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(ActivitySignUpActivity.this);
            // Success needs a parsed bean whose status equals the key of ResponseCode.successful;
            // only then does the screen close, otherwise it stays open for another attempt.
            if(mBean != null && mBean.getStatus() == ResponseCode.successful.getKey()) {
                Toast.makeText(ActivitySignUpActivity.this, "活动报名成功", Toast.LENGTH_SHORT).show();
                finish();
            }else {
                Toast.makeText(ActivitySignUpActivity.this, "活动报名失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 报名
     */
    private void signUp() {
        // A logged-in user is required because the request carries that user's access token.
        CurrentUserBean currentUserBean = AccountManager.getCurrentUser();
        if (currentUserBean == null) {
            Toast.makeText(this, "用户未登录", Toast.LENGTH_SHORT).show();
            return;
        }

        String text = etQuestionContent.getText().toString();

        // 内容不能为空
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "信息未填完整", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the content is checked; the title, prefilled with the activity title, is sent even
        // if emptied, together with the token, the activity id and the content.
        Map<String, String> signUpParam = new HashMap<>();
        signUpParam.put("access_token", currentUserBean.getAccess_token());
        signUpParam.put("title", etQuestionTitle.getText().toString());
        signUpParam.put(ACTIVITY_ID, mActivityId);
        signUpParam.put("text", text);

        HashMap<String, File> sendPicture = new HashMap<>();

        // Files are keyed by name in the multipart map; saved pictures are named temp1.png,
        // temp2.png and so on, so each one gets its own entry.
        for (int i = 0; i < mPictureFiles.size(); i++) {
            File f = mPictureFiles.get(i);
            // 没有图片时只上传文本
            sendPicture.put(f.getName(), f);
        }

        // Sends the text parameters and every picture under the single image[] part name, with
        // mSignUpCallback receiving the request events, starting with onBefore.
        OkHttpUtils.post()
                .url("https://a2.guide.example/activity_sign_up")
                .files("image[]", sendPicture)
                .params(signUpParam)
                .build()
                .execute(mSignUpCallback);
    }

    /**
     * 从系统图库或者相机选择图片
     */
    private void showPictureDialogFragment() {
        // Uses the avatar chooser dialog for pictures; type 0 starts the camera with request 101
        // and type 1 starts the gallery with request 100, both handled in onActivityResult.
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                if (type == 0) {            // 相机
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes its full image to tmp.jpg on external storage, and
                    // onActivityResult reopens that same path for request 101.
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                                    "tmp.jpg")));
                    // Launching is skipped if the activity is already finishing.
                    if(!isFinishing()) {
                        startActivityForResult(cameraIntent, 101);
                    }
                } else if (type == 1) {  // 从相册
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if(!isFinishing()) {
                        startActivityForResult(photoPickerIntent, 100);
                    }
                }
            }
        });

        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * 对取得的图片进行剪裁
     */
    private void bitmapCrop(Uri from, int x, int y) {
        // Asks a crop screen for a square x by y image returned inline under the data extra, which
        // saveAndUploadPhoto reads after request 102.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(from, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", x);
        intent.putExtra("outputY", y);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);

    }


    /**
     * 处理剪裁完成的图片，本地保存并加入待上传列表
     */
    private void saveAndUploadPhoto(Intent data) {
        // Each null check returns without changes, so a crop result without a data bitmap adds
        // nothing.
        if (data != null) {
            Bundle extras = data.getExtras();
            if(extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    mPictureBitmaps.add(photo);
                    // 这里接收到图片并添加
                    mPictureAdapter.setData(mPictureBitmaps);
                    // 保存图片并添加
                    StringBuilder builder = new StringBuilder();
                    // The name uses the list size after adding, so the first picture becomes
                    // temp1.png and the second temp2.png; the file is then appended to
                    // mPictureFiles in the same order as the bitmaps.
                    builder.append("temp").append(mPictureBitmaps.size()).append(".png");
                    File file = new File(Environment.getExternalStorageDirectory(), builder.toString());
                    FileUtil.saveBitmap2File(photo, file);
                    mPictureFiles.add(file);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera, gallery or crop leaves both
        // picture lists unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100: // 相册选取并剪裁
                    // The picked image's URI goes to the crop screen for a 250 by 250 result.
                    Uri uriPhoto = data.getData();
                    bitmapCrop(uriPhoto, 250, 250);
                    break;
                case 101: // 拍照选取并剪裁
                    // Rebuilds the same tmp.jpg path that the camera intent was told to write to.
                    File tempFile = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
                    Uri uriCamera = Uri.fromFile(tempFile);
                    bitmapCrop(uriCamera, 250, 250);
                    break;
                case 102: // 取得剪裁并处理
                    saveAndUploadPhoto(data);
                    break;
            }

        }
    }





}
