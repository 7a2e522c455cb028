// Stand-in for the Umeng update SDK: a check compares the app's version name with the newest version that the system
// property norsatia.update.version names (its log in norsatia.update.log, its file at the address norsatia.update.url)
// and answers on the main looper: status 0 with that version when it is newer, else status 1 ("no update"); there is no
// newer version without the property. A download fetches the file into the app's cache and reports its end to the
// download listener; an install hands the file to the system's installer; the notification shows the version and log.
// The auto popup is recorded: the stand-in has no dialog of its own.
package com.umeng.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class UmengUpdateAgent {
	/** OnDownloadEnd's result: the file is there, or the download failed. */
	static final int DOWNLOAD_COMPLETE_SUCCESS = 1, DOWNLOAD_COMPLETE_FAIL = 0;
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
		final UpdateResponse newest = newest(context);
		// the listener is read when the answer arrives, as with a network reply
		new Handler(Looper.getMainLooper()).post(() -> {
			if (updateListener != null) {
				updateListener.onUpdateReturned(newest == null ? 1 : 0, newest);
			}
		});
	}

	public static void forceUpdate(Context context) {
		update(context);
	}

	/** The version the setting names, when it is newer than the app's; else null. */
	static UpdateResponse newest(Context context) {
		String version = System.getProperty("norsatia.update.version");
		try {
			if (version == null || compare(version, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName) <= 0) {
				return null;
			}
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
		UpdateResponse response = new UpdateResponse();
		response.version = version;
		response.updateLog = System.getProperty("norsatia.update.log", "");
		response.path = System.getProperty("norsatia.update.url");
		return response;
	}

	/** Compares dotted version names part by part, as numbers (a missing part is 0). */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	static long part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}

	/** Where the version's file is kept once downloaded. */
	static File file(Context context, UpdateResponse response) {
		return new File(context.getCacheDir(), "umeng_update/" + context.getPackageName() + "_" + response.version + ".apk");
	}

	/** The version's file when it has been downloaded before, else null. */
	public static File downloadedFile(Context context, UpdateResponse response) {
		File file = file(context, response);
		return file.exists() ? file : null;
	}

	/** Fetches the file off the main thread; the download listener hears its start and end on the main looper. */
	public static void startDownload(final Context context, final UpdateResponse response) {
		final Handler main = new Handler(Looper.getMainLooper());
		final UmengDownloadListener listener = downloadListener;
		final File file = file(context, response);
		if (listener != null) {
			main.post(listener::OnDownloadStart);
		}
		new Thread(() -> {
			int result = DOWNLOAD_COMPLETE_SUCCESS;
			file.getParentFile().mkdirs();
			try (InputStream in = new URL(response.path).openStream(); OutputStream out = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} catch (IOException e) {
				file.delete();
				result = DOWNLOAD_COMPLETE_FAIL;
			}
			final int end = result;
			if (listener != null) {
				main.post(() -> listener.OnDownloadEnd(end, file.getPath()));
			}
		}).start();
	}

	/** Hands the downloaded file to the system's package installer. */
	public static void startInstall(Context context, File apk) {
		if (!apk.exists()) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		context.startActivity(install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** A notification of the new version with its log. */
	public static void showUpdateNotification(Context context, UpdateResponse response) {
		Notification notification = new Notification.Builder(context).setSmallIcon(context.getApplicationInfo().icon)
				.setContentTitle("发现新版本V" + response.version).setContentText(response.updateLog).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, notification);
	}
}
