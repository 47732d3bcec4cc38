/*
 * Builds a parent's assessment screen. It loads the logged-in user's assessment items, then the
 * teacher's words, and, when the period status is "1", the other parents' scores, showing them in
 * a list, a star image and a paged grid with dot indicators. Each request runs XUtils.post on a
 * new thread, and its callback sorts the response into a message code sent to the handler, which
 * updates the views. getData must finish with ASSESS_Y first, because that branch stores the
 * period id and status that getTeacherword, getParentData and the later branches read. Pressing
 * back twice within three seconds logs out and closes the screen.
 */
package com.galdalix.bdschool.ui.main.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Details;
import com.galdalix.bdschool.bean.Parent;
import com.galdalix.bdschool.bean.ParentViewPager;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.adapter.ParentViewPagerAdapter;
import com.galdalix.bdschool.ui.adapter.ThreeRecyclerViewAdapter;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.ui.login.LoginActivity;
import com.galdalix.bdschool.ui.main.more.MoreActivity;
import com.galdalix.bdschool.ui.main.person.PersonalCenterActivity;
import com.galdalix.bdschool.ui.view.CircleImageView;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.Info;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields hold state that the network callbacks, the handler and the click listeners share. All
 * view and list updates go through the handler, so they run on the thread that created the
 * activity.
 */
public class ParentTaskActivity extends BaseActivity {
    private TextView activity_parent_task_tv_name;
    private TextView teacher_words_tv;
    private ImageView activity_parent_task_iv_start;
    private View parents_grade;
    private View teacher_words;
    /**
     * The teacher's grade letter and text from the last TW_Y response, which upDataTW reads.
     */
    private String score;
    private String teacher_wishes;
    private ParentViewPagerAdapter parentViewPagerAdapter;
    private String sessionId;
    /**
     * Flat list of other parents' scores from the last PARENTS_Y response. It is regrouped into
     * vp_parent_list four at a time.
     */
    private ArrayList<Parent> parent_list = new ArrayList<>();
    /**
     * One entry per ViewPager page. The same list object is handed to the pager adapter, so it is
     * cleared and refilled in place and then notified.
     */
    private ArrayList<ParentViewPager> vp_parent_list = new ArrayList<>();
    private LinearLayout ll_container;
    /**
     * Index of the selected pager page, kept by onPageSelected so that initDot can highlight the
     * same dot after a rebuild.
     */
    private int mCurrentIndex = 0;
    private LinearLayoutManager manager;
    private View empty_rv;
    private RecyclerView rv;
    private ThreeRecyclerViewAdapter threeRecyclerViewAdapter;
    private View empty_card1;
    private ViewPager viewPager;
    /**
     * Created once, together with threeRecyclerViewAdapter, and then cleared and refilled in
     * place, so the adapter always sees the current items.
     */
    private ArrayList<Details> list;
    /**
     * Set by ASSESS_Y. A value of "1" switches the screen to the parents' grade view and keeps
     * each item's parent_access value.
     */
    private String assess_period_status;
    private String assess_period_id;
    private String name;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_parent_task);
        initWindow();
        teacher_words = findViewById(R.id.teacher_words);
        parents_grade = findViewById(R.id.parents_grade);
        empty_rv = findViewById(R.id.empty_rv);
        empty_card1 = findViewById(R.id.empty_card1);
        teacher_words_tv = (TextView) findViewById(R.id.teacher_words_tv);
        activity_parent_task_iv_start = (ImageView) findViewById(R.id.activity_parent_task_iv_start);
        activity_parent_task_tv_name = (TextView) findViewById(R.id.activity_parent_task_tv_name);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        rv = (RecyclerView) findViewById(R.id.three_rv);
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        findViewById(R.id.activity_parent_task_tv_more).setOnClickListener(this);
        CircleImageView iv_Head = (CircleImageView) findViewById(R.id.activity_parent_task_iv_head);
        iv_Head.setOnClickListener(this);
        // When no session id has been stored, this falls back to the empty string, and the
        // requests are still sent with it.
        sessionId = getSharedPreferences("userInfo", Context.MODE_APPEND).getString("sessionId", "");
        name = getIntent().getStringExtra("name");
        // The header shows the intent's "name" extra followed by a fixed suffix. A missing extra
        // makes the text begin with "null".
        activity_parent_task_tv_name.setText(name + "的家长");
        getData();
    }

    /***@Description 沉浸式状态栏
     */
    private void initWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) //判断版本
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);//透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);//透明导航栏
        }
        // Toggles the soft keyboard with HIDE_NOT_ALWAYS when the screen opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {
        switch (v.getId()) {
            case R.id.activity_parent_task_tv_more:
                startActivity(new Intent(context, MoreActivity.class));
                break;
            case R.id.activity_parent_task_iv_head:
                startActivityForResult(new Intent(context, PersonalCenterActivity.class), 0);
            default:
                break;
        }
    }

    /**
     * Sets up the assessment list once, after ASSESS_Y has created the adapter. isfrist keeps it
     * from running again, which would attach a second touch listener to the same RecyclerView.
     */
    private void initRv() {
        manager = new LinearLayoutManager(this);
        rv.setLayoutManager(manager);
        rv.setAdapter(threeRecyclerViewAdapter);
        rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void SimpleOnItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.three_edit:
                        // The edit button opens the self-evaluation screen for this item's scoreId
                        // with request code 1. An accepted result then reloads all data through
                        // getData.
                        Intent intent = new Intent(context, EvaluateByMyselfActivity.class);
                        intent.putExtra("scoreId", list.get(position).getScoreId());
                        startActivityForResult(intent, 1);
                        break;
                    case R.id.three_state:
                        // The state button flips the item between "1" and "0". Any value other
                        // than "1" becomes "1".
                        if (list.get(position).getState().equals("1")) {
                            list.get(position).setState("0");
                        } else {
                            list.get(position).setState("1");
                        }
                        threeRecyclerViewAdapter.notifyDataSetChanged();
                        if (list.get(position).getState().equals("1")) {
                            // When an item turns to "1", it is scrolled to the top of the list
                            // with no offset, so its content starts at the top of the screen.
                            manager.scrollToPositionWithOffset(position, 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Message codes passed from the network callbacks to the handler. Their values only need to be
     * distinct, because handleMessage switches on them. The _Y, _N and _CATCH suffixes mark
     * success, no data and a parse failure, and INTERNET_N marks a failed request.
     */
    private static final int ASSESS_Y = 0;
    private static final int ASSESS_N = 11;
    private static final int PARENTS_Y = 33;
    private static final int PARENTS_N = 44;
    private static final int TW_Y = 66;
    private static final int TW_N = 77;
    private static final int INTERNET_N = 99;
    private static final int PARENTS_CATCH = 55;
    private static final int TW_CATCH = 88;
    private static final int ASSESS_CATCH = 22;
    /**
     * Asks for this user's own summary for the stored period ("oneUser" is "1"). It needs
     * assess_period_id, which is set only after ASSESS_Y, and assess_period_status is read again
     * when the reply reaches the handler.
     */
    private void getTeacherword() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> maps = new HashMap<>();
                XUtils instance = XUtils.getInstance();
                maps.put("periodId", assess_period_id);
                maps.put("isMobile", "1");
                maps.put("oneUser", "1");
                instance.post(Constants.URL.URL + "/edu/tZhjyAssessSummarySheet/list;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Message msg = Message.obtain();
                        msg.obj = result;
                        // A body equal to this fixed string is treated as a failed request. The
                        // handler then only closes the progress dialog and leaves every view as it
                        // is.
                        if (!result.equals("请求失败")) {
                            try {
                                // Error markers in the body are treated as "no teacher words"
                                // (TW_N), while an empty body, or one that is not a JSON object,
                                // counts as a parse failure (TW_CATCH).
                                if (result.indexOf("系统内部错误") == -1 && result.indexOf("未查到数据") == -1) {
                                    if (result.equals("") || result == null) {
                                        msg.what = TW_CATCH;
                                    } else {
                                        // The parsed result is thrown away. This call only checks
                                        // that the body is a JSON object, and TW_Y parses it again
                                        // on the handler side.
                                        JSONObject.parseObject(result);
                                        msg.what = TW_Y;
                                    }
                                } else {
                                    msg.what = TW_N;
                                }
                            } catch (Exception e) {
                                msg.what = TW_CATCH;
                            }
                        } else {
                            msg.what = INTERNET_N;
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Loads the user's assessment items. The progress dialog shown here stays open through the
     * chained requests and is closed by whichever later branch ends the chain. The request body is
     * empty, so the session id in the URL is the only identifier sent.
     */
    private void getData() {
        showProgressDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> maps = new HashMap<>();
                XUtils instance = XUtils.getInstance();
                instance.post(Constants.URL.URL + "/edu/tZhjyAssessItemMge/getAssessInfoByUser;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Message msg = Message.obtain();
                        msg.obj = result;
                        if (!result.equals("请求失败")) {
                            try {
                                // When the body is not JSON or has no "assess_item" array, this
                                // line throws and the message becomes ASSESS_CATCH. For example,
                                // "{}" leaves assess_item null, so calling size() on it fails.
                                JSONArray assess_item = JSONObject.parseObject(result).getJSONArray("assess_item");
                                // A non-empty array gives ASSESS_Y and an empty one gives
                                // ASSESS_N, the branch that shows the empty placeholder.
                                if (assess_item.size() > 0) {
                                    msg.what = ASSESS_Y;
                                } else if (assess_item.size() == 0) {
                                    msg.what = ASSESS_N;
                                } else {
                                    msg.what = ASSESS_CATCH;
                                }
                            } catch (Exception e) {
                                msg.what = ASSESS_CATCH;
                            }
                        } else {
                            msg.what = INTERNET_N;
                        }

                        handler.sendMessage(msg);
                    }

                });
            }
        }).start();
    }

    /**
     * Asks for all parents' scores for the stored period ("oneUser" is "0") from the same endpoint
     * getTeacherword uses. It is started only from ASSESS_Y, and only when the period status is
     * "1".
     */
    private void getParentData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> maps = new HashMap<>();
                XUtils instance = XUtils.getInstance();
                maps.put("periodId", assess_period_id);
                maps.put("isMobile", "1");
                maps.put("oneUser", "0");
                instance.post(Constants.URL.URL + "/edu/tZhjyAssessSummarySheet/list;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {
                    @Override
                    public void onResponse(String result) {
                        Message msg = Message.obtain();
                        msg.obj = result;
                        if (!result.equals("请求失败")) {
                            try {
                                // This parse only checks that the body is a JSON array. Anything
                                // else becomes PARENTS_CATCH, and PARENTS_Y parses the body again.
                                JSONObject.parseArray(result);
                                if (result.indexOf("系统内部错误") == -1 && result.indexOf("未查到数据") == -1) {
                                    if (result.equals("") || result == null) {
                                        msg.what = PARENTS_CATCH;
                                    } else {
                                        msg.what = PARENTS_Y;
                                    }
                                } else {
                                    msg.what = PARENTS_N;
                                }
                            } catch (Exception e) {
                                msg.what = PARENTS_CATCH;
                            }
                        } else {
                            msg.what = INTERNET_N;
                        }
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that builds the
     * activity. Every message from the background callbacks is handled there, where touching views
     * is allowed. It returns false for every code.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INTERNET_N:
                    closeProgressDialog();
                    break;
                // Shows the teacher's grade and wishes. The card stays hidden when the period
                // status is "1", because the parents' grade view takes that place.
                case TW_Y:
                    empty_card1.setVisibility(View.GONE);
                    if (assess_period_status.equals("1")) {
                        teacher_words.setVisibility(View.GONE);
                    } else {
                        teacher_words.setVisibility(View.VISIBLE);
                    }
                    // The body was already checked as a JSON object in getTeacherword, so this
                    // second parse is expected to succeed.
                    JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                    score = jsonObject.getString("score");
                    teacher_wishes = jsonObject.getString("teacher_wishes");
                    upDataTW();
                    closeProgressDialog();
                    break;
                case ASSESS_Y:
                    // The progress dialog is not closed here, because getTeacherword is always
                    // started below and each of its result codes closes it.
                    empty_rv.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    // On the first load, the list and adapter are created and isfrist stays true,
                    // so initRv runs. On a reload, for example after editing an item, the list is
                    // cleared and isfrist becomes false, so the existing RecyclerView setup is
                    // reused.
                    if (threeRecyclerViewAdapter == null) {
                        list = new ArrayList<>();
                        threeRecyclerViewAdapter = new ThreeRecyclerViewAdapter(list);
                    } else {
                        list.clear();
                        isfrist = false;
                    }
                    JSONObject jsonObject1 = JSONObject.parseObject((String) msg.obj);
                    // These two values must be stored before getParentData and getTeacherword
                    // below, because those requests and their result branches read them.
                    assess_period_status = jsonObject1.getString("assess_period_status");
                    assess_period_id = jsonObject1.getString("assess_period_id");
                    JSONArray assess_item = jsonObject1.getJSONArray("assess_item");
                    for (int i = 0; i < assess_item.size(); i++) {
                        JSONObject jsonObject2 = assess_item.getJSONObject(i);
                        String scoreId = jsonObject2.getString("scoreId");
                        String score = jsonObject2.getString("score");
                        String itemB = jsonObject2.getString("itemB");
                        String itemA = jsonObject2.getString("itemA");
                        String parent_access = jsonObject2.getString("parent_access");
                        String name = jsonObject2.getString("name");
                        String itemD = jsonObject2.getString("itemD");
                        String slogan = jsonObject2.getString("slogan");
                        String itemC = jsonObject2.getString("itemC");
                        // Each item keeps its parent_access value only while the period status is
                        // "1". Otherwise "0" is passed in that position. Every item is built with
                        // "0" in the fourth position.
                        if (assess_period_status.equals("1")) {
                            list.add(new Details(score, name, slogan, "0", scoreId, itemA, itemB, itemC, itemD, parent_access));
                        } else {
                            list.add(new Details(score, name, slogan, "0", scoreId, itemA, itemB, itemC, itemD, "0"));
                        }

                    }
                    if (isfrist) {
                        initRv();
                    }
                    // Status "1" shows the parents' grade section and fetches the parents' scores.
                    // Any other status shows the teacher's words instead. The teacher's words are
                    // requested in both cases.
                    if (assess_period_status.equals("1")) {
                        parents_grade.setVisibility(View.VISIBLE);
                        teacher_words.setVisibility(View.GONE);
                        getParentData();
                    } else {
                        teacher_words.setVisibility(View.VISIBLE);
                        parents_grade.setVisibility(View.GONE);
                    }
                    getTeacherword();
                    threeRecyclerViewAdapter.notifyDataSetChanged();
                    break;
                case ASSESS_N:
                    empty_rv.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    closeProgressDialog();
                    break;
                case PARENTS_Y:
                    // Rebuilds the paged grid from scratch on every response, so a reload never
                    // adds pages to old ones.
                    parents_grade.setVisibility(View.VISIBLE);
                    empty_card1.setVisibility(View.GONE);
                    parent_list.clear();
                    vp_parent_list.clear();
                    JSONArray jsonArray = JSONObject.parseArray((String) msg.obj);
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                        String score = jsonObject2.getString("score");
                        String name1 = jsonObject2.getString("name");
                        parent_list.add(new Parent(name1 + "的家长", score));
                    }

                    //填充集合
                    for (int i = 0; i < parent_list.size() / 4; i++) {
                        List<Parent> list = new ArrayList<>();
                        list.add(parent_list.get(4 * i + 0));
                        list.add(parent_list.get(4 * i + 1));
                        list.add(parent_list.get(4 * i + 2));
                        list.add(parent_list.get(4 * i + 3));
                        vp_parent_list.add(new ParentViewPager(list));
                    }
                    // The leftover one to three parents go on a last page padded with blank Parent
                    // entries, so every page has exactly four. With 6 parents, the remainder is 2,
                    // so the last page holds parents 4 and 5 and two blanks, giving two pages. An
                    // empty array gives no pages and no dots.
                    if (parent_list.size() % 4 != 0) {
                        List<Parent> list = new ArrayList<>();
                        if (parent_list.size() % 4 == 1) {
                            list.add(parent_list.get(parent_list.size() - 1));
                            list.add(new Parent("", ""));
                            list.add(new Parent("", ""));
                            list.add(new Parent("", ""));
                            vp_parent_list.add(new ParentViewPager(list));
                        } else if (parent_list.size() % 4 == 2) {
                            list.add(parent_list.get(parent_list.size() - 2));
                            list.add(parent_list.get(parent_list.size() - 1));
                            list.add(new Parent("", ""));
                            list.add(new Parent("", ""));
                            vp_parent_list.add(new ParentViewPager(list));

                        } else if (parent_list.size() % 4 == 3) {
                            list.add(parent_list.get(parent_list.size() - 3));
                            list.add(parent_list.get(parent_list.size() - 2));
                            list.add(parent_list.get(parent_list.size() - 1));
                            list.add(new Parent("", ""));
                            vp_parent_list.add(new ParentViewPager(list));
                        }
                    }
                    // The adapter, page margin and page listener are set up only on the first
                    // response. Later responses notify the same adapter, which holds
                    // vp_parent_list.
                    if (parentViewPagerAdapter == null) {
                        parentViewPagerAdapter = new ParentViewPagerAdapter(ParentTaskActivity.this, vp_parent_list);
                        viewPager.setAdapter(parentViewPagerAdapter);
                        viewPager.setPageMargin(20);
                        viewPager.addOnPageChangeListener(onPageChangeListener);
                    } else {
                        parentViewPagerAdapter.notifyDataSetChanged();
                    }

                    // The dot row is rebuilt after every refill so that its dot count matches the
                    // new page count.
                    initDot();
                    break;
                // No parents' data: the grade section is hidden and the empty card is shown. The
                // progress dialog is closed here as well as in getTeacherword's branches, because
                // both requests run after ASSESS_Y.
                case PARENTS_N:
                    parents_grade.setVisibility(View.GONE);
                    empty_card1.setVisibility(View.VISIBLE);
                    closeProgressDialog();
                    break;
                case PARENTS_CATCH:
                    parents_grade.setVisibility(View.GONE);
                    empty_card1.setVisibility(View.VISIBLE);
                    closeProgressDialog();
                    showToast("数据解析异常");
                    break;
                case TW_CATCH:
                    // With status "1", the teacher's card is meant to stay hidden anyway, so the
                    // empty card is also hidden. With any other status, the empty card replaces
                    // the teacher's words.
                    if (assess_period_status.equals("1")) {
                        empty_card1.setVisibility(View.GONE);
                        teacher_words.setVisibility(View.GONE);
                    } else {
                        empty_card1.setVisibility(View.VISIBLE);
                        teacher_words.setVisibility(View.GONE);
                    }
                    closeProgressDialog();
                    showToast("数据解析异常");
                    break;
                case TW_N:
                    if (assess_period_status.equals("1")) {
                        empty_card1.setVisibility(View.GONE);
                        teacher_words.setVisibility(View.GONE);
                    } else {
                        empty_card1.setVisibility(View.VISIBLE);
                        teacher_words.setVisibility(View.GONE);
                    }
                    closeProgressDialog();
                    break;
                // The assessment response could not be read, so the list area shows its empty view
                // and no further request is started.
                case ASSESS_CATCH:
                    empty_rv.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    closeProgressDialog();
                    showToast("数据解析异常");
                    break;
            }
            return false;
        }
    });
    /**
     * Stays true until the first reload through ASSESS_Y sets it false. initRv runs only while it
     * is true.
     */
    private boolean isfrist = true;

    //切换界面会调用
    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            mCurrentIndex = position;
            for (int i = 0; i < ll_container.getChildCount(); i++) {
                ImageView iv = (ImageView) ll_container.getChildAt(i);
                if (i == position) {
                    iv.setImageResource(R.drawable.vp_dot_now);
                } else {
                    iv.setImageResource(R.drawable.vp_dot_nomal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Removes all dots and adds one per page, highlighting the dot at mCurrentIndex. Every dot
     * except the first gets a 10-pixel left margin, so with three pages the margins are 0, 10 and
     * 10.
     */
    private void initDot() {
        ll_container.removeAllViews();
        for (int i = 0; i < vp_parent_list.size(); i++) {
            ImageView iv = new ImageView(this);
            if (i == mCurrentIndex) {
                iv.setImageResource(R.drawable.vp_dot_now);
            } else {
                iv.setImageResource(R.drawable.vp_dot_nomal);
            }

            //设置 imageview 对应的 lay_params
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            if (i > 0) {
                params.leftMargin = 10;
            }
            iv.setLayoutParams(params);
            ll_container.addView(iv);
        }
    }

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long firsTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firsTime > 3000) {

                Info.showToast(this, "再按一次返回键退出");
                firsTime = System.currentTimeMillis();
            } else {
                exit();

            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Posts the logout request on a new thread with no session id in the URL. The activity
     * finishes in the callback, whatever the result.
     */
    private void exit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> maps = new HashMap<>();
                XUtils instance = XUtils.getInstance();
                instance.post(Constants.URL.URL + "/a/logout", maps, new XUtils.XCallBack() {

                    @Override
                    public void onResponse(String result) {
                        finish();
                    }
                });
            }
        }).start();
    }

    /**
     * Two ideographic spaces indent the teacher's text as a paragraph. Grades A to D map to star
     * images 4 down to 1, and an empty grade maps to 0 stars. A letter outside A to D matches no
     * case and leaves the image unchanged.
     */
    private void upDataTW() {
        teacher_words_tv.setText("　　" + teacher_wishes);
        switch (score) {
            case "A":
                activity_parent_task_iv_start.setImageResource(R.drawable.start_4);
                break;
            case "B":
                activity_parent_task_iv_start.setImageResource(R.drawable.start_3);
                break;
            case "C":
                activity_parent_task_iv_start.setImageResource(R.drawable.start_2);
                break;
            case "D":
                activity_parent_task_iv_start.setImageResource(R.drawable.start_1);
                break;
            case "":
                activity_parent_task_iv_start.setImageResource(R.drawable.start_0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK || resultCode == 10010) {
            if (requestCode == 1) {
                getData();
            } else {
                exit();
                startActivity(new Intent(context, LoginActivity.class));
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
