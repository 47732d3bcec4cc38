package com.galdalix.bdschool.ui.view;

import android.content.Context;
import android.widget.Toast;

/**
 * A toast with the message; time is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
 */
public class CustomToast {
    private final Toast toast;

    public CustomToast(Context context, String msg, int time) {
        toast = Toast.makeText(context, msg, time);
    }

    public void show() {
        toast.show();
    }
}
