/*
 * Waits for an ImageResult's file to become readable, then calls the subclass's
 * onImageResultValid. checkValid polls up to 20 times, 200 ms apart. When sync is true it polls on
 * the calling thread; otherwise it polls in an AsyncTask and reports from onPostExecute. A null
 * file or a timeout only logs, and the subclass is not called.
 */
package com.calrenor.norsatia.widget.image;

import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;

public abstract class OnImageResultListener  {

	protected static final String TAG = "OnImageResultListener";
	ImageResult imageResult;
	boolean sync = false;
	
	public OnImageResultListener(ImageResult imageResult) {
		super();
		this.imageResult = imageResult;
	}
	
	public OnImageResultListener(ImageResult imageResult,boolean sync) {
		super();
		this.imageResult = imageResult;
		this.sync = sync;
	}

	private Boolean checkFile() {
		// 20 tries with a 200 ms sleep give about 4 s before giving up.
		for (int i = 0; i < 20; i++) {
			debug("检查文件是否可读");
			File targetFile = imageResult.getFile();
			if(targetFile==null){
				debug("文件对象为空，请检查是否正常生成了文件");
				return false;
			}
			if (targetFile.isFile() && targetFile.exists()
					&& targetFile.canRead()) {
				debug("文件可读取消检查");
				return true;
			}
			debug("文件不可读，0.2秒后重新检查");
			SystemClock.sleep(200);
		}
		return false;
	}

	public void checkValid() {
		// In sync mode this can block the calling thread for up to about 4 s.
		if (sync) {
			toHandleByResult(checkFile());
		} else {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					return checkFile();
				}

				@Override
				protected void onPostExecute(Boolean result) {
					toHandleByResult(result);
				}
			}.execute();
		}
	}

	private void debug(String info) {
		Log.d(TAG, info);
	}

	private void toHandleByResult(boolean result) {
		if (result) {
			onImageResultValid(imageResult);
		} else {
			debug("文件检查超时");
		}
	}

	public abstract void onImageResultValid(ImageResult result);
}
