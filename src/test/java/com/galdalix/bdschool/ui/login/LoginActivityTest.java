/*
 * Drives LoginActivity by typing into its two fields and tapping the login button, then checks the
 * outcome against the SchoolServer. A right pair stores the session and opens the task screen,
 * blank fields are refused on the screen with a toast, a wrong pair shows the server's message,
 * and a stopped server shows a parse error. fillAndTap starts a fresh screen on each call, so each
 * check within a test sees its own activity.
 */
package com.galdalix.bdschool.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.galdalix.bdschool.AppTestBase;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.ui.main.task.ParentTaskActivity;
import com.galdalix.bdschool.util.Info;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity fillAndTap(String userName, String passWord) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.login_et_userName)).setText(userName);
        ((EditText) login.findViewById(R.id.login_et_passWord)).setText(passWord);
        login.findViewById(R.id.login_btn_login).performClick();
        return login;
    }

    @Test
    public void rightPairSignsInAndOpensTheTaskScreen() throws Exception {
        LoginActivity login = fillAndTap("ZhangSan", "123456");
        // Sign-in is answered from a worker thread, so the test waits for the screen to finish
        // instead of checking at once.
        waitFor(finishing(login));

        SharedPreferences prefs = app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Only the length of the session id is checked, 32 characters, not its value.
        assertEquals(32, prefs.getString("sessionId", "").length());
        // Only a digest of the password is kept, the one that the password change screen checks.
        assertEquals(Info.passwordDigest("ZhangSan", "123456"), prefs.getString("password", ""));
        assertFalse(prefs.getAll().toString().contains("123456"));
        assertEquals("ZhangSan", prefs.getString("loginId", ""));
        assertEquals("张小明", prefs.getString("loginName", ""));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ParentTaskActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("张小明", next.getStringExtra("name"));
    }

    @Test
    public void emptyFieldsAreRefusedWithoutSending() throws Exception {
        // A name made of a single space is refused like an empty one.
        fillAndTap(" ", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        LoginActivity login = fillAndTap("zhangsan", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Waits briefly so that a request, had one been sent, would have had time to finish the
        // screen.
        Thread.sleep(200);
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void wrongPairShowsTheServersMessage() throws Exception {
        LoginActivity login = fillAndTap("zhangsan", "wrong-password");
        waitFor(toastShown("用户名或密码错误"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void noServerShowsAParseError() throws Exception {
        server.stop();
        LoginActivity login = fillAndTap("zhangsan", "123456");
        waitFor(toastShown("数据解析异常"));
        assertFalse(login.isFinishing());
    }
}
