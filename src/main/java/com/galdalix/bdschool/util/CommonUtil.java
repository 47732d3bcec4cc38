/*
 * Static helpers that report the connected network type, check that external storage is mounted
 * and format byte counts as B, KB or MB text.
 */
package com.galdalix.bdschool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class CommonUtil {
    /**
     * 检测网络是否可用
     * @param context
     * @return
     * <br> 0 无网络
     * <br> 1 wifi
     * <br> 2 wap
     * <br> 3 net
     */
    public static int isNetworkAvailable(Context context) {
        // Returns the first CONNECTED entry in array order: 1 for Wi-Fi, 2 for mobile whose extra
        // info is "cmwap" or "cmwap:gsm" (case-insensitive), 3 for other mobile; connected entries
        // of other types are skipped and 0 means none matched.
        int result = 0;
        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo[] networkInfo = cManager.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        if (networkInfo[i].getType() == ConnectivityManager.TYPE_WIFI) {
                            return 1;
                        } else if (networkInfo[i].getType() == ConnectivityManager.TYPE_MOBILE) {
                            String extraInfo = networkInfo[i].getExtraInfo();
                            return "cmwap".equalsIgnoreCase(extraInfo) // 中国移动
                                    || "cmwap:gsm".equalsIgnoreCase(extraInfo) ? 2 : 3;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * 检查SD卡是否可用
     *
     * @return
     */
    public static boolean isSDcardOK() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取文件大小 没有则默认为B
     * @param l
     * @return
     */
    public static String getFileSize(long l) {
        double dou;
        // 格式化模板
        DecimalFormat dfm = new DecimalFormat(".00");
        String size = "";
        // The thresholds use integer division, so 1048576 bytes or more is MB and 1024 to 1048575
        // is KB; smaller or negative values are printed as whole bytes.
        if ((l / 1024 / 1024) > 0) {
            if (TextUtils.isEmpty(size)) {
                dou = (l / 1024.0) / 1024;
                size = dfm.format(dou) + " MB";
            }
        } else if ((l / 1024) > 0) {
            if (TextUtils.isEmpty(size)) {
                dou = l / 1024.0;
                size = dfm.format(dou) + " KB";
            }
        } else {
            if (TextUtils.isEmpty(size)) {
                size = l + " B";
            }
        }
        return size;
    }
}
