/*
 * A single shared stack that screens are added to. finishActivity removes the given screen and
 * finishes it, and each screen is held until it is removed that way.
 */
package com.galdalix.bdschool.util;

import android.app.Activity;

import java.util.Stack;

/**
 * The stack of open screens.
 */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<>();

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        activity.finish();
    }
}
