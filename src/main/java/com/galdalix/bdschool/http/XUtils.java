/*
 * Sends a URL-encoded form POST and hands the whole reply text to a callback. post runs the
 * request on the calling thread and blocks until a reply or a failure. request builds the body,
 * writes it, and reads the reply as UTF-8. Every exception, a non-200 status included, is caught
 * in post and turned into the failure text.
 */
package com.galdalix.bdschool.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs to the school's server. Call post from a worker thread; the reply reaches the
 * callback on the main thread, and a failed request answers "请求失败".
 */
public class XUtils {
    /**
     * Built once, eagerly; it has no fields, so every caller shares the same stateless object.
     */
    private static final XUtils instance = new XUtils();

    public interface XCallBack {
        void onResponse(String result);
    }

    public static XUtils getInstance() {
        return instance;
    }

    public void post(String url, Map<String, String> params, final XCallBack callback) {
        String result;
        try {
            result = request(url, params);
        } catch (Exception e) {
            // The exception itself is dropped, and the callback gets this fixed text in its place.
            result = "请求失败";
        }
        final String reply = result;
        // A new Handler on the main looper queues the callback, so it runs on the UI thread after
        // post has returned, whatever thread called post.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(reply);
            }
        });
    }

    private String request(String url, Map<String, String> params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Key and value are both encoded, in the map's iteration order, and a null value is
            // sent as empty. For example, a=null and b="x y" give a=&b=x+y.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The connect phase and the read phase are each limited to 10 seconds. A timeout
            // throws, so post reports a failure.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Any status other than 200 becomes an exception, so the error body is never read and
            // post reports a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, n);
            }
            in.close();
            return reply.toString("UTF-8");
        } finally {
            // Runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }
}
