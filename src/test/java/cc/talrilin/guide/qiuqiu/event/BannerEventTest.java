/*
 * Checks the banner screen reached from MainActivity and the event sign-up flow that starts from
 * it. The first test seeds a question and a post that each carry an image, then taps every banner
 * page and checks which screen is started and with what extra. The sign-up tests go from an
 * event's web page to ActivitySignUpActivity, feeding the album and crop results back by hand, and
 * read what the server recorded. Pages are tapped through tapPage, which finds the pager fragment
 * for a position.
 */
package cc.talrilin.guide.qiuqiu.event;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.*;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;

import org.junit.Test;
import org.robolectric.shadows.*;

import java.util.*;

import cc.talrilin.guide.qiuqiu.AppTestCase;
import cc.talrilin.guide.qiuqiu.MainActivity;
import cc.talrilin.guide.qiuqiu.R;
import cc.talrilin.guide.qiuqiu.activity.*;
import cc.talrilin.guide.qiuqiu.fragment.MyViewpagerFragment;
import okhttp3.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 轮播图按类型打开页面; 活动页和活动报名 */
public class BannerEventTest extends AppTestCase {

    @Test
    public void bannerShowsTheServersPagesAndATapOpensByType() throws Exception {
        String t = signIn("banner").getAccess_token();
        //最新的带图提问和帖子也进轮播图
        for (String type : new String[]{"1", "2"}) {
            // Each item is a multipart post with one tiny image, type 1 and type 2, so that both
            // qualify for the banner.
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("access_token", t)
                    .addFormDataPart("type", type).addFormDataPart("text", "图").addFormDataPart("image[]", "a.png",
                            RequestBody.create(MediaType.parse("image/png"), new byte[]{1})).build();
            post("/user_post", body);
        }
        // The sent list is newest first: index 0 is the type-2 post and index 1 the type-1
        // question, matching the screens they open below.
        JsonArray mine = JsonParser.parseString(post("/isent?pages=1", new FormBody.Builder().add("access_token", t).build()))
                .getAsJsonObject().getAsJsonObject("content").getAsJsonArray("data");
        String p = mine.get(0).getAsJsonObject().get("id").getAsString(), q = mine.get(1).getAsJsonObject().get("id").getAsString();
        ViewPagerActivity banner = openBanner();
        // Five pages: the banner entry itself, two events, then the question and the post.
        assertEquals(5, ((ViewPager) banner.findViewById(R.id.vp_banner)).getAdapter().getCount());
        String event = "http://u2.portal.example/activity/con?id=";
        // Each row holds the started class, the extra's key and its expected value; page 0 starts
        // ViewPagerActivity with no web_url.
        String[][] opens = {{ViewPagerActivity.class.getName(), "web_url", null}, {ActivityDetailActivity.class.getName(), "web_url", event + 1},
                {ActivityDetailActivity.class.getName(), "web_url", event + 2}, {AswerDetailActivity.class.getName(), "AnswerId", q},
                {SocailDetailActivity.class.getName(), "main_id", p}};
        for (int i = 0; i < opens.length; i++) {
            tapPage(banner, i);
            Intent next = shadowOf(banner).getNextStartedActivity();
            assertEquals(opens[i][0], next.getComponent().getClassName());
            // A page and its expected target pair by index.
            assertEquals(opens[i][2], next.getStringExtra(opens[i][1]));
        }
    }

    @Test
    public void eventPageSignUpSendsTextAndPictureToTheServer() throws Exception {
        signIn("event");
        ViewPagerActivity banner = openBanner();
        tapPage(banner, 1);
        ActivityDetailActivity event = follow(banner, ActivityDetailActivity.class);
        WebView web = event.findViewById(R.id.web_view);
        // Page 1 is the event with id 1.
        assertEquals("http://u2.portal.example/activity/con?id=1", shadowOf(web).getLastLoadedUrl());
        //宿主加载完页面后告知标题
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "周末组队赛报名");
        click(event, R.id.tv_sign_up);
        ActivitySignUpActivity signUp = follow(event, ActivitySignUpActivity.class);
        // The id matches the one in the loaded URL, and the title is the one the web page
        // reported.
        assertEquals("1", signUp.getIntent().getStringExtra(ActivitySignUpActivity.ACTIVITY_ID));
        assertEquals("周末组队赛报名", ((TextView) signUp.findViewById(R.id.tv_title)).getText().toString());
        //点"添加"格选相册, 相册和剪裁应用的结果由宿主交回
        ((ViewGroup) signUp.findViewById(R.id.gv_picture)).getChildAt(0).findViewById(R.id.iv_picture).performClick();
        chooseInDialog(signUp, R.id.tv_choose_album);
        ShadowActivity.IntentForResult pick = shadowOf(signUp).getNextStartedActivityForResult();
        // Answering the album pick with a content URI leads to a crop request; the crop's bitmap
        // in the data extra becomes the sign-up picture.
        shadowOf(signUp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        ShadowActivity.IntentForResult crop = shadowOf(signUp).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadowOf(signUp).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));

        String text = "报名" + System.nanoTime();
        ((EditText) signUp.findViewById(R.id.et_question_content)).setText(text);
        click(signUp, R.id.tv_publish_question);
        waitFor(() -> "活动报名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(signUp.isFinishing());
        List<Map<String, Object>> signUps = server.getSignUps();
        // The server keeps every sign-up in order, so the last entry is this test's.
        Map<String, Object> last = signUps.get(signUps.size() - 1);
        assertEquals("1", last.get("activity_id"));
        assertEquals("周末组队赛报名", last.get("title"));
        assertEquals(text, last.get("text"));
        // The single cropped picture reaches the server as one image.
        assertEquals(1, ((List<?>) last.get("images")).size());
    }

    @Test
    public void signUpNeedsLoginAndTextAndIsToldWhenTheServerRefuses() throws Exception {
        // Opened directly, with an activity id the server does not know.
        Intent intent = new Intent().putExtra(ActivitySignUpActivity.ACTIVITY_ID, "999")
                .putExtra(ActivitySignUpActivity.ACTIVITY_TITLE, "没有的活动");
        ActivitySignUpActivity signUp = open(ActivitySignUpActivity.class, intent);
        click(signUp, R.id.tv_publish_question);
        // With no saved user, sending stops at the not-logged-in toast.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        signIn("event");
        click(signUp, R.id.tv_publish_question);
        // Signed in but with no text, the screen reports the form as incomplete.
        assertEquals("信息未填完整", ShadowToast.getTextOfLatestToast());
        ((EditText) signUp.findViewById(R.id.et_question_content)).setText("报名");
        click(signUp, R.id.tv_publish_question);
        // The server refuses the unknown id; the failure is toasted and the screen stays open.
        waitFor(() -> "活动报名失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(signUp.isFinishing());
    }

    private static ViewPagerActivity openBanner() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.tv_banner);
        ViewPagerActivity banner = follow(main, ViewPagerActivity.class);
        // Banner pages come from the server, so the adapter is awaited before any page is tapped.
        waitFor(() -> ((ViewPager) banner.findViewById(R.id.vp_banner)).getAdapter() != null);
        return banner;
    }

    /** 翻到第i页并点它的图片 */
    private static void tapPage(ViewPagerActivity banner, int i) {
        ((ViewPager) banner.findViewById(R.id.vp_banner)).setCurrentItem(i, false);
        // Without smooth scrolling the page changes at once; idle lets the pager attach that
        // page's fragment.
        idle();
        // The pager keeps neighbouring pages as well, so the fragment is picked by its position
        // argument, not by being the current one.
        for (Fragment f : banner.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyViewpagerFragment && f.getArguments().getInt("position") == i) {
                f.getView().findViewById(R.id.iv_viewpager).performClick();
                idle();
                return;
            }
        }
        // No attached fragment for that position fails the test.
        throw new AssertionError("no page " + i);
    }
}
