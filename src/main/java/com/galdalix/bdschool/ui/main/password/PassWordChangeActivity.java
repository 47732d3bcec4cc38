/*
 * Lets the user change their password. On save, the three fields are read and checked in a fixed
 * order: the old password is checked against the stored digest, then the new password must be
 * non-empty, repeated exactly and accepted by Info.isPassword. Only when every check passes does a
 * background thread post the old and new passwords to the modifyPwd endpoint, using the session id
 * kept in the "userInfo" preferences. A reply containing the success marker sets RESULT_OK and
 * finishes, which the calling screen reacts to; any other reply closes the progress dialog and
 * shows a toast.
 */
package com.galdalix.bdschool.ui.main.password;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.Info;

import java.util.HashMap;
import java.util.Map;

public class PassWordChangeActivity extends BaseActivity {
	private EditText et_psd_old;
	private EditText et_psd_new;
	private EditText et_psd_new1;
	private String password;
	private String sessionId;
	private String psd_old;
	private String psd_new;
	private String psd_new1;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_password_change);
		
		et_psd_old = (EditText) findViewById(R.id.activity_change_psd_et_old);
		et_psd_new = (EditText) findViewById(R.id.activity_change_psd_et_new);
		et_psd_new1 = (EditText) findViewById(R.id.activity_change_psd_et_new1);
		setTitleText("密码修改");
		showBackImage();
		findViewById(R.id.activity_change_psd_btn_save).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.activity_change_psd_btn_save:
			// The trimmed values go into fields rather than locals because the thread started by
			// changePassWord reads psd_old and psd_new after this method returns.
			psd_old = et_psd_old.getText().toString().trim();
			psd_new = et_psd_new.getText().toString().trim();
			psd_new1 = et_psd_new1.getText().toString().trim();
			SharedPreferences sharedPreferences = getSharedPreferences("userInfo", Context.MODE_APPEND);
			String password = sharedPreferences.getString("password", "");
			sessionId = sharedPreferences.getString("sessionId", "");
			// Each nested check shows its own toast and stops at the first failure, so the network
			// call is reached only when all five conditions hold.
			if (!psd_old.equals("")) {
				// The old password is verified locally: the stored "password" preference must
				// equal Info.passwordDigest(loginId, entered text). If either preference is
				// missing, its default "" is used in the comparison.
				if (password.equals(Info.passwordDigest(sharedPreferences.getString("loginId", ""), psd_old))) {
					if (!psd_new.equals("")) {
						if (!psd_new1.equals("")) {
							if (psd_new.equals(psd_new1)) {
								if (Info.isPassword(psd_new)) {
									showProgressDialog();
								changePassWord();
								} else {
									showToast("密码应由6-20位英文字母、数字或符号组成。");
								}
							} else {
								showToast("两次输入的密码不一致");
							}
						} else {
							showToast("确认密码不能为空,请输入确认密码");
						}
					} else {
						showToast("新密码不能为空,请输入新密码");
					}
				} else {
					showToast("原密码不正确,请重新输入。");
				}
			} else {
				showToast("原密码不能为空,请输入原密码");
			}
			break;

		default:
			break;
		}	
	}
			
	private void changePassWord() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				
				Map<String, String> maps = new HashMap<String,String>();
				maps.put("isMobile" , "1");
				maps.put("oldPassword", psd_old);
				maps.put("newPassword", psd_new);
				
				XUtils instance = XUtils.getInstance();
				// The session id is carried as a ";JSESSIONID=" path parameter on the URL, so the
				// request is tied to the stored login session.
				instance.post(Constants.URL.URL + "/sys/user/modifyPwd;JSESSIONID=" + sessionId, maps, new XUtils.XCallBack() {

					@Override
					public void onResponse(String result) {
						if (result.contains("成功")) {
							showToast("修改成功");
							setResult(RESULT_OK);
							finish();
						} else {
							closeProgressDialog();
							// A result equal to the request-failure text gets a fixed toast of its
							// own. Any other non-success body is shown to the user exactly as
							// received.
							showToast(result.equals("请求失败") ? "修改请求发送失败" : result);
						}
					}	
				});	
			}
		}).start();
	}
}
