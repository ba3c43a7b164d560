/*
 * Robolectric tests of app start. Clicking the splash screen finishes it and leads to the main
 * screen, whose first fragment is a DetailFragment. A splash screen taken through pause, stop and
 * destroy must drop out of the application's static activity list.
 */
package cc.talrilin.guide.qiuqiu;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

import cc.talrilin.guide.qiuqiu.fragment.DetailFragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsSplashThenMainActivityWithItsFirstTab() throws Exception {
        Activity start = launchApp();
        assertTrue(start instanceof StartActivity);
        // The splash only moves on when clicked, so the finishing check and the follow to
        // MainActivity depend on this click.
        click(start, R.id.rl_splash);
        assertTrue(start.isFinishing());
        MainActivity main = follow(start, MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof DetailFragment);
    }

    @Test
    public void aDestroyedScreenIsNoLongerKeptInTheApplicationsList() throws Exception {
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class).setup();
        click(start.get(), R.id.rl_splash);
        start.pause().stop().destroy();
        // The list is a private static field, so it is read by reflection, and get(null) needs no
        // instance.
        Field list = MyApplication.class.getDeclaredField("mActivityList");
        list.setAccessible(true);
        assertFalse(((List<?>) list.get(null)).contains(start.get()));
    }
}
