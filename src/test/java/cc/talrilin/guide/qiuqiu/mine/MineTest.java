/*
 * Exercises the two "mine" lists, PublishActivity for what the user sent and ReceiveActivity for
 * replies, against the test server. Each test publishes and replies over HTTP, then checks the
 * rows, their clicks, likes, tick boxes and delete, confirming on the server through idOf or the
 * received list. The row lookup only sees laid-out children, so the class runs on a 2000dp-tall
 * screen where every row fits. The 480dp tests use a short screen to check paging under select
 * all. The web tabs are tested separately by reading the javascript: URLs loaded and the start
 * offset of the bar's slide animation.
 */
package cc.talrilin.guide.qiuqiu.mine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.support.v4.content.ContextCompat;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.view.animation.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.*;
import okhttp3.FormBody;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 我发出的、我收到的两个列表, 我的发布、收到的回复两个网页标签 */
@Config(qualifiers = "h2000dp")
public class MineTest extends AppTestCase {

    @Test
    public void mySentItemsShowFourKindsOpenLikeAndDeleteTickedRows() throws Exception {
        String t = signIn("pub").getAccess_token(), tag = "" + System.nanoTime();
        // Each publish returns the new item's id, looked up by its text in the sent list.
        String q = publish(t, "1", "问" + tag), p = publish(t, "2", "帖" + tag);
        post("/question_post", form(t).add("qid", q).add("reply_id", "").add("text", "答" + tag).build());
        // An answer to the question and a comment on the post, by the same user, add two more sent
        // rows.
        post("/community", form(t).add("cid", p).add("reply_id", "").add("text", "回" + tag).build());
        PublishActivity pub = openPublish();
        ListView lv = pub.findViewById(R.id.lv_sendquestion);
        // Five children: the leading row, then the question, post, answer and comment rows.
        waitFor(() -> lv.getChildCount() == 5);
        assertEquals("求助中", text(row(lv, "问" + tag), R.id.tv_helping));
        assertEquals("晒图", text(row(lv, "帖" + tag), R.id.tv_boy));
        // Answer and comment rows are told apart by the icon in iv_toreport.
        assertEquals(R.drawable.myceter_myanswer_answer, iconOf(row(lv, "答" + tag)));
        assertEquals(R.drawable.myceter_myanswer_socail, iconOf(row(lv, "回" + tag)));
        for (String k : new String[]{"问", "答", "帖", "回"}) {
            // Question and answer rows open the answer screen with the question id; post and
            // comment rows open the post screen with the post id.
            boolean question = "问答".contains(k);
            clickRow(lv, k + tag);
            Intent next = next(pub, question ? AswerDetailActivity.class : SocailDetailActivity.class);
            assertEquals(question ? q : p, next.getStringExtra(question ? "AnswerId" : "main_id"));
        }
        //点赞提问和帖子, 再赞时服务器说已赞过
        for (String[] like : new String[][]{{"问", "点赞成功"}, {"帖", "点赞成功"}, {"帖", "您已经赞过了"}}) {
            // Reset so that a toast from the round before cannot satisfy this wait; in the third
            // round the post is liked again and its counter stays at 1.
            ShadowToast.reset();
            row(lv, like[0] + tag).findViewById(R.id.iv_support).performClick();
            waitFor(() -> like[1].equals(ShadowToast.getTextOfLatestToast()) && "1".equals(text(row(lv, like[0] + tag), R.id.tv_support)));
        }
        emptyAnswersDoNotCrash(row(lv, "问" + tag).findViewById(R.id.iv_support), row(lv, "帖" + tag).findViewById(R.id.iv_support));
        click(pub, R.id.tv_edit);
        assertEquals("取消", text(pub.getWindow().getDecorView(), R.id.tv_edit));
        box(lv, "问" + tag).setChecked(true);
        box(lv, "帖" + tag).setChecked(true);
        // Ticked then unticked, the post is left out, so only the question is deleted.
        box(lv, "帖" + tag).setChecked(false);
        confirmDelete(pub);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 3);
        assertNull(idOf(t, "问" + tag));
        assertNotNull(idOf(t, "帖" + tag));
        // Select all then deletes the rest, which is awaited on the server.
        click(pub, R.id.tv_select_all);
        confirmDelete(pub);
        waitFor(() -> idOf(t, "帖" + tag) == null && idOf(t, "回" + tag) == null);
    }

    @Test
    public void mySentDeleteNeedsATickReselectClearsTicksAndRefusalIsTold() throws Exception {
        String t = signIn("pub").getAccess_token(), tag = "" + System.nanoTime();
        publish(t, "1", "问" + tag);
        publish(t, "2", "帖" + tag);
        PublishActivity pub = openPublish();
        ListView lv = pub.findViewById(R.id.lv_sendquestion);
        // The leading row plus the two items.
        waitFor(() -> lv.getChildCount() == 3);
        click(pub, R.id.tv_edit);
        // Deleting with nothing ticked only toasts.
        confirmDelete(pub);
        assertEquals("您还未选中,所要删除的条目", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.tv_select_all);
        assertTrue(box(lv, "问" + tag).isChecked() && box(lv, "帖" + tag).isChecked());
        click(pub, R.id.tv_reelect);
        assertFalse(box(lv, "问" + tag).isChecked() || box(lv, "帖" + tag).isChecked());
        // Reset so that the same toast text, shown again, is seen as new.
        ShadowToast.reset();
        confirmDelete(pub);
        assertEquals("您还未选中,所要删除的条目", ShadowToast.getTextOfLatestToast());
        //登录失效时删除失败
        box(lv, "问" + tag).setChecked(true);
        // Logging out spends the token of the saved user, so the delete request fails.
        post("/logout", form(t).build());
        confirmDelete(pub);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repliesToMeShowColouredNameOpenAndDeleteTickedRows() throws Exception {
        String other = signIn("other").getAccess_token(), tag = "" + System.nanoTime();
        // rec signs in last, so rec is the saved user who opens the screen.
        String t = signIn("rec").getAccess_token();
        String q = publish(t, "1", "问" + tag), p = publish(t, "2", "帖" + tag);
        post("/community", form(t).add("cid", p).add("reply_id", "").add("text", "我" + tag).build());
        post("/question_post", form(other).add("qid", q).add("reply_id", "").add("text", "答" + tag).build());
        post("/community", form(other).add("cid", p).add("reply_id", idOf(t, "我" + tag)).add("text", "回" + tag).build());
        // rec comments on the post; other answers the question, replies to rec's comment by giving
        // its id as reply_id, and comments on the post. That makes three replies to rec.
        post("/community", form(other).add("cid", p).add("reply_id", "").add("text", "评" + tag).build());

        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_my_receive);
        ReceiveActivity rec = follow(main, ReceiveActivity.class);
        ListView lv = rec.findViewById(R.id.lv_receive_reply);
        // The leading row plus the three replies.
        waitFor(() -> lv.getChildCount() == 4);
        assertEquals("other", text(row(lv, "答" + tag), R.id.tv_receivereply_item_name));
        //回复我的回复: "@我的名字:" 着色
        Spanned reply = (Spanned) ((TextView) row(lv, "回" + tag).findViewById(R.id.tv_receivereply_content)).getText();
        assertEquals("@rec:回" + tag, reply.toString());
        ForegroundColorSpan span = reply.getSpans(0, reply.length(), ForegroundColorSpan.class)[0];
        // Only the @rec: prefix is coloured, so the span ends at its length, 5.
        assertEquals("@rec:".length(), reply.getSpanEnd(span));
        assertEquals(ContextCompat.getColor(rec, R.color.receive_reply), span.getForegroundColor());
        clickRow(lv, "答" + tag);
        assertEquals(q, next(rec, AswerDetailActivity.class).getStringExtra("AnswerId"));
        clickRow(lv, "回" + tag);
        assertEquals(p, next(rec, SocailDetailActivity.class).getStringExtra("main_id"));
        //点编辑, 勾选框就出来; 勾了又取消的一条不删
        click(rec, R.id.tv_edit);
        box(lv, "答" + tag).setChecked(true);
        box(lv, "评" + tag).setChecked(true);
        box(lv, "评" + tag).setChecked(false);
        confirmDelete(rec);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 3);
        // The server's received list shows which reply was deleted and which was kept.
        String left = post("/received?pages=1", form(t).build());
        assertTrue(!left.contains("答" + tag) && left.contains("评" + tag));
        click(rec, R.id.tv_edit);
        // After this tap the kept row's box is no longer shown.
        assertFalse(row(lv, "评" + tag).findViewById(R.id.cb_receivereply).isShown());
    }

    //矮屏: 第1页(10条)放不下, 不会自动加载第2页
    @Test
    @Config(qualifiers = "h480dp")
    public void mySentSelectAllAddsEachPageOnceTicksOutliveScrollingAndFailuresAreTold() throws Exception {
        String t = signIn("pub").getAccess_token(), tag = "" + System.nanoTime();
        for (int i = 0; i < 11; i++) {
            // Eleven questions: ten on page one and one on page two. The leading row makes the
            // count 11 while only page one is loaded.
            publish(t, "1", "问" + i + tag);
        }
        PublishActivity pub = openPublish();
        ListView lv = pub.findViewById(R.id.lv_sendquestion);
        waitFor(() -> lv.getCount() == 11);
        click(pub, R.id.tv_edit);
        //全选点两次, 第2页(1条)只追加一次
        click(pub, R.id.tv_select_all);
        click(pub, R.id.tv_select_all);
        // The second press must not append page two twice, so the count settles at 12: eleven
        // items plus the leading row.
        waitFor(() -> lv.getCount() == 12);
        //重选后勾的一条, 滚走再滚回来还勾着
        click(pub, R.id.tv_reelect);
        box(lv, "问10" + tag).setChecked(true);
        // Rows are rebound from recycled views while scrolling, so the tick has to be kept with
        // the item, not with the view.
        scrollAwayAndBack(lv);
        assertTrue(box(lv, "问10" + tag).isChecked());
        // Deletes under two failure cases and then restores the server.
        deleteOffline(pub);
        //第2页之后的请求失败, 不再追加第2页
        PublishActivity again = openPublish();
        ListView lv2 = again.findViewById(R.id.lv_sendquestion);
        loadPage2ThenLogOut(lv2, t);
        click(again, R.id.tv_select_all);
        // Page two is already in and later requests fail, so select all leaves the count at 12.
        waitFor(() -> lv2.getCount() == 12);
        //首次加载失败后点全选、重选
        PublishActivity failed = openPublish();
        // The token was logged out above, so this screen's first load fails before select all and
        // reselect are pressed.
        click(failed, R.id.tv_select_all);
        click(failed, R.id.tv_reelect);
        //等请求都回来
        waitFor(() -> true);
    }

    @Test
    @Config(qualifiers = "h480dp")
    public void repliesSelectAllTicksAtOnceAddsEachPageOnceAndFailuresAreTold() throws Exception {
        String other = signIn("other").getAccess_token(), tag = "" + System.nanoTime();
        String t = signIn("rec").getAccess_token(), q = publish(t, "1", "问" + tag);
        for (int i = 0; i < 11; i++) {
            // Eleven answers by the other user fill two reply pages, ten and one.
            post("/question_post", form(other).add("qid", q).add("reply_id", "").add("text", "答" + i + tag).build());
        }
        ReceiveActivity rec = openReceive();
        ListView lv = rec.findViewById(R.id.lv_receive_reply);
        waitFor(() -> lv.getCount() == 11);
        click(rec, R.id.tv_edit);
        //全选点一次就勾上; 再点, 第2页(1条)只追加一次
        click(rec, R.id.tv_select_all);
        // One press already ticks the loaded rows, including the newest answer, 答10.
        assertTrue(box(lv, "答10" + tag).isChecked());
        click(rec, R.id.tv_select_all);
        waitFor(() -> lv.getCount() == 12);
        //重选后勾的一条, 滚走再滚回来还勾着
        click(rec, R.id.tv_reelect);
        box(lv, "答10" + tag).setChecked(true);
        scrollAwayAndBack(lv);
        assertTrue(box(lv, "答10" + tag).isChecked());
        deleteOffline(rec);
        //第2页之后的请求失败, 不再追加第2页
        ReceiveActivity again = openReceive();
        ListView lv2 = again.findViewById(R.id.lv_receive_reply);
        loadPage2ThenLogOut(lv2, t);
        click(again, R.id.tv_select_all);
        waitFor(() -> lv2.getCount() == 12);
        //首次加载失败后点全选、重选
        ReceiveActivity failed = openReceive();
        click(failed, R.id.tv_select_all);
        click(failed, R.id.tv_reelect);
        //等请求都回来
        waitFor(() -> true);
    }

    @Test
    public void rowsWithoutAvatarOrPicturesShow() throws Exception {
        String other = signIn("bare").getAccess_token(), tag = "" + System.nanoTime();
        String t = signIn("plain").getAccess_token(), q = publish(t, "1", "问" + tag);
        publish(t, "2", "帖" + tag);
        post("/question_post", form(other).add("qid", q).add("reply_id", "").add("text", "答" + tag).build());
        //服务器给的头像为空, 帖子没有图片列表
        String blank = "\"avatar\":\"\"";
        String sent = post("/isent?pages=1", form(t).build()).replaceAll("\"avatar\":\"[^\"]*\"", blank)
                .replaceAll("\"cimage\":\\[[^\\]]*\\]", "\"cimage\":null");
        String received = post("/received?pages=1", form(t).build()).replaceAll("\"avatar\":\"[^\"]*\"", blank);
        // Every request now gets this body.
        answering(200, sent);
        ListView lv = openPublish().findViewById(R.id.lv_sendquestion);
        //每一页都是这两条
        waitFor(() -> lv.getChildCount() > 2 && row(lv, "帖" + tag) != null);
        // Back to the usual server answers before the received list is loaded with its own
        // rewritten body.
        backToStandInServer();
        answering(200, received);
        ListView lv2 = openReceive().findViewById(R.id.lv_receive_reply);
        waitFor(() -> lv2.getChildCount() > 1 && row(lv2, "答" + tag) != null);
    }

    @Test
    public void myPageTabsLoadTheirPagesAndTheEditBarCallsThePage() {
        MainActivity main = open(MainActivity.class, new Intent());
        int[] tabs = {R.id.tv_tab_publish, R.id.tv_tab_receive};
        String[] pages = {"que", "reply"}, titles = {"我的发布", "收到的回复"};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            WebView web = main.findViewById(R.id.web_view);
            View bar = main.findViewById(R.id.rl_operation);
            TextView edit = main.findViewById(R.id.tv_edit);
            // Each tab loads its own page under myhome and sets the title.
            assertEquals("http://u2.guide-site.example/myhome/" + pages[i], shadowOf(web).getLastLoadedUrl());
            assertEquals(titles[i], ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
            //编辑: 栏从底部滑入, 页面进入编辑
            assertEquals(1f, slideStart(edit, bar), 0.01);
            assertEquals("javascript:edit()", shadowOf(web).getLastLoadedUrl());
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals("取消", edit.getText().toString());
            click(main, R.id.tv_select_all);
            // Select all and reselect only pass calls on to the page.
            assertEquals("javascript:chackbox()", shadowOf(web).getLastLoadedUrl());
            click(main, R.id.tv_reelect);
            assertEquals("javascript:rechack()", shadowOf(web).getLastLoadedUrl());
            //删除: 页面删除, 栏滑出, 退出编辑
            assertEquals(0f, slideStart(main.findViewById(R.id.tv_delete), bar), 0.01);
            assertEquals("javascript:deletes()", shadowOf(web).getLastLoadedUrl());
            assertEquals(View.GONE, bar.getVisibility());
            assertEquals("编辑", edit.getText().toString());
            //再编辑后取消: 页面复原
            click(main, R.id.tv_edit);
            assertEquals(0f, slideStart(edit, bar), 0.01);
            assertEquals("javascript:restart()", shadowOf(web).getLastLoadedUrl());
            assertEquals(View.GONE, bar.getVisibility());
        }
    }

    @Test
    public void aPictureThatFailsToLoadLeavesMyPagesShown() {
        MainActivity main = open(MainActivity.class, new Intent());
        for (int tab : new int[]{R.id.tv_tab_publish, R.id.tv_tab_receive}) {
            click(main, tab);
            WebView web = main.findViewById(R.id.web_view);
            // A picture that fails to load must not bring up the error text or hide the page.
            failAPicture(web, "http://u2.guide-site.example/myhome/");
            assertEquals(View.GONE, main.findViewById(R.id.tv_web_err).getVisibility());
            assertEquals(View.VISIBLE, web.getVisibility());
        }
    }

    //点一下, 取出栏的动画(跑完前): 开始时下移了自身高度的几倍, 1 从底部滑入, 0 由原处滑出
    private static float slideStart(View button, View bar) {
        button.performClick();
        // The animation is read right after the click, before idle runs the looper.
        Animation animation = bar.getAnimation();
        idle();
        // Giving every size as 100 turns a translation relative to the bar's own height into
        // pixels out of 100. For example, a start of 1.0 times its height reads 100 and returns 1.
        animation.initialize(100, 100, 100, 100);
        animation.setStartTime(0);
        Transformation t = new Transformation();
        // Start time 0 and sample time 0 give the animation's first frame.
        animation.getTransformation(0, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // MTRANS_Y is the vertical offset in the frame's matrix.
        return values[Matrix.MTRANS_Y] / 100;
    }

    private static PublishActivity openPublish() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_my_publish);
        return follow(main, PublishActivity.class);
    }

    private static ReceiveActivity openReceive() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_my_receive);
        return follow(main, ReceiveActivity.class);
    }

    private static void scrollAwayAndBack(ListView lv) {
        // Scrolling to the end and back makes the list rebind its rows from recycled views.
        lv.setSelection(lv.getCount() - 1);
        idle();
        lv.setSelection(0);
        idle();
    }

    /** 滑到底加载第2页(1条), 再让登录失效 */
    private static void loadPage2ThenLogOut(ListView lv, String token) throws Exception {
        waitFor(() -> lv.getCount() == 11);
        // Selecting the last of the eleven rows makes the list load page two.
        lv.setSelection(10);
        waitFor(() -> lv.getCount() == 12);
        // From here on, requests made with this token fail.
        post("/logout", form(token).build());
    }

    /** 删除时网络不通(代理端口指向无人监听的1), 或服务器回空内容: 加载框关掉, 提示删除失败 */
    private static void deleteOffline(Activity activity) throws Exception {
        // The app's HTTPS traffic goes through the proxy this property names, so the delete cannot
        // connect.
        System.setProperty("https.proxyPort", "1");
        try {
            confirmDelete(activity);
            waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restored in finally so that later steps and tests reach the server again.
            System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
        }
        ShadowToast.reset();
        // A 200 answer with an empty body is the second failing case; each case must close the
        // progress dialog.
        answering(200, "");
        confirmDelete(activity);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()) && !ShadowDialog.getLatestDialog().isShowing());
        backToStandInServer();
    }

    private static FormBody.Builder form(String token) {
        return new FormBody.Builder().add("access_token", token);
    }

    /** 发一个提问(1)或帖子(2, 标签3), 返回编号 */
    private static String publish(String token, String type, String text) throws Exception {
        // Label 3 gives posts their label; the id is then found by looking up the text.
        post("/user_post", form(token).add("title", "t").add("text", text).add("type", type)
                .add("game_id", "99").add("tags[]", "3").build());
        return idOf(token, text);
    }

    /** 我发出的内容里某段文字的编号 */
    private static String idOf(String token, String text) throws Exception {
        JsonObject content = JsonParser.parseString(post("/isent?pages=1", form(token).build())).getAsJsonObject().getAsJsonObject("content");
        for (JsonElement e : content.getAsJsonArray("data")) {
            JsonObject row = e.getAsJsonObject();
            // Answers and comments carry their text in r_content, other items in content.
            if (text.equals(row.get(row.has("content") ? "content" : "r_content").getAsString())) {
                return row.get("id").getAsString();
            }
        }
        // Returns null when the text is not on page one, which the delete checks rely on.
        return null;
    }

    private static void clickRow(ListView lv, String content) {
        View row = row(lv, content);
        // The child index is used as the position; it matches the adapter position while the list
        // is scrolled to the top.
        lv.performItemClick(row, lv.indexOfChild(row), 0);
    }

    private static View row(ListView lv, String content) {
        // Child 0 is the leading row, so the search starts at 1, and it only sees rows that are
        // laid out.
        for (int i = 1; i < lv.getChildCount(); i++) {
            TextView tv = lv.getChildAt(i).findViewById(R.id.tv_content);
            if (tv == null) {
                // Reply rows keep their text under another id.
                tv = lv.getChildAt(i).findViewById(R.id.tv_receivereply_content);
            }
            // Matched by suffix, since reply text may start with an @name: prefix.
            if (tv.getText().toString().endsWith(content)) {
                return lv.getChildAt(i);
            }
        }
        // A missing row fails the test.
        throw new AssertionError("no row " + content);
    }

    private static int iconOf(View row) {
        // The resource id that the row's iv_toreport drawable was created from.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_toreport)).getDrawable()).getCreatedFromResId();
    }

    /** 条目的勾选框(须看得见) */
    private static CheckBox box(ListView lv, String content) {
        View row = row(lv, content);
        // Sent rows use cb; reply rows use cb_receivereply.
        CheckBox cb = row.findViewById(row.findViewById(R.id.cb) != null ? R.id.cb : R.id.cb_receivereply);
        // A hidden box fails the test, so ticking only works in edit mode.
        assertTrue(cb.isShown());
        return cb;
    }

    private static void confirmDelete(Activity activity) {
        click(activity, R.id.tv_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation dialog's message must match before its positive button is pressed.
        assertEquals("您确定要删除所选中的条目吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // idle lets the click's work run before the caller waits on its result.
        idle();
    }
}
