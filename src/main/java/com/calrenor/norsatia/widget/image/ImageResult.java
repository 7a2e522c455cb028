/*
 * Holds the outcome of a capture, pick or crop: a file, a bitmap, or both. Which one is null
 * depends on the ImageHelper method that built it. getFilePath and getUri dereference the file, so
 * they need a non-null file.
 */
package com.calrenor.norsatia.widget.image;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.Serializable;

public class ImageResult implements Serializable{

	private static final long serialVersionUID = 1L;
	private File file;
	private Bitmap thumbnail;
	
	public ImageResult(File file) {
		super();
		this.file = file;
	}
	
	public ImageResult(File file,Bitmap bitmap) {
		super();
		this.file = file;
		this.thumbnail = bitmap;
	}
	
	public File getFile() {
		return file;
	}
	
	public String getFilePath(){
		return file.getAbsolutePath();
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}
	
	public Uri getUri() {
		return Uri.fromFile(file);
	}

	@Override
	public String toString() {
		return "ImageResult [file=" + file + ", thumbnail=" + thumbnail + "]";
	}
	
}
