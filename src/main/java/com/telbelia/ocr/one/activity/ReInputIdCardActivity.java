/*
 * Looks up a customer by name and mobile number. onClick validates both fields and sends them,
 * with the user id, to the certificate-info query. On a successful reply initResultData opens
 * ReInputIdCardDetailActivity with the returned customer info, the name and the number; a failed
 * reply only shows its memo.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;

import java.util.HashMap;
import java.util.Map;

/**
 * @类名: ReInputIdCardActivity
 * @描述: 补录身份信息
 */

public class ReInputIdCardActivity extends BaseActivity {

    private EditText id_card_name;
    /**
     * Holds the mobile number: it is sent as mobilephone and passed on as phone_num.
     */
    private EditText id_card_num;
    private Spinner customer_card_bankname;


    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            Intent intent = new Intent(context, ReInputIdCardDetailActivity.class);
            intent.putExtra("info", result.customerInfo);
            intent.putExtra("name", id_card_name.getText().toString().trim());
            // The detail screen reads this under phone_num and shows it in its phone field.
            intent.putExtra("phone_num", id_card_num.getText().toString().trim());
            startActivity(intent);
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_re_input_id_card;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        id_card_name = $(R.id.id_card_name);
        id_card_num = $(R.id.id_card_num);
        $(R.id.id_card_serch, true);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录身份证信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_card_serch://查询
                if (isRequiredTrue()) {
                    //查询接口
                    Map<String, String> map = new HashMap<>();
                    //加用户Id
                    map.put("userId", getUserId_2());
                    map.put("name", id_card_name.getText().toString().trim());
                    map.put("mobilephone", id_card_num.getText().toString().trim());
                    getResultData(URLHelper_OCR.getCertInfo(isCaiFuClient()), map);
                }
                break;
        }
    }

    private boolean isRequiredTrue() {
        //检查必填项是否为空
        if (TextUtils.isEmpty(id_card_name.getText().toString().trim())) {
            toast("名字不能为空");
            return false;
        } else if (!UIUtil.isRequiredName(id_card_name)) {
            return false;
        }

        if (TextUtils.isEmpty(id_card_num.getText().toString().trim())) {
            toast("手机号码不能为空");
            return false;
        } else if (!UIUtil.isMobileNum(id_card_num.getText().toString().trim())) {
            return false;
        }
        return true;
    }


}
