package com.norsatia.core.http.uploadfile;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Runs a request off the UI thread; a failed reply's message is shown as a toast.
 */
public class BaseRequest {

	protected Dialog progressDialog;
	private Context context;

	protected void request(Context context, Runnable runnable) {
		this.context = context;
		new Thread(runnable).start();
	}

	protected void notSuccessMessage(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
