/*
 * Drives the community list screen against the test server. Each test signs users in and creates
 * posts over HTTP, then opens the social tab of MainActivity and checks the row views the list
 * adapter binds, finding rows by their post text. Answers arrive asynchronously, so results are
 * awaited with waitFor rather than read at once. Post texts carry System.nanoTime(), which keeps
 * each test's rows apart from posts left by other tests.
 */
package cc.talrilin.guide.qiuqiu.community;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.account.UserLoginActivity;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.detail.PublishPostActivity;
import okhttp3.FormBody;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class PostListTest extends CommunityTestCase {

    @Test
    public void listShowsPage1RefreshesLoadsNextPageAndOpensAPost() throws Exception {
        CurrentUserBean user = signIn("lister");
        String tag = "list" + System.nanoTime();
        // Eleven plain posts plus the one below make twelve, more than one page of ten.
        for (int i = 0; i < 11; i++) {
            publishPost(user.getAccess_token(), tag + "-" + i, 0, 0);
        }
        // Published last, so it heads page one; the third argument picks label 3, whose text is
        // checked on its row below.
        String top = publishPost(user.getAccess_token(), tag + "-top", 3, 4);
        String topId = serverPost(top).getId();
        like(user.getAccess_token(), topId);
        // One reply through the community endpoint, so the row's reply counter reads 1.
        post("/community", new FormBody.Builder().add("access_token", user.getAccess_token())
                .add("cid", topId).add("reply_id", "").add("text", "re").build());

        MainActivity main = openSocialTab();
        final ListView lv = (ListView) main.findViewById(R.id.lv_social);
        // The count includes one row ahead of the posts, so 11 is a full first page of ten: top,
        // then tag-10 down to tag-2.
        assertEquals(11, lv.getCount());
        View row = row(lv, top);
        assertEquals("晒图", text(row, R.id.tv_social_item_boy));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_social_item_boy).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_social_item_ding).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.iv_social_item_jing).getVisibility());
        assertEquals("1", text(row, R.id.tv_social_support));
        assertEquals("1", text(row, R.id.tv_social_reply));
        assertEquals("0", text(row, R.id.tv_social_visittimes));
        // The row's picture grid must hold three cells.
        assertEquals(3, ((GridView) row.findViewById(R.id.gv_socail_list)).getAdapter().getCount());

        scrollToEnd(lv);
        waitFor(() -> contents(lv).contains(tag + "-0"));
        // Page two begins with tag-1, so it lands at content index 10, right after the ten posts
        // of page one.
        assertEquals(tag + "-1", contents(lv).get(10));

        //下拉刷新回到第一页,之后再滑到底应是第二页
        final String fresh = publishPost(user.getAccess_token(), tag + "-fresh", 0, 0);
        pull(lv);
        // After the refresh the list holds one page again: fresh, top, then tag-10 to tag-3. The
        // next page therefore starts at tag-2, checked at index 10 below.
        waitFor(() -> lv.getCount() == 11 && fresh.equals(contents(lv).get(0)));
        scrollToEnd(lv);
        waitFor(() -> lv.getCount() > 11);
        assertEquals(tag + "-2", contents(lv).get(10));

        // Opening the freshest post must show its text as the detail's content.
        SocailDetailActivity detail = openPost(main, fresh).get();
        assertEquals(fresh, text(detail.findViewById(R.id.lv_socailDetail), R.id.tv_social_content));
    }

    @Test
    public void rowLikeAndReportFollowTheServersAnswer() throws Exception {
        CurrentUserBean other = signIn("fan");
        String text = publishPost(other.getAccess_token(), "rowlike" + System.nanoTime(), 1, 0);
        // The author likes the post, then a second user becomes the saved one, so the row starts
        // at 1 and the next tap is this user's first like.
        like(other.getAccess_token(), serverPost(text).getId());
        signIn("rower");

        MainActivity main = openSocialTab();
        final View row = row((ListView) main.findViewById(R.id.lv_social), text);
        assertEquals("1", text(row, R.id.tv_social_support));
        row.findViewById(R.id.iv_social_support).performClick();
        // The counter moves only after the server answers. A second tap gives the already-liked
        // toast instead of a third count.
        waitFor(() -> "2".equals(text(row, R.id.tv_social_support)));
        row.findViewById(R.id.iv_social_support).performClick();
        waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));

        row.findViewById(R.id.iv_social_toreport).performClick();
        // Reports are answered in a dialog: success the first time, already reported the second.
        waitFor(() -> "举报成功".equals(dialogText()));
        row.findViewById(R.id.iv_social_toreport).performClick();
        waitFor(() -> "已经举报过了".equals(dialogText()));
    }

    @Test
    public void loggedOutRowsAskForLoginAndTheListUsesTheUserLoggedInFromIt() throws Exception {
        CurrentUserBean user = signIn("late");
        String text = publishPost(user.getAccess_token(), "late" + System.nanoTime(), 2, 0);
        // With the saved user cleared, report, publish and like must each start the login screen
        // instead of acting.
        AccountManager.clearUserInfo();

        MainActivity main = openSocialTab();
        final ListView lv = (ListView) main.findViewById(R.id.lv_social);
        row(lv, text).findViewById(R.id.iv_social_toreport).performClick();
        next(main, UserLoginActivity.class);
        click(main, R.id.bt_publish_postive);
        next(main, UserLoginActivity.class);
        row(lv, text).findViewById(R.id.iv_social_support).performClick();
        // This last login intent is kept, both to open the login screen and to hand its result
        // back to MainActivity.
        Intent intent = next(main, UserLoginActivity.class);

        final UserLoginActivity login = open(UserLoginActivity.class, intent);
        logIn(login, user.getEmail(), "secret");
        waitFor(login::isFinishing);
        // The current adapter is kept so that the reload after login shows up as a new adapter
        // object.
        final Object before = lv.getAdapter();
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        waitFor(() -> lv.getAdapter() != before);

        final View row = row(lv, text);
        row.findViewById(R.id.iv_social_support).performClick();
        // After the reload the like counts as the logged-in user's first, and publish opens the
        // publish screen.
        waitFor(() -> "1".equals(text(row, R.id.tv_social_support)));
        click(main, R.id.bt_publish_postive);
        next(main, PublishPostActivity.class);
    }

    @Test
    public void recycledRowShowsItsOwnLabelAndLikeIcon() throws Exception {
        // The bare post goes first, so the tagged one is newest: it sits at position 1 and the
        // bare one at 2, behind the leading row at 0.
        String token = signIn("recycler").getAccess_token(), tag = "" + System.nanoTime();
        publishPost(token, "bare" + tag, -1, 0);
        publishPost(token, "tagged" + tag, 3, 0);
        ListView lv = (ListView) openSocialTab().findViewById(R.id.lv_social);
        //第2行的帖子没有标签, 这一行复用给第1行有标签的帖子
        View row = lv.getAdapter().getView(2, null, lv), label = row.findViewById(R.id.tv_social_item_boy);
        assertEquals(View.GONE, label.getVisibility());
        // Rebinding the same view for the tagged post must show the label again, so the adapter
        // has to set the label's visibility for both kinds of post.
        lv.getAdapter().getView(1, row, lv);
        assertEquals(View.VISIBLE, label.getVisibility());
        row.findViewById(R.id.iv_social_support).performClick();
        waitFor(() -> "1".equals(text(row, R.id.tv_social_support)));
        // Bound back to the bare post, which this user has not liked, the icon must return to
        // social_support1 instead of keeping the like state from above.
        lv.getAdapter().getView(2, row, lv);
        assertEquals(R.drawable.social_support1, imageOf(row, R.id.iv_social_support));
    }

    @Test
    public void failedNextPageLeavesTheList() throws Exception {
        String token = signIn("failpage").getAccess_token();
        for (int i = 0; i < 10; i++) {
            publishPost(token, "failpage" + i, 0, 0);
        }
        ListView lv = (ListView) openSocialTab().findViewById(R.id.lv_social);
        // From here on the server answers 500, so the page-two request fails.
        answering(500, "{\"status\":500}");
        scrollToEnd(lv);
        // The condition holds at once. The call gives the failed answer its turn before the count
        // is read.
        waitFor(() -> true);
        // The list still holds only the first page and its leading row; the failure neither clears
        // the list nor grows it.
        assertEquals(11, lv.getCount());
    }
}
