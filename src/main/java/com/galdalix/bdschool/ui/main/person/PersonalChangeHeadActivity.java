/*
 * Replaces the user's avatar. The camera or gallery supplies an image, ClipHeaderActivity crops
 * it, and save encodes the cropped file as Base64 into the Person's photo, then posts the whole
 * Person to the user info endpoint. Control moves through onActivityResult: RESULT_CAPTURE and
 * RESULT_PICK both lead to starCropPhoto, and the CROP_PHOTO result sets finallyPath and the
 * preview. A Handler on the activity's thread receives the server reply. On success it returns
 * RESULT_OK with an "imgStr" extra holding the Base64 photo.
 */
package com.galdalix.bdschool.ui.main.person;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdalix.bdschool.R;
import com.galdalix.bdschool.bean.Person;
import com.galdalix.bdschool.http.XUtils;
import com.galdalix.bdschool.ui.base.BaseActivity;
import com.galdalix.bdschool.ui.clip.ClipHeaderActivity;
import com.galdalix.bdschool.ui.view.CircleImageView;
import com.galdalix.bdschool.util.CommonUtil;
import com.galdalix.bdschool.util.Constants;
import com.galdalix.bdschool.util.ReadImgToBinary2;
import com.galdalix.bdschool.util.SDCardImageLoader;
import com.galdalix.bdschool.util.UiManager;
import com.galdalix.bdschool.util.UriUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PersonalChangeHeadActivity extends BaseActivity {
	/**
	 * Request codes that tell onActivityResult which of the three launched activities is
	 * returning.
	 */
	private static final int RESULT_CAPTURE = 100;
	private static final int RESULT_PICK = 101;
	private static final int CROP_PHOTO = 102;

	/**
	 * Message codes for the Handler, chosen from a range separate from the request codes.
	 */
	private static final int SAVE_HEAD_Y = 10010;
	private static final int SAVE_HEAD_N = 10086;
	/**
	 * The camera's output file is set before the camera is launched and read again when its result
	 * arrives, because the camera writes to it rather than returning data.
	 */
	private File tempFile;
	private SDCardImageLoader loader;
	private CircleImageView iv_Head;
	private Person person;
	private String sessionId;

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			closeProgressDialog();
			// Same fallback as the other profile screens: a non-JSON reply yields the parse-error
			// text.
			JSONObject reply = JSON.isValidObject(msg.obj.toString()) ? JSONObject.parseObject(msg.obj.toString()) : new JSONObject();
			String message = reply.containsKey("msg") ? reply.getString("msg") : "数据解析异常";
			switch (msg.what) {
			case SAVE_HEAD_Y:
				closeProgressDialog();
				showToast("上传成功");
				// This intent is used only as result data for setResult, so the class it names is
				// never started. The caller reads "imgStr" from it.
				Intent intent = new Intent(context, PersonalCenterActivity.class);
				intent.putExtra("imgStr", person.getPhoto());
				setResult(RESULT_OK, intent);
				finish();
				break;
			case SAVE_HEAD_N:
				showToast(message);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void initView() {
		// The session id is read once here and reused for every save from this screen.
		sessionId = getSharedPreferences("userInfo", Context.MODE_APPEND).getString("sessionId", "");
		setContentView(R.layout.activity_personal_change_head);
		iv_Head = (CircleImageView) findViewById(R.id.personal_change_head);
		findViewById(R.id.personal_change_head_paizhao).setOnClickListener(this);
		findViewById(R.id.personal_change_head_xiangce).setOnClickListener(this);
		findViewById(R.id.personal_change_head_baocun).setOnClickListener(this);
		person = (Person) getIntent().getSerializableExtra("person");
		Log.e("=====", person.toString());
		// An empty photo string shows the bundled default head image. Any other value is decoded
		// from Base64 into a bitmap.
		if (!"".equals(person.getPhoto())) {
			Bitmap bitmap = ReadImgToBinary2.base64ToBitmap(person.getPhoto(), "PersonHead.jpg");
			iv_Head.setImageBitmap(bitmap);
		} else {
			iv_Head.setImageDrawable(getResources().getDrawable(R.drawable.function_head));
		}

		loader = new SDCardImageLoader(UiManager.getInstance().getScreenWidth(context), UiManager.getInstance().getScreenHeight(context));
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.personal_change_head_paizhao: // 拍照获取图片
			// The camera writes the full-size photo to external storage, so without a usable SD
			// card there is nowhere for it to go.
			if (!CommonUtil.isSDcardOK()) {
				showToast("SD卡不可用，不能保存照片");
				return;
			}
			DateFormat df = new DateFormat();
			// The file name is the current time in yyyyMMdd_hhmmss form plus ".jpg", which gives
			// each capture its own file in the folder.
			String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

			String path = Environment.getExternalStorageDirectory().getPath() + "/JeesiteImage/";
			File file = new File(path);
			// The folder is created on first use so the camera has an existing directory to write
			// into.
			if (!file.exists()) {
				file.mkdirs();
			}
			// filePath and tempFile point to the same file; tempFile is what the RESULT_CAPTURE
			// branch reads back.
			filePath = path + name;
			Intent intentPai = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			tempFile = new File(filePath);
			Uri photoUri = Uri.fromFile(tempFile);
			intentPai.putExtra(MediaStore.EXTRA_OUTPUT, photoUri); // 指定存储路径，这样就可以保存原图了
			startActivityForResult(intentPai, RESULT_CAPTURE);
			break;
		case R.id.personal_change_head_xiangce:
			Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
			innerIntent.setType("image/*");
			Intent wrapperIntent = Intent.createChooser(innerIntent, "选择头像");
			startActivityForResult(wrapperIntent, RESULT_PICK);
			break;
		case R.id.personal_change_head_baocun:
			// Saving needs a cropped image from setPicToView. Without one, the screen just
			// finishes without setting a result, so the caller receives the default
			// RESULT_CANCELED.
			if (finallyPath != null && !"".equals(finallyPath)) {
				showProgressDialog();
				Bitmap bitmap = BitmapFactory.decodeFile(finallyPath, null);
				// The cropped file is decoded and converted to a Base64 string, which replaces the
				// Person's photo before the upload.
				String imgStr = ReadImgToBinary2.imgToBase64(finallyPath, bitmap);
				person.setPhoto(imgStr);
				save();
			} else {
				finish();

			}
			break;
		default:
			break;
		}
	}

	private void save() {
		new Thread(new Runnable() {

			@Override
			public void run() {

				// Every Person field is posted, with photo now holding the new Base64 image, so
				// the other profile values are resent unchanged.
				Map<String, String> maps = new HashMap<String, String>();
				maps.put("isMobile", "1");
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
						Log.e("============", result);
						// Only a JSON reply whose msg exactly equals the expected save text counts
						// as success. Anything else goes to SAVE_HEAD_N, and its msg or the
						// parse-error text is shown.
						if (JSON.isValidObject(result) && "保存用户信息成功".equals(JSONObject.parseObject(result).getString("msg"))) {
							message.what = SAVE_HEAD_Y;
						} else {
							message.what = SAVE_HEAD_N;
						}
						handler.sendMessage(message);
					}
				});
			}
		}).start();
	}

	/**
	 * filePath is the camera target path. finallyPath is the cropped image's path; it stays null
	 * until a crop result arrives, which is what the save branch checks.
	 */
	private String filePath;
	private String finallyPath;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any cancelled or failed result is ignored for all three request codes, leaving the
		// current preview and finallyPath as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_CAPTURE:
				if (resultCode == RESULT_OK) {
					// The captured image is read from tempFile, which the camera filled through
					// EXTRA_OUTPUT, not from data.
					starCropPhoto(Uri.fromFile(tempFile));
				}
				break;
			case RESULT_PICK:
				if (resultCode == RESULT_OK) {
					// For a gallery pick, the selected image's Uri is carried in the returned
					// intent's data.
					Uri uri = data.getData();
					starCropPhoto(uri);
				}
				break;
			case CROP_PHOTO:
				if (resultCode == RESULT_OK && data != null) {
					setPicToView(data);
				}
				break;
			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * A null Uri is ignored, so no crop screen opens. Otherwise the image Uri and a side_length
	 * extra of 170 are handed to ClipHeaderActivity.
	 */
	public void starCropPhoto(Uri uri) {
		if (uri != null) {
			Intent intent = new Intent();
			intent.setClass(PersonalChangeHeadActivity.this, ClipHeaderActivity.class);
			intent.setData(uri);
			intent.putExtra("side_length", 170);
			startActivityForResult(intent, CROP_PHOTO);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
	private void setPicToView(Intent picdata) {
		Uri uri = picdata.getData();
		if (uri != null) {
			// The cropped result's Uri is resolved to a file path. That path drives both the
			// preview here and the Base64 encoding done later on save.
			finallyPath = UriUtils.getPath(PersonalChangeHeadActivity.this, uri);
			Bitmap bitmap = BitmapFactory.decodeFile(finallyPath);
			iv_Head.setImageBitmap(bitmap);
		}
	}
}
