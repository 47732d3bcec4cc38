/*
 * Checks the task screen, which lists a child's items with their grades, shows either the other
 * parents' grades or the teacher's words, and signs out on a second back press. Each test signs in
 * as a SchoolServer user whose record fits the case: zhangsan has three items in an open period,
 * wangwu a closed period with teacher's words, zhaoliu no items. open starts the screen with the
 * child's name and waits for its progress dialog to close. The image helpers read the drawable
 * resource an ImageView was created from.
 */
package com.galdalix.bdschool.ui.main.task;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalix.bdschool.AppTestBase;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.util.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** On a tall phone, so that the whole list and a page of parents are laid out. */
@Config(qualifiers = "h800dp")
public class ParentTaskActivityTest extends AppTestBase {

    private ParentTaskActivity open(String username, String password, String childName) throws Exception {
        signIn(username, password);
        ParentTaskActivity task = start(ParentTaskActivity.class, new Intent().putExtra("name", childName));
        waitFor(progressClosed());
        return task;
    }

    private static int image(View parent, int id) {
        return image(parent.findViewById(id));
    }

    private static int image(View imageView) {
        // Reads the resource id Robolectric recorded when the drawable was created, so the checks
        // compare against R.drawable ids.
        return shadowOf(((ImageView) imageView).getDrawable()).getCreatedFromResId();
    }

    private static View item(ParentTaskActivity task, int position) {
        RecyclerView rv = (RecyclerView) task.findViewById(R.id.three_rv);
        // findViewHolderForAdapterPosition gives null for a position with no laid-out row, and
        // rows can change after a rebind, so callers fetch rows again after each action instead of
        // keeping old views.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void itemsLoadAndExpand() throws Exception {
        ParentTaskActivity task = open("zhangsan", "123456", "张小明");
        RecyclerView rv = (RecyclerView) task.findViewById(R.id.three_rv);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertEquals("张小明的家长", ((TextView) task.findViewById(R.id.activity_parent_task_tv_name)).getText().toString());
        View first = item(task, 0);
        // The item text is "A:" followed by the itemA value of the first item in the server's
        // record.
        assertEquals("A:" + server.user("zhangsan").getJSONArray("items").getJSONObject(0).getString("itemA"),
                ((TextView) first.findViewById(R.id.three_item_a)).getText().toString());
        // Item 0 is ungraded and shows the empty grade with the edit button; item 1 has grade B,
        // and graded items hide the edit button.
        assertEquals(R.drawable.three_grade_null, image(first, R.id.three_grade));
        assertEquals(View.VISIBLE, first.findViewById(R.id.three_edit).getVisibility());
        assertEquals(R.drawable.three_grade_b, image(item(task, 1), R.id.three_grade));
        assertEquals(View.GONE, item(task, 1).findViewById(R.id.three_edit).getVisibility());
        assertEquals(View.GONE, item(task, 2).findViewById(R.id.three_edit).getVisibility());

        assertEquals(View.GONE, first.findViewById(R.id.item_details).getVisibility());
        assertEquals(R.drawable.three_rv_down, image(first, R.id.three_state));
        // Tapping the arrow toggles the details and flips the arrow; the row is fetched again
        // after each tap.
        tap(rv, first.findViewById(R.id.three_state));
        assertEquals(View.VISIBLE, item(task, 0).findViewById(R.id.item_details).getVisibility());
        assertEquals(R.drawable.three_rv_up, image(item(task, 0), R.id.three_state));
        tap(rv, item(task, 0).findViewById(R.id.three_state));
        assertEquals(View.GONE, item(task, 0).findViewById(R.id.item_details).getVisibility());
    }

    @Test
    public void openPeriodShowsOtherParentsFourAPage() throws Exception {
        ParentTaskActivity task = open("zhangsan", "123456", "张小明");
        // In an open period the other parents' grades show and the teacher's words are hidden.
        assertEquals(View.VISIBLE, task.findViewById(R.id.parents_grade).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.teacher_words).getVisibility());
        final ViewPager pager = (ViewPager) task.findViewById(R.id.viewpager);
        // The pager's adapter appears only once the other parents' list has arrived, so the test
        // waits for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        ViewGroup dots = (ViewGroup) task.findViewById(R.id.ll_container);
        // Two pages, one dot per page, with the first dot marked current; the last page is filled
        // up to four with blank entries, as position 3 of page 1 shows.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, dots.getChildCount());
        assertEquals(R.drawable.vp_dot_now, image(dots.getChildAt(0)));

        pager.setCurrentItem(1);
        // idleFor moves the main looper's clock on by a second so the page change and its dot
        // update finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.drawable.vp_dot_nomal, image(dots.getChildAt(0)));
        assertEquals(R.drawable.vp_dot_now, image(dots.getChildAt(1)));
        RecyclerView page = (RecyclerView) pager.getChildAt(1);
        assertEquals(4, page.getAdapter().getItemCount());
        View blank = page.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("", ((TextView) blank.findViewById(R.id.card_rv_parent_name)).getText().toString());
        assertNull(((ImageView) blank.findViewById(R.id.card_rv_parent_grade)).getDrawable());

        // A row that showed a parent and is bound again to a blank entry keeps nothing of it.
        RecyclerView.ViewHolder reused = page.findViewHolderForAdapterPosition(0);
        // Binds position 3's blank entry onto the row that showed position 0's parent.
        page.getAdapter().bindViewHolder(reused, 3);
        assertEquals("", ((TextView) reused.itemView.findViewById(R.id.card_rv_parent_name)).getText().toString());
        assertNull(((ImageView) reused.itemView.findViewById(R.id.card_rv_parent_dian)).getDrawable());
        assertNull(((ImageView) reused.itemView.findViewById(R.id.card_rv_parent_grade)).getDrawable());
    }

    @Test
    public void selfEvaluationSavesTheGradeAndReloads() throws Exception {
        ParentTaskActivity task = open("zhangsan", "123456", "张小明");
        RecyclerView rv = (RecyclerView) task.findViewById(R.id.three_rv);
        tap(rv, item(task, 0).findViewById(R.id.three_edit));
        EvaluateByMyselfActivity evaluate = startNext(task, EvaluateByMyselfActivity.class);
        // Tapping edit on item 0 passes that item's scoreId, s101, to the self-evaluation screen.
        assertEquals("s101", evaluate.getIntent().getStringExtra("scoreId"));

        evaluate.findViewById(R.id.activity_evaluate_by_myself_btn_save).performClick();
        // Saving with no box checked is refused with a toast.
        assertEquals("请选择自评分数", ShadowToast.getTextOfLatestToast());
        CheckBox a = (CheckBox) evaluate.findViewById(R.id.activity_evaluate_by_myself_check_box_a);
        CheckBox c = (CheckBox) evaluate.findViewById(R.id.activity_evaluate_by_myself_check_box_c);
        // The boxes act as one choice: checking C unchecks A, and C is what gets saved.
        a.performClick();
        c.performClick();
        assertFalse(a.isChecked());
        evaluate.findViewById(R.id.activity_evaluate_by_myself_btn_save).performClick();
        waitFor(finishing(evaluate));
        assertEquals("评分成功", ShadowToast.getTextOfLatestToast());
        // The server record's first item now has score C.
        assertEquals("C", server.user("zhangsan").getJSONArray("items").getJSONObject(0).getString("score"));

        // The result makes the task screen load again; the item then shows grade C and no edit
        // button.
        returnResult(task, evaluate);
        waitFor(progressClosed());
        assertEquals(R.drawable.three_grade_c, image(item(task, 0), R.id.three_grade));
        assertEquals(View.GONE, item(task, 0).findViewById(R.id.three_edit).getVisibility());
    }

    @Test
    public void backTwiceSignsOut() throws Exception {
        ParentTaskActivity task = open("zhangsan", "123456", "张小明");
        // The first back press only shows a toast; after 200 ms and a drained looper the screen is
        // still open, and the second press then finishes it.
        task.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(task.isFinishing());
        task.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(finishing(task));
    }

    @Test
    public void closedPeriodShowsTheTeachersWordsAndStars() throws Exception {
        ParentTaskActivity task = open("wangwu", "123456", "王小华");
        assertEquals(View.VISIBLE, task.findViewById(R.id.teacher_words).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.parents_grade).getVisibility());
        // The summary's teacher_wishes text is shown prefixed by two ideographic spaces.
        assertEquals("　　" + server.user("wangwu").getJSONObject("summary").getString("teacher_wishes"),
                ((TextView) task.findViewById(R.id.teacher_words_tv)).getText().toString());
        assertEquals(R.drawable.start_3, image(task.findViewById(R.id.activity_parent_task_iv_start)));
        // An ungraded item of a closed period can't be graded.
        assertEquals(View.GONE, item(task, 1).findViewById(R.id.three_edit).getVisibility());
    }

    @Test
    public void teacherWordsThatAreNoJsonObjectShowAParseError() throws Exception {
        final String school = server.url();
        // A second HttpServer on a free port sits in front of the school server; the app is
        // pointed at it below.
        HttpServer front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // Passes each request on to the school server, but answers the teacher's words
                // with an error page.
                String form = read(ex.getRequestBody());
                String reply = "<html><body>502 Bad Gateway</body></html>";
                // Requests whose form contains oneUser=1 are answered with an HTML page; all
                // others are forwarded with the same path and body.
                if (!form.contains("oneUser=1")) {
                    // Dropping /sgjee/a from the school url and appending the full request URI,
                    // which starts with the front's /sgjee/a path, rebuilds the matching address
                    // on the school server.
                    HttpURLConnection on = (HttpURLConnection) new URL(school.replace("/sgjee/a", "") + ex.getRequestURI()).openConnection();
                    on.setDoOutput(true);
                    on.getOutputStream().write(form.getBytes("UTF-8"));
                    reply = read(on.getInputStream());
                }
                byte[] body = reply.getBytes("UTF-8");
                // Status 200 with the HTML body, so the HTTP exchange itself succeeds and only
                // parsing the reply fails.
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        front.start();
        Constants.URL.URL = "http://127.0.0.1:" + front.getAddress().getPort() + "/sgjee/a";
        // front is stopped in finally so a failing assertion does not leave its port bound.
        try {
            ParentTaskActivity task = open("wangwu", "123456", "王小华");
            waitFor(toastShown("数据解析异常"));
            // With the words unreadable, their card stays hidden and an empty card shows instead.
            assertEquals(View.GONE, task.findViewById(R.id.teacher_words).getVisibility());
            assertEquals(View.VISIBLE, task.findViewById(R.id.empty_card1).getVisibility());
        } finally {
            front.stop(0);
        }
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start of input, so one next() returns the whole
        // stream; an empty stream gives "".
        Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return all.hasNext() ? all.next() : "";
    }

    @Test
    public void noItemsOrAnUnreadableReplyShowTheEmptyView() throws Exception {
        // zhaoliu has no items, so the empty view replaces the list.
        ParentTaskActivity task = open("zhaoliu", "123456", "赵小雨");
        assertEquals(View.VISIBLE, task.findViewById(R.id.empty_rv).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.three_rv).getVisibility());

        // Clears earlier toasts so the wait below can only be met by this screen's message.
        ShadowToast.reset();
        // With an empty session id the app cannot read the reply, so it shows the parse error and
        // the empty view.
        app.getSharedPreferences("userInfo", 0).edit().putString("sessionId", "").commit();
        task = start(ParentTaskActivity.class, new Intent().putExtra("name", "赵小雨"));
        waitFor(toastShown("数据解析异常"));
        assertEquals(View.VISIBLE, task.findViewById(R.id.empty_rv).getVisibility());
        assertEquals(View.GONE, task.findViewById(R.id.three_rv).getVisibility());
    }
}
