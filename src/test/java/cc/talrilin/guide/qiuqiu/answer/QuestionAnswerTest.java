/*
 * Drives the Q&A screens end to end under Robolectric against a test server. Questions are seeded
 * straight on the server with ask. The main screen's Q&A tab, the publish screen and the detail
 * screen are then opened and clicked as a user would. Most checks go through waitFor rather than
 * asserting at once, because loads, likes, reports and sends answer asynchronously. In the
 * question list the newest question sits at position 1 and a page holds ten questions, so a full
 * first page gives a count of 11. Every question text carries a System.nanoTime() tag, so a test
 * finds its own questions among those left by others.
 */
package cc.talrilin.guide.qiuqiu.answer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.ImageViewMaxActivity;
import cc.talrilin.guide.qiuqiu.bean.AnswerBean;
import cc.talrilin.guide.qiuqiu.bean.AnswerDetailBean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.detail.PublishQuestionActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 问答: 列表(问答标签)、提问、求助详情, 以及点赞、举报和从列表登录
 */
public class QuestionAnswerTest extends AppTestCase {

    /**
     * Twelve questions fill page one with the newest ten: positions 1 to 10 hold tag+12 down to
     * tag+3, so the count is 11. After tag+"new" is posted and the list is pulled, page one
     * becomes new, 12, …, 4. The next page must then start with tag+3 at position 11.
     */
    @Test
    public void listLoadsPageOneRefreshesLoadsPageTwoAndOpensADetail() throws Exception {
        CurrentUserBean user = signIn("lister");
        final String tag = "list" + System.nanoTime() + "-";
        for (int n = 1; n <= 12; n++) {
            ask(user, tag + n, null);
        }
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        // Waits for more than the single non-question row before counting, since the first page
        // arrives asynchronously.
        waitFor(() -> list.getCount() > 1);
        assertEquals(11, list.getCount());
        assertEquals(tag + 12, content(list, 1));

        ask(user, tag + "new", null);
        // Pulling must reload page one, so a question posted after the first load has to reach the
        // top.
        pull(list);
        waitFor(() -> (tag + "new").equals(content(list, 1)));

        // Selecting the last row puts the list at its bottom, which is what asks for the next
        // page.
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() > 11);
        assertEquals(tag + 3, content(list, 11));

        // The detail must receive, in the AnswerId extra, the server id of the tapped question,
        // taken here from the row's own bean.
        tapRow(list, 11);
        Intent detail = next(main, AswerDetailActivity.class);
        assertEquals(row(list, 11).getId(), detail.getStringExtra("AnswerId"));
    }

    /**
     * Eleven earlier questions make page one hold questions 11 down to 2, and scrolling first
     * loads page two as well. After asking, the list must restart from page one instead of keeping
     * its old rows. The old tenth row then lands at position 11, the first row of page two.
     */
    @Test
    public void askPostsTitleTextAndAlbumPicturesAndTheListShowsItFromPageOne() throws Exception {
        CurrentUserBean user = signIn("asker");
        for (int n = 1; n <= 11; n++) {
            ask(user, "before asking " + n, null);
        }
        ActivityController<MainActivity> main = openAnswerTab();
        final ListView list = (ListView) main.get().findViewById(R.id.lv_question);
        waitFor(() -> list.getAdapter() != null);
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() > 11);
        String lastOfPageOne = content(list, 10);
        click(main.get(), R.id.bt_question);
        // Pausing and stopping the main screen, and later restarting and resuming it, mimics it
        // being covered by the publish screen and coming back; the reload is expected on that
        // return.
        main.pause().stop();
        PublishQuestionActivity ask = follow(main.get(), PublishQuestionActivity.class);
        final String text = "ask" + System.nanoTime();
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("title of " + text);
        ((EditText) ask.findViewById(R.id.et_question_content)).setText(text);
        //加两张, 点掉第一张, 再加一张: 两张都发出去
        AdapterView<?> grid = (AdapterView<?>) ask.findViewById(R.id.gv_picture);
        addTwoRemoveFirstAddOne(ask, grid);
        // Three cells are two pictures plus the trailing add cell.
        assertEquals(3, grid.getAdapter().getCount());
        click(ask, R.id.tv_publish_question);
        waitFor(ask::isFinishing);

        //回到列表从第一页重新加载, 滑到底接着是第二页
        main.restart().resume();
        // The title is checked on the server by id because the list row shows only the text.
        waitFor(() -> text.equals(content(list, 1)));
        assertEquals("title of " + text, server.getTitle(row(list, 1).getId()));
        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() > 11);
        assertEquals(lastOfPageOne, content(list, 11));
        tapRow(list, 1);
        AswerDetailActivity detail = follow(main.get(), AswerDetailActivity.class);
        waitFor(() -> header(detail) != null);
        // Two pictures in the detail header confirm what the publish screen sent for the new
        // question.
        assertEquals(2, ((AdapterView<?>) header(detail).findViewById(R.id.gv_answerdetail_main)).getCount());
    }

    /**
     * Filling only the title must show the incomplete-information toast and keep the publish
     * screen open.
     */
    @Test
    public void askWithoutTextIsRefused() throws Exception {
        signIn("blankasker");
        MainActivity main = openAnswerTab().get();
        click(main, R.id.bt_question);
        PublishQuestionActivity ask = follow(main, PublishQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("only a title");
        click(ask, R.id.tv_publish_question);
        assertEquals("信息未填完整", ShadowToast.getTextOfLatestToast());
        assertTrue(!ask.isFinishing());
    }

    /**
     * A second like is refused with the already-liked toast and leaves the count at 1, and a
     * second report shows a different dialog text than the first. Every step waits because the
     * answers come from the server.
     */
    @Test
    public void likeAndReportOnAListRowFollowTheServersAnswers() throws Exception {
        CurrentUserBean user = signIn("rowliker");
        final String text = "row" + System.nanoTime();
        ask(user, text, null);
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        // Waits for the row to be attached, since getChildAt only returns rows on screen.
        waitFor(() -> list.getChildCount() > 1 && text.equals(content(list, 1)));
        View row = list.getChildAt(1);
        final TextView likes = (TextView) row.findViewById(R.id.tv_answer_support);
        row.findViewById(R.id.iv_answer_support).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        row.findViewById(R.id.iv_answer_support).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", likes.getText().toString());
        row.findViewById(R.id.iv_answer_toreport).performClick();
        waitFor(() -> notice(main, R.string.dialog_report_success));
        row.findViewById(R.id.iv_answer_toreport).performClick();
        waitFor(() -> notice(main, R.string.dialog_report_again));
    }

    /**
     * signIn followed by clearUserInfo leaves an account on the server but no user in the app, so
     * asking, liking and reporting from the list must each open the login screen. After logging
     * in, the list must reload, shown by a question posted only after the first load. Like, report
     * and ask then work for that user.
     */
    @Test
    public void afterLoggingInFromTheListLikeReportAndAskUseTheUser() throws Exception {
        CurrentUserBean user = signIn("listlogin");
        AccountManager.clearUserInfo();
        ask(user, "before" + System.nanoTime(), null);
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        waitFor(() -> list.getChildCount() > 1);
        // 未登录: 提问、点赞、举报都去登录
        click(main, R.id.bt_question);
        // The first login intent is kept so the login screen can be opened with it and its result
        // delivered back to the main screen.
        Intent login = next(main, UserLoginActivity.class);
        list.getChildAt(1).findViewById(R.id.iv_answer_support).performClick();
        next(main, UserLoginActivity.class);
        list.getChildAt(1).findViewById(R.id.iv_answer_toreport).performClick();
        next(main, UserLoginActivity.class);

        final String text = "after" + System.nanoTime();
        ask(user, text, null);
        UserLoginActivity screen = open(UserLoginActivity.class, login);
        logIn(screen, user.getEmail(), "secret");
        waitFor(screen::isFinishing);
        // Hands the login screen's result code and data to the main screen as the answer to that
        // login intent, which is how the main screen learns the login finished.
        shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> list.getChildCount() > 1 && text.equals(content(list, 1)));

        View row = list.getChildAt(1);
        final TextView likes = (TextView) row.findViewById(R.id.tv_answer_support);
        row.findViewById(R.id.iv_answer_support).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        row.findViewById(R.id.iv_answer_toreport).performClick();
        waitFor(() -> notice(main, R.string.dialog_report_success));
        click(main, R.id.bt_question);
        next(main, PublishQuestionActivity.class);
    }

    /**
     * The asker posts a question with a 40 x 30 picture and a second account answers it. Tapping
     * the header replies to the asker, and tapping a reply replies to that reply's author. The
     * sent reply shows the addressee before its text. Pictures in a reply and in the header open
     * the full-size viewer with a server uploads URL, and tapping the viewer's image closes it.
     */
    @Test
    public void detailShowsQuestionAndRepliesAndTakesAReplyToAReplyWithAPicture() throws Exception {
        CurrentUserBean asker = signIn("helpseeker");
        final String text = "detail" + System.nanoTime();
        ask(asker, text, picture(40, 30));
        // From here on the helper is the signed-in user, so replies are written as the helper.
        CurrentUserBean helper = signIn("helper");
        AswerDetailActivity detail = openDetail(text);
        final ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        View header = header(detail);
        assertEquals(text, ((TextView) header.findViewById(R.id.tv_answerdetail_content)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) header.findViewById(R.id.gv_answerdetail_main);
        assertEquals(1, grid.getCount());
        // Only the header row: the adapter count minus one leaves zero replies.
        assertEquals(0, list.getAdapter().getCount() - 1);

        // 点问题本身: 回复栏出现, 回复提问者
        list.performItemClick(header, 0, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_pupwindow).getVisibility());
        EditText input = (EditText) detail.findViewById(R.id.et_poppupwindow);
        assertEquals("回复:" + asker.getName(), input.getHint().toString());
        input.setText("first answer");
        click(detail, R.id.tv_poppupwindow_send);
        // Header plus one reply makes the count 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        // 点那条回复, 带一张相册图片回复它
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals("回复:" + helper.getName(), input.getHint().toString());
        click(detail, R.id.iv_poppupwindow_add);
        pickFromAlbum(detail);
        input.setText("second answer");
        click(detail, R.id.tv_poppupwindow_send);
        waitFor(() -> list.getAdapter().getCount() == 3);
        View reply = list.getAdapter().getView(2, null, list);
        // A reply to a reply shows the addressee prefix, three spaces, then the typed text.
        assertEquals("回复:" + helper.getName() + "   second answer",
                ((TextView) reply.findViewById(R.id.tv_answerdetail_content)).getText().toString());

        // 点图片看大图, 再点一下关闭
        reply.findViewById(R.id.iv_socaildetail_reply1).performClick();
        // Reads the first picture name from the reply's bean so the viewer URL can be matched
        // against the server's copy.
        String picture = ((AnswerDetailBean.ContentBean.ReplyBean) list.getItemAtPosition(2)).getR_image().get(0);
        assertTrue(next(detail, ImageViewMaxActivity.class).getStringExtra("mainUrl").endsWith("/uploads/" + picture));
        grid = (AdapterView<?>) header(detail).findViewById(R.id.gv_answerdetail_main);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent big = next(detail, ImageViewMaxActivity.class);
        // The header picture must be a PNG under the server's uploads path, like the picture sent
        // with the question.
        assertTrue(big.getStringExtra("mainUrl").matches("http://[^/]+/uploads/[^/]+\\.png"));
        ImageViewMaxActivity viewer = open(ImageViewMaxActivity.class, big);
        click(viewer, R.id.iv_imaeviewmax);
        assertTrue(viewer.isFinishing());
    }

    /**
     * Sending from an empty reply box must only show the empty-content toast, with no dialog
     * shown.
     */
    @Test
    public void emptyReplyIsRefused() throws Exception {
        CurrentUserBean asker = signIn("emptyreply");
        String text = "noreply" + System.nanoTime();
        ask(asker, text, null);
        AswerDetailActivity detail = openDetail(text);
        ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        list.performItemClick(header(detail), 0, 0);
        click(detail, R.id.tv_poppupwindow_send);
        assertEquals("您输入的内容为空", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Same like and report rules as the list rows, this time through the detail header; a fresh
     * question starts at 0 likes.
     */
    @Test
    public void likeAndReportOnTheDetailFollowTheServersAnswers() throws Exception {
        CurrentUserBean asker = signIn("detailliker");
        String text = "likedetail" + System.nanoTime();
        ask(asker, text, null);
        final AswerDetailActivity detail = openDetail(text);
        final TextView likes = (TextView) header(detail).findViewById(R.id.tv_answerdetail_support);
        assertEquals("0", likes.getText().toString());
        header(detail).findViewById(R.id.iv_answerdetail_support).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        header(detail).findViewById(R.id.iv_answerdetail_support).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        header(detail).findViewById(R.id.iv_answerdetail_toreport).performClick();
        waitFor(() -> notice(detail, R.string.dialog_report_success));
        header(detail).findViewById(R.id.iv_answerdetail_toreport).performClick();
        waitFor(() -> notice(detail, R.string.dialog_report_again));
        // Hands the header's like and report buttons to the shared check for empty server answers.
        emptyAnswersDoNotCrash(header(detail).findViewById(R.id.iv_answerdetail_support),
                header(detail).findViewById(R.id.iv_answerdetail_toreport));
    }

    /**
     * With no user in the app, liking, reporting and tapping the question must each open the login
     * screen, and the reply bar must stay hidden.
     */
    @Test
    public void loggedOutOnTheDetailLikeReportAndReplyOpenTheLoginScreen() throws Exception {
        CurrentUserBean asker = signIn("loggedout");
        String text = "guest" + System.nanoTime();
        ask(asker, text, null);
        AccountManager.clearUserInfo();
        AswerDetailActivity detail = openDetail(text);
        header(detail).findViewById(R.id.iv_answerdetail_support).performClick();
        next(detail, UserLoginActivity.class);
        header(detail).findViewById(R.id.iv_answerdetail_toreport).performClick();
        next(detail, UserLoginActivity.class);
        ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        list.performItemClick(header(detail), 0, 0);
        next(detail, UserLoginActivity.class);
        assertEquals(View.GONE, detail.findViewById(R.id.rl_pupwindow).getVisibility());
    }

    /**
     * The view of a liked row is rebound to other questions, so the like icon must follow the
     * question, not the view. The second like is clicked and the view rebound to position 3
     * (tag+1) before the server answers. After waiting, that late answer must not change the count
     * or icon now showing tag+1.
     */
    @Test
    public void recycledRowShowsItsOwnLikeIcon() throws Exception {
        String tag = asks("recycle", 3);
        ListView list = tab();
        waitFor(() -> list.getCount() > 1 && (tag + 3).equals(content(list, 1)));
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.iv_answer_support).performClick();
        waitFor(() -> "1".equals(text(row, R.id.tv_answer_support)));
        // Rebinding the liked view to position 2, a question nobody liked, must reset its icon.
        list.getAdapter().getView(2, row, list);
        assertEquals(R.drawable.social_support1, imageOf(row, R.id.iv_answer_support));
        //点赞的回复到来前, 这一行已复用给了别的提问
        row.findViewById(R.id.iv_answer_support).performClick();
        list.getAdapter().getView(3, row, list);
        // Gives the like's answer time to arrive and be handled, so the checks below see its
        // effect if it reaches the rebound row.
        Thread.sleep(1000);
        idle();
        assertEquals("0", text(row, R.id.tv_answer_support));
        assertEquals(R.drawable.social_support1, imageOf(row, R.id.iv_answer_support));
    }

    /**
     * Eleven questions put tag+11 down to tag+2 on page one and leave tag+1 for page two. The
     * first request for page two goes out while the client points at an address it cannot reach.
     * After the address is restored, scrolling away and back to the bottom must request page two
     * again instead of treating it as loaded.
     */
    @Test
    public void failedNextPageIsAskedAgain() throws Exception {
        String tag = asks("pager", 11);
        ListView list = tab();
        waitFor(() -> list.getCount() == 11);
        // Points requests at an address they cannot get through to, so the page request fails.
        System.setProperty("okhttputils.server", "http://127.0.0.1:1");
        list.setSelection(10);
        idle();
        // Points requests back at the test server.
        backToStandInServer();
        waitFor(() -> true);
        list.setSelection(0);
        idle();
        list.setSelection(10);
        waitFor(() -> list.getCount() > 11);
        // tag+1 at position 11 shows that page two arrived on the second request.
        assertEquals(tag + 1, content(list, 11));
    }

    /**
     * A list row's like and report buttons go through the same shared check for empty server
     * answers as the detail header.
     */
    @Test
    public void emptyLikeAndReportAnswersDoNotCrash() throws Exception {
        String tag = asks("emptybody", 1);
        ListView list = tab();
        waitFor(() -> list.getCount() > 1 && (tag + 1).equals(content(list, 1)));
        View row = list.getAdapter().getView(1, null, list);
        emptyAnswersDoNotCrash(row.findViewById(R.id.iv_answer_support), row.findViewById(R.id.iv_answer_toreport));
    }

    /**
     * A picked 1280 x 1920 album photo is kept at 640 x 960. Starting a new reply by tapping the
     * question again drops that picture, and tapping the add cell, now cell 0, removes nothing.
     * The sent reply therefore carries only the two pictures added later. Last, a send that cannot
     * reach the server shows the failure toast and keeps the typed text for another try.
     */
    @Test
    public void newReplyDropsOldPicturesAndFailedSendIsNoSuccess() throws Exception {
        CurrentUserBean asker = signIn("pictures");
        String text = "pictures" + System.nanoTime();
        ask(asker, text, null);
        AswerDetailActivity detail = openDetail(text);
        final ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        AdapterView<?> grid = (AdapterView<?>) detail.findViewById(R.id.gv_poppupwindow_image);
        list.performItemClick(header(detail), 0, 0);
        click(detail, R.id.iv_poppupwindow_add);
        //相册里一张 1280 x 1920 的照片, 和拍照一样缩到 640 x 960
        pickFromAlbum(detail, picture(1280, 1920));
        assertEquals(640, ((Bitmap) grid.getAdapter().getItem(0)).getWidth());
        //再点一条去回复: 先前选的图片清掉, 不再发出; 点末尾的添加格不删除什么
        list.performItemClick(header(detail), 0, 0);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        // One cell means the earlier photo was cleared and only the add cell remains.
        assertEquals(1, grid.getCount());
        addTwoRemoveFirstAddOne(detail, grid);
        EditText input = (EditText) detail.findViewById(R.id.et_poppupwindow);
        input.setText("two pictures");
        click(detail, R.id.tv_poppupwindow_send);
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Two pictures on the sent reply: the dropped photo was not uploaded with it.
        assertEquals(2, ((AnswerDetailBean.ContentBean.ReplyBean) list.getItemAtPosition(1)).getR_image().size());

        //再发时连不上服务器: 报失败, 输入还在
        list.performItemClick(header(detail), 0, 0);
        input.setText("offline");
        System.setProperty("okhttputils.server", "http://127.0.0.1:1");
        click(detail, R.id.tv_poppupwindow_send);
        waitFor(() -> "发送失败,请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("offline", input.getText().toString());
    }

    /**
     * The canned answer has an empty header avatar and three replies: one with six pictures and a
     * one-letter avatar, one with four pictures and no avatar, one with an empty avatar and no
     * pictures. Each view is rebound to the next reply, so picture slots left visible by the
     * previous binding must be hidden.
     */
    @Test
    public void repliesWithoutAvatarOrPicturesAndRecycledRowsShow() throws Exception {
        answering(200, "{\"status\":200,\"content\":{\"main\":{\"avatar\":\"\"},\"reply\":["
                + "{\"avatar\":\"a\",\"r_image\":[\"1\",\"2\",\"3\",\"4\",\"5\",\"6\"]},"
                + "{\"r_image\":[\"1\",\"2\",\"3\",\"4\"]},{\"avatar\":\"\"}]}}");
        AswerDetailActivity detail = open(AswerDetailActivity.class, new Intent().putExtra("AnswerId", "1"));
        waitFor(() -> header(detail) != null);
        ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        View six = list.getAdapter().getView(1, null, list);
        // Reuses the six-picture view for the four-picture reply, so slots 5 and 6 must be hidden
        // again.
        View four = list.getAdapter().getView(2, six, list);
        assertEquals(View.GONE, four.findViewById(R.id.iv_socaildetail_reply5).getVisibility());
        assertEquals(View.GONE, four.findViewById(R.id.iv_socaildetail_reply6).getVisibility());
        // Rebinding to the reply without pictures must hide even the first slot.
        View none = list.getAdapter().getView(3, four, list);
        assertEquals(View.GONE, none.findViewById(R.id.iv_socaildetail_reply1).getVisibility());
    }

    // ---------------- 小工具 ----------------

    /** 新用户在服务器上提n个问题, 正文为返回的前缀加1..n */
    private static String asks(String name, int n) throws Exception {
        // The nanoTime tag keeps this call's questions apart from others on the server, and
        // numbering from 1 makes tag+n the newest.
        CurrentUserBean user = signIn(name);
        String tag = name + System.nanoTime() + "-";
        for (int i = 1; i <= n; i++) {
            ask(user, tag + i, null);
        }
        return tag;
    }

    /**
     * Opens a new main screen on the Q&A tab and returns its question list without waiting for it
     * to load.
     */
    private static ListView tab() throws Exception {
        return (ListView) openAnswerTab().get().findViewById(R.id.lv_question);
    }


    /** 从启动页进入主页, 再点问答标签 */
    private static ActivityController<MainActivity> openAnswerTab() throws Exception {
        ActivityController<MainActivity> main = startMain();
        click(main.get(), R.id.tv_tab_answer);
        return main;
    }

    /** 在问答列表里点这条提问, 打开它的详情并等它加载完 */
    private static AswerDetailActivity openDetail(final String text) throws Exception {
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        // Only position 1 is checked, so the question must be the newest on the server when this
        // is called.
        waitFor(() -> list.getCount() > 1 && text.equals(content(list, 1)));
        tapRow(list, 1);
        final AswerDetailActivity detail = follow(main, AswerDetailActivity.class);
        waitFor(() -> header(detail) != null);
        return detail;
    }

    /**
     * Needs no server, since the publish screen is built directly. An empty grid is just the add
     * cell, and tapping it must not remove it. A 1280 x 1920 photo is halved to 640 x 960, and
     * tapping the add cell, now at position 1 behind the picture, again removes nothing.
     */
    @Test
    public void tapOnTheAddCellRemovesNothingAndAnAlbumPhotoIsKeptScaledDown() throws Exception {
        PublishQuestionActivity ask = Robolectric.buildActivity(PublishQuestionActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) ask.findViewById(R.id.gv_picture);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(1, grid.getAdapter().getCount());
        //相册里一张 1280 x 1920 的照片, 和拍照一样缩到 640 x 960
        addPicture(ask, grid, picture(1280, 1920));
        Bitmap kept = (Bitmap) grid.getAdapter().getItem(0);
        assertEquals(640, kept.getWidth());
        assertEquals(960, kept.getHeight());
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** 详情加载完后列表的头部(问题本身) */
    private static View header(AswerDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        // Returns null until the adapter is set, which is how callers wait for the detail to load;
        // position 0 is the question itself.
        return list.getAdapter() == null ? null : list.getAdapter().getView(0, null, list);
    }

    /**
     * Server bean behind a list position, used for the question id.
     */
    private static AnswerBean.ContentBean.DataBean row(ListView list, int position) {
        return (AnswerBean.ContentBean.DataBean) list.getItemAtPosition(position);
    }

    /** 列表第position行显示的提问内容 */
    private static String content(ListView list, int position) {
        // Binds a fresh view for the position instead of reading an on-screen child, so it also
        // works for rows scrolled out of view.
        return text(list.getAdapter().getView(position, null, list), R.id.tv_answer_content);
    }

    private static void tapRow(ListView list, int position) {
        // Builds the row view and passes the position as both position and id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** 最近弹出的举报提示是这段文字 */
    private static boolean notice(Activity owner, int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The owner check keeps a dialog from another screen from matching.
        return dialog != null && dialog.getOwnerActivity() == owner
                && owner.getString(textId).equals(((TextView) dialog.findViewById(R.id.tv_dialog_text)).getText().toString());
    }

    /** 直接在服务器上提问(游戏99), 可带一张图片 */
    private static void ask(CurrentUserBean user, String text, File picture) throws Exception {
        // Posts a question as the given user; tests find questions by their text, so the title is
        // a fixed "t".
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_token", user.getAccess_token()).addFormDataPart("title", "t")
                .addFormDataPart("text", text).addFormDataPart("type", "1")
                .addFormDataPart("offer", "0").addFormDataPart("game_id", "99");
        if (picture != null) {
            // The picture goes as an image[] part typed image/png under its own file name.
            body.addFormDataPart("image[]", picture.getName(), RequestBody.create(MediaType.parse("image/png"), picture));
        }
        post("/user_post", body.build());
    }
}
