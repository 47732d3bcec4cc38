/*
 * Lets a parent choose one of four self-evaluation grades, A to D, and sends it to the server.
 * initView builds the screen and reads scoreId from the intent. initData must run after initView,
 * because its listeners use the checkbox fields that initView sets; it also reads sessionId and
 * keeps score equal to the checked letter. A save click posts the form from a worker thread
 * through XUtils, and the reply goes back to the activity as a Message to handler, which shows it
 * and, on success, finishes with RESULT_OK.
 */
package com.galdalix.bdschool.ui.main.task;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.Info;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class EvaluateByMyselfActivity extends BaseActivity {
    private CheckBox checkBoxA;
    private CheckBox checkBoxB;
    private CheckBox checkBoxC;
    private CheckBox checkBoxD;
    /**
     * Added to the request URL as a JSESSIONID path parameter; it is empty when the "userInfo"
     * preferences hold no sessionId.
     */
    private String sessionId;
    /**
     * Holds the letter of the checked box, or null once the checked box is unchecked; saveScore
     * sends it as "score".
     */
    private String score;
    /**
     * Sent as the form field "id", so it picks which stored score the server updates.
     */
    private String scoreId;

    /**
     * Values for Message.what: the response callback sends ASSESS_Y when the reply reports success
     * and ASSESS_N otherwise.
     */
    private static final int ASSESS_Y = 0;
    private static final int ASSESS_N = 1;
    private static final int ASSESS_CATCH = 2;

    /**
     * Built while the activity is constructed, so it uses that thread's looper; the network
     * callback hands its result here, and the UI work runs on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Runs before either outcome, so the dialog is closed for both success and failure.
            closeProgressDialog();
            switch (msg.what) {
                case ASSESS_Y:
                    showToast((String) msg.obj);
                    // Tells the activity that started this one that the score was stored, just
                    // before this screen closes.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ASSESS_N:
                    // On failure the raw reply text is shown and the screen stays open, so the
                    // user can try again.
                    showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void initView() {
        setContentView(R.layout.activity_evaluate_by_myself);
        initWindow();
        setTitleText("家长自我评价");
        showBackImage();
        checkBoxA=(CheckBox) findViewById(R.id.activity_evaluate_by_myself_check_box_a);
        checkBoxB=(CheckBox) findViewById(R.id.activity_evaluate_by_myself_check_box_b);
        checkBoxC=(CheckBox) findViewById(R.id.activity_evaluate_by_myself_check_box_c);
        checkBoxD=(CheckBox) findViewById(R.id.activity_evaluate_by_myself_check_box_d);

        findViewById(R.id.activity_evaluate_by_myself_btn_save).setOnClickListener(this);
        scoreId=getIntent().getStringExtra("scoreId");
    }

    @Override
    protected void initData() {

        SharedPreferences pref = getSharedPreferences("userInfo", MODE_APPEND);
        sessionId = pref.getString("sessionId", "");

        // The four boxes act as one single-choice group. Unchecking a box, by a tap or by checking
        // another, clears the score; checking another then sets it again. Re-checking this box does
        // not call it again, since it is already checked.
        checkBoxA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBoxA.setChecked(true);
                    checkBoxB.setChecked(false);
                    checkBoxC.setChecked(false);
                    checkBoxD.setChecked(false);

                    score="A";
                }else{
                    score=null;
                }
            }
        });

        checkBoxB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBoxA.setChecked(false);
                    checkBoxB.setChecked(true);
                    checkBoxC.setChecked(false);
                    checkBoxD.setChecked(false);

                    score="B";

                }else{
                    score=null;
                }
            }
        });

        checkBoxC.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBoxA.setChecked(false);
                    checkBoxB.setChecked(false);
                    checkBoxC.setChecked(true);
                    checkBoxD.setChecked(false);

                    score="C";

                }else{
                    score=null;
                }
            }
        });

        checkBoxD.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    checkBoxA.setChecked(false);
                    checkBoxB.setChecked(false);
                    checkBoxC.setChecked(false);
                    checkBoxD.setChecked(true);

                    score="D";

                }else{
                    score=null;
                }
            }
        });

    }

    @Override
    protected void processClick(View view) {
        switch(view.getId()) {
            case R.id.activity_evaluate_by_myself_btn_save:
                // Without a chosen letter nothing is sent and the user is asked to pick a score
                // instead.
                if(!Info.isEmptyOrNullString(score)) {
                    saveScore();
                }else{
                    showToast("请选择自评分数");
                }
                break;
        }
    }

    private void saveScore(){
        // The request runs off the UI thread, and its result only reaches the UI through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                    Map<String, String> maps = new HashMap<String, String>();

                    maps.put("userType", "2");
                    maps.put("isMobile", "1");// 手机 标记

                    maps.put("id", scoreId);
                    maps.put("score", score);

                    XUtils instance = XUtils.getInstance();

                    // The ;JSESSIONID= path parameter carries the session in the URL itself, so no
                    // session cookie is needed.
                    instance.post(Constants.URL.URL + "/edu/tZhjyAssessScoreMge/updateScore;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {
                        @Override
                        public void onResponse(String result) {
                            Message message = Message.obtain();
                            message.obj = result;

                            // Success is found only by looking for the text "成功" in the reply
                            // body. A reply that contains it gives ASSESS_Y, and any other reply
                            // gives ASSESS_N.
                            if (result.contains("成功")) {
                               message.what=ASSESS_Y;

                            } else {
                                message.what = ASSESS_N;

                            }

                            handler.sendMessage(message);
                        }
                    });


            }
        }).start();
    }

    /**
     * On API 19 and later the status and navigation bars are translucent, so content would draw
     * under the status bar. Top padding equal to the bar height moves the layout below it. The
     * padding is applied on every API level.
     */
    private void initWindow(){

        // 如果适配4.4以上，直接设此项即可 透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        LinearLayout layout=(LinearLayout)findViewById(R.id.activity_evaluate_by_myself_layout);

        layout.setPadding(0, getStatusBarHeight(),0, 0);
    }

    /**
     * Gets the status bar height in pixels from a dimension resource whose id it finds by
     * reflection. Any exception leaves the result at 0, and the layout then gets no top padding.
     */
    public int getStatusBarHeight() {
        int result = 0;
        try {
            // Reads the internal status_bar_height dimension via reflection
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            // The static field holds the int resource id, which is read back from its string form
            // before it is turned into pixels.
            int x = Integer.parseInt(field.get(o).toString());
            result = getResources().getDimensionPixelSize(x);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return result;
    }
}
