/*
 * Looks up a customer by name and ID number before their bank card details are added. A tap on
 * search checks both fields, picks the identity parameter and URL variant by client type, and
 * sends the request. On success, initResultData opens the detail screen with the returned customer
 * info and the typed values; otherwise it shows the reply's memo.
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
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;

import java.util.HashMap;
import java.util.Map;

public class ReInputBankCardActivity extends BaseActivity {

    private EditText bank_card_name;
    private EditText bank_card_idcard_num;
    private Spinner customer_card_bankname;

    @Override
    protected void initResultData(Result result) {
        // The name and number are read again when the reply arrives, so the detail screen gets
        // whatever the fields hold at that moment.
        if(result.result){
            Intent intent = new Intent(context,ReInputBankCardDetailActivity.class);
            intent.putExtra("info",result.customerInfo);
            intent.putExtra("name",bank_card_name.getText().toString().trim());
            intent.putExtra("num",bank_card_idcard_num.getText().toString().trim());
            startActivity(intent);
        }else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_re_input_bank_card;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),ReInputBankCardActivity.this);
        bank_card_name = $(R.id.bank_card_name);
        bank_card_idcard_num = $(R.id.bank_card_idcard_num);
        $(R.id.bank_card_serch,true);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录银行卡信息");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.bank_card_serch:
                if(isRequiredTrue()) {
                    Map<String, String> map = new HashMap<>();
                    // Clients of this type are identified by getUserId_2 as userId, others by the
                    // login name as financingId. The same flag selects the URL variant.
                    if (isCaiFuClient()) {
                        map.put("userId", this.getUserId_2());
                    } else {
                        map.put("financingId", this.getUserLogName());
                    }
                    map.put("name", bank_card_name.getText().toString().trim());
                    map.put("certNum", bank_card_idcard_num.getText().toString().trim());
                    getResultData(URLHelper_OCR.getBankInfo(isCaiFuClient()), map);
                }
                break;
        }
    }
    /**
     * Checks run in order and stop at the first failure. An empty field shows a toast here, while
     * a name rejected by UIUtil.isRequiredName returns false with no toast in this method.
     */
    private boolean isRequiredTrue(){
        if(TextUtils.isEmpty(bank_card_name.getText().toString().trim())){
            toast("名字不能为空");
            return false;
        }else if (!UIUtil.isRequiredName(bank_card_name)){
            return false;
        }

        String id_card_str=bank_card_idcard_num.getText().toString().trim();
        if(TextUtils.isEmpty(id_card_str)){
            toast("身份证号码不能为空");
            return false;
        }else if(!isEmpty(id_card_str)){
            // A non-empty result from IDCardValidate counts as invalid, and IDCardValidateStr is
            // shown to the user.
            if(!isEmpty(IDCard.IDCardValidate(id_card_str))){
                toast(IDCard.IDCardValidateStr);
                return false;
            }
        }
        return true;
    }
}
