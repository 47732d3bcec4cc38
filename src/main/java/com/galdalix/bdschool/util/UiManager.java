/*
 * Holds one shared instance created at class load and reports the screen's width and height in
 * pixels, read from the given context's display metrics.
 */
package com.galdalix.bdschool.util;

import android.content.Context;

public class UiManager {
    private static final UiManager instance = new UiManager();

    public static UiManager getInstance() {
        return instance;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
