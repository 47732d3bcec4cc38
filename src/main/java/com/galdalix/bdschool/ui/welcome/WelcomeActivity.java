package com.galdalix.bdschool.ui.welcome;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.ui.login.LoginActivity;

/**
 * Full-screen splash screen that waits two seconds on a background thread, then opens
 * LoginActivity and finishes itself.
 */
public class WelcomeActivity extends BaseActivity implements Runnable {

    @Override
    protected void initView() {
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //隐藏状态栏
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_welcome);
        initWindow();

        //利用线程让启动界面停留2秒
        new Thread(this).start();
    }

    private void initWindow() {
        // The translucent status and navigation flags exist only from API 19 (KitKat), so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processClick(View v) {

    }

    @Override
    public void run() {
        try {
            // Runs on the worker thread started in initView; if the sleep is interrupted, the
            // empty catch means login is never opened.
            Thread.sleep(2000);
            startActivity(new Intent(context, LoginActivity.class));
            finish();
        } catch (Exception e) {
        }
    }
}
