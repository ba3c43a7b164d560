/*
 * Tests of the profile screen UserInfoActivity opened from the main screen. It shows the user's
 * data from the server, leads back to login when the token is no longer known, sends gender,
 * nickname, signature and avatar changes, and logs out. Server state is prepared or checked
 * directly with post() to paths such as /updateinfo and /get_my_info, using the user's access
 * token. Child screens are opened by a click and finished by the test, and backWithResult hands
 * their results back to the profile through receiveResult. The avatar test plays the album or
 * camera picker and the cropper by feeding intent results to the shadow activity.
 */
package cc.talrilin.guide.qiuqiu.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestCase {

    @Test
    public void profileShowsTheSavedUsersEmailNicknameGenderAndSignature() throws Exception {
        // The name given to signIn is what the profile is expected to show as the nickname.
        CurrentUserBean user = signIn("资料");
        // A gender value of 3 set on the server is expected to show as 女 on the profile.
        update(user, "gender", "3");
        String sign = "签名" + System.nanoTime();
        update(user, "sign", sign);
        UserInfoActivity info = profile();
        // The profile fills in asynchronously, so the test waits for the nickname before reading
        // the other fields.
        waitFor(() -> text(info, R.id.tv_user_nickname).equals("资料"));
        assertEquals(user.getEmail(), text(info, R.id.tv_user_emil));
        assertEquals("女", text(info, R.id.tv_user_gender));
        assertEquals(sign, text(info, R.id.tv_user_signature));
        assertEquals(user.getEmail(), AccountManager.getCurrentUser().getEmail());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLeadsToLogin() throws Exception {
        CurrentUserBean user = signIn("过期");
        // Logging out on the server directly leaves the token stored in the app stale.
        post("/logout", new FormBody.Builder().add("access_token", user.getAccess_token()).build());
        final UserInfoActivity info = profile();
        waitFor(info::isFinishing);
        follow(info, UserLoginActivity.class);
    }

    @Test
    public void genderNicknameAndSignatureReachTheServerAndShowOnReturn() throws Exception {
        CurrentUserBean user = signIn("改名");
        final UserInfoActivity info = profile();
        // A fresh account is expected to show the gender 保密 before any change.
        waitFor(() -> text(info, R.id.tv_user_gender).equals("保密"));

        GenderSelectActivity gender = open(info, R.id.rl_user_gender, GenderSelectActivity.class);
        click(gender, R.id.rl_gender_man);
        backWithResult(info, gender);
        waitFor(() -> text(info, R.id.tv_user_gender).equals("男"));

        final String name = "昵称" + System.nanoTime();
        ModifyNicknameActivity nickname = open(info, R.id.rl_user_nickname, ModifyNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText(name);
        click(nickname, R.id.tv_save);
        backWithResult(info, nickname);
        waitFor(() -> text(info, R.id.tv_user_nickname).equals(name));

        final String sign = "签名" + System.nanoTime();
        ModifySignatureActivity signature = open(info, R.id.rl_user_signature, ModifySignatureActivity.class);
        ((EditText) signature.findViewById(R.id.et_signature)).setText(sign);
        click(signature, R.id.tv_save);
        backWithResult(info, signature);
        waitFor(() -> text(info, R.id.tv_user_signature).equals(sign));

        String stored = infoFromServer(user);
        // The stored JSON must hold gender 1 for the man choice and contain the new nickname and
        // signature; the raw answer is the assert message.
        assertTrue(stored, stored.contains("\"gender\":1") && stored.contains(name) && stored.contains(sign));
    }

    @Test
    public void editsWithAnEmptyNicknameOrAForgottenTokenFail() throws Exception {
        CurrentUserBean user = signIn("改不了");
        final UserInfoActivity info = profile();
        waitFor(() -> text(info, R.id.tv_user_nickname).equals("改不了"));
        ModifyNicknameActivity nickname = open(info, R.id.rl_user_nickname, ModifyNicknameActivity.class);
        ((EditText) nickname.findViewById(R.id.et_nickname)).setText("");
        click(nickname, R.id.tv_save);
        // An empty nickname is refused on the screen itself, so the toast is there without
        // waiting.
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        // Once the server forgets the token, choosing a gender fails with 修改失败, and the gender
        // screen finishes and leads on to login.
        post("/logout", new FormBody.Builder().add("access_token", user.getAccess_token()).build());
        final GenderSelectActivity gender = open(info, R.id.rl_user_gender, GenderSelectActivity.class);
        click(gender, R.id.rl_gender_woman);
        waitFor(gender::isFinishing);
        assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
        follow(gender, UserLoginActivity.class);
    }

    @Test
    public void avatarFromAlbumOrCameraIsCroppedUploadedAndShown() throws Exception {
        CurrentUserBean user = signIn("头像");
        final UserInfoActivity info = profile();
        waitFor(() -> text(info, R.id.tv_user_nickname).equals("头像"));
        ShadowActivity shadow = shadowOf(info);

        //相册: 选一张图, 再由裁剪程序返回小图
        click(info, R.id.img_avatar);
        chooseInDialog(info, R.id.tv_choose_album);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Any content URI works as the picked image; the test only checks that it reaches the crop
        // intent.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        // Read before the crop result, so a later change in the server's avatar URL shows that an
        // upload happened.
        final String before = avatarFromServer(user);
        // The cropper's result carries the image as a Bitmap in the data extra.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
        waitFor(() -> !avatarFromServer(user).equals(before));
        final String fromAlbum = avatarFromServer(user);
        // The ImageView's Glide request must point at the URL the server now stores.
        waitFor(() -> fromAlbum.equals(shownAvatar(info)));

        //相机: 照片写到它给的输出位置, 再裁剪 (系统先请媒体库扫描这个位置)
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        click(info, R.id.img_avatar);
        chooseInDialog(info, R.id.tv_take_photo);
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written as JPEG to the file path the camera intent asked for, as a camera
        // app would.
        File photo = new File(output.getPath());
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns no data intent; the app has to use the output location, which the
        // crop intent is then checked to carry.
        shadow.receiveResult(camera.intent, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult();
        assertEquals(output, crop.intent.getData());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", bitmap()));
        waitFor(() -> !avatarFromServer(user).equals(fromAlbum));
        final String fromCamera = avatarFromServer(user);
        waitFor(() -> fromCamera.equals(shownAvatar(info)));
    }

    @Test
    public void logoutClearsTheUserAndTheServerForgetsTheToken() throws Exception {
        CurrentUserBean user = signIn("退出");
        final UserInfoActivity info = profile();
        waitFor(() -> text(info, R.id.tv_user_nickname).equals("退出"));
        click(info, R.id.btn_logout);
        waitFor(info::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertNull(AccountManager.getCurrentUser());
        assertTrue(infoFromServer(user).contains("\"status\":410"));
    }

    /** 从主页的"我的资料"进入 */
    private static UserInfoActivity profile() throws Exception {
        MainActivity main = startMain().get();
        click(main, R.id.tv_user_info);
        return follow(main, UserInfoActivity.class);
    }

    /**
     * Clicks a view and returns the activity that the click started.
     */
    private static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
        click(from, id);
        return follow(from, cls);
    }

    /** 子页面已 finish: 把它的结果交回资料页 */
    private static void backWithResult(UserInfoActivity info, final Activity child) throws Exception {
        waitFor(child::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        // The child's own intent serves as the request, together with its result code and result
        // intent.
        shadowOf(info).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static Bitmap bitmap() {
        // An 8 by 8 ARGB_8888 bitmap filled with one opaque colour gives a valid image to compress
        // and upload.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        return bitmap;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void update(CurrentUserBean user, String key, String value) throws Exception {
        post("/updateinfo", new FormBody.Builder().add("access_token", user.getAccess_token()).add(key, value).build());
    }

    private static String infoFromServer(CurrentUserBean user) throws Exception {
        return post("/get_my_info", new FormBody.Builder().add("access_token", user.getAccess_token()).build());
    }

    private static String avatarFromServer(CurrentUserBean user) throws Exception {
        String info = infoFromServer(user);
        int at = info.indexOf("\"avatar_url\":\"") + 14;
        return info.substring(at, info.indexOf('"', at));
    }

    /** Glide 把请求记在 ImageView 的 tag 上; 取出它要加载的地址 */
    private static String shownAvatar(Activity info) throws Exception {
        Object request = ((ImageView) info.findViewById(R.id.img_avatar)).getTag();
        if (request == null) {
            // With no request on the view yet this returns null, which never equals a URL, so the
            // waits keep waiting.
            return null;
        }
        // The request's private model field holds the address to load and is read by reflection.
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }
}
