package cc.talrilin.guide.qiuqiu.community;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.SocialBean1;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 广场各测试共用: 从启动页进入广场标签, 在服务器上准备帖子, 在列表里找帖子, 选图片, 下拉和滑到底
 */
abstract class CommunityTestCase extends AppTestCase {

    /** 主页的控制器, 用来让主页像被其他页面盖住再回来那样走生命周期 */
    static ActivityController<MainActivity> mainController;

    /** 像用户那样: 启动页 -> 主页 -> 广场标签 */
    static MainActivity openSocialTab() throws Exception {
        Activity start = launchApp();
        click(start, R.id.rl_splash);
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        mainController = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = mainController.get();
        click(main, R.id.tv_tab_socail);
        final ListView lv = (ListView) main.findViewById(R.id.lv_social);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null;
            }
        });
        return main;
    }

    /** 在列表里点正文为text的帖子, 打开它的详情并等它加载完 */
    static ActivityController<SocailDetailActivity> openPost(MainActivity main, String text) throws Exception {
        ListView lv = (ListView) main.findViewById(R.id.lv_social);
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            if (text.equals(((SocialBean1.ContentBean.DataBean) lv.getItemAtPosition(i)).getContent())) {
                lv.performItemClick(null, i, i);
                break;
            }
        }
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SocailDetailActivity.class.getName(), intent.getComponent().getClassName());
        final ActivityController<SocailDetailActivity> detail = Robolectric.buildActivity(SocailDetailActivity.class, intent).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) detail.get().findViewById(R.id.lv_socailDetail)).getAdapter() != null;
            }
        });
        idle();
        return detail;
    }

    static String dialogText() {
        return ShadowDialog.getLatestDialog() == null ? null
                : text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_text);
    }

    /** 点"添加图片", 选相册, 像相册和媒体库那样返回一张照片 (相机的file:地址要媒体库转换, 此宿主没有) */
    static void pickPhoto(FragmentActivity activity, View add) throws Exception {
        add.performClick();
        idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment");
        dialog.getDialog().findViewById(R.id.tv_choose_album).performClick();
        idle();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        final File photo = File.createTempFile("photo", ".jpg");
        ImageIO.write(new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        Uri picked = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1");
        //媒体库: 这张图片的DATA列是照片文件
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{photo.getPath()});
                return cursor;
            }
            public boolean onCreate() { return true; }
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues values) { return null; }
            public int delete(Uri uri, String selection, String[] args) { return 0; }
            public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        idle();
    }

    /** 直接向服务器发帖 (type 2), pictures 张图片, 返回帖子正文 */
    static String publishPost(String token, String text, int tag, int pictures) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_token", token).addFormDataPart("title", "t")
                .addFormDataPart("text", text).addFormDataPart("type", "2")
                .addFormDataPart("tags[]", String.valueOf(tag));
        for (int i = 0; i < pictures; i++) {
            body.addFormDataPart("image[]", "p" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        send(new Request.Builder().post(body.build()), "/user_post");
        return text;
    }

    /** 服务器列表第一页里正文为text的帖子 */
    static SocialBean1.ContentBean.DataBean serverPost(String text) throws Exception {
        String json = post("/communityplus", new FormBody.Builder().add("token", "").add("pages", "1").build());
        for (SocialBean1.ContentBean.DataBean data : JsonUtil.fromJson(json, SocialBean1.class).getContent().getData()) {
            if (text.equals(data.getContent())) {
                return data;
            }
        }
        throw new AssertionError("no post " + text);
    }

    /** 直接在服务器上点赞 (PUT communityplus/2) */
    static void like(String token, String id) throws Exception {
        send(new Request.Builder().put(new FormBody.Builder()
                .add("access_token", token).add("rid", id).add("type", "1").build()), "/communityplus/2");
    }

    static void send(Request.Builder request, String path) throws Exception {
        new OkHttpClient().newCall(request.url("http://127.0.0.1:" + server.getPort() + path).build()).execute().close();
    }

    /** 列表中正文为text的那一行, 不在屏幕上就往下滚着找 */
    static View row(ListView lv, String text) {
        for (int position = 0; position < lv.getCount(); position++) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView content = (TextView) lv.getChildAt(i).findViewById(R.id.tv_social_content);
                if (content != null && text.contentEquals(content.getText())) {
                    return lv.getChildAt(i);
                }
            }
            lv.setSelection(position + 1);
            idle();
        }
        throw new AssertionError("no row " + text);
    }

    static String text(View parent, int id) {
        View view = parent.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 回到列表顶部, 按下、向下拉、松开 */
    static void pullDown(ListView lv) {
        lv.setSelection(0);
        idle();
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 60; y <= 400; y += 50) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 100, 400, 0));
        idle();
    }

    /** 滚到最后一条, 让滚动监听看到底部 */
    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        idle();
    }
}
