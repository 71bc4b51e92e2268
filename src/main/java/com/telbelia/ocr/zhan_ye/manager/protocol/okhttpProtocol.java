/*
 * Implements the protocol contract with bodies that take no action, so a post sent through it
 * sends nothing and never calls the callback, and neither image-binding overload changes the view.
 */
package com.telbelia.ocr.zhan_ye.manager.protocol;

import android.widget.ImageView;

import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;

import java.util.Map;

public class okhttpProtocol extends BaseProtocol {

    @Override
    public void post(String url, Map params, ProtocolManager.NetCallBack callBack, boolean isShowDialog) {
    }

    @Override
    public void bingImage(ImageView imageView, String url, Object options) {
    }

    @Override
    public void bingImage(ImageView imageView, String url) {

    }
}
