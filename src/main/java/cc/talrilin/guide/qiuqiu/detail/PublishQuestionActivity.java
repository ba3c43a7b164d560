/*
 * Lets the user compose a question with a title, content of up to 200 characters with a live
 * remaining count, and up to nine pictures shown in a grid. Pictures come from the camera or the
 * gallery through a chooser dialog. Each one is scaled down, kept in memory and saved to a
 * numbered PNG in external storage. Three lists stay aligned by index: the adapter's mBitmapList,
 * mPictureBitmaps and mPictureFiles, so adding or removing a picture must touch all of them at the
 * same position. Publishing posts the text fields plus the saved files as a multipart request; the
 * callback shows progress, records the status, and on success closes the screen and sets a refresh
 * flag in shared preferences.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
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
import cc.talrilin.guide.qiuqiu.utils.ImageThumbnail;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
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
 * PublishQuestionActivity 发布问题界面
 */
public class PublishQuestionActivity extends BaseActivity {

    /**
     * At nine pictures the adapter drops its add cell, so the grid offers no way to add more.
     */
    private final int MAX_PICTURE = 9;
    /**
     * Used both as the input length limit and as the base of the remaining count.
     */
    private int MAX_LENGTH = 200;

    @BindView(R.id.btn_back) ImageButton btnBack;
    @BindView(R.id.tv_publish_question) TextView tvPublishQuestion;
    @BindView(R.id.et_question_title) EditText etQuestionTitle;
    @BindView(R.id.et_question_content) EditText etQuestionContent;
    @BindView(R.id.tv_remain_number) TextView tvRemainNumber;
    @BindView(R.id.gv_picture) GridView gvPicture;

    /**
     * Sent as the post's type field; it is not reassigned here, so every post goes out with 1.
     */
    private int mQuestionType = 1;
    /**
     * Created by the PictureAdapter constructor and refilled by setData, so it is null until init
     * has built the adapter.
     */
    private ArrayList<Bitmap> mBitmapList;
    private PictureAdapter mPictureAdapter;
    /**
     * Pictures in the order added; onDestroy recycles these.
     */
    private ArrayList<Bitmap> mPictureBitmaps = new ArrayList<>();
    /**
     * Saved file for each picture, at the same index as its bitmap in mPictureBitmaps.
     */
    private ArrayList<File> mPictureFiles = new ArrayList<>();
    //已保存的图片数,只增不减,用于给新图片取不重复的文件名
    private int mPictureCount;
    /**
     * Written by parseStatusCode and read in onAfter to decide whether the post succeeded.
     */
    private ResponseCode mStateCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_question);
        // Binding must come before init, which reads the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void init() {
        // Shows the full allowance of 200 before anything is typed.
        tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, MAX_LENGTH));
        // The length filter truncates typing or pasting beyond 200 characters, so the remaining
        // count stays between 200 and 0.
        etQuestionContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        etQuestionContent.addTextChangedListener(mTextWatcher);
        mPictureAdapter = new PictureAdapter(this);
        gvPicture.setAdapter(mPictureAdapter);
        //item 点击事件
        gvPicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The same position is removed from all three lists so each bitmap, its preview
                // and its saved file stay paired by index.
                //末尾的添加格没有图片, 点它不删除任何图片
                if (position >= mBitmapList.size()) {
                    return;
                }
                // The tapped cell is hidden at once; the refresh below discards it anyway, because
                // getView inflates a new view for every cell.
                view.setVisibility(View.GONE);
                mBitmapList.remove(position);
                mPictureBitmaps.remove(position);
                mPictureFiles.remove(position);
                mPictureAdapter.notifyDataSetChanged();
            }
        });
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (s.length() >= MAX_LENGTH) {
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // For example, 150 characters typed gives 200 - 150 = 50 remaining.
            int remain = MAX_LENGTH - s.length();
            tvRemainNumber.setText(getResources().getString(R.string.publish_remain_text_num, remain));
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mBitmapList holds the same Bitmap references, so recycling these also covers the images
        // shown in the grid.
        if (mPictureBitmaps != null) {
            for (Bitmap item : mPictureBitmaps) {
                if (item != null && !item.isRecycled()) {
                    item.recycle();
                }
            }
        }
    }

    @OnClick({R.id.btn_back, R.id.tv_publish_question})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                Tools.hide(this);
                finish();
                break;
            case R.id.tv_publish_question:
                publishContent();
                break;
        }
    }

    /**
     * Request codes: 1 for a gallery pick and 3 for a camera shot; the crop flow below uses 102.
     */
    private static int RESULT_LOAD_IMAGE = 1;          //取图片
    private static int REQUEST_CODE = 3;

    //回调方法
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A gallery result is a content Uri, so its DATA column is queried to get a file path that
        // can be decoded.
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage,
                    filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            //按与拍照相同的 640 x 960 缩小解码, 不在内存里留原图
            Bitmap bitmap = ImageThumbnail.decodeFile(picturePath, 640, 960);
            saveAndUploadPhoto(bitmap);
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // The camera wrote its full image to tmp.jpg through EXTRA_OUTPUT. It is read back,
            // rotated by its stored orientation degree, and then shrunk by an integer factor: if
            // the factor is 2, a 3000 x 4000 image becomes 1500 x 2000.
            Bitmap camorabitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/tmp.jpg");
            if (camorabitmap != null) {
                int degree = ImageThumbnail.readPictureDegree(Environment.getExternalStorageDirectory() + "/tmp.jpg");
                Bitmap bitmap = ImageThumbnail.rotaingImageView(degree, camorabitmap);
                int scale = ImageThumbnail.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 640, 960);
                Bitmap scaledBitmap = ImageThumbnail.PicZoom(bitmap, bitmap.getWidth() / scale,
                        bitmap.getHeight() / scale);
                // Only the rotated full-size bitmap is recycled; the scaled copy is the one kept.
                bitmap.recycle();
                saveAndUploadPhoto(scaledBitmap);
            }
        }
        // A second dispatch handles the crop flow; a 102 result carries the cropped bitmap inline
        // because bitmapCrop requests return-data.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 100:
                        Uri selectedImage = data.getData();
                        bitmapCrop(selectedImage, 250, 250);
                        break;
                    case 102:
                        saveAndUploadPhoto(data);
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * The chooser reports 0 for the camera and 1 for the gallery; any other type only dismisses
     * the dialog.
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                if (type == 0) {

                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Fixed path, overwritten by each shot, which onActivityResult reads back
                    // under REQUEST_CODE.
                    Uri imageUri = Uri.fromFile(new File(Environment
                            .getExternalStorageDirectory(), "tmp.jpg"));
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    // Starting an activity is skipped while this screen is already closing.
                    if (!isFinishing()) {
                        startActivityForResult(cameraIntent, REQUEST_CODE);
                    }
                } else if (type == 1) {
                    Intent i = new Intent(Intent.ACTION_PICK, MediaStore
                            .Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(i, RESULT_LOAD_IMAGE);
                    }
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    //图片裁剪
    private void bitmapCrop(Uri uri, int width, int height) {
        // Asks a crop activity for a square crop scaled to width x height and returned in the
        // result Intent; its result arrives under code 102.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("noFaceDetection", true);//去除人脸识别
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    /**
     * Takes the cropped bitmap from the Intent's "data" extra; a missing Intent, extras bundle or
     * bitmap returns without adding anything.
     */
    private void saveAndUploadPhoto(Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        Bitmap bitmap = bundle.getParcelable("data");
        if (bitmap == null) {
            return;
        }

        // Each picture is saved under a new number, so a removal never lets a name repeat.
        mPictureBitmaps.add(bitmap);
        // setData copies the whole list into the adapter's list and refreshes the grid.
        mPictureAdapter.setData(mPictureBitmaps);
        File file = new File(
                Environment.getExternalStorageDirectory(), "temp" + (++mPictureCount) + ".png");
        FileUtil.saveBitmap2File(bitmap, file);
        // The file is appended right after its bitmap, so both land at the same index.
        mPictureFiles.add(file);
    }

    //提问界面发送图片
    private void saveAndUploadPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        mPictureBitmaps.add(bitmap);
        mPictureAdapter.setData(mPictureBitmaps);
        File file = new File(Environment.getExternalStorageDirectory(), "temp" + (++mPictureCount) + ".png");
        FileUtil.saveBitmap2File(bitmap, file);
        mPictureFiles.add(file);
    }

    /**
     * 统一发布问答帖
     */
    private void publishContent() {
        // Requires a logged-in user; only the content must be non-empty, while the title may be
        // blank.
        CurrentUserBean userBean = AccountManager.getCurrentUser();
        if (userBean == null) {
            Toast.makeText(this, "用户数据为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String title = etQuestionTitle.getText().toString();
        String text = etQuestionContent.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, "信息未填完整", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("access_token", userBean.getAccess_token());
        params.put("title", title);
        params.put("text", text);
        // offer and game_id are sent as fixed values.
        params.put("offer", "0");
        params.put("game_id", String.valueOf(99));
        params.put("type", String.valueOf(mQuestionType));
        HashMap<String, File> files = new HashMap<>();
        // Files are keyed by name, and the counter keeps names unique, so no entry overwrites
        // another.
        for (int i = 0; i < mPictureFiles.size(); i++) {
            File file = mPictureFiles.get(i);
            files.put(file.getName(), file);
        }
        // Every picture goes under the multipart field "image[]", and mPublishCallback handles the
        // response.
        OkHttpUtils.post().url("https://api.example/user_post")
                .files("image[]", files)
                .params(params).build().execute(mPublishCallback);
    }

    /**
     * onBefore shows a progress dialog, parseStatusCode records the status, and onAfter hides the
     * dialog and acts on the recorded status.
     */
    private CommonResultCallback mPublishCallback = new CommonResultCallback() {
        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int status) {
            mStateCode = ResponseCode.getType(status);
        }

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(PublishQuestionActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {
            e.printStackTrace();
            Toast.makeText(PublishQuestionActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(PublishQuestionActivity.this);
            // Only a successful status closes the screen; any other status leaves it open without
            // a message from this method.
            if (mStateCode != null) {
                if (mStateCode == ResponseCode.successful) {
                    Toast.makeText(PublishQuestionActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    finish();
                    // finish only schedules the close, so this write still runs and leaves the
                    // flag for another screen to read.
                    SPUtil.put(PublishQuestionActivity.this, "refreshItem1", "refreshItem1");
                }
            }
        }
    };

    /**
     * PictureAdapter 选择照片gridview adapter
     */
    private class PictureAdapter extends BaseAdapter {

        LayoutInflater mInfalter;

        public PictureAdapter(Context context) {
            mInfalter = LayoutInflater.from(context);
            // Creates the outer mBitmapList, which init's item click listener relies on; init
            // builds the adapter before it sets that listener.
            mBitmapList = new ArrayList<>();
        }

        /**
         * Replaces the contents and keeps the same list object, so the outer field stays valid.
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
            // One extra add cell is shown while under the limit: 3 pictures give 4 cells, and 9
            // pictures give 9.
            return mBitmapList.size() < MAX_PICTURE ? mBitmapList.size() + 1 : mBitmapList.size();
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no bitmap, so it maps to null.
            return mBitmapList.size() > position ? mBitmapList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view each time and ignores convertView, so no hidden or reused
            // state carries over between refreshes.
            convertView = mInfalter.inflate(R.layout.item_add_picture1, parent, false);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_picture);
            ImageView ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete);
            int picCount = mBitmapList.size();
            // Three cases: with 1 to 8 pictures the last position is the add cell; with exactly
            // nine every cell is a picture; with none the only cell is the add cell.
            if (picCount < MAX_PICTURE && picCount > 0) {
                if (position != picCount) {
                    imageView.setImageBitmap(mBitmapList.get(position));
                } else {
                    imageView.setImageResource(R.drawable.btn_add_selector);
                    ivDelete.setVisibility(View.GONE);
                    // The add cell's image has its own click listener, which opens the picture
                    // chooser.
                    imageView.setOnClickListener(clickListener);
                }
            } else if (picCount == MAX_PICTURE) {
                imageView.setImageBitmap(mBitmapList.get(position));
            } else {
                imageView.setImageResource(R.drawable.btn_add_selector);
                ivDelete.setVisibility(View.GONE);
                imageView.setOnClickListener(clickListener);
            }
            return convertView;
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPictureDialogFragment();
            }
        };
    }
}
