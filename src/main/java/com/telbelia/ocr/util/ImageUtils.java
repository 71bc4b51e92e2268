package com.telbelia.ocr.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Image loading through Universal Image Loader (set up in BaseApplication).
 */
public class ImageUtils {

    /**
     * defaultRes shows while loading, for an empty url and when loading fails.
     */
    public static DisplayImageOptions getDisplayImageOptions(int defaultRes, boolean cacheInMemory, boolean cacheOnDisk, ImageScaleType scaleType) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(defaultRes)
                .showImageOnFail(defaultRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .imageScaleType(scaleType)
                .build();
    }

    public static void showImageView(ImageView imageView, String url, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
