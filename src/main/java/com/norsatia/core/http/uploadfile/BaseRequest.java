package com.norsatia.core.http.uploadfile;

import android.app.Dialog;
import android.content.Context;

/**
 * Runs a request off the UI thread.
 */
public class BaseRequest {

	protected Dialog progressDialog;

	protected void request(Context context, Runnable runnable) {
		new Thread(runnable).start();
	}
}
