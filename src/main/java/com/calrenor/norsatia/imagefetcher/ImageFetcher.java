package com.calrenor.norsatia.imagefetcher;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;

/**
 * 网络图片获取：已下载过的图片可直接取得，否则由 loadImage 异步加载
 */
public class ImageFetcher extends ImageWorker {

    private final int mImageSize;

    /**
     * @param imageSize 取图时解码的目标边长（像素）
     */
    public ImageFetcher(Context context, int imageSize) {
        mImageSize = imageSize;
    }

    /**
     * The image of url from the disk cache, decoded near the fetcher's size, or null when it has
     * not been downloaded yet. Never touches the network, so it may run on the main thread.
     */
    public Bitmap getImageBitmap(String url) {
        File file = DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache());
        if (file == null) {
            return null;
        }
        Bitmap bitmap = ImageLoader.getInstance().loadImageSync(Scheme.FILE.wrap(file.getAbsolutePath()),
                new ImageSize(mImageSize, mImageSize));
        return bitmap == null ? null : toShape(bitmap);
    }
}
