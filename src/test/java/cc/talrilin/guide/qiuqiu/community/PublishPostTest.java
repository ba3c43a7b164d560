/*
 * Publishes posts through PublishPostActivity and checks what reaches the server and how the
 * community list reloads afterwards. The first test walks the whole flow: load two pages, open the
 * publish screen from MainActivity, pick a label from the tag drawer, edit the picture grid,
 * publish, then resume MainActivity and check the list restarts from page one. The second test
 * checks the refusals for a missing user and empty content. The third test covers the picture grid
 * on its own: the add cell, and the scaling of a large album photo.
 */
package cc.talrilin.guide.qiuqiu.community;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.account.AccountManager;
import cc.talrilin.guide.qiuqiu.activity.SocailDetailActivity;
import cc.talrilin.guide.qiuqiu.bean.CurrentUserBean;
import cc.talrilin.guide.qiuqiu.bean.SocialBean;
import cc.talrilin.guide.qiuqiu.detail.PublishPostActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PublishPostTest extends CommunityTestCase {

    @Test
    public void postWithLabelAndPicturesIsPublishedAndListedWithItsLabelFromPageOne() throws Exception {
        String token = signIn("poster").getAccess_token();
        for (int n = 1; n <= 11; n++) {
            // Eleven posts ensure a page two exists; content index 9 is then the last post on page
            // one.
            publishPost(token, "before posting " + n, 0, 0);
        }
        MainActivity main = openSocialTab();
        final ListView lv = (ListView) main.findViewById(R.id.lv_social);
        scrollToEnd(lv);
        waitFor(() -> lv.getCount() > 11);
        String lastOfPageOne = contents(lv).get(9);
        click(main, R.id.bt_publish_postive);
        final PublishPostActivity publish = follow(main, PublishPostActivity.class);
        // MainActivity is paused and stopped as it would be behind the publish screen, so the
        // later restart and resume can trigger its reload.
        mainController.pause().stop();

        String text = "帖子" + System.nanoTime();
        ((EditText) publish.findViewById(R.id.et_question_title)).setText("我的标题");
        ((EditText) publish.findViewById(R.id.et_question_content)).setText(text);
        click(publish, R.id.iv_right_arrow);
        final ListView tags = (ListView) publish.findViewById(R.id.lv_tags);
        // The tag list loads from the server with 24 entries; item 3 is the label whose name is
        // checked below.
        waitFor(() -> tags.getCount() == 24);
        tags.performItemClick(null, 3, 3);
        click(publish, R.id.btn_confirm);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.rl_game_label).getVisibility());
        assertEquals("晒图", text(publish.findViewById(android.R.id.content), R.id.tv_label_name));

        //加两张, 点掉第一张, 再加一张: 两张都发出去
        GridView pictures = (GridView) publish.findViewById(R.id.gv_picture);
        addTwoRemoveFirstAddOne(publish, pictures);
        // The count is the pictures plus the trailing add cell, so 3 means two pictures are left
        // after the removal.
        assertEquals(3, pictures.getAdapter().getCount());

        click(publish, R.id.tv_publish_question);
        waitFor(publish::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        SocialBean.ContentBean.DataBean sent = serverPost(text);
        assertEquals("我的标题", sent.getTitle());
        // The server holds two images, the same two left in the grid.
        assertEquals(2, sent.getCimage().size());

        //回到列表从第一页重新加载, 滑到底接着是第二页
        mainController.restart().resume();
        waitFor(() -> text.equals(contents(lv).get(0)));
        // idle lets the row binding finish before its label is read.
        idle();
        assertEquals("晒图", text(row(lv, text), R.id.tv_social_item_boy));
        scrollToEnd(lv);
        waitFor(() -> lv.getCount() > 11);
        // The new post pushed page one down by one, so the old index-9 post now opens page two at
        // index 10.
        assertEquals(lastOfPageOne, contents(lv).get(10));
    }

    @Test
    public void publishFromTheDetailNeedsAUserAndContent() throws Exception {
        String text = publishPost(signIn("asker").getAccess_token(), "nouser" + System.nanoTime(), 0, 0);
        // The saved user is cleared, and the publish screen is reached from a post's detail
        // instead of from the list.
        AccountManager.clearUserInfo();
        MainActivity main = openSocialTab();
        SocailDetailActivity detail = openPost(main, text).get();
        click(detail, R.id.tv_socaildetail_publish);
        PublishPostActivity publish = follow(detail, PublishPostActivity.class);

        click(publish, R.id.iv_right_arrow);
        assertEquals("用户信息为空", ShadowToast.getTextOfLatestToast());
        // The drawer's back button is pressed before trying to publish.
        click(publish, R.id.btn_drawer_back);
        ((EditText) publish.findViewById(R.id.et_question_content)).setText("内容");
        click(publish, R.id.tv_publish_question);
        assertEquals("用户数据为空", ShadowToast.getTextOfLatestToast());

        // A user is now saved but the content is empty, so the screen must refuse and stay open.
        signIn("asker");
        ((EditText) publish.findViewById(R.id.et_question_content)).setText("");
        click(publish, R.id.tv_publish_question);
        assertEquals("您还有内容未填写尼!快去补全哦～", ShadowToast.getTextOfLatestToast());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void tapOnTheAddCellRemovesNothingAndAnAlbumPhotoIsKeptScaledDown() throws Exception {
        // Built directly, with no saved user and no server data.
        PublishPostActivity publish = Robolectric.buildActivity(PublishPostActivity.class).setup().get();
        GridView grid = (GridView) publish.findViewById(R.id.gv_picture);
        // With no pictures the grid holds only the add cell at position 0, and tapping that cell
        // must not remove anything.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(1, grid.getAdapter().getCount());
        //相册里一张 1280 x 1920 的照片, 和拍照一样缩到 640 x 960
        addPicture(publish, grid, picture(1280, 1920));
        // Pictures sit ahead of the add cell, so item 0 is the photo: 1280 x 1920 halved gives 640
        // x 960.
        Bitmap kept = (Bitmap) grid.getAdapter().getItem(0);
        assertEquals(640, kept.getWidth());
        assertEquals(960, kept.getHeight());
        // Position 1 is now the add cell, so tapping it leaves both cells in place.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        assertEquals(2, grid.getAdapter().getCount());
    }
}
