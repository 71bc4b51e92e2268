/*
 * Wraps a context and image list in a new carousel adapter callback and hands it to the given
 * carousel view; the callback sits in a static field, so each call replaces the previous one.
 */
package com.telbelia.ocr.util;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.one.imp.CarouselViewCallbackImp;
import com.telbelia.ocr.two.view.CarouselView;

import java.util.List;

public class BuildRollViewData {
	private DisplayImageOptions options;
	
	private static CarouselView.AdapterCallback carouselViewCallback;
	public static void loadRollView(Context context,CarouselView carouselView,List<ImageModel> rollImageList,
			boolean register) {
		carouselViewCallback = new CarouselViewCallbackImp(context,rollImageList);
		carouselView.setAdapterCallback(carouselViewCallback,register);
	}

}
