package com.galdalix.bdschool.ui.view.time;

import android.view.View;

import com.galdalix.bdschool.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Drives the year, month, day, hour and minute wheels of the timepicker layout and formats the
 * chosen values.
 */
public class WheelMain {
    public static final int START_YEAR = 1900;
    public static final int END_YEAR = 2100;

    private View view;
    private boolean hasSelectTime;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;
    public int screenheight;

    public WheelMain(View timePickerView, boolean hasSelectTime) {
        this.view = timePickerView;
        this.hasSelectTime = hasSelectTime;
    }

    /**
     * Sets up the wheels; month is 0-based as Calendar gives it. Values outside a wheel's range are
     * clamped to its ends.
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);

        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setCurrentItem(year - START_YEAR);
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCurrentItem(month);
        updateDays();
        wv_day.setCurrentItem(day - 1);
        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setCurrentItem(hour);
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setCurrentItem(minute);

        // The day wheel follows the chosen year and month.
        OnWheelChangedListener dateListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(dateListener);
        wv_month.addChangingListener(dateListener);
    }

    /** Gives the day wheel the days of the chosen month, keeping the day clamped to the last one. */
    private void updateDays() {
        Calendar calendar = new GregorianCalendar(getYear(), wv_month.getCurrentItem(), 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int index = wv_day.getCurrentItem();
        wv_day.setAdapter(new NumericWheelAdapter(1, lastDay));
        wv_day.setCurrentItem(Math.min(index, lastDay - 1));
    }

    private int getYear() {
        return wv_year.getCurrentItem() + START_YEAR;
    }

    /** Returns the chosen date as "yyyy-MM-dd". */
    public String getNewTime() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), wv_month.getCurrentItem() + 1,
                wv_day.getCurrentItem() + 1);
    }

    /** Returns the chosen month as "yyyy-MM". */
    public String getMonthTime() {
        return String.format(Locale.US, "%04d-%02d", getYear(), wv_month.getCurrentItem() + 1);
    }

    /** Returns the chosen time of day as "HH:mm". */
    public String getDayTime() {
        return String.format(Locale.US, "%02d:%02d", wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
    }
}
