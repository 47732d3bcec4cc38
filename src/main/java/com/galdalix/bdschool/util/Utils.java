/*
 * Converts dp to whole pixels and finds a view's offset by adding getTop or getLeft while walking
 * up its parents.
 */
package com.galdalix.bdschool.util;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

public class Utils {

    public static int dpToPx(float dp, Resources res) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, res.getDisplayMetrics());
        // The cast truncates, e.g. 3dp at density 1.5 is 4.5, which becomes 4.
        return (int) px;
    }

    public static int getRelativeTop(View myView) {
        // The sum includes the content view's own offset; if no ancestor has android.R.id.content,
        // the walk reaches a parent that is not a View and the cast throws ClassCastException.
        if (myView.getId() == android.R.id.content) {
            return myView.getTop();
        } else {
            return myView.getTop() + getRelativeTop((View) myView.getParent());
        }
    }

    public static int getRelativeLeft(View myView) {
        if (myView.getId() == android.R.id.content) {
            return myView.getLeft();
        } else {
            return myView.getLeft() + getRelativeLeft((View) myView.getParent());
        }
    }
}
