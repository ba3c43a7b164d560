package cc.talrilin.guide.qiuqiu.answer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.AnswerBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.view.PullToRefreshListView;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AnswerListTest extends AppTestCase {

    @Test
    public void explore() throws Exception {
        CurrentUserBean user = signIn("lister");
        String tag = "q" + System.nanoTime();
        for (int n = 1; n <= 12; n++) {
            ask(user, tag + "-" + n);
        }
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        waitFor(() -> list.getAdapter() != null && list.getCount() > 1);
        System.out.println("count " + list.getCount() + " first " + text(list, 1) + " vis " + list.getFirstVisiblePosition() + ".." + list.getLastVisiblePosition() + " h " + list.getHeight());
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("vis " + list.getFirstVisiblePosition() + ".." + list.getLastVisiblePosition());
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("count " + list.getCount());
    }

    private static String text(ListView list, int pos) {
        return ((AnswerBean.ContentBean.DataBean) list.getItemAtPosition(pos)).getContent();
    }

    private static void ask(CurrentUserBean user, String text) throws Exception {
        post("/user_post", new FormBody.Builder().add("access_token", user.getAccess_token()).add("title", "t")
                .add("text", text).add("type", "1").add("offer", "0").add("game_id", "99").build());
    }

    /** 从启动页进入主页, 再点问答标签 */
    private static ActivityController<MainActivity> openAnswerTab() throws Exception {
        Activity start = launchApp();
        click(start, R.id.rl_splash);
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        click(main.get(), R.id.tv_tab_answer);
        return main;
    }
}
