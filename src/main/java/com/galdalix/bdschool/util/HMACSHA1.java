package com.galdalix.bdschool.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMACSHA1 {
    private static final String MAC_NAME = "HmacSHA1";

    /**
     * HMAC-SHA1 of the text under the key, both read as UTF-8.
     */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(new SecretKeySpec(encryptKey.getBytes("UTF-8"), MAC_NAME));
        return mac.doFinal(encryptText.getBytes("UTF-8"));
    }
}
