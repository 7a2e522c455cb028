/*
 * Loads images into ImageViews through the shared universal-image-loader instance. loadImage
 * builds fresh options on each call, so mLoadingImage is read at call time, while mImageShape is
 * read only when a bitmap arrives. toShape is shared with ImageFetcher, which reshapes disk-cached
 * bitmaps the same way.
 */
package com.calrenor.norsatia.imagefetcher;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.norsatia.core.utils.ImageUtils;

/**
 * 图片加载：通过 universal-image-loader（由 NorsatiaApplication 配置）异步加载网络图片到 ImageView，
 * 可先显示占位图，并按设定的形状裁剪
 */
public class ImageWorker {

    public enum ImageShape {
        Circle
    }

    /**
     * Null keeps images as loaded.
     */
    private ImageShape mImageShape;
    private int mLoadingImage;

    public void setImageShape(ImageShape imageShape) {
        mImageShape = imageShape;
    }

    /**
     * Shown while loading and kept when the load fails; 0 for none.
     */
    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    public void loadImage(String url, ImageView imageView) {
        // One resource stands for the loading, empty-URL and failed states, and results are cached
        // both in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(mLoadingImage).showImageForEmptyUri(mLoadingImage)
                .showImageOnFail(mLoadingImage).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new BitmapDisplayer() {
                    // Replaces the default displayer so every bitmap passes through toShape before
                    // it reaches the view.
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        imageAware.setImageBitmap(toShape(bitmap));
                    }
                }).build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * With Circle the result comes from ImageUtils.buildOvalBitmap; otherwise the same bitmap is
     * returned untouched.
     */
    protected Bitmap toShape(Bitmap bitmap) {
        return mImageShape == ImageShape.Circle ? ImageUtils.buildOvalBitmap(bitmap) : bitmap;
    }
}
