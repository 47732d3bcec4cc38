/*
 * Factory returning a new CustomProgressDialog for the given context.
 */
package com.galdalix.bdschool.util;

import android.app.Dialog;
import android.content.Context;

import com.galdalix.bdschool.ui.view.CustomProgressDialog;

public class DialogUtil {
    public static Dialog createProgressDialog(Context context) {
        return new CustomProgressDialog(context);
    }
}
