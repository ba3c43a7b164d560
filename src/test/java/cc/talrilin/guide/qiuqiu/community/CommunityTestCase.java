package cc.talrilin.guide.qiuqiu.community;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.bean.SocialBean1;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * 广场各测试共用: 从启动页进入广场标签, 在服务器上直接发帖, 在列表里找帖子, 下拉和滑到底
 */
abstract class CommunityTestCase extends AppTestCase {

    /** 像用户那样: 启动页 -> 主页 -> 广场标签 */
    static MainActivity openSocialTab() throws Exception {
        Activity start = launchApp();
        click(start, R.id.rl_splash);
        MainActivity main = follow(start, MainActivity.class);
        click(main, R.id.tv_tab_socail);
        final ListView lv = (ListView) main.findViewById(R.id.lv_social);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lv.getAdapter() != null && lv.getAdapter().getCount() > 1;
            }
        });
        return main;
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
        send(new Request.Builder().url(url("/user_post")).post(body.build()).build());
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
        send(new Request.Builder().url(url("/communityplus/2")).put(new FormBody.Builder()
                .add("access_token", token).add("rid", id).add("type", "1").build()).build());
    }

    static String send(Request request) throws Exception {
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    static String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** 列表中正文为text的那一行 (需在屏幕上) */
    static View row(ListView lv, String text) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView content = (TextView) lv.getChildAt(i).findViewById(R.id.tv_social_content);
            if (content != null && text.contentEquals(content.getText())) {
                return lv.getChildAt(i);
            }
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
