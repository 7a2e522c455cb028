/*
 * Builds file paths for images. The root is a fixed image subfolder under external storage when
 * that is mounted, or under the app's internal files directory otherwise, and the photo and avatar
 * file names are appended to it. Only strings are built; nothing here creates the directories.
 */
package com.calrenor.norsatia.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {
	public static final String PHOTO_PATH = "store_agent_photo.jpg";

	/**
	 * 获取图片存放的根目录
	 */
	public static String getRootDir(Context context) {
		String path = "";
		// 判断外部存储是否已挂载
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 外部存储根目录
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		} else {
			// 应用私有文件目录
			path = context.getFilesDir().getAbsolutePath();
		}
		path = path + File.separator + "MaiYunManager/Image";
		return path;
	}
	
	/**
	 * 获取照片的路径
	 */
	public static String getPhotoPath(Context context) {
		return getRootDir(context) + File.separator + PHOTO_PATH;
	}
	
	/**
	 * 获取头像图标的路径
	 */
	public static String getIconPath(Context context) {
		return getRootDir(context) + File.separator + "icon.jpg";
	}
}
