/*
 * Edits a single field of a Person object passed in the intent. The "title" extra, matched against
 * four fixed labels, chooses whether the field is the email, phone, mobile or remarks. initView
 * must run before initData, because initData reads title and person. Save writes the edited text
 * into the Person, and a background thread posts every Person field to the user info endpoint. The
 * reply is passed to a Handler, which shows the server's msg and, on success, finishes with
 * RESULT_OK.
 */
package com.galdalix.bdschool.ui.main.person;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Person;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.util.Constants;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterChangeActivity extends BaseActivity {

	private EditText et_Content;
	private TextView tv_Title;
	private String title;
	private Person person;
	private String sessionId;
	/**
	 * Message codes the network callback uses to tell the Handler whether the save succeeded.
	 */
	private static final int PERSONAL_Y = 0;
	private static final int PERSONAL_CATCH = 1;

	/**
	 * The Handler is built when the activity is constructed, so it runs on that thread's looper.
	 * This lets the callback from the worker thread reach the UI safely through sendMessage.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			closeProgressDialog();
			// A reply that is not a JSON object becomes an empty object, so message falls back to
			// the parse-error text instead of throwing.
			JSONObject reply = JSON.isValidObject(msg.obj.toString()) ? JSONObject.parseObject(msg.obj.toString()) : new JSONObject();
			String message = reply.containsKey("msg") ? reply.getString("msg") : "数据解析异常";
			switch (msg.what) {
			case PERSONAL_Y:
				showToast(message);
				// On success the caller gets RESULT_OK and this screen closes. On failure it stays
				// open so the user can edit and save again.
				setResult(RESULT_OK);
				finish();
				break;

			case PERSONAL_CATCH:
				showToast(message);
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initView() {
		setContentView(R.layout.activity_personal_center_change);
		showBackImage();
		setTitleText("个人信息");
		findViewById(R.id.activity_personal_change_iv_clean).setOnClickListener(this);
		findViewById(R.id.activity_personal_change_btn_save).setOnClickListener(this);
		et_Content = (EditText) findViewById(R.id.activity_personal_change_et_content);
		tv_Title = (TextView) findViewById(R.id.activity_personal_change_tv_title);
		title = getIntent().getStringExtra("title");
		person = (Person) getIntent().getSerializableExtra("person");
	}

	@Override
	protected void initData() {
		tv_Title.setText(title);
		sessionId = getSharedPreferences("userInfo", Context.MODE_APPEND).getString("sessionId", "");
		// A title matching none of the four labels leaves the field empty. Save then changes
		// nothing in person but still posts the whole record.
		switch (title) {
		case "邮箱":
			et_Content.setText(person.getEmail());
			break;
		case "电话":
			et_Content.setText(person.getPhone());
			break;
		case "手机":
			et_Content.setText(person.getMobile());
			break;
		case "备注":
			et_Content.setText(person.getRemarks());
			break;
		default:
			break;
		}
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.activity_personal_change_iv_clean:
			et_Content.setText("");
			break;
		case R.id.activity_personal_change_btn_save:
			String content = et_Content.getText().toString();
			// These labels must stay identical to those in initData, or the value shown and the
			// value saved would belong to different fields.
			switch (title) {
			case "邮箱":
				person.setEmail(content);
				break;
			case "电话":
				person.setPhone(content);
				break;
			case "手机":
				person.setMobile(content);
				break;
			case "备注":
				person.setRemarks(content);
				break;
			default:
				break;
			}
			changePerson();
			break;
		default:
			break;
		}

	}

	private void changePerson() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				Map<String, String> maps = new HashMap<String, String>();
				maps.put("isMobile", "1");
				// The whole record is sent, not just the edited field, so unchanged fields are
				// resent with their current values from the passed-in Person.
				maps.put("name", person.getName());
				maps.put("email", person.getEmail());
				maps.put("phone", person.getPhone());
				maps.put("mobile", person.getMobile());
				maps.put("remarks", person.getRemarks());
				maps.put("photo", person.getPhoto());

				XUtils instance = XUtils.getInstance();
				instance.post(Constants.URL.URL + "/sys/user/info;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {

					@Override
					public void onResponse(String result) {
						Message message = Message.obtain();
						message.obj = result;
						// Success requires a JSON object whose msg exactly equals the expected
						// save text. Any other body, including the request-failure string, is
						// treated as PERSONAL_CATCH.
						if (JSON.isValidObject(result) && "保存用户信息成功".equals(JSONObject.parseObject(result).getString("msg"))) {
							message.what = PERSONAL_Y;
						} else {
							message.what = PERSONAL_CATCH;
						}

						handler.sendMessage(message);
					}
				});
			}
		}).start();
	}
}
