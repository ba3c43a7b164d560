/*
 * Exercises the community post detail screen. Posts and replies are seeded on the server, the post
 * is opened from the community list, and replies, likes, reports and pictures are driven through
 * the screen. With no user signed in, each action must open the login screen; after a sign-in, the
 * screen runs through a lifecycle return and the actions then work. A canned detail answer with
 * missing avatars and pictures checks that such rows still render.
 */
package cc.talrilin.guide.qiuqiu.community;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.activity.ImageViewMaxActivity;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostDetailTest extends CommunityTestCase {

    /**
     * The author posts with tag 5 and two pictures and the helper replies once on the server, so
     * the header shows one reply and a two-picture grid. A third account then replies through the
     * screen. The count grows from header plus one reply to 3 with the reply to the post, and to 4
     * with the reply to the helper's reply.
     */
    @Test
    public void detailShowsThePostAndItsRepliesAndTakesRepliesWithPictures() throws Exception {
        String text = publishPost(signIn("author").getAccess_token(), "detail" + System.nanoTime(), 5, 2);
        CurrentUserBean helper = signIn("helper");
        post("/community", new FormBody.Builder().add("access_token", helper.getAccess_token())
                .add("cid", serverPost(text).getId()).add("reply_id", "").add("text", "先回一句").build());
        // The replier is the signed-in user for the rest of the test.
        signIn("replier");

        final SocailDetailActivity detail = openPost(openSocialTab(), text).get();
        final ListView lv = (ListView) detail.findViewById(R.id.lv_socailDetail);
        View header = lv.getChildAt(0);
        assertEquals(text, text(header, R.id.tv_social_content));
        assertEquals("author", text(header, R.id.tv_social_item_name));
        assertEquals("新手", text(header, R.id.tv_social_item_boy));
        assertEquals("1", text(header, R.id.tv_social_reply));
        assertEquals(2, ((GridView) header.findViewById(R.id.gv_socaildetail_main)).getAdapter().getCount());
        assertEquals("helper", text(row(lv, "先回一句"), R.id.tv_social_item_name));

        //回复主帖,带一张图片
        header.findViewById(R.id.iv_social_reply).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_pupwindow).getVisibility());
        EditText input = (EditText) detail.findViewById(R.id.et_poppupwindow);
        assertEquals("回复:author", input.getHint().toString());
        input.setText("我的回复");
        click(detail, R.id.iv_poppupwindow_add);
        pickFromAlbum(detail);
        // Two cells: the picked picture and the add cell.
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_poppupwindow_image)).getAdapter().getCount());
        click(detail, R.id.tv_poppupwindow_send);
        waitFor(() -> lv.getCount() == 3);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        idle();
        View mine = row(lv, "我的回复");
        // A reply with one picture shows only the first picture slot.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_socaildetail_reply1).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_socaildetail_reply2).getVisibility());

        //回复别人的回复,显示所回复的名字
        lv.performItemClick(row(lv, "先回一句"), 1, 1);
        assertEquals("回复:helper", input.getHint().toString());
        input.setText("谢谢");
        click(detail, R.id.tv_poppupwindow_send);
        waitFor(() -> lv.getCount() == 4);
        idle();
        // row throws if no row has this text, so this checks that the prefixed reply is shown.
        row(lv, "回复:helper   谢谢");

        //点图片看大图
        ((GridView) header.findViewById(R.id.gv_socaildetail_main)).performItemClick(null, 1, 0);
        Intent big = shadowOf(detail).getNextStartedActivity();
        assertTrue(big.getStringExtra("mainUrl").endsWith("/uploads/" + serverPost(text).getCimage().get(1)));
        row(lv, "我的回复").findViewById(R.id.iv_socaildetail_reply1).performClick();
        ImageViewMaxActivity max = follow(detail, ImageViewMaxActivity.class);
        // The reply's picture is opened from the server's uploads path, not from the file that was
        // picked.
        assertTrue(max.getIntent().getStringExtra("mainUrl").contains("/uploads/up"));
    }

    /**
     * While logged out, like, report and reply each open the login screen. After signing in, the
     * screen runs through pause, stop, restart and resume, as on return from login. Likes and
     * reports then reach the server: a second like gets the already-liked toast, and a second
     * report the already-reported dialog.
     */
    @Test
    public void detailLikeAndReportAskForLoginThenFollowTheServersAnswer() throws Exception {
        String text = publishPost(signIn("liked").getAccess_token(), "dlike" + System.nanoTime(), 0, 0);
        AccountManager.clearUserInfo();
        ActivityController<SocailDetailActivity> controller = openPost(openSocialTab(), text);
        final SocailDetailActivity detail = controller.get();
        for (int id : new int[]{R.id.iv_social_support, R.id.iv_social_toreport, R.id.iv_social_reply}) {
            click(detail, id);
            next(detail, UserLoginActivity.class);
        }

        //登录回来
        signIn("judge");
        controller.pause().stop().restart().resume();
        click(detail, R.id.iv_social_support);
        waitFor(() -> "1".equals(text(detail.findViewById(R.id.lv_socailDetail), R.id.tv_social_support)));
        click(detail, R.id.iv_social_support);
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        click(detail, R.id.iv_social_toreport);
        waitFor(() -> "举报成功".equals(dialogText()));
        click(detail, R.id.iv_social_toreport);
        waitFor(() -> "已经举报过了".equals(dialogText()));
        emptyAnswersDoNotCrash(detail.findViewById(R.id.iv_social_support), detail.findViewById(R.id.iv_social_toreport));
    }

    /**
     * The album photo picked for the first reply is scaled to 640 wide, then dropped when a new
     * reply is started by tapping the header row. The sent reply carries the two pictures added
     * afterwards. A send that cannot reach the server keeps the typed text.
     */
    @Test
    public void newReplyDropsOldPicturesAndFailedSendIsNoSuccess() throws Exception {
        String text = publishPost(signIn("pics").getAccess_token(), "pics" + System.nanoTime(), 0, 0);
        final SocailDetailActivity detail = openPost(openSocialTab(), text).get();
        final ListView lv = (ListView) detail.findViewById(R.id.lv_socailDetail);
        GridView grid = (GridView) detail.findViewById(R.id.gv_poppupwindow_image);
        click(detail, R.id.iv_social_reply);
        click(detail, R.id.iv_poppupwindow_add);
        //相册里一张 1280 x 1920 的照片, 和拍照一样缩到 640 x 960
        pickFromAlbum(detail, picture(1280, 1920));
        assertEquals(640, ((Bitmap) grid.getAdapter().getItem(0)).getWidth());
        //点一条去回复: 先前选的图片清掉, 不再发出; 点末尾的添加格不删除什么
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(1, grid.getCount());
        addTwoRemoveFirstAddOne(detail, grid);
        EditText input = (EditText) detail.findViewById(R.id.et_poppupwindow);
        input.setText("两张图");
        click(detail, R.id.tv_poppupwindow_send);
        // Header plus the new reply.
        waitFor(() -> lv.getCount() == 2);
        idle();
        View mine = row(lv, "两张图");
        // Slot 2 visible and slot 3 hidden: exactly two pictures were sent.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_socaildetail_reply2).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_socaildetail_reply3).getVisibility());

        //再发时连不上服务器: 报失败, 输入还在
        lv.performItemClick(mine, 1, 1);
        input.setText("断网");
        // Points requests at an address they cannot get through to, so the send fails.
        System.setProperty("okhttputils.server", "http://127.0.0.1:1");
        click(detail, R.id.tv_poppupwindow_send);
        waitFor(() -> "发送失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("断网", input.getText().toString());
    }

    /**
     * The canned answer has a post with empty avatar, labels and pictures, and two replies without
     * pictures: one with a two-letter avatar and one with none. Both rows must still render, and
     * the first reply shows no picture slot.
     */
    @Test
    public void postAndRepliesWithoutAvatarOrPicturesShow() throws Exception {
        answering(200, "{\"status\":200,\"content\":{\"main\":{\"avatar\":\"\",\"labels\":[],\"cimage\":[]},"
                + "\"reply\":[{\"avatar\":\"ab\",\"r_content\":\"短头像\",\"r_time\":\"1466000000\"},"
                + "{\"r_content\":\"没头像\",\"r_time\":\"1466000000\"}]}}");
        SocailDetailActivity detail = open(SocailDetailActivity.class, new Intent().putExtra("main_id", "1"));
        final ListView lv = (ListView) detail.findViewById(R.id.lv_socailDetail);
        waitFor(() -> lv.getAdapter() != null);
        idle();
        assertEquals(View.GONE, row(lv, "短头像").findViewById(R.id.iv_socaildetail_reply1).getVisibility());
        // Finding the row is the check, since row throws when it is absent.
        row(lv, "没头像");
    }
}
