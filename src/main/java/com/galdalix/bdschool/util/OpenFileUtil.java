/*
 * Opens a file under the external-storage root with a viewer intent from Info chosen by file
 * extension, and shows a toast when the name is empty, the extension is unknown or the Info call
 * throws.
 */
package com.galdalix.bdschool.util;

import android.content.Context;
import android.os.Environment;

public class OpenFileUtil {


    //sd卡头
    public static final String HEAD_SDCARD_PATH = Environment.getExternalStorageDirectory() + "/";

    //文件打开
    public static void openFile(Context context, String name) {
        // Only the exact empty string counts as a failed download; a null name passes this test
        // and throws NullPointerException at lastIndexOf.
        if ("".equals(name)) {
            Info.showToast(context, "下载失败");
            return;
        }
        // Takes the text after the last dot, so "a.b.docx" gives "docx" and a name with no dot
        // gives the whole name; the matching below is case-sensitive, so "JPG" reaches the final
        // toast.
        String houzhui = name.substring(name.lastIndexOf(".") + 1, name.length());
        String file_path = HEAD_SDCARD_PATH + name;

        if ("doc".equals(houzhui)
                || "docx".equals(houzhui)
                || "txt".equals(houzhui)
                ) {
            try {
                // Word, text, Excel and PowerPoint files all go through getWordFileIntent.
                Info.getWordFileIntent(context, file_path);
            } catch (Exception e) {
                Info.showToast(context, "请安装可查看该文档的第三方应用！");
            }
        } else if ("xls".equals(houzhui)
                || "xlsx".equals(houzhui)
                ) {
            try {
                Info.getWordFileIntent(context, file_path);
            } catch (Exception e) {
                Info.showToast(context, "请安装可查看该文档的第三方应用！");
            }
        } else if ("ppt".equals(houzhui)
                ) {
            try {
                Info.getWordFileIntent(context, file_path);
            } catch (Exception e) {
                Info.showToast(context, "请安装可查看该文档的第三方应用！");
            }
        } else if ("chm".equals(houzhui)
                ) {
            try {
                Info.getChmFileIntent(context, file_path);
            } catch (Exception e) {
                Info.showToast(context, "请安装可查看该文档的第三方应用！");
            }
        } else if ("png".equals(houzhui)
                || "jpeg".equals(houzhui)
                || "jpg".equals(houzhui)
                ) {
            try {
                Info.getImageFileIntent(context, file_path);
            } catch (Exception e) {
                Info.showToast(context, "请安装可查看该文档的第三方应用！");
            }
        } else if ("avi".equals(houzhui)
                || "rmvb".equals(houzhui)
                || "mp4".equals(houzhui)
                || "3gp".equals(houzhui)
                ) {
            try {
                Info.getVideoFileIntent(context, file_path);
            } catch (Exception e) {
                Info.showToast(context, "请安装可查看该文档的第三方应用！");
            }
        } else {
            Info.showToast(context, "无法打开格式文件");
        }
    }
}
