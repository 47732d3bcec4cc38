/*
 * Tests the MyTimePicker dialog under Robolectric on a bare Activity. Each test calls open(),
 * which builds a picker whose callback stores the reported time and view id in fields, then takes
 * the dialog Robolectric recorded last. confirm() presses the positive button and runs pending
 * main-thread work so that results are in place before the asserts. The tests check that the day
 * wheel follows the chosen month, the output format for each mode, the refusal of a future date,
 * and the fallback for an unparsable start time.
 */
package com.galdalix.bdschool.ui.view.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.util.Info;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTimePickerTest {
    private Activity activity;
    /**
     * Holds the last time passed to the callback; JUnit builds a new instance for each test, so it
     * starts null and stays null until a confirm reaches the callback.
     */
    private String picked;
    private int pickedViewId;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog open(String time, String type) {
        // The 42 passed to selectTime is the view id the callback should echo back, as the first
        // test asserts.
        new MyTimePicker(activity, time, new MyTimePicker.TimeClick() {
            @Override
            public void setTime(String time, int viewId) {
                picked = time;
                pickedViewId = viewId;
            }
        }).selectTime(42, type, activity);
        // Robolectric hands back the most recently shown dialog, so this works only if selectTime
        // shows its dialog before returning.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the paused main looper runs work the click posted, so the callback result and any
        // toast exist before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickingADateReportsItWithTheViewId() {
        AlertDialog dialog = open("2024-02-10 08:30:00", "YMD");
        WheelView month = (WheelView) dialog.findViewById(R.id.month);
        WheelView day = (WheelView) dialog.findViewById(R.id.day);
        assertEquals(View.GONE, dialog.findViewById(R.id.hour).getVisibility());
        // getMaxValue is the index of the last day, so adding one gives the day count: 29 for
        // February 2024, a leap year.
        assertEquals(29, day.getMaxValue() + 1);
        month.setCurrentItem(3);
        // Wheel items count from zero, so item 3 is April, whose 30 days the day wheel must
        // follow.
        assertEquals(30, day.getMaxValue() + 1);
        month.setCurrentItem(1);
        // Item 1 is February again and day item 8 is the 9th, hence the expected 2024-02-09 with
        // no time part in this mode.
        day.setCurrentItem(8);

        confirm(dialog);
        assertEquals("2024-02-09", picked);
        assertEquals(42, pickedViewId);
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void aFutureDateIsRefusedAndOtherModesAndTextsWork() {
        // A date in 2999 lies after today, so confirming should show a refusal toast, keep the
        // dialog open and never call back.
        AlertDialog dialog = open("2999-05-01 00:00:00", "YM");
        confirm(dialog);
        assertEquals("选择日期不能超过当前日期", ShadowToast.getTextOfLatestToast());
        assertNull(picked);
        assertTrue(dialog.isShowing());

        confirm(open("2024-02-10 08:05:00", "HM"));
        assertEquals("08:05", picked);

        // Unparsable input is expected to fall back to today's date in the same dash-separated
        // form.
        confirm(open("not a date", "YMD"));
        assertEquals(Info.getDate("-"), picked);
    }
}
