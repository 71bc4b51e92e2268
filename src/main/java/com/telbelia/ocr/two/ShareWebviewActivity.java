/*
 * Shows a web page described by an ImageModel passed in the intent extras, titled with the model's
 * title. It can also offer a share button that opens a share popup. initView does all the setup:
 * it reads the model, builds SharedParams when isShare is "t", then configures the WebView and
 * loads the same URL used for sharing. When isParam is "t", getUserLogName() is appended to reqUrl
 * for both the share link and the loaded page. Activity results are forwarded to the UMeng share
 * API so its share flow can complete.
 */
package com.telbelia.ocr.two;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.ImageModel;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.SharedParams;
import com.telbelia.ocr.sharesdk.IShareFrontPlatform;
import com.telbelia.ocr.sharesdk.IShareState;
import com.telbelia.ocr.sharesdk.SharePopupWindow;

import java.io.Serializable;

/**
 * H5界面
 */
public class ShareWebviewActivity extends BaseActivity {

    private View ll_root;
    private WebView webView;
    private TextView tv_func;

    private ImageModel model;
    private SharePopupWindow sharePopupWindow;
    private SharedParams sharedParams;


    @Override
    protected int getResId() {
        return R.layout.activity_share_webview;
    }

    //解决webView中输入框位于软键盘下方的问题
    @Override
    protected void initView() {
        // The keyboard also starts hidden when the page opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ll_root = $(R.id.ll_root);

        tv_func = (TextView) $(R.id.tv_func, true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("ImageModel");
            // The extra is used only if it really is an ImageModel; otherwise model stays null and
            // neither a title nor a page is loaded.
            if (serializable != null && serializable instanceof ImageModel) {
                model = (ImageModel) serializable;
            }
        }

        if (model != null && !TextUtils.isEmpty(model.title)) {
            initHeader(model.title);
        }

        // Sharing is offered only when isShare is exactly "t"; otherwise the button is hidden and
        // sharedParams stays null.
        if (model != null && "t".equals(model.isShare)) {
            tv_func.setText("分享");
            tv_func.setVisibility(View.VISIBLE);
            sharedParams = new SharedParams();
            sharedParams.setTitle(model.title);
            String url = model.reqUrl;

            if ("t".equals(model.isParam)) {
                url = url + getUserLogName();


            }
            sharedParams.setLinkUrl(url);
            sharedParams.setPicAddr(model.getImgUrl());
            sharedParams.setDetial(model.describe);

            // An empty or null link switches the share to type 1.
            if (TextUtils.isEmpty(url)) {
                sharedParams.setShareType(1);
            }
        } else {
            tv_func.setVisibility(View.INVISIBLE);
        }


        webView = (WebView) $(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Caching is disabled, so each visit fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//默认是NARROW_COLUMNS
        }
        // Every link is loaded inside this WebView rather than being handed to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }
        });
        webSettings.setDefaultTextEncodingName("UTF-8");
        // The load URL is rebuilt the same way as the share link, so the page shown and the link
        // shared match.
        if (model != null) {
            String url = model.reqUrl;
            if ("t".equals(model.isParam)) {
                url = url + getUserLogName();
            }

            webView.loadUrl(url);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_func:
                showSharePopupWindow();
                break;

        }

    }

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the share SDK would not receive the result of the platform
        // screen it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    // ---------------------分享-------------------

    private void showSharePopupWindow() {
        // A new popup is built on each click, using the share parameters prepared in initView.
        sharePopupWindow = new SharePopupWindow(context, this);
        sharePopupWindow.setShareaddr(sharedParams);
        sharePopupWindow.setPlatformOnListener(new IShareFrontPlatform() {//设置平台的监听
            @Override
            public void sharePlatform(String platform) {

            }
        });

        sharePopupWindow.setOnListener(new IShareState() {//设置分享的状态
            @Override
            public void shareSuccess(String platform) {
            }

            @Override
            public void shareError() {
            }

            @Override
            public void shareCancel() {
            }
        });
        sharePopupWindow.showShareWindow();
        // Anchored to the bottom centre of the root layout.
        sharePopupWindow.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


}
