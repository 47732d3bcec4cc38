/*
 * Decodes Base64 text into a Bitmap. It also encodes a Bitmap, or the file at path when the bitmap
 * is null, as quality-90 JPEG in Base64 without line breaks.
 */
package com.galdalix.bdschool.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Converts head pictures between Bitmaps and the Base64 JPEG text the server stores.
 */
public class ReadImgToBinary2 {

    public static Bitmap base64ToBitmap(String base64, String fileName) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes don't decode as an image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String imgToBase64(String path, Bitmap bitmap) {
        // path is read only when no bitmap is passed in.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeFile(path);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
