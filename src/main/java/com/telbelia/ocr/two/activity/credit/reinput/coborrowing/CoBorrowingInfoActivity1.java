/*
 * Lets the user enter or scan a name and ID card number, then looks that person up for
 * co-borrowing before opening the detail form. The photo button opens an action sheet, and
 * `select` starts `CaptureActivity`; `onActivityResult` copies the scanned name and number into
 * the two fields. The search button validates both fields and sends them with the login name
 * through `getResultData`. `initResultData` caches the living-condition dictionary into SQLite
 * tables that `CoBorrowingInfoActivity2_0` reads back. It then opens that screen only while fewer
 * than two co-borrowers exist.
 */
package com.telbelia.ocr.two.activity.credit.reinput.coborrowing;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.Constant_loan;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoBorrowingInfoActivity1 extends BaseActivity {

    /**
     * The photo button opens the scan choice sheet; the search button sends a request only after
     * `isRequiredTrue` passes, so an invalid form never reaches the server.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_photo_card:
                bottomArltView();
                break;

            case R.id.bank_card_serch:
                if (isRequiredTrue()) {
                    Map<String, String> map = new HashMap<>();
                    map.put("name", bank_card_name.getText().toString().trim());
                    map.put("certNum", bank_card_idcard_num.getText().toString().trim());
                    // financingId comes from the logged-in user's name, not from any field on this
                    // screen.
                    map.put("financingId", getUserLogName());
                    getResultData(URLHelper_Loan.getCoBorrowingInfo(), map);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The keyboard is hidden first so it does not cover the sheet; choosing a non-cancel entry
     * dismisses the sheet and passes its index to `select`, while the cancel entry does nothing
     * here.
     */
    private void bottomArltView() {
        hideSoftInput();
        new AlertView(null, null, "取消", Constant_loan.OTHER,
                Constant_loan.OTHERS, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    ((AlertView) o).dismiss();
                    select(position);
                }
            }
        }).show();
    }

    /**
     * Parallel lists: the name at index i belongs to the code at index i, because both are filled
     * in the same loop from one `DictionaryInfo`.
     */
    private List<String> livingConditionsListname = new ArrayList<>();
    private List<String> livingConditionsListcode = new ArrayList<>();

    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (result.livingConditionsList != null) {
                // Cleared before refilling so a repeated search does not append duplicates to the
                // previous dictionary.
                livingConditionsListname.clear();
                livingConditionsListcode.clear();
                for (DictionaryInfo dictionaryInfo : result.livingConditionsList) {
                    livingConditionsListname.add(dictionaryInfo.name);
                    livingConditionsListcode.add(dictionaryInfo.code);
                }
                // Each table is emptied before insert so SQLite holds only the latest dictionary;
                // `CoBorrowingInfoActivity2_0` reads these same table and column names in
                // `onResume`.
                dataHelper.deleteAllData("list_livingConditionsListcode");
                dataHelper.deleteAllData("list_livingConditionsListname");
                dataHelper.insert(livingConditionsListcode, "list_livingConditionsListcode", "code");
                dataHelper.insert(livingConditionsListname, "list_livingConditionsListname", "name");
            }
            // A count of "0" or "1" leaves room for another co-borrower; any other value shows the
            // toast saying the customer already has two.
            if (result.coBorrowingCount.equals("1") || result.coBorrowingCount.equals("0")) {
                Intent intent = new Intent(context, CoBorrowingInfoActivity2_0.class);
                intent.putExtra("coBorrowingCertNum", result.coBorrowingCertNum);
                intent.putExtra("coBorrowingCount", result.coBorrowingCount);
                // The name and number typed here go to the next screen as "name" and "num", where
                // they fill the main borrower fields.
                intent.putExtra("name", bank_card_name.getText().toString().trim());
                intent.putExtra("num", bank_card_idcard_num.getText().toString().trim());
                startActivity(intent);
            } else {
                toast("客户当前共借人已有两个");
            }
        } else {
            // On failure the server's memo text is shown as is.
            toast(result.memo);
        }
    }

    private EditText bank_card_name;
    private EditText bank_card_idcard_num;
    /**
     * Created in `initView`, so it exists before any response reaches `initResultData`.
     */
    private DataHelper dataHelper;


    @Override
    protected int getResId() {
        return R.layout.activity_credit_re_input_bank_card;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        bank_card_name = (EditText) $(R.id.bank_card_name);
        bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);
        $(R.id.base_photo_card, true);
        $(R.id.bank_card_serch, true);
        dataHelper = new DataHelper(context);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录共借人信息");
    }

    /**
     * Checks run in order: empty name, name format, empty ID number, then `IDCard.IDCardValidate`,
     * which yields a non-empty message for a bad number that is shown from `IDCardValidateStr`;
     * the first failure stops the chain and only a full pass returns true.
     */
    private boolean isRequiredTrue() {
        String id_card_str = bank_card_idcard_num.getText().toString().trim();
        if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
            toast("名字不能为空");
        } else if (!UIUtil.isRequiredName(bank_card_name) || !(UIUtil.isRequiredName(bank_card_name))) {
        } else if (TextUtils.isEmpty(id_card_str)) {
            toast("身份证号码不能为空");
        } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
            toast(IDCard.IDCardValidateStr);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Both branches show the camera notice when the hardware check fails; otherwise they start
     * `CaptureActivity` with the same request code, and index 0 differs only in sending no "poi"
     * extra.
     */
    private void select(int poi) {
        // 是否支持相机
        if (poi == 0) { // 没有传递poi 识别身份证
            if (!UIUtil.hardwareSupportCheck()) {
                showCameraNotify();
            } else {
                try {
                    Intent scanIntent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!UIUtil.hardwareSupportCheck()) {
                showCameraNotify();
            } else {

                try {
                    Intent scanIntent = new Intent(this, CaptureActivity.class);
                    scanIntent.putExtra("poi", poi);
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Any result carrying data is read as an ID scan under "idcard_front_true"; only type 1 fills
     * the number and name.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 身份证识别返回数据
        if (data != null) {
            EXIDCardResult info = (EXIDCardResult) data.getParcelableExtra("idcard_front_true");
            if (info.type == 1) {
                bank_card_idcard_num.setText(info.cardnum);
                bank_card_name.setText(info.name);
            }
            // For request code 200 the returned URI is queried for its "_data" column.
            if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
                Uri selectedImage = data.getData();
                String[] filePathColumns = {"_data"};
                Cursor c = getContentResolver().query(selectedImage, filePathColumns, null, null, null);
                c.moveToFirst();
                int columnIndex = c.getColumnIndex(filePathColumns[0]);
                c.getString(columnIndex);
                c.close();
            }
            // The superclass handler runs only when data is non-null.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
