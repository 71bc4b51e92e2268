/*
 * Declares what a network backend must provide: posting a parameter map to a URL with a callback
 * and a dialog flag, and loading a URL's image into an ImageView.
 */
package com.telbelia.ocr.zhan_ye.manager.protocol;

import android.widget.ImageView;

import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;

import java.util.Map;

public abstract class BaseProtocol {
    public abstract void post(String url, Map params, ProtocolManager.NetCallBack callBack, boolean isShowDialog);
    public abstract void bingImage(ImageView imageView, String url, Object options);
    public abstract void bingImage(ImageView imageView, String url);

}
