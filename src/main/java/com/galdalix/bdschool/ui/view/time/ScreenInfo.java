package com.galdalix.bdschool.ui.view.time;

import android.app.Activity;

import com.galdalix.bdschool.util.UiManager;

/**
 * Reads the screen height of an activity's display in pixels.
 */
public class ScreenInfo {
    private int height;

    public ScreenInfo(Activity activity) {
        height = UiManager.getInstance().getScreenHeight(activity);
    }

    public int getHeight() {
        return height;
    }
}
