/*
 * Implements the protocol contract on the xUtils library. A post turns the URL and parameter map
 * into request parameters through ParamsManager, wraps the callback and dialog flag in a
 * ResultCallBack, and hands both to the xUtils HTTP post. Image binding passes the view and URL to
 * the xUtils image loader.
 */
package com.telbelia.ocr.zhan_ye.manager.protocol;

import android.widget.ImageView;

import com.telbelia.ocr.zhan_ye.manager.ParamsManager;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;
import com.telbelia.ocr.zhan_ye.manager.ResultCallBack;

import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class xutilProtocol extends BaseProtocol {


    @Override
    public void post(String url, Map params, ProtocolManager.NetCallBack callBack, boolean isShowDialog) {
        ParamsManager paramsManager = new ParamsManager(url, params);

        System.out.println("======请求参数====" + params);

        RequestParams requestParams = paramsManager.generate();
        ResultCallBack resultCallBack = new ResultCallBack(url, isShowDialog, callBack);
        x.http().post(requestParams, resultCallBack);
    }

    @Override
    public void bingImage(ImageView imageView, String url, Object options) {
        // The cast requires options to be an ImageOptions or null; any other type throws
        // ClassCastException.
        x.image().bind(imageView, url, (ImageOptions) options);
    }

    @Override
    public void bingImage(ImageView imageView, String url) {
        bingImage(imageView,url,null);
    }
}
