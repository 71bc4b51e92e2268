/*
 * Keeps one shared instance that forwards image binding and POST requests to an xutilProtocol, and
 * counts open progress dialogs across all requests. A request that wants a dialog calls
 * showProgressDialog once when it starts and hideProgressDialog once when it ends. Dialogs are
 * hidden only when the count returns to zero, and then all at once on the collected callbacks.
 */
package com.telbelia.ocr.zhan_ye.manager;

import android.widget.ImageView;

import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.manager.protocol.BaseProtocol;
import com.telbelia.ocr.zhan_ye.manager.protocol.xutilProtocol;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.xutils.image.ImageOptions;

public class ProtocolManager {

    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * requestCount and the callback set.
     */
    private static ProtocolManager pm = new ProtocolManager();
    private BaseProtocol baseProtocol;
    /**
     * Number of requests whose dialog is still open. Example: two dialog requests raise it to 2.
     * The first hide brings it to 1 and hides nothing; the second brings it to 0 and hides both
     * callbacks.
     */
    private int requestCount = 0;
    private NetCallBack netCallBack;
    /**
     * Callbacks whose dialog was shown since the count was last zero. The set holds each callback
     * once, in the order it was first added, and is emptied after each hide pass.
     */
    private Set<NetCallBack> shownCallBacks = new LinkedHashSet<NetCallBack>();
    private String jsonStr;

    private ProtocolManager() {
        baseProtocol = new xutilProtocol();
    }

    public static ProtocolManager getInstance() {
        return pm;
    }

    public void bingImage(ImageView pic, String path) {
        baseProtocol.bingImage(pic, path);
    }

    public void bingImage(ImageView pic, String path, ImageOptions options) {
        baseProtocol.bingImage(pic, path, options);
    }

    public void post(String url, Map map, NetCallBack netCallBack, boolean needProgressDialog) {
        // Only the latest callback is kept, so show calls reach whichever caller posted last;
        // hide calls also reach every caller whose dialog was shown.
        this.netCallBack = netCallBack;
        baseProtocol.post(url, map, netCallBack, needProgressDialog);
    }


    public void hideProgressDialog() {
        requestCount--;
        // onFinished hides only for requests that showed a dialog; the clamp keeps the count from
        // going below zero.
        if (requestCount < 0) {
            requestCount = 0;
        }
        if (requestCount == 0) {
            if (netCallBack != null) {
                shownCallBacks.add(netCallBack);
            }
            for (NetCallBack callBack : shownCallBacks) {
                callBack.hideProgressDialog();
            }
            shownCallBacks.clear();
        }
    }

    /**
     * Shows the dialog on the callback stored by the latest post, so it must follow that post.
     * With no callback stored, the count still rises.
     */
    public void showProgressDialog() {
        requestCount++;
        if (netCallBack != null) {
            shownCallBacks.add(netCallBack);
            netCallBack.showProgressDialog();
        }
    }


    public interface NetCallBack {

        void initData(Result result);

        void initOnLoading(long total, long current, boolean isDownloading);

        void showProgressDialog();

        void hideProgressDialog();

    }
}
