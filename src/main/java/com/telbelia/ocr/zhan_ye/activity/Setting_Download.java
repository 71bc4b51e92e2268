/*
 * Shows a screen headed "下载" that has nothing beyond the header: it loads no data, ignores any
 * result, and its click switch handles no view.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;

public class Setting_Download extends BaseActivity {

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_setting_download;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this, "下载");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }
}
