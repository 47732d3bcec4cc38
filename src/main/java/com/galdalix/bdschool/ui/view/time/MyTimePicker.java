/*
 * Shows an AlertDialog of wheel views for picking a date (year-month-day or year-month) or a time
 * (hour-minute), preset from the time string, and hands the confirmed text to a TimeClick callback
 * along with the id of the control that asked for it. selectTime hides the wheels the type doesn't
 * use, seeds WheelMain from time (or from the current moment when JudgeDate rejects it) and wires
 * the buttons. For the two date types, isClose rejects a pick later than today and keeps the
 * dialog open by setting the dialog superclass's private mShowing field to false through
 * reflection. The cancel button and the cancel listener set mShowing back to true, so the dialog
 * can still close.
 */
package com.galdalix.bdschool.ui.view.time;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.util.Info;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MyTimePicker {
    /**
     * Start value for the wheels; each confirmed pick overwrites it, so the next selectTime on
     * this instance starts from the last pick.
     */
    String time;//当前时间
    Activity mActivity;
    TimeClick click; //接口
    WheelMain wheelMain;
    Context context;
    /**
     * Set by selectTime and passed back untouched, so one picker can serve several controls.
     */
    int viewId;//点击控件的id
    public MyTimePicker(Activity act, String time, TimeClick click) {
        mActivity = act;
        this.time = time;
        this.click = click;
    }

    /**
     * Parses only the stored start value; the confirm path parses with its own pattern in isClose.
     */
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Gets the formatted pick and the id given to selectTime; it is called only for an accepted
     * pick.
     */
    public interface TimeClick{
        void setTime(String time, int viewId);
    }

    /**
     * type should be "YMD", "YM" or "HM"; any other value keeps the inflated layout's visibility
     * and makes the confirm button do nothing, and a null type throws NullPointerException at the
     * first equals.
     */
    public void selectTime(final int id, final String type, Context context) {
        viewId = id;
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        final View timePickerView = inflater.inflate(R.layout.timepicker, null);
        this.context=context;
        WheelView view_Year = (WheelView) timePickerView.findViewById(R.id.year);
        WheelView view_Month = (WheelView) timePickerView.findViewById(R.id.month);
        WheelView view_Day = (WheelView) timePickerView.findViewById(R.id.day);
        WheelView view_Hour = (WheelView) timePickerView.findViewById(R.id.hour);
        WheelView view_Min = (WheelView) timePickerView.findViewById(R.id.min);

        if (type.equals("YMD")) {
            //年月日
            view_Year.setVisibility(View.VISIBLE);
            view_Month.setVisibility(View.VISIBLE);
            view_Day.setVisibility(View.VISIBLE);
            view_Hour.setVisibility(View.GONE);
            view_Min.setVisibility(View.GONE);
        } else if (type.equals("YM")) {
            //年月
            view_Year.setVisibility(View.VISIBLE);
            view_Month.setVisibility(View.VISIBLE);
            view_Day.setVisibility(View.GONE);
            view_Hour.setVisibility(View.GONE);
            view_Min.setVisibility(View.GONE);
        } else if (type.equals("HM")) {
            //时分
            view_Year.setVisibility(View.GONE);
            view_Month.setVisibility(View.GONE);
            view_Day.setVisibility(View.GONE);
            view_Hour.setVisibility(View.VISIBLE);
            view_Min.setVisibility(View.VISIBLE);
        }
        ScreenInfo screenInfo = new ScreenInfo(mActivity);

        wheelMain = new WheelMain(timePickerView, true);
        wheelMain.screenheight = screenInfo.getHeight();
        int year, month, day, hh, mm;
        Calendar calendar = Calendar.getInstance();
        // When the check fails, calendar keeps Calendar.getInstance()'s current moment, so the
        // wheels open on now.
        if (JudgeDate.isDate(time, "yyyy-MM-dd HH:mm:ss")) {
            try {
                calendar.setTime(dateFormat.parse(time));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and goes to initDateTimePicker as is.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        hh = calendar.get(Calendar.HOUR_OF_DAY);
        mm = calendar.get(Calendar.MINUTE);

        wheelMain.initDateTimePicker(year, month, day, hh, mm);//设置初始时间

        new AlertDialog.Builder(mActivity).setTitle("选择时间").setView(timePickerView).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the date types go through isClose; "HM" has no limit and its result goes
                // straight to the callback.
                switch (type) {
                    case "YMD":
                        // 年月日
                        time = wheelMain.getNewTime();
                        //点击确定验证是否符合条件
                        isClose(dialog, "yyyy-MM-dd");
                        break;
                    case "YM":
                        // 年月
                        time = wheelMain.getMonthTime();
                        isClose(dialog, "yyyy-MM");
                        break;
                    // 时分
                    case "HM":
                        time = wheelMain.getDayTime();
                        // mShowing is left alone here, so the dialog closes as normal after the
                        // click.
                        click.setTime(time, viewId);
                        break;
                    default:
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // mShowing is declared on the superclass of the dialog's runtime class; if the
                    // lookup fails, the error is only logged.
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，允许对话框关闭
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or a touch outside after a rejected pick: close it as the cancel button does.
                if (((AlertDialog) dialog).getWindow().getDecorView().getWindowToken() != null) {
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                }
            }
        }).show();
    }
    /**
     * Both the pick and Info.getDate("-") are parsed with timeType, so the limit works at that
     * pattern's granularity: under "yyyy-MM", any day of the current month parses to the first of
     * that month and passes. A ParseException is logged, and then neither the callback nor the
     * toast runs.
     */
    private void isClose(DialogInterface dialog, String timeType) {
        String currentDate = Info.getDate("-");
        SimpleDateFormat sdf = new SimpleDateFormat(timeType);
        try {
            Date date1 = sdf.parse(time);
            Date date2 = sdf.parse(currentDate);
            long l_date1 = date1.getTime() / 1000;
            long l_date2 = date2.getTime() / 1000;
            // Both values are cut to whole seconds first; a pick equal to today counts as allowed.
            if (l_date1 <= l_date2) {
                click.setTime(time, viewId);
                try {
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为true，允许对话框关闭
                    field.set(dialog, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Info.showToast(mActivity,"选择日期不能超过当前日期");
                try {
                    // While mShowing is false, the dialog survives the button's automatic dismiss.
                    // Every path that should close it must set the flag back to true: the cancel
                    // button does, and back or a touch outside goes through it.
                    Field field = dialog.getClass().getSuperclass()
                            .getDeclaredField("mShowing");
                    field.setAccessible(true);
                    // 将mShowing变量设为false，阻止对话框关闭
                    field.set(dialog, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
