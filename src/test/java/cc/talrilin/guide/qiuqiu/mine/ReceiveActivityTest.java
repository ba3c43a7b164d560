package cc.talrilin.guide.qiuqiu.mine;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.ReceiveActivity;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;

import static cc.talrilin.guide.qiuqiu.mine.PublishActivityTest.confirmDelete;
import static cc.talrilin.guide.qiuqiu.mine.PublishActivityTest.form;
import static cc.talrilin.guide.qiuqiu.mine.PublishActivityTest.idOf;
import static cc.talrilin.guide.qiuqiu.mine.PublishActivityTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我收到的: 别人对我的提问、帖子和回复的回复 */
@Config(qualifiers = "h2000dp")
public class ReceiveActivityTest extends AppTestCase {

    @Test
    public void listsRepliesToMeOpensThemAndDeletesTickedRows() throws Exception {
        String other = signIn("other").getAccess_token(), tag = "" + System.nanoTime();
        String t = signIn("rec").getAccess_token();
        String q = publish(t, "1", "问" + tag), p = publish(t, "2", "帖" + tag);
        post("/community", form(t).add("cid", p).add("reply_id", "").add("text", "我" + tag).build());
        String mine = idOf(t, "我" + tag);
        post("/question_post", form(other).add("qid", q).add("reply_id", "").add("text", "答" + tag).build());
        post("/community", form(other).add("cid", p).add("reply_id", mine).add("text", "回" + tag).build());
        post("/community", form(other).add("cid", p).add("reply_id", "").add("text", "评" + tag).build());

        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_my_receive);
        ReceiveActivity rec = follow(main, ReceiveActivity.class);
        ListView lv = rec.findViewById(R.id.lv_receive_reply);
        waitFor(() -> lv.getChildCount() == 4);
        assertEquals("other", text(row(lv, "答" + tag), R.id.tv_receivereply_item_name));
        //回复我的回复: "@我的名字:" 着色
        Spanned reply = (Spanned) ((TextView) row(lv, "回" + tag).findViewById(R.id.tv_receivereply_content)).getText();
        assertEquals("@rec:回" + tag, reply.toString());
        ForegroundColorSpan span = reply.getSpans(0, reply.length(), ForegroundColorSpan.class)[0];
        assertEquals("@rec:".length(), reply.getSpanEnd(span));
        assertEquals(ContextCompat.getColor(rec, R.color.receive_reply), span.getForegroundColor());
        //点条目打开提问或帖子
        String[][] opens = {{"答", AswerDetailActivity.class.getName(), "AnswerId", q}, {"回", SocailDetailActivity.class.getName(), "main_id", p}};
        for (String[] o : opens) {
            View row = row(lv, o[0] + tag);
            lv.performItemClick(row, lv.indexOfChild(row), 0);
            Intent next = shadowOf(rec).getNextStartedActivity();
            assertEquals(o[1], next.getComponent().getClassName());
            assertEquals(o[3], next.getStringExtra(o[2]));
        }
        //勾选后取消的一条不删; 编辑后下拉刷新才出勾选框
        click(rec, R.id.tv_edit);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            lv.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, action == MotionEvent.ACTION_DOWN ? 10 : 1000, 0));
        }
        waitFor(() -> row(lv, "答" + tag).findViewById(R.id.cb_receivereply).isShown());
        tick(lv, "答" + tag, true);
        tick(lv, "评" + tag, true);
        tick(lv, "评" + tag, false);
        confirmDelete(rec);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && lv.getChildCount() == 3);
        String left = post("/received?pages=1", form(t).build());
        assertTrue(!left.contains("答" + tag) && left.contains("评" + tag));
    }

    private static View row(ListView lv, String content) {
        for (int i = 1; i < lv.getChildCount(); i++) {
            if (text(lv.getChildAt(i), R.id.tv_receivereply_content).endsWith(content)) {
                return lv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + content);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tick(ListView lv, String content, boolean on) {
        CheckBox cb = row(lv, content).findViewById(R.id.cb_receivereply);
        assertTrue(cb.isShown());
        cb.setChecked(on);
    }
}
