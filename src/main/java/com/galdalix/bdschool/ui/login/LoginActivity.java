/*
 * Login screen: validates the typed user name and password, posts them to the server's /login
 * endpoint on a background thread, and turns the reply into one of three message codes. The
 * handler, created as the activity is constructed, receives that code on the main thread, closes
 * the progress dialog and either stores the session and opens ParentTaskActivity or shows an error
 * toast. It also lifts the layout above the soft keyboard and hides the keyboard on touch.
 */
package com.galdalix.bdschool.ui.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.ui.main.task.ParentTaskActivity;
import com.galdalix.bdschool.util.CommonUtil;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.Info;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity{
    private EditText et_UserName, et_PassWord;
    private InputMethodManager manager;
    /**
     * Codes carried in Message.what from the network callback to the handler: success, rejection
     * by the server, and any failure to get or parse a reply.
     */
    private static final int LOGIN_Y = 0, LOGIN_N = 1, LOGIN_CATCH = 2;
    /**
     * Filled by processClick before the request starts and read again in the handler on success,
     * so both reflect the last submitted attempt.
     */
    private String passWord, loginId;
    private Handler handler = new Handler(new Handler.Callback(){
        @Override
        public boolean handleMessage(Message msg){
            // Runs first for every code so the dialog opened in processClick is closed whatever
            // the outcome.
            closeProgressDialog();
            switch (msg.what){
                case LOGIN_Y:
                    JSONObject loginMessage = JSONObject.parseObject((String)msg.obj);
                    String name = loginMessage.getString("name");
                    String sessionId = loginMessage.getString("sessionid");

                    // Session and user details go into the userInfo preferences, with the password
                    // stored as the value Info.passwordDigest derives from loginId and the
                    // password.
                    SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_APPEND);
                    SharedPreferences.Editor editor = sharedPreferences.edit();  //获取编辑器
                    editor.putString("sessionId", sessionId);
                    editor.putString("password", Info.passwordDigest(loginId, passWord));
                    editor.putString("loginId", loginId);
                    editor.putString("loginName", name);
                    // commit writes synchronously, so the next screen can read these values as
                    // soon as it starts.
                    editor.commit();
                    Intent intent = new Intent(context,ParentTaskActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                    // Finishing removes the login screen from the back stack, so back from the
                    // task screen does not return here.
                    finish();
                    break;
                case LOGIN_N:
                    // A rejected login is expected to carry the server's explanation in its
                    // message field, which is shown as is.
                    String message = JSONObject.parseObject((String)msg.obj).getString("message");
                    showToast(message);
                    break;
                case LOGIN_CATCH:
                    showToast("数据解析异常");
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    @Override
    protected void initView(){
        setContentView(R.layout.activity_login);
        initWindow();
        findViewById(R.id.login_btn_login).setOnClickListener(this);
        et_UserName = (EditText) findViewById(R.id.login_et_userName);
        et_PassWord = (EditText) findViewById(R.id.login_et_passWord);

        LinearLayout mRoot = (LinearLayout) findViewById(R.id.root);
        Button mSubmit = (Button) findViewById(R.id.login_btn_login);
        /*
         * 软键盘管理
         */
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The whole root scrolls so the login button stays visible above the keyboard.
        controlKeyboardLayout(mRoot,mSubmit);
    }
    /**
     * On KitKat and later the status and navigation bars become translucent, letting the layout
     * draw behind them.
     */
    private void initWindow(){
        /*
         * 支持沉浸窗口
         */
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }
    @Override
    protected void initData(){

    }
    @Override
    protected void processClick(View v){
        switch (v.getId()){
            case R.id.login_btn_login:
                // The name sent to the server is lowercased and trimmed, while loginId, stored
                // after success, keeps the typed case and is only trimmed.
                final String userName = et_UserName.getText().toString().toLowerCase().trim();
                passWord = et_PassWord.getText().toString().trim();
                loginId = et_UserName.getText().toString().trim();

                // Checks run in order and stop at the first failure: empty name, empty password,
                // then a network check where 0 means no network.
                if(Info.isEmptyOrNullString(userName)){
                    showToast("用户名不能为空");
                }else if(Info.isEmptyOrNullString(passWord)){
                    showToast("密码不能为空");
                }else if(CommonUtil.isNetworkAvailable(this) == 0){
                    showToast("当前无可用网络");
                }else{
                    showProgressDialog();
                    // The request runs off the main thread; its result reaches the UI only through
                    // handler.
                    new Thread(new Runnable(){
                        @Override
                        public void run(){

                            Map<String, String> maps = new HashMap<>();
                            maps.put("__ajax", "true");
                            maps.put("username", userName);
                            maps.put("password", passWord);
                            maps.put("mobileLogin", "true");//向web发送参数告诉web登录的为移动端

                            XUtils mXutils = XUtils.getInstance();
                            mXutils.post(Constants.URL.URL + "/login", maps, new XUtils.XCallBack(){
                                @Override
                                public void onResponse(String result){
                                    Message message = Message.obtain();
                                    message.obj = result;
                                    // A result equal to the literal failure string is not parsed
                                    // and maps to LOGIN_CATCH.
                                    if(!result.equals("请求失败")){
                                        try{
                                            // A non-empty sessionid means success and an empty or
                                            // absent one a rejection; a reply that fails to parse
                                            // throws and becomes LOGIN_CATCH.
                                            String sessionId = JSONObject.parseObject(result).getString("sessionid");
                                            if(!Info.isEmptyOrNullString(sessionId)){
                                                message.what = LOGIN_Y;
                                            }else if(Info.isEmptyOrNullString(sessionId)){
                                                message.what = LOGIN_N;
                                            }else{
                                                message.what = LOGIN_CATCH;
                                            }
                                        }catch(Exception e){
                                            message.what = LOGIN_CATCH;
                                        }
                                    }else{
                                        message.what = LOGIN_CATCH;
                                    }
                                    handler.sendMessage(message);
                                }
                            });
                        }
                    }).start();
                }
                break;
        }
    }

    /**
     * 输入框管理：当键盘弹出时，让root往上移动
     * @param root 最外层的layout
     * @param scrollToView 软键盘显示时被顶上去的view
     *                    （如果不写这个参数,软键盘显示时会遮盖输入框，导致用户并不知道输入了什么）
     */
    private void controlKeyboardLayout(final View root, final View scrollToView){
        // The listener fires on every layout pass, so the scroll is recomputed each time the
        // keyboard opens or closes or the visible frame changes.
        root.getViewTreeObserver().addOnGlobalLayoutListener
                (new ViewTreeObserver.OnGlobalLayoutListener(){
                    @Override
                    public void onGlobalLayout(){
                        Rect rect = new Rect();
                        // 获取root在窗体的可视区域
                        root.getWindowVisibleDisplayFrame(rect);
                        // 获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                        int rootInvisibleHeight = root.getRootView()
                                .getHeight() - rect.bottom;
                        // 若不可视区域高度大于100，则键盘显示
                        if(rootInvisibleHeight > 100){
                            // Example: a root view 1920 tall with rect.bottom at 1100 leaves 820
                            // hidden pixels, so this branch runs; a button at y 1000 and 120 tall
                            // gives a scroll of 1000 + 120 - 1100 = 20, lifting it just above the
                            // keyboard.
                            int[] location = new int[2];
                            // 获取scrollToView在窗体的坐标
                            scrollToView.getLocationInWindow(location);
                            // 计算root滚动高度，使scrollToView在可见区域的底部
                            int srollHeight = (location[1] + scrollToView
                                    .getHeight()) - rect.bottom;
                            root.scrollTo(0, srollHeight);
                        }else{
                            //键盘隐藏
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }
    /**
     * Touches not consumed by a child view hide the soft keyboard of the focused field before
     * normal handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){
        //按下时隐藏软键盘
        if(event.getAction() == MotionEvent.ACTION_DOWN && this.getCurrentFocus() != null){
            if(this.getCurrentFocus().getWindowToken() != null){
                manager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }
        return super.onTouchEvent(event);
    }
}
