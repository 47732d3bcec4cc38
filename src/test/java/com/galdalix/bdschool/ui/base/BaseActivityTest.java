/*
 * Checks BaseActivity's two-button dialog on a PersonalCenterActivity built with an empty intent:
 * the title, message and both button labels, and that each button runs only its own listener and
 * closes the dialog. Clicks are recorded by appending the listener's name to one StringBuilder, so
 * the order of clicks across both dialogs shows in a single string.
 */
package com.galdalix.bdschool.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.ui.main.person.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    /**
     * Shared by both dialogs in the test; the final value "acceptcancel" shows that each click ran
     * exactly one listener, in order.
     */
    private final StringBuilder clicked = new StringBuilder();

    private View.OnClickListener record(final String name) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicked.append(name);
            }
        };
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void acceptCancelDialogRunsEachButtonsListenerAndCloses() {
        BaseActivity activity = Robolectric.buildActivity(PersonalCenterActivity.class, new Intent()).setup().get();
        activity.showDialog("退出", "确定退出吗？", "确定", record("accept"), "取消", record("cancel"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出", text(dialog, R.id.dialog_title));
        assertEquals("确定退出吗？", text(dialog, R.id.dialog_message));
        assertEquals("确定", text(dialog, R.id.dialog_accept));
        assertEquals("取消", text(dialog, R.id.dialog_cancel));
        dialog.findViewById(R.id.dialog_accept).performClick();
        assertEquals("accept", clicked.toString());
        assertFalse(dialog.isShowing());

        // A second dialog is needed because the first closed on accept; getLatestDialog then
        // returns the new one.
        activity.showDialog("退出", "确定退出吗？", "确定", record("accept"), "取消", record("cancel"));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertEquals("acceptcancel", clicked.toString());
        assertFalse(dialog.isShowing());
    }
}
