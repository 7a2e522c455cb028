/*
 * Shows the centre square of an image file and, on confirm, writes it as a PNG in the cache
 * directory and returns that file's path. onCreate decodes and crops once into the cropped field,
 * and save later compresses that same bitmap. Cancel, or an image that cannot be read, finishes
 * without a result.
 */
package com.calrenor.norsatia.widget.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.calrenor.norsatia.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片裁剪：取图片中间的正方形。Takes the image file in extra "path" and returns the cropped
 * file in extra "path" with RESULT_OK.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {
	/** 裁剪后的最大边长 */
	private static final int MAX_SIZE = 640;

	private Bitmap cropped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_image_layout);

		// A missing or undecodable file ends the screen before any button is wired.
		cropped = cropCenter(getIntent().getStringExtra("path"));
		if (cropped == null) {
			Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.crop_image)).setImageBitmap(cropped);
		findViewById(R.id.crop_ok).setOnClickListener(this);
		findViewById(R.id.crop_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.crop_ok:
				save();
				break;
			case R.id.crop_cancel:
				finish();
				break;
		}
	}

	private void save() {
		// The timestamp gives each crop its own file name.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".png");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			// On a write failure the screen stays open, so the user can retry or cancel.
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Intent data = new Intent();
		data.putExtra("path", file.getAbsolutePath());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * Decodes the file scaled down near MAX_SIZE and cuts the centre square; null when it is no
	 * image.
	 */
	private static Bitmap cropCenter(String path) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int side = Math.min(opts.outWidth, opts.outHeight);
		if (side <= 0) {
			return null;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = 1;
		// Doubles the sample size while the next halving still leaves a side of at least 640: a
		// 3000 px side goes to 2, then 4 (750 px), and stops before 8 (375 px). Images whose
		// shorter side is under 1280 px keep size 1.
		while (side / (opts.inSampleSize * 2) >= MAX_SIZE) {
			opts.inSampleSize *= 2;
		}
		Bitmap src = BitmapFactory.decodeFile(path, opts);
		if (src == null) {
			return null;
		}
		int s = Math.min(src.getWidth(), src.getHeight());
		// The offsets centre the square along the longer side; the shorter side is kept whole.
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - s) / 2, (src.getHeight() - s) / 2, s, s);
		// Only squares larger than 640 are scaled, for example 750 down to 640; smaller squares
		// keep their size.
		if (s > MAX_SIZE) {
			square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
		}
		return square;
	}
}
