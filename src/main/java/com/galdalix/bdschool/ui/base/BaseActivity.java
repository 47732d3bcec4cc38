/*
 * Base for the app's activities: onCreate removes the window title, registers the activity with
 * AppManager, sets context, then calls the subclass's initView and initData in that order. Clicks
 * on views that use this activity as listener are forwarded to processClick. Shared helpers show
 * toasts, a progress dialog, a two-button dialog and title bar widgets, each widget looked up
 * lazily by id from the layout the subclass sets.
 */
package com.galdalix.bdschool.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.ui.view.CustomProgressDialog;
import com.galdalix.bdschool.ui.view.CustomToast;
import com.galdalix.bdschool.ui.view.Dialog;
import com.galdalix.bdschool.util.AppManager;
import com.galdalix.bdschool.util.DialogUtil;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
	/**	上下文	 */
	protected Context context;
	/**	标题	 */
	protected TextView tvTitle;
	/**	后退按钮	 */
	protected ImageView ivBack;
	/**	月	 */
	protected ImageView ivMonthly;
	/**	查询按钮	 */
	protected ImageView ivSearch;
	/**	菜单按钮	 */
	protected ImageView ivRightMenu;
	/**	添加按钮	 */
	protected ImageView ivAdd;
	/** 添加按钮 */
	protected TextView tv_add;

	/**	上下文对应的ProgressDialog	 */
	protected CustomProgressDialog progressDialog;
	
	/**
	 * Subclasses set their content view here, since onCreate calls this after the window feature
	 * request and before initData.
	 */
	protected abstract void initView();
	
	protected abstract void initData();
	
	protected abstract void processClick(View v);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, which is why it precedes initView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		AppManager.getInstance().addActivity(this);
		
		// Set before initView and initData so both can rely on context for toasts, dialogs and
		// services.
		this.context = this;

		initView();
		initData();
		
	}
	
	@Override
	public void onClick(View v) {
		processClick(v);
	}
	
	/**
	 * 显示提示信息
	 * @param msg 提示信息内容
	 * @param time 提示信息显示时间
	 */
	protected void showToast(String msg, int time) {
        CustomToast customToast = new CustomToast(context, msg, time);
        customToast.show();
    }
	
	/**
	 * 显示提示信息
	 * @param msg 提示信息内容
	 */
	protected void showToast(String msg) {
		showToast(msg, 1);
    }
	
	/**
	 * 显示ProgressDialog
	 */
	protected void showProgressDialog(){
		// Skipped once the activity is finishing; each call creates a fresh dialog through
		// DialogUtil and keeps it in progressDialog, replacing the previous reference.
		if(!isFinishing()){
			if (context != null) {
				progressDialog = (CustomProgressDialog) DialogUtil.createProgressDialog(context);
            }			
			progressDialog.show();
		}
	}
	
	/**
	 * 关闭ProgressDialog
	 */
	protected void closeProgressDialog(){
		// A no-op until showProgressDialog has run at least once.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 标题内容  layout_title_bar.xml
	 * @param titleText
	 */
	protected  void  setTitleText(String titleText){
		// The title view is fetched once and cached, so the current layout must contain
		// title_bar_tv_title before the first call.
		if(tvTitle==null){
			tvTitle = (TextView)findViewById(R.id.title_bar_tv_title);
		}
		tvTitle.setText(titleText);
	}
	
	/**
	 * 返回
	 * @param v
	 */
	public void goBack(View v){
		
		// Finishes through AppManager, the same registry onCreate added this activity to.
		AppManager.getInstance().finishActivity(this);
	}
	
	
	
	/**
	 * 显示后退按钮
	 */
	protected void showBackImage() {
		if (this.ivBack == null) {
			this.ivBack = (ImageView) findViewById(R.id.layout_title_bar_iv_back);
		}
		this.ivBack.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示年月
	 */
	protected void showMonthlyImage() {
		if (this.ivMonthly == null) {
			this.ivMonthly = (ImageView) findViewById(R.id.layout_title_bar_iv_monthly);
		}
		this.ivMonthly.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示查询按钮
	 */
	protected void showSearchImage() {
		if (this.ivSearch == null) {
			this.ivSearch = (ImageView) findViewById(R.id.layout_title_bar_iv_search);
		}
		this.ivSearch.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示 右菜单 按钮
	 */
	protected void showRightMenu() {
		if (this.ivRightMenu == null) {
			this.ivRightMenu = (ImageView) findViewById(R.id.layout_title_bar_iv_menu);
		}
		this.ivRightMenu.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示 添加 按钮
	 */
	protected void showAddImage() {
		if (this.ivAdd == null) {
			this.ivAdd = (ImageView) findViewById(R.id.layout_title_bar_iv_add);
		}
		this.ivAdd.setVisibility(View.VISIBLE);
		// Registering this activity as listener routes add clicks into processClick; the back,
		// monthly, search and menu buttons shown above get no listener here.
		this.ivAdd.setOnClickListener(this);
	}

	/**
	 * 显示 添加 按钮
	 */
	protected void showTextView() {
		if (this.tv_add == null) {
			this.tv_add = (TextView) findViewById(R.id.layout_title_bar_tv_add);
		}
		this.tv_add.setVisibility(View.VISIBLE);
		this.tv_add.setOnClickListener(this);
	}

	/**
	 * 显示接受、拒绝对话框
	 * @param title 大标题
	 * @param message 提示信息内容
	 * @param acceptButtonText 接受按钮文本
	 * @param acceptButtonListener 接受按钮的点击事件
	 * @param cancelButtonText 取消按钮文本
	 * @param cancelButtonListener 取消按钮的点击事件
	 */
	protected void showDialog(String title, String message, String acceptButtonText,
							  View.OnClickListener acceptButtonListener,
							  String cancelButtonText, View.OnClickListener cancelButtonListener) {

		Dialog alertDialog = new Dialog(this, title, message, acceptButtonText, cancelButtonText);

		// Null listeners are skipped, leaving that button with whatever behaviour Dialog gives it
		// by itself.
		if (acceptButtonListener != null) {
			alertDialog.setOnAcceptButtonClickListener(acceptButtonListener);
		}
		if (cancelButtonListener != null) {
			alertDialog.setOnCancelButtonClickListener(cancelButtonListener);
		}

		alertDialog.show();
	}
}
