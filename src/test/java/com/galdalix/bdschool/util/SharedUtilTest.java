/*
 * Checks several app utilities under Robolectric against the test Application. OpenFileUtil is
 * checked through the intents it starts and the toasts it shows. GenerateSign's signature is
 * compared with an HMAC the test computes itself. CommonUtil and Utils are checked for file-size
 * text, dp conversion and network-type codes. Network state comes from ShadowConnectivityManager
 * holding shadow NetworkInfo objects, whose state and extra info the test changes between calls.
 */
package com.galdalix.bdschool.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void openFileStartsAViewerForTheFileWithItsType() {
        OpenFileUtil.openFile(app, "docs/report.doc");
        // getNextStartedActivity removes the intent it returns, so each later call sees only the
        // activity started by the next openFile.
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The given path is expected to be resolved against OpenFileUtil.HEAD_SDCARD_PATH and
        // passed on as a file Uri.
        assertEquals(Uri.fromFile(new File(OpenFileUtil.HEAD_SDCARD_PATH + "docs/report.doc")), view.getData());
        assertEquals("application/msword", view.getType());
        OpenFileUtil.openFile(app, "photo.jpg");
        assertEquals("image/*", shadowOf(app).getNextStartedActivity().getType());
        // .jpeg is expected to map to the same image wildcard type as .jpg.
        OpenFileUtil.openFile(app, "photo.jpeg");
        assertEquals("image/*", shadowOf(app).getNextStartedActivity().getType());
    }

    @Test
    public void openFileToastsWhenItCannot() {
        // With activity checking on, Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent. Nothing is installed here, so a supported type like
        // mp4 must end in the toast that asks the user to install a viewer.
        shadowOf(app).checkActivities(true);
        OpenFileUtil.openFile(app, "movie.mp4");
        assertEquals("请安装可查看该文档的第三方应用！", ShadowToast.getTextOfLatestToast());
        // An unsupported extension such as zip is expected to give a different toast from the one
        // for a supported type with no viewer.
        OpenFileUtil.openFile(app, "archive.zip");
        assertEquals("无法打开格式文件", ShadowToast.getTextOfLatestToast());
        // An empty path is expected to produce the download-failed toast.
        OpenFileUtil.openFile(app, "");
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestSignatureIsBase64OfHmacSha1OfTheEncodedString() throws Exception {
        JSONObject sign = GenerateSign.generateAppReqSign("POST", "/sgjee/a/login", "a=1&b=2", "secret-key",
                "2026-12-17 10:00", "1.0", "android");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec("secret-key".getBytes("UTF-8"), "HmacSHA1"));
        // The expected string joins method, timestamp, path, parameters, version and platform with
        // newlines. That order differs from the argument order. The whole string is then
        // URL-encoded before HMAC-SHA1 with the UTF-8 key and Base64.
        String toSign = URLEncoder.encode("POST\n2026-12-17 10:00\n/sgjee/a/login\na=1&b=2\n1.0\nandroid", "UTF-8");
        String expected = java.util.Base64.getEncoder().encodeToString(mac.doFinal(toSign.getBytes("UTF-8")));
        // signAccess is expected as the string true, not a boolean.
        assertEquals("true", sign.getString("signAccess"));
        assertEquals(expected, sign.getString("sign"));
    }

    private static NetworkInfo network(int type, NetworkInfo.State state) {
        // The detailed state is null, the subtype 0 and isAvailable true; only the type and the
        // connection state vary.
        return ShadowNetworkInfo.newInstance(null, type, 0, true, state);
    }

    @Test
    public void smallUtilitiesGiveTheirDocumentedResults() {
        // Values under 1024 stay as whole bytes. 1536 / 1024 = 1.5 gives 1.50 KB and 1048576 =
        // 1024 × 1024 gives 1.00 MB, each with two decimals.
        assertEquals("1000 B", CommonUtil.getFileSize(1000));
        assertEquals("1.50 KB", CommonUtil.getFileSize(1536));
        assertEquals("1.00 MB", CommonUtil.getFileSize(1048576));

        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        metrics.density = 2.75f;
        // At density 2.75, 1 dp is 2.75 px; expecting 2 means the conversion truncates, where
        // rounding would give 3.
        assertEquals(2, Utils.dpToPx(1, app.getResources()));

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo wifi = network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        // Both networks start disconnected, and later changes go through their shadows, so each
        // isNetworkAvailable call sees the updated objects.
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        connectivity.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        assertEquals(0, CommonUtil.isNetworkAvailable(app));
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.CONNECTED);
        shadowOf(mobile).setExtraInfo("cmwap");
        // Connected mobile is expected to return 2 for cmwap and 3 for cmnet. Connected Wi-Fi with
        // mobile down returns 1, and nothing connected returns 0.
        assertEquals(2, CommonUtil.isNetworkAvailable(app));
        shadowOf(mobile).setExtraInfo("cmnet");
        assertEquals(3, CommonUtil.isNetworkAvailable(app));
        shadowOf(mobile).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
        assertEquals(1, CommonUtil.isNetworkAvailable(app));
    }
}
