package com.galdalix.bdschool.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Small static helpers shared by the screens.
 */
public class Info {

    public static boolean isEmptyOrNullString(String s) {
        return s == null || s.equals("");
    }

    /**
     * 6-20 English letters, digits or symbols.
     */
    public static boolean isPassword(String s) {
        return s.matches("[\\x21-\\x7e]{6,20}");
    }

    /**
     * What is kept of a password on the phone, to check the old one against: PBKDF2 of it, salted
     * with the login id, in Base64. Null if it can't be worked out.
     */
    public static String passwordDigest(String loginId, String password) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("userInfo:" + loginId).getBytes("UTF-8"), 10000, 160);
            return new String(Base64.encode(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded()));
        } catch (Exception e) {
            return null;
        }
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Today as year, month and day joined by the separator, e.g. 2026-12-17 for "-".
     */
    public static String getDate(String separator) {
        return new SimpleDateFormat("yyyy" + separator + "MM" + separator + "dd").format(new Date());
    }

    public static Intent getWordFileIntent(Context context, String path) {
        return startView(context, path, "application/msword");
    }

    public static Intent getChmFileIntent(Context context, String path) {
        return startView(context, path, "application/x-chm");
    }

    public static Intent getImageFileIntent(Context context, String path) {
        return startView(context, path, "image/*");
    }

    public static Intent getVideoFileIntent(Context context, String path) {
        return startView(context, path, "video/*");
    }

    /**
     * Starts a viewer for the file; throws ActivityNotFoundException when no app can show it.
     */
    private static Intent startView(Context context, String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        context.startActivity(intent);
        return intent;
    }
}
