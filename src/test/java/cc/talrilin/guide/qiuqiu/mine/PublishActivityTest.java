package cc.talrilin.guide.qiuqiu.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.PublishActivity;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我发出的: 提问、回答、帖子、回复四种条目, 打开、点赞、编辑删除 */
@Config(qualifiers = "h2000dp")
public class PublishActivityTest extends AppTestCase {

    @Test
    public void listsMyFourKindsOpensLikesAndDeletesTickedRows() throws Exception {
        String t = signIn("pub").getAccess_token(), tag = "" + System.nanoTime();
        String q = publish(t, "1", "问" + tag), p = publish(t, "2", "帖" + tag);
        post("/question_post", form(t).add("qid", q).add("reply_id", "").add("text", "答" + tag).build());
        post("/community", form(t).add("cid", p).add("reply_id", "").add("text", "回" + tag).build());

        PublishActivity pub = openFromMain();
        ListView lv = pub.findViewById(R.id.lv_sendquestion);
        waitFor(() -> lv.getChildCount() == 5);
        assertEquals("求助中", text(row(lv, "问" + tag), R.id.tv_helping));
        assertEquals("示例游戏", text(row(lv, "问" + tag), R.id.tv_gamename));
        assertEquals("晒图", text(row(lv, "帖" + tag), R.id.tv_boy));
        assertEquals(R.drawable.myceter_myanswer_answer, iconOf(row(lv, "答" + tag)));
        assertEquals(R.drawable.myceter_myanswer_socail, iconOf(row(lv, "回" + tag)));
        //点条目打开提问或帖子
        String[][] opens = {{"问", "AnswerId", q}, {"答", "AnswerId", q}, {"帖", "main_id", p}, {"回", "main_id", p}};
        for (String[] o : opens) {
            View row = row(lv, o[0] + tag);
            lv.performItemClick(row, lv.indexOfChild(row), 0);
            Intent next = shadowOf(pub).getNextStartedActivity();
            assertEquals(o[1].equals("AnswerId") ? AswerDetailActivity.class.getName() : SocailDetailActivity.class.getName(),
                    next.getComponent().getClassName());
            assertEquals(o[2], next.getStringExtra(o[1]));
        }
        //点赞提问和帖子, 再赞一次服务器说已赞过
        for (String kind : new String[]{"问", "帖"}) {
            row(lv, kind + tag).findViewById(R.id.iv_support).performClick();
            waitFor(() -> "1".equals(text(row(lv, kind + tag), R.id.tv_support)) && "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        row(lv, "帖" + tag).findViewById(R.id.iv_support).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        click(pub, R.id.tv_edit);
        assertEquals("取消", text(pub.getWindow().getDecorView(), R.id.tv_edit));
        assertEquals(View.VISIBLE, pub.findViewById(R.id.rl_operation).getVisibility());
        tick(lv, "问" + tag, true);
        tick(lv, "帖" + tag, true);
        tick(lv, "帖" + tag, false);
        confirmDelete(pub);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 3);
        assertNull(idOf(t, "问" + tag));
        assertNotNull(idOf(t, "帖" + tag));
        //全选后删除全部
        click(pub, R.id.tv_select_all);
        confirmDelete(pub);
        waitFor(() -> idOf(t, "帖" + tag) == null && idOf(t, "回" + tag) == null);
    }

    @Test
    public void deleteNeedsATickReselectUntickedAllAndFailureIsTold() throws Exception {
        String t = signIn("pub").getAccess_token(), tag = "" + System.nanoTime();
        publish(t, "1", "问" + tag);
        publish(t, "2", "帖" + tag);
        PublishActivity pub = openFromMain();
        ListView lv = pub.findViewById(R.id.lv_sendquestion);
        waitFor(() -> lv.getChildCount() == 3);
        click(pub, R.id.tv_edit);
        confirmDelete(pub);
        assertEquals("您还未选中,所要删除的条目", ShadowToast.getTextOfLatestToast());
        click(pub, R.id.tv_select_all);
        assertTrue(box(row(lv, "问" + tag)).isChecked() && box(row(lv, "帖" + tag)).isChecked());
        click(pub, R.id.tv_reelect);
        assertFalse(box(row(lv, "问" + tag)).isChecked() || box(row(lv, "帖" + tag)).isChecked());
        ShadowToast.reset();
        confirmDelete(pub);
        assertEquals("您还未选中,所要删除的条目", ShadowToast.getTextOfLatestToast());
        //登录失效时删除失败
        tick(lv, "问" + tag, true);
        post("/logout", form(t).build());
        confirmDelete(pub);
        waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static PublishActivity openFromMain() {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_my_publish);
        return follow(main, PublishActivity.class);
    }

    static FormBody.Builder form(String token) {
        return new FormBody.Builder().add("access_token", token);
    }

    //发一个提问(1)或帖子(2, 标签3), 返回它的编号
    static String publish(String token, String type, String text) throws Exception {
        post("/user_post", form(token).add("title", "t").add("text", text).add("type", type)
                .add("game_id", "99").add("offer", "5").add("tags[]", "3").build());
        return idOf(token, text);
    }

    static String idOf(String token, String text) throws Exception {
        String body = post("/isent?pages=1", form(token).build());
        for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("content").getAsJsonArray("data")) {
            JsonElement content = e.getAsJsonObject().get(e.getAsJsonObject().has("content") ? "content" : "r_content");
            if (text.equals(content.getAsString())) {
                return e.getAsJsonObject().get("id").getAsString();
            }
        }
        return null;
    }

    private static View row(ListView lv, String content) {
        for (int i = 0; i < lv.getChildCount(); i++) {
            TextView tv = lv.getChildAt(i).findViewById(R.id.tv_content);
            if (tv != null && content.contentEquals(tv.getText())) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int iconOf(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_toreport)).getDrawable()).getCreatedFromResId();
    }

    private static CheckBox box(View row) {
        return row.findViewById(R.id.cb);
    }

    private static void tick(ListView lv, String content, boolean on) {
        CheckBox cb = box(row(lv, content));
        assertTrue(cb.isShown());
        cb.setChecked(on);
    }

    static void confirmDelete(android.app.Activity activity) {
        click(activity, R.id.tv_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除所选中的条目吗?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
