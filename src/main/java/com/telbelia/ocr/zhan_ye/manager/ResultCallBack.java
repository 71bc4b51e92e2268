/*
 * Receives the outcome of one POST through xUtils callbacks and turns it into a Result handed to a
 * NetCallBack. Building the object raises the shared progress-dialog count when a dialog is
 * wanted, and onFinished lowers it, so each instance pairs one show with one hide. Successful
 * bodies are parsed with fastjson. Network failures become a Result marked as failed, carrying a
 * readable message.
 */
package com.telbelia.ocr.zhan_ye.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

/**
 * 获取post返回信息的类
 */
public class ResultCallBack implements Callback.ProgressCallback<String> {

    /**
     * Holds the parsed response or the failure Result built in onError. It stays null when the
     * body is empty or does not parse.
     */
    Result result = null;
    private ProtocolManager.NetCallBack netCallBack;
    private boolean needProgressDialog;
    //请求的url，用来确认业务
    private String url;

    /**
     * 获取信息
     *
     * @param needProgressDialog 是否需要新建对话框
     * @param netCallBack        回掉接口
     */
    public ResultCallBack(boolean needProgressDialog, ProtocolManager.NetCallBack netCallBack) {
        this.needProgressDialog = needProgressDialog;
        if (needProgressDialog) {
            ProtocolManager.getInstance().showProgressDialog();
        }
        this.netCallBack = netCallBack;
    }

    /**
     * Stores url so it can be copied into Result.requestUrl. With the two-argument constructor
     * that field stays null.
     */
    public ResultCallBack(String url, boolean needProgressDialog, ProtocolManager.NetCallBack netCallBack) {
        this(needProgressDialog, netCallBack);
        this.url = url;
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        if (netCallBack != null) {
            netCallBack.initOnLoading(total, current, isDownloading);
        }
    }


    @Override
    public void onSuccess(String result) {
        if (TextUtils.isEmpty(result)) {
            UIUtil.toast("服务器返回数据为空");
        } else {
            System.out.println("===后台结果：====" + result);
            try {
                // If parsing throws, this.result stays null, so the initData call below is skipped
                // and only a toast is shown.
                this.result = JSON.parseObject(result, Result.class);
            } catch (Exception e) {
                try {
                    JSONObject object = new JSONObject(result);
                    String memo;
                    // Handles bodies that are JSON but not a Result. When the result flag is true,
                    // the parse error is shown. Otherwise the server's memo is shown, and
                    // optString gives an empty string if memo is absent. A body that is not JSON
                    // at all only prints a stack trace.
                    if (object.optBoolean("result")) {
                        memo = "后台数据返回有问题：" + e.getMessage();
                        System.out.println("===解析数据报错：====" + e.getMessage());
                    } else {
                        memo = object.optString("memo");
                    }
                    UIUtil.toast(memo);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            if (netCallBack != null && this.result != null) {
                this.result.requestUrl = this.url;
                netCallBack.initData(this.result);
            }

        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

        String errMsg = ex.getMessage();

        // Timeout is checked first, so it wins over any message. The substring checks run only for
        // non-empty messages. Example: a message containing ECONNREFUSED shows the
        // server-not-started text.
        if (ex instanceof SocketTimeoutException) {
            errMsg = "网络连接超时";
        } else if (TextUtils.isEmpty(errMsg)) {
            errMsg = "连接失败";
        } else if (errMsg.contains("ENETUNREACH")) {
            errMsg = "网络连接不可用";
        } else if (errMsg.contains("ECONNREFUSED")) {
            errMsg = "服务器未启动";
        }

        if (TextUtils.isEmpty(errMsg)) {
            errMsg = "连接失败";
        }

        // Only when isOnCallback is false does the user see a toast and the caller get a Result
        // with requestFaile set and memo holding the message. The stack trace is logged in both
        // cases.
        if (!isOnCallback) {
            UIUtil.toast(errMsg);

            result = new Result();

            result.requestUrl = this.url;
            result.requestFaile = true;
            result.memo = errMsg;

            if (netCallBack != null) {
                netCallBack.initData(result);
            }
        }

        LogUtil.e("--------------->");
        ex.printStackTrace();
        LogUtil.e("<---------------");

    }

    @Override
    public void onCancelled(CancelledException cex) {

    }

    @Override
    public void onFinished() {
        // This runs after success, error or cancel, so the dialog count drops once per request that showed one.
        if (needProgressDialog) {
            ProtocolManager.getInstance().hideProgressDialog();
        }
    }

    @Override
    public void onWaiting() {

    }
}
