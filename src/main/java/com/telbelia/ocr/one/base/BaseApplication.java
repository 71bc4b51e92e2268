package com.telbelia.ocr.one.base;

import android.widget.Toast;

import com.liulishuo.filedownloader.FileDownloader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telbelia.ocr.one.bean.CustomerInfo;
import com.telbelia.ocr.two.library.application.MyApplication;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.CrashHandler;
import com.telbelia.ocr.util.DisplayUtil;
import com.telbelia.ocr.util.UIUtil;

import org.xutils.x;

/**
 * The manifest's Application. Sets up the libraries and utilities that the screens use before any
 * of them starts.
 */
public class BaseApplication extends MyApplication {

    /**
     * The wealth customer being recorded; the new-customer screens create it and clear it again.
     */
    public static CustomerInfo customerInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        UIUtil.init(this, Toast.makeText(this, "", Toast.LENGTH_SHORT));
        CrashHandler.getInstance().init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.setup(this);
        DisplayUtil.SCREEN_WIDTH_PIXELS = getResources().getDisplayMetrics().widthPixels;
        BitmapConstant.getInstance(this);
    }
}
