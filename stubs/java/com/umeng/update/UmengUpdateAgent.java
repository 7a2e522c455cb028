// Stand-in for the Umeng update SDK: there is no update service, so every check answers "no update" (status 1) on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class UmengUpdateAgent {
	static boolean autoPopup = true;
	static UmengUpdateListener updateListener;
	static UmengDownloadListener downloadListener;

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	public static void setDownloadListener(UmengDownloadListener listener) {
		downloadListener = listener;
	}

	public static void update(Context context) {
		// the listener is read when the answer arrives, as with a network reply
		new Handler(Looper.getMainLooper()).post(() -> {
			if (updateListener != null) {
				updateListener.onUpdateReturned(1, null);
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	// nothing was downloaded
	public static File downloadedFile(Context context, UpdateResponse response) {
		return null;
	}

	public static void startDownload(Context context, UpdateResponse response) {
	}

	public static void startInstall(Context context, File apk) {
	}

	public static void showUpdateNotification(Context context, UpdateResponse response) {
	}
}
