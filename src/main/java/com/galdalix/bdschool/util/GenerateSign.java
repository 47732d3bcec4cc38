/*
 * Signs a request by joining verb, date, servlet path, params, app version and platform with
 * newlines in that order, URL-encoding the text as UTF-8, HMAC-SHA1 signing it with the secret key
 * and Base64-encoding the result. The outcome is a JSON object with signAccess "true" and sign, or
 * only signAccess "false" when any step throws. A verifier must build the same string in the same
 * order.
 */
package com.galdalix.bdschool.util;

import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GenerateSign {


    /**
     * 生成请求签名
     *
     * @param httpVerb        请求方法
     * @param servletPath     servlet请求路径
     * @param params          请求参数
     * @param sgSecretKey     签名密钥
     * @param DATE            过期时间
     * @param app_version_num 版本号
     * @param plat            请求平台
     * @return
     */
    public static JSONObject generateAppReqSign(String httpVerb, String servletPath, String params, String sgSecretKey, String DATE, String app_version_num, String plat) {

        /*生成签名*/
        String StringToSign = httpVerb + "\n" + DATE + "\n"
                + servletPath + "\n" + params + "\n" + app_version_num + "\n" + plat;
        JSONObject signJObj = new JSONObject();

        try {
            // The HMAC covers the encoded text, in which newlines become %0A and spaces become
            // "+"; a null argument has already become the word "null".
            String encode = URLEncoder.encode(StringToSign, "utf-8");
            byte[] signbyte = HMACSHA1.HmacSHA1Encrypt(encode, sgSecretKey);
            String Signature = new String(Base64.encode(signbyte));
            signJObj.put("signAccess", "true");
            signJObj.put("sign", Signature);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            signJObj.put("signAccess", "false");
        } catch (Exception e) {
            e.printStackTrace();
            signJObj.put("signAccess", "false");
        }
        return signJObj;
    }
}
