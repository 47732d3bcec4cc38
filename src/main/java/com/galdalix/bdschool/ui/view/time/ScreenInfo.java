package com.galdalix.bdschool.ui.view.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Reads the screen height of an activity's display in pixels.
 */
public class ScreenInfo {
    private int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        height = dm.heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
