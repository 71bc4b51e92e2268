/*
 * Contact screen whose phone row opens a confirmation dialog, and that dialog's button starts a
 * direct call to a fixed tel: number. Only mPhone is handled in onClick.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DiaUtil;

/**
 * Title:拨打400
 * Description: 调用系统拨打方式
 */
public class Setting_Contect extends BaseActivity {


    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting_contect;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.mPhone, true);
        $(R.id.mEmail, true);
        $(R.id.mEmail, true);
    }

    @Override
    protected void initData() {
        tv_center.setText("联系我们");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPhone:
                showContectDialog();
                break;
        }
    }

    /**
     * 电话拨打
     */
    private void showContectDialog() {
        View inflate = inflate(R.layout.alert_phone);
        // The dialog is dismissed before the call starts, so it is gone when the call screen
        // opens.
        DiaUtil.show(this, inflate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiaUtil.dismiss();
                call();
            }
        });
    }

    /**
     * 拨打电话
     */
    private void call() {
        // ACTION_CALL dials at once, with no dialer confirmation, and needs the CALL_PHONE
        // permission.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:4000000000");
        intent.setData(data);
        startActivityForResult(intent, 250);
    }

}
