/*
 * Shows the logged-in user's name and login id from the "userInfo" preferences and offers two
 * actions: changing the password and exiting. Exit finishes with RESULT_OK. The password screen is
 * started for a result, and a RESULT_OK coming back from it is passed up the same way, so both
 * paths end this screen with RESULT_OK to its own caller.
 */
package com.galdalix.bdschool.ui.main.person;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.ui.main.password.PassWordChangeActivity;

public class PersonalCenterActivity extends BaseActivity {

	private  TextView activity_personal_center_tv_userName;
	private  TextView activity_personal_center_tv_loginName;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_personal_center);
		setTitleText("我的");
		showBackImage();
		activity_personal_center_tv_userName = (TextView) findViewById(R.id.activity_personal_center_tv_userName);
		activity_personal_center_tv_loginName = (TextView) findViewById(R.id.activity_personal_center_tv_loginName);
		findViewById(R.id.activity_personal_center_btn_exit).setOnClickListener(this);
		findViewById(R.id.activity_personal_center_layout_passWord).setOnClickListener(this);
		// Both preferences default to "" when missing, so the labels then show only their fixed
		// text.
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_APPEND);
		String loginId = sharedPreferences.getString("loginId", "");
		String loginName = sharedPreferences.getString("loginName", "");
		activity_personal_center_tv_userName.setText(loginName + "的家长");
		activity_personal_center_tv_loginName.setText("北斗校园帐号：" +loginId);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void processClick(View v) {
		
		switch (v.getId()) {
		case R.id.activity_personal_center_layout_passWord:
			Intent intent3= new Intent(context, PassWordChangeActivity.class);
			// Request code 0 is never checked in onActivityResult; only the result code matters
			// there.
			startActivityForResult(intent3, 0);
			break;
		case R.id.activity_personal_center_btn_exit:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK propagates. If the password screen is left with back, the result is not
		// RESULT_OK, so this screen stays open.
		if(resultCode == RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
