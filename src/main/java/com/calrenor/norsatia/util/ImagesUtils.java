/*
 * Shows the placeholder resource only when isVisable and is3G are both true; otherwise imageUrl
 * loads through Universal Image Loader.
 */
package com.calrenor.norsatia.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagesUtils {

	public static void loadImages(String imageUrl, ImageView image,
			boolean is3G, int defaultResID, boolean isVisable) {
		if (isVisable && is3G) {
			image.setImageResource(defaultResID);
		} else {
			ImageLoader.getInstance().displayImage(imageUrl, image);
		}
	}
}
