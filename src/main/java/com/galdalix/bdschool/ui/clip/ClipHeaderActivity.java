/*
 * Decodes the picture behind the intent's data Uri and waits for confirm or cancel. On confirm,
 * the frame view's bounds go through the inverse of the image matrix to find the pixels under
 * them. That rectangle is cut out, scaled, written to a fixed cache file, and returned. Cancel, or
 * a picture that can't be read, returns RESULT_CANCELED.
 */
package com.galdalix.bdschool.ui.clip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.galdalix.bdschool.R;
import com.galdalix.bdschool.ui.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Shows the picture in the intent's data with a square clip frame. Confirming saves the framed
 * square, scaled to the "side_length" extra, as a JPEG file and returns its Uri as data.
 */
public class ClipHeaderActivity extends BaseActivity {
	private ImageView iv_Image;
	private View v_Frame;
	private Bitmap bitmap;
	private int sideLength;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_clip_header);
		iv_Image = (ImageView) findViewById(R.id.clip_iv_image);
		v_Frame = findViewById(R.id.clip_frame);
		findViewById(R.id.clip_btn_ok).setOnClickListener(this);
		findViewById(R.id.clip_btn_cancel).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// Without the extra, the result is 170 by 170 pixels.
		sideLength = getIntent().getIntExtra("side_length", 170);
		try {
			InputStream in = getContentResolver().openInputStream(getIntent().getData());
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			showToast("图片读取失败");
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		iv_Image.setImageBitmap(bitmap);
	}

	@Override
	protected void processClick(View v) {
		switch (v.getId()) {
		case R.id.clip_btn_ok:
			clip();
			break;
		case R.id.clip_btn_cancel:
			setResult(RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	private void clip() {
		// The frame's place on screen, mapped back onto the picture's pixels.
		Matrix inverse = new Matrix();
		// The image matrix maps picture pixels to view coordinates, so its inverse takes the
		// frame's view bounds back into picture pixels.
		iv_Image.getImageMatrix().invert(inverse);
		RectF frame = new RectF(v_Frame.getLeft(), v_Frame.getTop(), v_Frame.getRight(), v_Frame.getBottom());
		inverse.mapRect(frame);
		Rect square = new Rect();
		frame.round(square);
		// intersect trims the rectangle to the picture, and when they don't overlap at all the
		// whole picture is used instead. For example, (-20,10,180,210) on a 160x300 picture
		// becomes (0,10,160,210), which is 160 wide and 200 high.
		if (!square.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
			square.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		Bitmap clipped = Bitmap.createBitmap(bitmap, square.left, square.top, square.width(), square.height());
		// Both sides are set to sideLength, so a trimmed, non-square cut such as the 160x200 one
		// is stretched into a square.
		Bitmap scaled = Bitmap.createScaledBitmap(clipped, sideLength, sideLength, true);
		// The same file name is used each time, so a new clip overwrites the previous one.
		File file = new File(getCacheDir(), "clip_header.jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (Exception e) {
			showToast("图片保存失败");
			return;
		}
		setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		finish();
	}
}
