/*
 * Collects a customer name and ID number, typed or filled from an ID-card scan, validates them and
 * asks the server for that customer's bank details. A successful reply caches the returned
 * account-bank codes and names in two local database tables and opens the detail screen with the
 * reply and the entered values. A failed reply only shows its memo. The scan button launches the
 * ID scanner, whose result comes back through onActivityResult. The search button sends its
 * request through getResultData, and the reply arrives in initResultData.
 */
package com.telbelia.ocr.two.activity.credit.reinput.reinputbackcard;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import dalravex.exocrengine.EXIDCardResult;

import java.util.ArrayList;
import java.util.List;

public class Credit_ReInputBankCardActivity extends BaseActivity {

    /**
     * Only ever set to true before the scanner starts, and passed to it as the "front" extra.
     */
    private boolean front;
    private DataHelper dataHelper;
    private EditText bank_card_name, bank_card_idcard_num;
    /**
     * These two lists are parallel: entry i of the names belongs to entry i of the codes, because
     * one loop fills both from the same item, and the detail screen matches them by index.
     */
    private List<String> accountBankListname = new ArrayList<>();
    private List<String> accountBankListcode = new ArrayList<>();

    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (result.accountBankList != null) {
                // Clearing first keeps repeated searches from piling up duplicate entries.
                accountBankListcode.clear();
                accountBankListname.clear();
                for (DictionaryInfo dictionaryInfo : result.accountBankList) {
                    accountBankListcode.add(dictionaryInfo.code);
                    accountBankListname.add(dictionaryInfo.name);
                }
                // Deleting both tables before inserting makes the stored lists replace the earlier
                // ones rather than add to them; the detail screen reads them back with queryAll.
                dataHelper.deleteAllData("list_accountBankListcode");
                dataHelper.deleteAllData("list_accountBankListname");
                dataHelper.insert(accountBankListcode, "list_accountBankListcode",
                        "code");
                dataHelper.insert(accountBankListname, "list_accountBankListname",
                        "name");
            }
            // The detail screen opens even when no bank list came back, and it then uses whatever
            // lists were stored earlier.
            Intent intent = new Intent(context, Credit_ReInputBankCardDetailActivity.class);
            intent.putExtra("info", result.bankApplyInfo);
            intent.putExtra("bankStatus", result.bankStatus);
            intent.putExtra("ifUpdate", result.ifUpdate);
            // Name and number are read from the fields when the reply arrives, so they carry any
            // edits made while the request was running.
            intent.putExtra("name", bank_card_name.getText().toString().trim());
            intent.putExtra("num", bank_card_idcard_num.getText().toString().trim());
            startActivity(intent);
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_re_input_bank_card;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),this);
        dataHelper = new DataHelper(context);

        bank_card_name = (EditText) $(R.id.bank_card_name);
        bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);

        $(R.id.base_photo_card, true);
        $(R.id.bank_card_serch, true);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录银行卡");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_photo_card:
                front = true;
                directEnter();
                break;
            case R.id.bank_card_serch:
                if (isRequiredTrue()) {
                    // The shared map is not cleared here; these five keys are overwritten on every
                    // search.
                    map.put("financingId", getUserLogName());
                    map.put("role", getUserRoleId());
                    map.put("orgId", getUserOrgId());
                    map.put("name", bank_card_name.getText().toString().trim());
                    map.put("certNum", bank_card_idcard_num.getText().toString().trim());
                    getResultData(URLHelper_Loan.getBankInfo(), map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 开始调起拍照扫描
     */
    private void directEnter() {
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {
                Intent scanIntent = new Intent(this, IdCardDataBackActivity.class);
                scanIntent.putExtra("front", front);
                startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private boolean isRequiredTrue() {
        // Checks run in order: empty name, then isRequiredName, then empty ID, then the ID-card
        // check. When isRequiredName fails, this method shows no toast of its own and returns
        // false.
        if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
            toast("名字不能为空");
        } else {
            if (UIUtil.isRequiredName(bank_card_name)) {
                String id_card_str = bank_card_idcard_num.getText().toString().trim();
                if (TextUtils.isEmpty(id_card_str)) {
                    toast("身份证号码不能为空");
                } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
                    toast(IDCard.IDCardValidateStr);
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取拍照返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no data, as when the scanner returns nothing, neither the fields nor super are
        // touched.
        if (data != null) {
            EXIDCardResult info = data
                    .getParcelableExtra("idcard_front_true");
            if (info != null) {
                // Only results of type 1 fill the fields; any other type is dropped without a
                // message.
                if (info.type == 1) {
                    bank_card_idcard_num.setText(info.cardnum);
                    bank_card_name.setText(info.name);
                }

            } else {
                toast("未进行扫描");
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
