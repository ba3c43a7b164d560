/*
 * Shows the signed-in user's profile and lets them edit it, change the avatar or log out. On
 * create, the current user's access token is posted to the server, and the reply fills the views
 * and is saved as JSON in preferences under "current_user". Edit screens are opened with
 * REQUEST_MODIFY, and an OK result from any of them reloads the profile. The avatar flow runs as
 * camera or gallery (100 or 101), then crop (102), then a file save and a multipart upload. Three
 * callbacks share mStatusCode, which parseStatusCode sets and onAfter reads.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.talrilin.guide.qiuqiu.BaseActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.CommonResultBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.RequestUserBean;
import cc.talrilin.guide.qiuqiu.bean.UploadAvatarBean;
import cc.talrilin.guide.qiuqiu.httpCallback.CommonResultCallback;
import cc.talrilin.guide.qiuqiu.httpCallback.RequestUserCallback;
import cc.talrilin.guide.qiuqiu.httpCallback.UploadAvatarCallback;
import cc.talrilin.guide.qiuqiu.requestApi.ResponseCode;
import cc.talrilin.guide.qiuqiu.utils.FileUtil;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import cc.talrilin.guide.qiuqiu.utils.SPUtil;
import cc.talrilin.guide.qiuqiu.utils.WebViewUtil;
import cc.talrilin.guide.qiuqiu.view.ProgressDialog;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

public class UserInfoActivity extends BaseActivity {

    /**
     * The camera is told to write to this same external-storage path, and the cropped bitmap is
     * saved to this file before it is attached to the upload.
     */
    private File mPictureFile = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");

    @BindView(R.id.btn_back)
    ImageButton btnBack;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.tv_user_emil)
    TextView tvUserEmil;
    @BindView(R.id.rl_user_email)
    RelativeLayout rlUserEmail;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.rl_user_nickname)
    RelativeLayout rlUserNickname;
    @BindView(R.id.tv_user_gender)
    TextView tvUserGender;
    @BindView(R.id.rl_user_gender)
    RelativeLayout rlUserGender;
    @BindView(R.id.tv_user_signature)
    TextView tvUserSignature;
    @BindView(R.id.rl_user_signature)
    RelativeLayout rlUserSignature;
    @BindView(R.id.btn_logout)
    Button btnLogout;
    @BindView(R.id.tv_modify_password)
    TextView tvModifyPassword;

    /**
     * Taken from AccountManager on create. While it is null, getUserInfo, logout and the avatar
     * upload send nothing.
     */
    private CurrentUserBean mUserBean;
    /**
     * Shared by all three callbacks: each parseStatusCode overwrites it, so it holds the code of
     * whichever request reported last.
     */
    private ResponseCode mStatusCode;

    /**
     * Request code for all three edit screens. Image requests use the literals 100, 101 and 102,
     * so they must not collide with this value.
     */
    private static final int REQUEST_MODIFY = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come after setContentView, because the required views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        mUserBean = AccountManager.getCurrentUser();
        getUserInfo();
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

    /**
     * One handler for every clickable view, dispatched on the view id. Ids not listed fall into
     * default and do nothing.
     */
    @OnClick({R.id.btn_back, R.id.rl_user_nickname, R.id.rl_user_gender, R.id.rl_user_signature, R.id.btn_logout, R.id.tv_modify_password, R.id.img_avatar})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // Back also reports RESULT_OK to the caller, the same result the logout path
                // sends.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_avatar:
                showPictureDialogFragment();
                break;
            case R.id.rl_user_nickname:
                // Nickname, gender and signature all use REQUEST_MODIFY, so an OK result from any
                // of them triggers the same full reload in onActivityResult.
                Intent nIntent = new Intent(this, ModifyNicknameActivity.class);
                startActivityForResult(nIntent, REQUEST_MODIFY);
                break;
            case R.id.rl_user_gender:
                Intent gIntent = new Intent(this, GenderSelectActivity.class);
                startActivityForResult(gIntent, REQUEST_MODIFY);
                break;
            case R.id.rl_user_signature:
                Intent sIntent = new Intent(this, ModifySignatureActivity.class);
                startActivityForResult(sIntent, REQUEST_MODIFY);
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.tv_modify_password:
                Intent pIntent = new Intent(this,ForgetPwdActivity.class);
                // Started without a result, so returning from this screen does not reload the
                // profile.
                startActivity(pIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Fills the views from the server reply and mirrors the values into mUserBean and preferences.
     * A null bean or null content shows a failure toast and changes nothing.
     */
    private void setDataToView(RequestUserBean bean) {
        if (bean != null && bean.getContent() != null) {
            RequestUserBean.ContentBean result = bean.getContent();
            tvUserEmil.setText(result.getEmail());
            tvUserNickname.setText(result.getName());
            tvUserSignature.setText(result.getSign());

            // Gender codes map as 3 to woman and 1 to man; any other value, such as 0 or 2, keeps
            // the secrecy label.
            String gender = getString(R.string.gender_secrecy);
            if (result.getGender() == 3) {
                gender = getString(R.string.gender_woman);
            } else if (result.getGender() == 1) {
                gender = getString(R.string.gender_man);
            }
            tvUserGender.setText(gender);

            // If the avatar URL fails to load, Glide shows the default avatar drawable instead.
            Glide.with(this)
                    .load(result.getAvatar_url())
                    .error(R.drawable.icon_default_avatar)
                    .into(imgAvatar);

            // A bean created here gets only the fields copied below; no access token is set on it.
            if (mUserBean == null){
                mUserBean = new CurrentUserBean();
            }
            mUserBean.setAvatar_url(result.getAvatar_url());
            mUserBean.setEmail(result.getEmail());
            mUserBean.setName(result.getName());
            mUserBean.setSign(result.getSign());
            mUserBean.setGender(result.getGender());
            mUserBean.setUid(result.getUid());

            // The whole bean is stored as JSON under "current_user"; the avatar callback rewrites
            // the same key.
            String currentUser = JsonUtil.toJson(mUserBean);
            SPUtil.put(getApplicationContext(),"current_user",currentUser);

        } else {
            Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the access token to the logout endpoint. The outcome is handled entirely in
     * mCallback.onAfter.
     */
    private void logout() {
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils
                    .post()
                    .url("https://api.example/logout")
                    .params(params)
                    .build()
                    .execute(mCallback);
        }
    }

    /**
     * Posts the access token to fetch the profile; the reply reaches setDataToView through
     * mUserInfoCallback.
     */
    private void getUserInfo() {
        if (mUserBean != null) {
            Map<String, String> params = new HashMap<>();
            params.put("access_token", mUserBean.getAccess_token());
            OkHttpUtils
                    .post()
                    .url("https://api.example/get_my_info")
                    .params(params)
                    .build()
                    .execute(mUserInfoCallback);
        }
    }

    private RequestUserCallback mUserInfoCallback = new RequestUserCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
            // The account check runs after the dialog is hidden and gets whatever code was last
            // parsed, or null after an error.
            AccountManager.checkInvalid(UserInfoActivity.this, mStatusCode);
        }

        @Override
        public void onError(Call call, Exception e) {
            // Clearing the code keeps a value left by an earlier request from reaching
            // checkInvalid in onAfter.
            mStatusCode = null;
            Toast.makeText(UserInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(RequestUserBean response) {
            Log.e("onResponse","user-info=====");
            setDataToView(response);
        }

        @Override
        public void parseStatusCode(int code) {
            Log.e("parseStatusCode","code::"+code);
            mStatusCode = ResponseCode.getType(code);
        }
    };

    private CommonResultCallback mCallback = new CommonResultCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
            // Both branches clear cookies and stored account data, set RESULT_OK and finish. The
            // only difference is the toast shown when the code is missing or not successful.
            if (mStatusCode != null && mStatusCode == ResponseCode.successful) {
                WebViewUtil.removeCookie(UserInfoActivity.this);
                AccountManager.clearUserInfo();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(UserInfoActivity.this, "异常退出", Toast.LENGTH_SHORT).show();
                WebViewUtil.removeCookie(UserInfoActivity.this);
                AccountManager.clearUserInfo();
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onError(Call call, Exception e) {

        }

        @Override
        public void onResponse(CommonResultBean response) {

        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked first, so an OK from any edit screen reloads the profile. Any result that is not
        // OK, such as a cancel, is ignored.
        if (resultCode == RESULT_OK && requestCode == REQUEST_MODIFY) {
            getUserInfo();
        } else if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A gallery pick returns the chosen image's Uri in data, and it is cropped to 250
                // by 250.
                case 100:
                    Uri selectedImage = data.getData();
                    bitmapCrop(selectedImage,250,250);
                    break;

                case 101:
                    // The camera returned nothing in data; it wrote to tmp.jpg, so that path is
                    // rebuilt and cropped.
                    File temp = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
                    Uri uri = Uri.fromFile(temp);
                    bitmapCrop(uri,250,250);
                    break;

                // The cropper's result intent carries the bitmap as the "data" extra.
                case 102:
                    // 保存与上传图片
                    saveAndUploadPhoto(data);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Each option dismisses the dialog first. Type 0 starts the camera, type 1 starts the gallery,
     * and any other type only closes the dialog.
     */
    private void showPictureDialogFragment() {
        final ModifyAvatarFragment avatarFragment = new ModifyAvatarFragment();
        avatarFragment.setOperationListener(new ModifyAvatarFragment.AvatarOperationListener() {
            @Override
            public void handleByOperationType(int type) {
                avatarFragment.dismiss();
                if (type == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "tmp.jpg")));

                    // No activity is started for a result once this screen is finishing.
                    if (!isFinishing()) {
                        startActivityForResult(intent, 101);
                    }

                } else if (type == 1) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    if (!isFinishing()) {
                        startActivityForResult(intent, 100);
                    }
                }
            }
        });
        avatarFragment.show(getSupportFragmentManager(), "picture_dialog_fragment");
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 待裁剪的图片uri
     */
    private void bitmapCrop(Uri uri, int outputX, int outputY) {
        // Asks a crop activity for a 1:1 selection scaled to outputX by outputY. The result comes
        // back with request code 102.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        //裁剪框比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出图片大小
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("noFaceDetection", true);
        // return-data asks for the cropped bitmap inside the result intent rather than in a file,
        // which saveAndUploadPhoto reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    /**
     * Each null layer (intent, extras, bitmap) stops silently; only a missing user bean shows a
     * toast.
     */
    private void saveAndUploadPhoto(Intent intent) {
        if (intent != null){
            Bundle extras = intent.getExtras();
            if (extras != null){
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    // The bitmap is written to the file before the upload so the multipart "image"
                    // part can read it from disk.
                    FileUtil.saveBitmap2File(photo, mPictureFile);

                    if (mUserBean == null) {
                        Toast.makeText(this, "用户信息为空", Toast.LENGTH_SHORT).show();
                    } else {

                        Map<String, String> params = new HashMap<>();
                        params.put("access_token", mUserBean.getAccess_token());

                        OkHttpUtils
                                .post()
                                .addFile("image", "tmp.jpg", mPictureFile)
                                .url("https://api.example/update_picture_url")
                                .params(params)
                                .build()
                                .execute(mAvatarCallback);
                    }
                }
            }
        }
    }

    /**
     * Shows progress around the upload; on success, it updates the cached user and the shown
     * avatar.
     */
    private UploadAvatarCallback mAvatarCallback = new UploadAvatarCallback() {

        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            ProgressDialog.showProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onAfter() {
            super.onAfter();
            ProgressDialog.hideProgressDialog(UserInfoActivity.this);
        }

        @Override
        public void onError(Call call, Exception e) {
            Toast.makeText(UserInfoActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(UploadAvatarBean response) {
            if (response != null && response.getContent() != null){
                String avatar = response.getContent().getAvatar_url();
                // Keeps the stored JSON in sync with the new avatar URL, so later reads of
                // "current_user" see it.
                mUserBean.setAvatar_url(avatar);
                SPUtil.put(getApplicationContext(), "current_user", JsonUtil.toJson(mUserBean));

                Glide.with(UserInfoActivity.this)
                        .load(avatar)
                        .error(R.drawable.icon_default_avatar)
                        .into(imgAvatar);
            }
        }

        @Override
        public void parseStatusCode(int code) {
            mStatusCode = ResponseCode.getType(code);
        }
    };
}
