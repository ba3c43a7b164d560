package cc.talrilin.guide.qiuqiu.answer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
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
import java.io.FileOutputStream;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.activity.AswerDetailActivity;
import cc.talrilin.guide.qiuqiu.activity.ImageViewMaxActivity;
import cc.talrilin.guide.qiuqiu.bean.AnswerBean;
import cc.talrilin.guide.qiuqiu.bean.AnswerDetail2Bean;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.detail.PublishQuestionActivity;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 问答: 列表(问答标签)、提问、求助详情, 以及点赞、举报和从列表登录
 */
public class QuestionAnswerTest extends AppTestCase {

    @Test
    public void listLoadsPageOneRefreshesLoadsPageTwoAndOpensADetail() throws Exception {
        CurrentUserBean user = signIn("lister");
        final String tag = "list" + System.nanoTime() + "-";
        for (int n = 1; n <= 12; n++) {
            ask(user, tag + n, null);
        }
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        waitFor(() -> list.getCount() > 1);
        assertEquals(11, list.getCount());
        assertEquals(tag + 12, text(list, 1));

        ask(user, tag + "new", null);
        pull(list);
        waitFor(() -> (tag + "new").equals(text(list, 1)));

        list.setSelection(list.getCount() - 1);
        waitFor(() -> list.getCount() > 11);
        assertEquals(tag + 3, text(list, 11));

        tapRow(list, 11);
        Intent detail = next(main, AswerDetailActivity.class);
        assertEquals(row(list, 11).getId(), detail.getStringExtra("AnswerId"));
    }

    @Test
    public void askPostsTitleTextAndAlbumPictureAndTheListShowsIt() throws Exception {
        signIn("asker");
        ActivityController<MainActivity> main = openAnswerTab();
        final ListView list = (ListView) main.get().findViewById(R.id.lv_question);
        waitFor(() -> list.getAdapter() != null);
        click(main.get(), R.id.bt_question);
        main.pause().stop();
        PublishQuestionActivity ask = follow(main.get(), PublishQuestionActivity.class);
        final String text = "ask" + System.nanoTime();
        ((EditText) ask.findViewById(R.id.et_question_title)).setText("title of " + text);
        ((EditText) ask.findViewById(R.id.et_question_content)).setText(text);
        AdapterView<?> grid = (AdapterView<?>) ask.findViewById(R.id.gv_picture);
        grid.getChildAt(0).findViewById(R.id.iv_picture).performClick();
        pickFromAlbum(ask);
        assertEquals(2, grid.getAdapter().getCount());
        click(ask, R.id.tv_publish_question);
        waitFor(ask::isFinishing);

        main.restart().resume();
        waitFor(() -> text.equals(text(list, 1)));
        assertEquals("title of " + text, server.getTitle(row(list, 1).getId()));
        tapRow(list, 1);
        AswerDetailActivity detail = follow(main.get(), AswerDetailActivity.class);
        waitFor(() -> header(detail) != null);
        assertEquals(1, ((AdapterView<?>) header(detail).findViewById(R.id.gv_answerdetail_main)).getCount());
    }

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

    @Test
    public void likeAndReportOnAListRowFollowTheServersAnswers() throws Exception {
        CurrentUserBean user = signIn("rowliker");
        final String text = "row" + System.nanoTime();
        ask(user, text, null);
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        waitFor(() -> list.getChildCount() > 1 && text.equals(text(list, 1)));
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
        Intent login = next(main, UserLoginActivity.class);
        list.getChildAt(1).findViewById(R.id.iv_answer_support).performClick();
        next(main, UserLoginActivity.class);
        list.getChildAt(1).findViewById(R.id.iv_answer_toreport).performClick();
        next(main, UserLoginActivity.class);

        final String text = "after" + System.nanoTime();
        ask(user, text, null);
        UserLoginActivity screen = open(UserLoginActivity.class, login);
        ((EditText) screen.findViewById(R.id.et_login_email)).setText(user.getEmail());
        ((EditText) screen.findViewById(R.id.et_login_password)).setText("secret");
        click(screen, R.id.tv_login);
        waitFor(screen::isFinishing);
        shadowOf(main).receiveResult(login, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> list.getChildCount() > 1 && text.equals(text(list, 1)));

        View row = list.getChildAt(1);
        final TextView likes = (TextView) row.findViewById(R.id.tv_answer_support);
        row.findViewById(R.id.iv_answer_support).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
        row.findViewById(R.id.iv_answer_toreport).performClick();
        waitFor(() -> notice(main, R.string.dialog_report_success));
        click(main, R.id.bt_question);
        next(main, PublishQuestionActivity.class);
    }

    @Test
    public void detailShowsQuestionAndRepliesAndTakesAReplyToAReplyWithAPicture() throws Exception {
        CurrentUserBean asker = signIn("helpseeker");
        final String text = "detail" + System.nanoTime();
        ask(asker, text, picture());
        CurrentUserBean helper = signIn("helper");
        AswerDetailActivity detail = openDetail(text);
        final ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        View header = header(detail);
        assertEquals(text, ((TextView) header.findViewById(R.id.tv_answerdetail_content)).getText().toString());
        AdapterView<?> grid = (AdapterView<?>) header.findViewById(R.id.gv_answerdetail_main);
        assertEquals(1, grid.getCount());
        assertEquals(0, list.getAdapter().getCount() - 1);

        // 点问题本身: 回复栏出现, 回复提问者
        list.performItemClick(header, 0, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_pupwindow).getVisibility());
        EditText input = (EditText) detail.findViewById(R.id.et_poppupwindow);
        assertEquals("回复:" + asker.getName(), input.getHint().toString());
        input.setText("first answer");
        click(detail, R.id.tv_poppupwindow_send);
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
        assertEquals("回复:" + helper.getName() + "   second answer",
                ((TextView) reply.findViewById(R.id.tv_answerdetail_content)).getText().toString());

        // 点图片看大图, 再点一下关闭
        reply.findViewById(R.id.iv_socaildetail_reply1).performClick();
        String picture = ((AnswerDetail2Bean.ContentBean.ReplyBean) list.getItemAtPosition(2)).getR_image().get(0);
        assertTrue(next(detail, ImageViewMaxActivity.class).getStringExtra("mainUrl").endsWith("/uploads/" + picture));
        grid = (AdapterView<?>) header(detail).findViewById(R.id.gv_answerdetail_main);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent big = next(detail, ImageViewMaxActivity.class);
        assertTrue(big.getStringExtra("mainUrl").matches("http://[^/]+/uploads/[^/]+\\.png"));
        ImageViewMaxActivity viewer = open(ImageViewMaxActivity.class, big);
        click(viewer, R.id.iv_imaeviewmax);
        assertTrue(viewer.isFinishing());
    }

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
    }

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

    // ---------------- 小工具 ----------------

    /** 从启动页进入主页, 再点问答标签 */
    private static ActivityController<MainActivity> openAnswerTab() throws Exception {
        Activity start = launchApp();
        click(start, R.id.rl_splash);
        Intent next = shadowOf(start).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        click(main.get(), R.id.tv_tab_answer);
        return main;
    }

    /** 在问答列表里点这条提问, 打开它的详情并等它加载完 */
    private static AswerDetailActivity openDetail(final String text) throws Exception {
        MainActivity main = openAnswerTab().get();
        final ListView list = (ListView) main.findViewById(R.id.lv_question);
        waitFor(() -> list.getCount() > 1 && text.equals(text(list, 1)));
        tapRow(list, 1);
        final AswerDetailActivity detail = follow(main, AswerDetailActivity.class);
        waitFor(() -> header(detail) != null);
        return detail;
    }

    /** 详情加载完后列表的头部(问题本身) */
    private static View header(AswerDetailActivity detail) {
        ListView list = (ListView) detail.findViewById(R.id.lv_answerDetail);
        return list.getAdapter() == null ? null : list.getAdapter().getView(0, null, list);
    }

    private static AnswerBean.ContentBean.DataBean row(ListView list, int position) {
        return (AnswerBean.ContentBean.DataBean) list.getItemAtPosition(position);
    }

    /** 列表第position行显示的提问内容 */
    private static String text(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_answer_content)).getText().toString();
    }

    private static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** 下拉: 在列表顶部按下, 往下拖过头部的高度, 松开 */
    private static void pull(ListView list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
        for (int y = 50; y <= 300; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, 5 + y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, 100, 305, 0));
    }

    /** 该界面启动的下一个界面(只看intent, 不打开) */
    private static Intent next(Activity from, Class<?> expected) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** 最近弹出的举报提示是这段文字 */
    private static boolean notice(Activity owner, int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.getOwnerActivity() == owner
                && owner.getString(textId).equals(((TextView) dialog.findViewById(R.id.tv_dialog_text)).getText().toString());
    }

    /** 图片对话框里选"从相册选择", 再像图库那样交回一张图片 */
    private static void pickFromAlbum(FragmentActivity screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("picture_dialog_fragment");
        dialog.getView().findViewById(R.id.tv_choose_album).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Robolectric.setupContentProvider(Gallery.class, "media");
        Uri chosen = Uri.withAppendedPath(pick.getData(), picture().getName());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 相册里的一张小图片 */
    private static File picture() throws Exception {
        File file = new File(context().getCacheDir(), "album" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** 直接在服务器上提问(游戏99), 可带一张图片 */
    private static void ask(CurrentUserBean user, String text, File picture) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("access_token", user.getAccess_token()).addFormDataPart("title", "t")
                .addFormDataPart("text", text).addFormDataPart("type", "1")
                .addFormDataPart("offer", "0").addFormDataPart("game_id", "99");
        if (picture != null) {
            body.addFormDataPart("image[]", picture.getName(), RequestBody.create(MediaType.parse("image/png"), picture));
        }
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/user_post")
                .post(body.build()).build();
        new OkHttpClient().newCall(request).execute().close();
    }

    /** 宿主的图库: 按 content://media/.../文件名 交出缓存目录里那张图片的路径 */
    public static class Gallery extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
