/*
 * Collects a customer's source and intended investment (product, amount, date, note) and stores
 * them in the shared BaseApplication.customerInfo. initData requests a dictionary list and a
 * product list. Each response in initResultData appends names to a spinner list and codes to a
 * parallel code list, and once both lists are loaded the saved customerInfo values are restored
 * onto the widgets. Next validates the fields, copies them back through saveData and opens the
 * card screen. onDestroy also saves when both lists are loaded.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.base.BaseApplication;
import com.telbelia.ocr.one.bean.Dictionary;
import com.telbelia.ocr.one.bean.OcrInvestmentProduct;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Customer_Invest_Activity extends BaseActivity {
    private Spinner customer_invest_from;
    private Spinner customer_invest_mode;
    private TextView customer_invest_date;
    private EditText customer_invest_money;
    private EditText customer_invest_desc;
    /**
     * Names and codes are kept in parallel lists: index i of a names list is spinner position i
     * and pairs with index i of its codes list.
     */
    private List<String> lendDictionaryList = new ArrayList<String>();
    private List<String> fromCode = new ArrayList<String>();
    private List<String> investmentProductList = new ArrayList<String>();
    private List<String> modeCode = new ArrayList<String>();


    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (result.lendDictionaryList != null) {
                for (Dictionary d : result.lendDictionaryList) {
                    fromCode.add(d.code);
                    lendDictionaryList.add(d.name);
                }
                Utils.setSpinnerAdapter(customer_invest_from, lendDictionaryList, this);
            }
            if (result.investmentProductList != null) {
                for (OcrInvestmentProduct o : result.investmentProductList) {
                    modeCode.add(o.productId);
                    investmentProductList.add(o.productName);
                }
                Utils.setSpinnerAdapter(customer_invest_mode, investmentProductList, this);
            }

            // Restoring waits until both code lists hold entries, since the saved values are
            // looked up by code in each list.
            if (fromCode.size() > 0 && modeCode.size() > 0)
                fillData();
        } else toast(result.memo);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer_invest;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        customer_invest_from = (Spinner) $(R.id.customer_invest_from);
        customer_invest_mode = (Spinner) $(R.id.customer_invest_mode);
        customer_invest_date = (TextView) $(R.id.customer_invest_date, true);
        customer_invest_money = (EditText) $(R.id.customer_invest_money);
        customer_invest_desc = (EditText) $(R.id.customer_invest_desc);
    }

    @Override
    protected void initData() {
        back.setVisibility(View.VISIBLE);
        tv_center.setText("录入客户信息");
        Map<String, String> map = new HashMap<>();
        // The dictionary request carries typeCode 104, while the product request sends no
        // parameters.
        map.put("typeCode", "104");
        getResultData(URLHelper_OCR.getLendDictionaryList(isCaiFuClient()), map);
        getResultData(URLHelper_OCR.getInvestmentProductList(isCaiFuClient()), null);
        // Empties both name/code pairs. initResultData only appends to them, so leftovers would
        // shift spinner positions away from their codes.
        lendDictionaryList.clear();
        fromCode.clear();
        investmentProductList.clear();
        modeCode.clear();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_invest_date:
                DatePickerUtil.chooseDate(this, customer_invest_date, DatePickerUtil.CHECK_INVEST_DATE);
                break;
            case R.id.but_next:
                // The fields are copied into the shared customerInfo before the card screen opens.
                if (isRequiredTrue()) {
                    saveData();
                    startActivity(new Intent(context, Customer_Card_Activity.class));
                }
                break;
        }
    }

    private boolean isRequiredTrue() {
        // Until both lists are loaded, validation fails with no toast, so Next does nothing.
        if (fromCode.isEmpty() ||modeCode.isEmpty()){
            return false;
        }
        if (TextUtils.isEmpty(customer_invest_from.getSelectedItem().toString().trim())) {
            toast("客户来源不能为空");
            return false;
        }
        if (TextUtils.isEmpty(customer_invest_mode.getSelectedItem().toString().trim())) {
            toast("意向投资模式不能为空");
            return false;
        }
        if (isEmpty(customer_invest_money)) {
            toast("意向投资金额不能为空");
            return false;
        }
        String money = UIUtil.getText(customer_invest_money);
        // "0" gets its own message, and any other leading zero, such as "05", fails the next
        // check. More than nine characters also fails: "123456789" passes and "1234567890" does
        // not.
        if (TextUtils.equals(money, "0")) {
            toast("意向投资金额不能为0");
            return false;
        }
        if (money.startsWith("0")) {
            toast("请输入有效投资金额");
            return false;
        }
        if (money.length() > 9) {
            toast("最大投资金额只能小于一亿");
            return false;
        }
        if (isEmpty(customer_invest_date)) {
            toast("意向投资日期不能为空");
            return false;
        }
        return true;
    }

    private void saveData() {
        // Spinner positions index the code lists. The -1 check skips the copy when nothing is
        // selected.
        if (!fromCode.isEmpty()&&customer_invest_from.getSelectedItemPosition() != -1)
            BaseApplication.customerInfo.source = fromCode.get(customer_invest_from.getSelectedItemPosition());
        if (!modeCode.isEmpty()&&customer_invest_mode.getSelectedItemPosition() != -1)
            BaseApplication.customerInfo.intentionProduct = modeCode.get(customer_invest_mode.getSelectedItemPosition());
        BaseApplication.customerInfo.contributiveMoney = UIUtil.getText(customer_invest_money);
        BaseApplication.customerInfo.loanMonth = UIUtil.getText(customer_invest_date);
        BaseApplication.customerInfo.content = UIUtil.getText(customer_invest_desc);

    }

    private void fillData() {
        // indexOf finds the saved code's position, which equals the spinner position of its name
        // because both were appended together.
        customer_invest_from.setSelection(fromCode.indexOf(BaseApplication.customerInfo.source));
        customer_invest_mode.setSelection(modeCode.indexOf(BaseApplication.customerInfo.intentionProduct));
        customer_invest_money.setText(BaseApplication.customerInfo.contributiveMoney);
        customer_invest_date.setText(BaseApplication.customerInfo.loanMonth);
        customer_invest_desc.setText(BaseApplication.customerInfo.content);
    }

    @Override
    protected void onDestroy() {
        // Closing the screen keeps what was entered, but only when customerInfo exists, since
        // saveData writes into it, and both lists are loaded.
        if (BaseApplication.customerInfo != null && !fromCode.isEmpty() && !modeCode.isEmpty())
            saveData();
        super.onDestroy();
    }
}
