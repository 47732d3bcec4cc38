/*
 * Base class for Robolectric tests that run the app against a SchoolServer started before each
 * test and stopped after it. startServer writes the server's url into the app's global
 * Constants.URL.URL, so requests the app builds go to that server. waitFor polls a condition while
 * draining the main looper, and toastShown, progressClosed and finishing build the conditions it
 * polls. signIn prepares the preferences of a signed-in user. start and startNext build screens,
 * returnResult delivers a child screen's result, and tap sends a touch.
 */
package com.galdalix.bdschool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.Info;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stub.server.SchoolServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh school server replacement on 127.0.0.1, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected SchoolServer server;
    protected Context app;

    @Before
    public void startServer() throws Exception {
        server = SchoolServer.start(0);
        // Constants.URL.URL is a static, so setting it here also undoes any change a previous test
        // made, such as pointing it at a wrong path.
        Constants.URL.URL = server.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds; requests answer from worker threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is checked only after the condition, so a condition that already holds
        // passes even when it is late; fail throws an AssertionError, which ends the loop.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Callbacks posted to the main looper run only when it is idled, so each round drains
            // it before the check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The short sleep gives worker threads time to answer between rounds.
            Thread.sleep(20);
        }
    }

    protected static Callable<Boolean> toastShown(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared, so a matching toast followed by another one
                // does not count; with no toast at all the result is false.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    protected static Callable<Boolean> progressClosed() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Needs a dialog to have been shown already; a dialog created later replaces the
                // one being watched.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        };
    }

    protected static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    /** Signs in at the server and keeps what LoginActivity keeps. */
    protected void signIn(String username, String password) {
        Map<String, String> form = new HashMap<>();
        form.put("username", username);
        form.put("password", password);
        // The one-element array lets the anonymous callback hand the reply back.
        final String[] reply = new String[1];
        XUtils.getInstance().post(server.url() + "/login", form, new XUtils.XCallBack() {
            @Override
            public void onResponse(String result) {
                reply[0] = result;
            }
        });
        // Drains the main looper so that a callback posted there has run before reply[0] is read.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject login = JSONObject.parseObject(reply[0]);
        // Keys are the ones the app's screens read from userInfo. Only Info.passwordDigest of the
        // name and password is stored, and commit writes synchronously so a screen started next
        // sees the values.
        app.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
                .putString("sessionId", login.getString("sessionid"))
                .putString("password", Info.passwordDigest(username, password))
                .putString("loginId", username)
                .putString("loginName", login.getString("name"))
                .commit();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so the returned screen is
        // resumed and laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the activity asked for last, checking that it is of that class. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> screen) {
        // Peeks so the class can be checked before the intent is taken; on a mismatch the message
        // names the intent, or null if nothing was started.
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            fail(screen.getSimpleName() + " was not started, but " + intent);
        }
        return start(screen, shadowOf(from).getNextStartedActivity());
    }

    /** Hands the finished screen's result to the screen that started it for a result. */
    protected static void returnResult(Activity parent, Activity child) {
        // Takes the parent's oldest start-for-result; only that intent is matched, so the child
        // must be the screen it started.
        ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
        shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** A tap on a child view of a RecyclerView's item, as a finger gives it. */
    protected static void tap(RecyclerView rv, View child) {
        // Starts at the child's centre and adds each view's offset up to rv. For example, a 40 by
        // 20 child at x 10 inside an item at y 100 gives the point (30, 110) in rv; the child must
        // lie inside rv.
        float x = child.getWidth() / 2f, y = child.getHeight() / 2f;
        for (View v = child; v != rv; v = (View) v.getParent()) {
            x += v.getX();
            y += v.getY();
        }
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap rather than a drag or long
        // press.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        rv.dispatchTouchEvent(down);
        rv.dispatchTouchEvent(up);
        // Drains the looper so that work the views post in response runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
