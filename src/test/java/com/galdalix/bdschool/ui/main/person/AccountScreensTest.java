/*
 * Walks the account screens: the personal center and its sign-out, the password change form,
 * editing a personal field from the More screen, and changing the head picture from the album or
 * the camera. Each test signs in at the SchoolServer with signIn, opens screens with start and
 * startNext, and hands results back with returnResult. It then checks both the screens and the
 * user record the server keeps. saveAfterAFailedRequest points the app at a wrong path for one
 * save and then back, so those saves are tried once failing and once succeeding.
 */
package com.galdalix.bdschool.ui.main.person;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalix.bdschool.AppTestBase;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Person;
import com.galdalix.bdschool.ui.clip.ClipHeaderActivity;
import com.galdalix.bdschool.ui.login.LoginActivity;
import com.galdalix.bdschool.ui.main.more.MoreActivity;
import com.galdalix.bdschool.ui.main.password.PassWordChangeActivity;
import com.galdalix.bdschool.ui.main.task.ParentTaskActivity;
import com.galdalix.bdschool.util.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountScreensTest extends AppTestBase {

    /**
     * The task screen loads behind a progress dialog; once it closes, the screen's data has
     * arrived.
     */
    private ParentTaskActivity openTaskScreen() throws Exception {
        signIn("zhangsan", "123456");
        ParentTaskActivity task = start(ParentTaskActivity.class, new Intent().putExtra("name", "张小明"));
        waitFor(progressClosed());
        return task;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MoreActivity openMore() throws Exception {
        ParentTaskActivity task = openTaskScreen();
        task.findViewById(R.id.activity_parent_task_tv_more).performClick();
        final MoreActivity more = startNext(task, MoreActivity.class);
        // More fills the email line from a request, so the test waits for the label's prefix
        // before using the screen.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(more, R.id.more_tv_email).startsWith("邮箱：");
            }
        });
        return more;
    }

    @Test
    public void personalCenterShowsTheAccountAndExitSignsOut() throws Exception {
        ParentTaskActivity task = openTaskScreen();
        task.findViewById(R.id.activity_parent_task_iv_head).performClick();
        PersonalCenterActivity center = startNext(task, PersonalCenterActivity.class);
        assertEquals("张小明的家长", text(center, R.id.activity_personal_center_tv_userName));
        assertEquals("北斗校园帐号：zhangsan", text(center, R.id.activity_personal_center_tv_loginName));

        // Exit finishes the center; delivering its result to the task screen makes that screen
        // open the login screen and finish.
        center.findViewById(R.id.activity_personal_center_btn_exit).performClick();
        assertTrue(center.isFinishing());
        returnResult(task, center);
        startNext(task, LoginActivity.class);
        waitFor(finishing(task));

        // A center started with no caller just finishes when its back arrow is tapped.
        PersonalCenterActivity other = start(PersonalCenterActivity.class, new Intent());
        other.findViewById(R.id.layout_title_bar_iv_back).performClick();
        assertTrue(other.isFinishing());
    }

    /**
     * fields holds the old, new and confirm passwords in that order; the fourth entry, the
     * expected toast, is not used here.
     */
    private static void save(PassWordChangeActivity change, String[] fields) {
        ((EditText) change.findViewById(R.id.activity_change_psd_et_old)).setText(fields[0]);
        ((EditText) change.findViewById(R.id.activity_change_psd_et_new)).setText(fields[1]);
        ((EditText) change.findViewById(R.id.activity_change_psd_et_new1)).setText(fields[2]);
        change.findViewById(R.id.activity_change_psd_btn_save).performClick();
    }

    @Test
    public void passwordChangeChecksInOrderThenSavesAndSignsOut() throws Exception {
        signIn("zhangsan", "123456");
        PersonalCenterActivity center = start(PersonalCenterActivity.class, new Intent());
        center.findViewById(R.id.activity_personal_center_layout_passWord).performClick();
        PassWordChangeActivity change = startNext(center, PassWordChangeActivity.class);
        // Each row holds the old, new and confirm inputs and the toast expected. The rows run
        // against one screen in this order, each passing one more check than the row before;
        // 654321 is a wrong old password, and "abc 12" is refused by the format check.
        String[][] checks = {
                {"", "", "", "原密码不能为空,请输入原密码"},
                {"654321", "", "", "原密码不正确,请重新输入。"},
                {"123456", "", "", "新密码不能为空,请输入新密码"},
                {"123456", "abc123", "", "确认密码不能为空,请输入确认密码"},
                {"123456", "abc123", "abc124", "两次输入的密码不一致"},
                {"123456", "abc 12", "abc 12", "密码应由6-20位英文字母、数字或符号组成。"},
                {"123456", "abc12!", "abc12!", "修改成功"},
        };
        for (String[] check : checks) {
            if (check[3].equals("修改成功")) {
                // First the server refuses it: its answer is shown and the screen stays open.
                server.user("zhangsan").put("password", "changed-elsewhere");
                save(change, check);
                waitFor(toastShown("修改密码失败：旧密码错误"));
                assertFalse(change.isFinishing());
                // Restored so that the save below, with the same form, goes through.
                server.user("zhangsan").put("password", "123456");
            }
            save(change, check);
            waitFor(toastShown(check[3]));
        }
        // The server now holds the new password, and the screen finishes only after a successful
        // save.
        assertEquals("abc12!", server.user("zhangsan").getString("password"));
        assertTrue(change.isFinishing());
        // The change screen's result makes the center finish in turn, with RESULT_OK.
        returnResult(center, change);
        assertTrue(center.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(center).getResultCode());
    }

    /** A save whose request fails is reported and the screen stays open; the next one goes through. */
    private void saveAfterAFailedRequest(Activity screen, int save) throws Exception {
        // Appending a path makes the requests the app builds from Constants.URL.URL miss, which
        // the app reports as a parse error.
        Constants.URL.URL = server.url() + "/nowhere";
        screen.findViewById(save).performClick();
        waitFor(toastShown("数据解析异常"));
        assertFalse(screen.isFinishing());
        Constants.URL.URL = server.url();
        screen.findViewById(save).performClick();
        waitFor(finishing(screen));
    }

    @Test
    public void personalInfoChangesAFieldAndShowsIt() throws Exception {
        MoreActivity more = openMore();
        // The label is the prefix followed by the email the server holds for the user.
        assertEquals("邮箱：" + server.user("zhangsan").getString("email"), text(more, R.id.more_tv_email));
        more.findViewById(R.id.more_tv_email).performClick();
        PersonalCenterChangeActivity change = startNext(more, PersonalCenterChangeActivity.class);
        assertEquals("邮箱", text(change, R.id.activity_personal_change_tv_title));
        EditText content = (EditText) change.findViewById(R.id.activity_personal_change_et_content);
        assertEquals(server.user("zhangsan").getString("email"), content.getText().toString());
        change.findViewById(R.id.activity_personal_change_iv_clean).performClick();
        assertEquals("", content.getText().toString());

        content.setText("parent@school.example");
        saveAfterAFailedRequest(change, R.id.activity_personal_change_btn_save);
        assertEquals("保存用户信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals("parent@school.example", server.user("zhangsan").getString("email"));
        // The result makes More load again, which shows as its progress dialog closing and the
        // label taking the new email.
        returnResult(more, change);
        waitFor(progressClosed());
        assertEquals("邮箱：parent@school.example", text(more, R.id.more_tv_email));
    }

    private Uri makeImage(File file) throws Exception {
        // A 400 by 300 source, so the 170-pixel sizes checked later can only come from the crop.
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    @Test
    public void headPictureFromTheAlbumIsCroppedAndUploaded() throws Exception {
        MoreActivity more = openMore();
        more.findViewById(R.id.more_iv_head).performClick();
        PersonalChangeHeadActivity head = startNext(more, PersonalChangeHeadActivity.class);
        ImageView preview = (ImageView) head.findViewById(R.id.personal_change_head);
        // Before any pick, the preview shows the default head drawable.
        assertEquals(R.drawable.function_head, shadowOf(preview.getDrawable()).getCreatedFromResId());

        head.findViewById(R.id.personal_change_head_xiangce).performClick();
        // The album request arrives wrapped in an outer intent, with the real request in
        // EXTRA_INTENT asking for any image.
        ShadowActivity.IntentForResult pick = shadowOf(head).getNextStartedActivityForResult();
        Intent album = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        assertEquals("image/*", album.getType());
        Uri picked = makeImage(new File(app.getCacheDir(), "album.jpg"));
        // The picked image's Uri comes back as the result's data.
        shadowOf(head).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ClipHeaderActivity clip = startNext(head, ClipHeaderActivity.class);
        assertEquals(picked, clip.getIntent().getData());
        // The clip screen gets the picked Uri and a side length of 170, which is the size the
        // saved picture ends up with.
        assertEquals(170, clip.getIntent().getIntExtra("side_length", 0));
        clip.findViewById(R.id.clip_btn_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());
        returnResult(head, clip);
        assertEquals(170, ((android.graphics.drawable.BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

        saveAfterAFailedRequest(head, R.id.personal_change_head_baocun);
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the photo as Base64; decoded, it is 170 by 170, so the crop was
        // uploaded and not the 400 by 300 original.
        byte[] photo = Base64.decode(server.user("zhangsan").getString("photo"), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals(170, stored.getWidth());
        assertEquals(170, stored.getHeight());
    }

    /**
     * The media scanner that Android asks for a camera intent's file Uri; this one keeps the Uri.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Answers with a file Uri for the path passed in arg, under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void cameraNeedsTheSdCardAndSavingNothingJustCloses() throws Exception {
        signIn("zhangsan", "123456");
        // A Person with an empty photo is passed in directly, so the screen starts without going
        // through More.
        Person person = new Person();
        person.setPhoto("");
        PersonalChangeHeadActivity head = start(PersonalChangeHeadActivity.class, new Intent().putExtra("person", person));
        // With external storage unmounted, the camera button only shows a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        head.findViewById(R.id.personal_change_head_paizhao).performClick();
        assertEquals("SD卡不可用，不能保存照片", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering the provider under MediaStore.AUTHORITY makes it the one answering media
        // store calls while the camera intent is prepared.
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        head.findViewById(R.id.personal_change_head_paizhao).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(head).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // Writing an image at the output path stands in for the camera. The result comes back with
        // no data, so the clip screen must take the Uri from the capture intent.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        makeImage(new File(output.getPath()));
        shadowOf(head).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(output, startNext(head, ClipHeaderActivity.class).getIntent().getData());

        // Saving with no new picture just finishes the screen, leaving the server's photo empty.
        head.findViewById(R.id.personal_change_head_baocun).performClick();
        assertTrue(head.isFinishing());
        assertEquals("", server.user("zhangsan").getString("photo"));
    }
}
