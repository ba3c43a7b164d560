package cc.talrilin.guide.qiuqiu;

import android.app.Activity;
import android.support.v4.app.Fragment;

import org.junit.Test;

import cc.talrilin.guide.qiuqiu.fragment.DetailFragment;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestCase {

    @Test
    public void launcherShowsSplashThenMainActivityWithItsFirstTab() throws Exception {
        Activity start = launchApp();
        assertTrue(start instanceof StartActivity);
        click(start, R.id.rl_splash);
        assertTrue(start.isFinishing());
        MainActivity main = follow(start, MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().getFragments().get(0);
        assertTrue(shown instanceof DetailFragment);
    }
}
