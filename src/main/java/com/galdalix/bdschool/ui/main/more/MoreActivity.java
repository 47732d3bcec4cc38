/*
 * Reads the session id from the userInfo preferences, then fetches the parent's information on a
 * worker thread by POSTing isMobile=1, with the session id in the URL. The JSON reply is parsed
 * into person and shown. Until that succeeds, person stays null and taps do nothing. Each tap
 * opens an edit screen with the current person as an extra, and a RESULT_OK return repeats the
 * fetch.
 */
package com.galdalix.bdschool.ui.main.more;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Person;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.ui.main.person.PersonalCenterChangeActivity;
import com.galdalix.bdschool.ui.main.person.PersonalChangeHeadActivity;
import com.galdalix.bdschool.ui.view.CircleImageView;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.ReadImgToBinary2;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in parent's own information. Tapping the picture or a field opens the screen that
 * changes it, and a saved change reloads the information.
 */
public class MoreActivity extends BaseActivity {
	private CircleImageView iv_Head;
	private TextView tv_Email;
	private TextView tv_Phone;
	private TextView tv_Mobile;
	private TextView tv_Remarks;
	private Person person;
	private String sessionId;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_more);
		setTitleText("个人信息");
		showBackImage();
		iv_Head = (CircleImageView) findViewById(R.id.more_iv_head);
		tv_Email = (TextView) findViewById(R.id.more_tv_email);
		tv_Phone = (TextView) findViewById(R.id.more_tv_phone);
		tv_Mobile = (TextView) findViewById(R.id.more_tv_mobile);
		tv_Remarks = (TextView) findViewById(R.id.more_tv_remarks);
		iv_Head.setOnClickListener(this);
		tv_Email.setOnClickListener(this);
		tv_Phone.setOnClickListener(this);
		tv_Mobile.setOnClickListener(this);
		tv_Remarks.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Gives an empty string when no session id was saved; the request is still sent with it.
		sessionId = getSharedPreferences("userInfo", Context.MODE_APPEND).getString("sessionId", "");
		loadPerson();
	}

	private void loadPerson() {
		// The dialog is closed in the callback, which runs on the main thread, whatever the reply.
		showProgressDialog();
		// XUtils.post blocks on the network, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("isMobile", "1");
				XUtils.getInstance().post(Constants.URL.URL + "/sys/user/info;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {
					@Override
					public void onResponse(String result) {
						closeProgressDialog();
						try {
							// Any exception from parsing or from showing ends in the toast. person
							// keeps its old value only if parsing itself threw.
							person = JSONObject.parseObject(result, Person.class);
							showPerson();
						} catch (Exception e) {
							showToast("数据解析异常");
						}
					}
				});
			}
		}).start();
	}

	private void showPerson() {
		if (person.getPhoto() != null && !"".equals(person.getPhoto())) {
			iv_Head.setImageBitmap(ReadImgToBinary2.base64ToBitmap(person.getPhoto(), "PersonHead.jpg"));
		} else {
			iv_Head.setImageResource(R.drawable.function_head);
		}
		// Values are joined as they are, so a missing field shows the text null after its label.
		tv_Email.setText("邮箱：" + person.getEmail());
		tv_Phone.setText("电话：" + person.getPhone());
		tv_Mobile.setText("手机：" + person.getMobile());
		tv_Remarks.setText("备注：" + person.getRemarks());
	}

	@Override
	protected void processClick(View v) {
		// Taps before the first successful load are ignored, because every edit screen is given
		// person as an extra.
		if (person == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.more_iv_head:
			startActivityForResult(new Intent(context, PersonalChangeHeadActivity.class).putExtra("person", person), 0);
			break;
		case R.id.more_tv_email:
			// The label text is passed as the title extra. Together with person, it is all the
			// change screen receives about which field was tapped.
			change("邮箱");
			break;
		case R.id.more_tv_phone:
			change("电话");
			break;
		case R.id.more_tv_mobile:
			change("手机");
			break;
		case R.id.more_tv_remarks:
			change("备注");
			break;
		default:
			break;
		}
	}

	private void change(String title) {
		Intent intent = new Intent(context, PersonalCenterChangeActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("person", person);
		// Every edit screen uses request code 0; onActivityResult looks only at the result code.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// Any successful edit reloads from the server rather than changing person locally.
			loadPerson();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
