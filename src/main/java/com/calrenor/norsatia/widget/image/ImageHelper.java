/*
 * Launches the system camera, image picker and crop screens, and turns their activity results into
 * ImageResult objects. For capture it first picks a target file: a timestamped JPG in a
 * "FangDuoDuo" folder under the shared Pictures directory when external storage is mounted,
 * otherwise an app-internal file, with the cache directory as a last fallback. The camera writes
 * to that file, and the ImageResult is returned right away, before the photo exists. The caller
 * matches each RC_ request code in onActivityResult with its on...Result method, and each of these
 * returns null unless the result is RESULT_OK and the code matches. Crop results carry a bitmap
 * from the "data" extra.
 */
package com.calrenor.norsatia.widget.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.calrenor.norsatia.util.FileUtils;
import com.norsatia.core.utils.AndroidUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**拍照的，选择的
 * 
 */
@SuppressLint("SimpleDateFormat")
public class ImageHelper {
	private static final String TAG = "ImageHelper";
	public static final int MEDIA_TYPE_IMAGE = 1;
	public static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Request codes that the on...Result methods compare against, so each must stay distinct from
	 * the others.
	 */
	public final static int RC_IMAGE_CAPTURE = 100;
	public final static int RC_IMAGE_PICK = 101;
	public final static int RC_IMAGE_CROP = 102;
	public final static int RC_IMAGE_PICK_CROP = 103;

	public static final String IMAGE_ALL = "image/*";

	/**
	 * Returns null when the folder cannot be created; getOutputMediaFile passes that on as a null
	 * file, and getOutputFile then falls back to internal storage.
	 */
	private static String getExternalStoragePublicDirectory(String dirName) {
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				dirName);

		// This location works best if you want the created images to be shared
		// between applications and persist after your app has been uninstalled.

		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}
		return mediaStorageDir.getPath();
	}

	/**
	 * Create a File for saving an image or video
	 */
	public static File getMediaFile(int type, String fileDir) {
		// Only builds the path; nothing is created on disk here.
		File mediaFile = new File(fileDir + File.separator
				+ getMediaFileName(type));
		return mediaFile;
	}

	/**
	 * Create a timestamped file name for an image or video
	 */
	public static String getMediaFileName(int type) {

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		// The timestamp has one-second resolution, so two calls within the same second produce the
		// same name and therefore the same path.
		String prefix = "";
		String fileName;
		if (type == MEDIA_TYPE_IMAGE) {
			prefix = "IMG_";
			fileName = prefix + timeStamp + ".jpg";
		} else if (type == MEDIA_TYPE_VIDEO) {
			prefix = "VID_";
			fileName = prefix + timeStamp + ".mp4";
		} else {
			// Callers in this class only pass MEDIA_TYPE_IMAGE, so this unchecked exception is
			// reached only by outside callers.
			throw new RuntimeException("媒体类型错误");
		}
		return fileName;
	}

	/**
	 * Chooses where the camera will write the captured photo.
	 */
	private static File getOutputFile(Context context) {

		// Use external storage when the SDCard is mounted and its folder can be made, internal storage otherwise
		File imageFile;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			imageFile = getOutputMediaFile(MEDIA_TYPE_IMAGE);
		} else {
			imageFile = getOutputInternalFile(context, MEDIA_TYPE_IMAGE);
		}
		// A mounted card still yields null when the folder cannot be made, so the internal file is
		// tried as well.
		if (imageFile == null) {
			imageFile = getOutputInternalFile(context, MEDIA_TYPE_IMAGE);
		}
		return imageFile;
	}

	/**
	 * Create a File in internal storage for saving an image or video
	 */
	private static File getOutputInternalFile(Context context, int type) {
		// Opening the stream is what creates the empty file, so getFileStreamPath then resolves to
		// an existing path in the app's files directory; the stream itself is not needed and is
		// closed in finally.
		FileOutputStream fos = null;
		File resultFile = null;
		try {
			String fileName = getMediaFileName(type);
			fos = context.openFileOutput(fileName, Context.MODE_WORLD_WRITEABLE);
			resultFile = context.getFileStreamPath(fileName);
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, falls back to a path in the cache directory that has not been
			// created yet.
			File fileDir = context.getCacheDir();
			resultFile = getMediaFile(type, fileDir.getAbsolutePath());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return resultFile;
	}

	/**
	 * Create a File in external storage for saving an image or video
	 */
	private static File getOutputMediaFile(int type) {
		String fileDir = getExternalStoragePublicDirectory("FangDuoDuo");
		File mediaFile = fileDir == null ? null : getMediaFile(type, fileDir);
		return mediaFile;
	}

	/**
	 * Returns ImageResult(null) without launching anything when no file could be chosen, and null
	 * if any step throws, such as when no camera activity resolves. Keep the result and later pass
	 * it to onImageCaptureResult through a listener.
	 */
	public static ImageResult startCaptureImage(Activity activity) {
		File outputFile = null;
		try {
			outputFile = getOutputFile(activity);
			if (outputFile != null) {
				Intent intentCapture = getSimpleImageCaptureIntent(Uri
						.fromFile(outputFile));
				activity.startActivityForResult(intentCapture,
						ImageHelper.RC_IMAGE_CAPTURE);
			}
			return new ImageResult(outputFile);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Exceptions are printed and swallowed, so the caller simply receives no result.
	 */
	public static void startPickImage(Activity activity) {
		try {
			activity.startActivityForResult(getSimpleImagePickIntent(),
					RC_IMAGE_PICK);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When external storage is mounted, the crop is also written to FileUtils.getPhotoPath, and
	 * onImageCropResult reports that same path. Without external storage, no output URI is set and
	 * only the returned bitmap is available.
	 */
	public static void startCropFixedRatioImage(Activity activity,
			Uri intentInUri, int outWidth, int outHeight, int aspectX,
			int aspectY) {
		/**
		 * 因为图片的地址有两个，一个是原图，一个是裁减后。
		 */
		try {
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(intentInUri, IMAGE_ALL);
			intent.putExtra("crop", "true");

			if (ImageHelper.isSDCardExist()) {
				File tempFile = new File(FileUtils.getPhotoPath(activity));
				File temp = new File(FileUtils.getRootDir(activity));
				// mkdir creates only the last directory level, not any missing parents.
				if (!temp.exists()) {
					temp.mkdir();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
			}

			// These extras include return-data, so the result also carries the bitmap.
			putCropExtra(intent, outWidth, outHeight, aspectX, aspectY);
			activity.startActivityForResult(intent, RC_IMAGE_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 选择图片并裁减,返回bitmap
	 */
	public static void startPickAndCropImage(Activity activity,int outWidth,int outHeight,int aspectX,int aspectY) {
		// Picks and crops in one step. The result holds only a bitmap and is read with
		// onImagePickAndCropResult.
		try {
			activity.startActivityForResult(getImagePickAndCropIntent(outWidth, outHeight, aspectX, aspectY),
					RC_IMAGE_PICK_CROP);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 构建调用系统裁减功能的intent
	 */
	private static void putCropExtra(Intent intent, int outWidth,
			int outHeight, int aspectX, int aspectY) {
		// outputX and outputY give the output size; aspectX and aspectY fix the frame ratio, so 1
		// and 1 gives a square frame.
		intent.putExtra("outputX", outWidth);
		intent.putExtra("outputY", outHeight);
		intent.putExtra("aspectX", aspectX);// 输出框的长宽比例
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("scale", true);
		// The crop activity returns the bitmap in the "data" extra, which both crop result methods
		// read.
		intent.putExtra("return-data", true);// 是否返回bitmap对象
	}

	public static Intent getImagePickAndCropIntent(int outWidth, int outHeight,
			int aspectX, int aspectY) {
		Intent intent = getSimpleImagePickIntent();
		intent.putExtra("crop", true);
		putCropExtra(intent, outWidth, outHeight, aspectX, aspectY);
		return intent;
	}

	public static boolean isSDCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);// 判断sdcard是否存在
	}

	/**
	 * Hands off to the listener, which waits for the captured file to become readable before
	 * reporting it.
	 */
	public static void onImageCaptureResult(OnImageResultListener onImageResultListener) {
		onImageResultListener.checkValid();
	}

	public static ImageResult onImagePickResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		ImageResult result = null;
		if (resultCode == Activity.RESULT_OK && requestCode == RC_IMAGE_PICK) {
			Uri uri = data.getData();
			// Converts the picked content Uri into a filesystem path. The result carries no
			// thumbnail.
			String absPath = AndroidUtils.getPath(context, uri);
			result = new ImageResult(new File(absPath), null);
		}
		return result;
	}

	/**
	 * 获取图片裁减后的结果
	 */
	public static ImageResult onImageCropResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		ImageResult cropResult = null;
		if (resultCode == Activity.RESULT_OK && requestCode == RC_IMAGE_CROP) {

			Bundle extras = data.getExtras();
			Bitmap bitmap = extras.getParcelable("data");
			// The file is the same path that startCropFixedRatioImage set as EXTRA_OUTPUT.
			cropResult = new ImageResult(new File(FileUtils.getPhotoPath(context)), bitmap);
		}
		return cropResult;
	}

	public static ImageResult onImagePickAndCropResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		ImageResult result = null;
		if (resultCode == Activity.RESULT_OK
				&& requestCode == RC_IMAGE_PICK_CROP) {

			Bundle extras = data.getExtras();
			Bitmap bitmap = extras.getParcelable("data");
			// The file is null here, so on this result getFilePath and getUri would throw; only
			// getThumbnail gives data.
			result = new ImageResult(null, bitmap);
		}
		return result;
	}

	/**
	 * Create an intent to be used to take a picture with camera
	 * @param imageUri
	 *            The path to which image should be saved.
	 */
	public static Intent getSimpleImageCaptureIntent(Uri imageUri) {
		Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置这个属性可以在不同的拍照程序中共享Uri信息
		intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		return intentCapture;
	}

	/**
	 * Create an intent to be used to pick a picture
	 */
	public static Intent getSimpleImagePickIntent() {
		Intent intentPickImage = new Intent();
		intentPickImage.setAction(Intent.ACTION_GET_CONTENT);
		intentPickImage.setType(IMAGE_ALL);
		intentPickImage.putExtra(Intent.CATEGORY_OPENABLE, true);
		return intentPickImage;
	}

}
