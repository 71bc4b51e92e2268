/*
 * Requests a QR code for the signed-in user, shows it, and lets the user share that image.
 * initData sends the fields from getMap to the QR endpoint. initResultData loads the returned
 * qrPath into the image, reveals the share button and fills sharedParams, which
 * showSharePopupWindow passes to the popup. onActivityResult forwards results to UMShareAPI so the
 * share flow can finish.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.UMShareAPI;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.SharedParams;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.sharesdk.IShareFrontPlatform;
import com.telbelia.ocr.sharesdk.IShareState;
import com.telbelia.ocr.sharesdk.SharePopupWindow;
import com.telbelia.ocr.util.ImageUtils;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.Map;

public class SettingCodeShare extends BaseActivity {

    private ImageView img;
    private TextView tv_func;
    private View ll_root;
    private SharePopupWindow sharePopupWindow;

    /**
     * Null until a successful reply. It then holds share type 1 with qrPath as the picture.
     */
    private SharedParams sharedParams;

    @Override
    protected void initResultData(Result result) {
        // On failure only the memo is toasted, and the image stays hidden.
        if (result.result) {
            img.setVisibility(View.VISIBLE);
            ImageUtils.showImageView(img, result.qrPath,
                    ImageUtils.getDisplayImageOptions(R.mipmap.icon_code_defult, true, true, ImageScaleType.EXACTLY));
            tv_func.setText("分享");
            tv_func.setVisibility(View.VISIBLE);
            sharedParams = new SharedParams();
            sharedParams.setTitle("扫码分享");
            sharedParams.setShareType(1);
            sharedParams.setDetial("扫码分享");
            sharedParams.setPicAddr(result.qrPath);

        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting_code_share;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), SettingCodeShare.this);
        $(R.id.back, true);
        ll_root = $(R.id.ll_root);
        tv_func = (TextView) $(R.id.tv_func, true);

        img = (ImageView) $(R.id.image);
        // Hidden until a QR path arrives in initResultData.
        img.setVisibility(View.GONE);

    }

    @Override
    protected void initData() {
        tv_center.setText("扫码分享");
        getResultData(URLHelper_OCR.getOcrQRcodeGenerate(), getMap());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_func:
                showSharePopupWindow();
                break;

        }
    }

    /***
     * 拼接请求参数
     */
    public Map<String, Object> getMap() {
        map.clear();
        UserInfo userInfo = RoleUitl.getInstance().getUserInfo();
        if (userInfo == null) {
            return map;
        }
        map.put("financingId", userInfo.loginName);
        map.put("post", userInfo.role);
        map.put("name", userInfo.userName);
        return map;
    }

    /***
     * 显示分享弹框
     */
    private void showSharePopupWindow() {
        // A new popup is built on each tap. Its platform and state listeners have empty bodies, so
        // the outcome of the share is not acted on.
        sharePopupWindow = new SharePopupWindow(context, this);
        sharePopupWindow.setShareaddr(sharedParams);
        sharePopupWindow.setPlatformOnListener(new IShareFrontPlatform() {
            @Override
            public void sharePlatform(String platName) {
            }
        });

        sharePopupWindow.setOnListener(new IShareState() {
            @Override
            public void shareSuccess(String platName) {
            }

            @Override
            public void shareError() {
            }

            @Override
            public void shareCancel() {
            }
        });
        sharePopupWindow.showShareWindow();
        sharePopupWindow.showAtLocation(ll_root, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward, the share SDK does not get the results of the platform screens it
        // opened.
        UMShareAPI.get(this).onActivityResult(requestCode,
                resultCode, data);
    }
}
