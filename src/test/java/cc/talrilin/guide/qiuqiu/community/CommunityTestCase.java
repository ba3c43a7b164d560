/*
 * Shared static steps for the community tests. openSocialTab starts the app on the community tab
 * and keeps the main screen's controller in mainController, and openPost opens one post's detail
 * from that list. The other helpers seed or read posts directly on the server and find rows or
 * texts in a ListView. Waiting goes through waitFor and idle, since loads finish asynchronously.
 */
package cc.talrilin.guide.qiuqiu.community;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.SocialBean;
import cc.talrilin.guide.qiuqiu.utils.JsonUtil;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 广场各测试共用: 从启动页进入广场标签, 在服务器上准备帖子, 在列表里找帖子, 滑到底
 */
abstract class CommunityTestCase extends AppTestCase {

    /** 主页的控制器, 用来让主页像被其他页面盖住再回来那样走生命周期 */
    static ActivityController<MainActivity> mainController;

    /** 像用户那样: 启动页 -> 主页 -> 广场标签 */
    static MainActivity openSocialTab() throws Exception {
        // Each call starts a new main screen and replaces mainController with its controller.
        mainController = startMain();
        MainActivity main = mainController.get();
        click(main, R.id.tv_tab_socail);
        final ListView lv = (ListView) main.findViewById(R.id.lv_social);
        // Done once the list has an adapter, not once posts are shown.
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
        // Starts after the header rows, whose items are not post beans, and clicks the first post
        // whose text matches; when none matches, nothing is clicked.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            if (text.equals(((SocialBean.ContentBean.DataBean) lv.getItemAtPosition(i)).getContent())) {
                lv.performItemClick(null, i, i);
                break;
            }
        }
        // The detail is built from the intent the main screen started, so it gets the same extras
        // as in the app.
        final ActivityController<SocailDetailActivity> detail =
                Robolectric.buildActivity(SocailDetailActivity.class, next(main, SocailDetailActivity.class)).setup();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) detail.get().findViewById(R.id.lv_socailDetail)).getAdapter() != null;
            }
        });
        // The idle after the adapter appears lets the rows lay out before callers read children.
        idle();
        return detail;
    }

    static String dialogText() {
        // Null when no dialog has been shown; otherwise the text of the latest dialog's text view.
        return ShadowDialog.getLatestDialog() == null ? null
                : text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_dialog_text);
    }

    /** 直接向服务器发帖 (type 2), pictures 张图片, 返回帖子正文 */
    static String publishPost(String token, String text, int tag, int pictures) throws Exception {
        // Type 2 with one tags[] value makes this a community post rather than a question.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_token", token).addFormDataPart("title", "t")
                .addFormDataPart("text", text).addFormDataPart("type", "2")
                .addFormDataPart("tags[]", String.valueOf(tag));
        for (int i = 0; i < pictures; i++) {
            // Each picture is a one-byte body named p0.png, p1.png and so on; callers only count
            // pictures, never read their content.
            body.addFormDataPart("image[]", "p" + i + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        post("/user_post", body.build());
        return text;
    }

    /** 服务器列表第一页里正文为text的帖子 */
    static SocialBean.ContentBean.DataBean serverPost(String text) throws Exception {
        // Sends an empty token and searches only page 1, so the post must be recent enough to be
        // on it.
        String json = post("/communityplus", new FormBody.Builder().add("token", "").add("pages", "1").build());
        for (SocialBean.ContentBean.DataBean data : JsonUtil.fromJson(json, SocialBean.class).getContent().getData()) {
            if (text.equals(data.getContent())) {
                return data;
            }
        }
        throw new AssertionError("no post " + text);
    }

    /** 直接在服务器上点赞 (PUT communityplus/2) */
    static void like(String token, String id) throws Exception {
        // Closing the response releases the connection; the answer itself is not checked.
        new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/communityplus/2")
                .put(new FormBody.Builder().add("access_token", token).add("rid", id).add("type", "1").build())
                .build()).execute().close();
    }

    /** 列表中正文为text的那一行, 不在屏幕上就往下滚着找 */
    static View row(ListView lv, String text) {
        // Each pass scans the attached children, then scrolls one position further and lets the
        // list lay out. Children without the content view, such as headers, are skipped. After
        // getCount passes without a match it fails.
        for (int position = 0; position < lv.getCount(); position++) {
            for (int i = 0; i < lv.getChildCount(); i++) {
                TextView content = (TextView) lv.getChildAt(i).findViewById(R.id.tv_social_content);
                // contentEquals compares directly with the CharSequence the TextView holds.
                if (content != null && text.contentEquals(content.getText())) {
                    return lv.getChildAt(i);
                }
            }
            lv.setSelection(position + 1);
            idle();
        }
        throw new AssertionError("no row " + text);
    }

    /** 列表里各帖子的正文 (不含表头) */
    static List<String> contents(ListView lv) {
        List<String> list = new ArrayList<>();
        // As in openPost, header rows are skipped because their items are not post beans.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            list.add(((SocialBean.ContentBean.DataBean) lv.getItemAtPosition(i)).getContent());
        }
        return list;
    }

    /** 滚到最后一条, 让滚动监听看到底部 */
    static void scrollToEnd(ListView lv) {
        lv.setSelection(lv.getCount() - 1);
        idle();
    }
}
