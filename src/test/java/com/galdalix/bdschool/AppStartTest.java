package com.galdalix.bdschool;

import android.app.Activity;
import android.content.Intent;

import com.galdalix.bdschool.ui.login.LoginActivity;
import com.galdalix.bdschool.ui.welcome.WelcomeActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host here, Robolectric: the launcher intent's screen, its 2 s splash, then
 * the screen that shows, signing in against the school server replacement. The README's start
 * command runs this test.
 */
public class AppStartTest extends AppTestBase {

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    @Test
    public void launcherShowsTheSplashThenTheLoginScreen() throws Exception {
        final Activity splash = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(WelcomeActivity.class, splash.getClass());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(splash).peekNextStartedActivity() != null;
            }
        });
        Activity screen = launch(shadowOf(splash).getNextStartedActivity());
        System.out.println("Screen now showing: " + screen.getClass().getName() + " (school server replacement at " + server.url() + ")");
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(splash.isFinishing());
    }
}
