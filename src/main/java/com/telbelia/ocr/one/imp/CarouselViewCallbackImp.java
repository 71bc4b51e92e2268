/*
 * Adapts a list of ImageModel entries to CarouselView, which asks it for the item count, a page
 * view per position and click handling. Each page inflates item_carousel_view and loads the
 * model's image URL through ImageUtils, using main_top_pic as the placeholder. A click opens
 * ShareWebviewActivity only when the model has a request URL.
 */
package com.telbelia.ocr.one.imp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.two.ShareWebviewActivity;
import com.telbelia.ocr.two.view.CarouselView;
import com.telbelia.ocr.util.ImageUtils;

import java.util.List;

/**
 * 轮播图CallBack
 */

public class CarouselViewCallbackImp implements CarouselView.AdapterCallback {
    private Context context;
    private List<ImageModel> modelList;


    public CarouselViewCallbackImp(Context context, List<ImageModel> modelList) {
        this.context = context;
        this.modelList = modelList;
    }

    @Override
    public boolean isEmpty() {
        // A null list and an empty list are treated alike, so getCount and getItem never touch a
        // null modelList.
        return modelList == null || modelList.size() == 0;
    }

    @Override
    public View getView(int position) {
        // With a null parent, the inflated root's XML layout parameters are not applied, so the
        // carousel decides the page size.
        View view = LayoutInflater.from(context).inflate(R.layout.item_carousel_view, null);
        assert view != null;
        ImageView imageView = (ImageView) view.findViewById(R.id.image);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        String imageUrl = getItem(position).getImgUrl();
        ImageUtils.showImageView(imageView, imageUrl, ImageUtils.getDisplayImageOptions(R.mipmap.main_top_pic, true, true, ImageScaleType.EXACTLY));
        return view;
    }

    @Override
    public int getCount() {
        return isEmpty() ? 0 : modelList.size();
    }

    @Override
    public ImageModel getItem(int position) {
        // Positions at or past the list size give null instead of throwing, e.g. position 3 of a
        // 3-item list.
        return !isEmpty() && position < modelList.size() ? modelList.get(position) : null;
    }

    /**
     * 轮播图item 点击事件
     *
     * @param v
     * @param position 当前点击位置
     */
    @Override
    public void onItemClick(View v, int position) {
        ImageModel model = getItem(position);
        // Models without a request URL are not clickable targets, so nothing happens for them.
        if (!TextUtils.isEmpty(model.reqUrl)) {
            Intent intent = new Intent(context, ShareWebviewActivity.class);
            // The whole model is passed as the "ImageModel" extra for the opened activity to read.
            intent.putExtra("ImageModel", model);
            context.startActivity(intent);
        }
    }
}
