/*
 * Holds the external-storage root path, mutable static location fields, and the server base
 * address.
 */
package com.galdalix.bdschool.util;

import android.os.Environment;

public class Constants {

    //sd卡头
    public static final String HEAD_SDCARD_PATH = Environment.getExternalStorageDirectory() + "/";

    /**
     * Strings stay null and the coordinates stay 0 until other code assigns them.
     */
    public static class GlobalParam {
        public static String country;
        public static String province;
        public static String city;
        public static String district;
        public static String street;
        public static String streetNum;
        public static String address;
        public static double longitude = 0;
        public static double latitude = 0;
    }

    public static class URL {
        public static String DEFAULT_IP = "203.0.113.10:8888";
        /**
         * Built once when the class loads, so assigning DEFAULT_IP afterwards does not change URL.
         */
        public static String URL = "http://" + DEFAULT_IP + "/sgjee/a";
    }
}
