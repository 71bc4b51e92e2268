/*
 * Lets a user enter a customer's bank card details (bank, branch, card number and bank address) by
 * typing, by picking from server-supplied lists, or by filling them from the card scanner. Every
 * server reply arrives in initResultData. It recognises a bank-list reply by its non-empty
 * loanAccountBankList; for other replies it uses addressType, which is set just before each
 * request, to tell a province, city, district or save reply apart. saveData copies the fields into
 * the shared BaseApplication.customerInfo, getMapData turns that object into the save request, and
 * fillData copies the stored values back once the bank list has loaded. The district level is used
 * only when isCaiFuClient() is true.
 */
package com.telbelia.ocr.one.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.base.BaseApplication;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.CustomerInfo;
import com.telbelia.ocr.one.bean.LoanAccountBank;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.BeanUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.util.Utils;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.CardRecoActivity;
import dalravex.bankcard.EXBankCardInfo;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Customer_Card_Activity extends BaseActivity {

    /**
     * bankNames, bankNo and bankId are filled together from one reply, so the same index refers to
     * the same bank in each list and in the bank spinner.
     */
    private ArrayList<String> bankNames = new ArrayList<>();
    private EditText customer_card_bankbrach, customer_card_banknum;
    private TextView customer_card_address, c_c_tv;
    private ImageView tv1111;
    private Spinner customer_card_bankname;
    /**
     * Province, city and district names for the address dialog's three spinners.
     */
    private List<String> pNames = new ArrayList<>(), cNames = new ArrayList<>(), dNames = new ArrayList<>();
    private List<String> bankNo = new ArrayList<>();
    private ArrayList<String> bankId = new ArrayList<>();
    private Spinner customer_card_bank_p;
    private Spinner customer_card_bank_c;
    private Spinner customer_card_bank_d;
    /**
     * The province last picked in the dialog, kept so that getDistrict can send it with the city.
     */
    private String mProvinceValue;

    /**
     * Tells initResultData which request is pending: 0 for provinces, 1 for cities, 2 for
     * districts and 3 for the save.
     */
    private int addressType = 0;
    /**
     * The four views checked by isRequiredTrue: bank spinner, branch, card number and address.
     */
    private List<Object> ids = new ArrayList<>();
    /**
     * False when the user submits an incomplete page anyway, which makes saveData write nulls
     * instead of this page's values.
     */
    private boolean canSave = true;

    @Override
    protected void initResultData(Result result) {
        // The bank-list branch comes first, so a reply with a non-empty loanAccountBankList is
        // taken as the bank list whatever addressType holds.
        if (result.result && result.loanAccountBankList.size() > 0) {
            bankNames.clear();
            bankNo.clear();
            bankId.clear();
            for (LoanAccountBank d : result.loanAccountBankList) {
                bankNo.add(d.bankNo);
                bankNames.add(d.bankName);
                bankId.add(d.bankId);
            }
            // fillData restores stored values only after the bank list exists, because it selects
            // the bank by looking up the stored code in bankNo or bankId.
            if (BaseApplication.customerInfo != null) {
                fillData();
            }
        } else if (result.result && (result.bankAddressList.size() > 0 || addressType != 3)) {
            switch (addressType) {
                case 0:
                    pNames.clear();
                    // pNames now refers to the reply's own list. The province spinner is not
                    // refreshed here; initAddressView binds pNames when the dialog opens.
                    pNames = result.bankAddressList;
                    break;
                case 1:
                    cNames.clear();
                    cNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // In the CaiFu variant the city spinner's listener is set, but districts for
                    // the first city are also requested straight away.
                    if (isCaiFuClient() && cNames.size() > 0)
                        getDistrict(0);
                    break;
                case 2:
                    dNames.clear();
                    dNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
                    break;
            }
        } else {
            // The save reply (addressType 3) or a failed one shows its memo; a successful one
            // returns to MainActivity.
            toast(result.memo);
            if (result.result)
                startActivity(new Intent(context, MainActivity.class));
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer_card;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_finish, true);
        $(R.id.customer_card_photo, true);
        customer_card_bankname = (Spinner) $(R.id.customer_card_bankname);
        customer_card_bankname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The adapter is rebuilt on every touch, so the spinner shows bankNames even when
                // the list arrived after initView.
                Utils.setSpinnerAdapter(customer_card_bankname, bankNames, Customer_Card_Activity.this);
                return false;
            }
        });
        customer_card_bankbrach = (EditText) $(R.id.customer_card_bankbrach);
        customer_card_banknum = (EditText) $(R.id.customer_card_banknum1);
        c_c_tv = (TextView) $(R.id.c_c_tv);
        tv1111 = (ImageView) $(R.id.tv1111);
        customer_card_address = (TextView) $(R.id.customer_card_address, true);

        ids.clear();
        ids.add(customer_card_bankname);
        ids.add(customer_card_bankbrach);
        ids.add(customer_card_banknum);
        ids.add(customer_card_address);

    }

    /**
     * Binds listeners to the spinners of the dialog that is currently open. A province choice
     * loads its cities; in the CaiFu variant a city choice loads its districts.
     */
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                addressType = 1;
                // Remembered for the district request, which must send the province as well as the
                // city.
                mProvinceValue = pNames.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("province", mProvinceValue);
                getResultData(URLHelper_OCR.getBankAddressList(isCaiFuClient()), map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (isCaiFuClient())
            customer_card_bank_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    getDistrict(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
    }

    @Override
    protected void initData() {
        tv_center.setText("录入客户信息");
        // Shows a note naming the customer, so BaseApplication.customerInfo must already be set
        // when this page starts.
        c_c_tv.setText("（注：银行卡必须为客户本人\"" +
                BaseApplication.customerInfo.name + "\"）");
        bankNames.clear();
        bankNo.clear();
        // The bank list feeds the bank spinner and the scanner's bankNames, as on
        // ReInputBankCardDetailActivity.
        getResultData(URLHelper_OCR.getLoanAccountBankList(), null);
        // Both requests go out here. getProvinces sets addressType to 0, and the bank-list reply
        // is recognised by its contents rather than by addressType.
        getProvinces();
    }

    private void getProvinces() {
        addressType = 0;
        Map<String, String> map = new HashMap<>();
        map.put("country", "中国");
        getResultData(URLHelper_OCR.getBankAddressList(isCaiFuClient()), map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_card_photo://拍照
                if (UIUtil.hardwareSupportCheck()) {
                    // The scanner is started only once the bank list has loaded, because the list
                    // is passed to it as bankNames.
                    if (bankNames.size() > 0) {
                        Intent scanIntent = new Intent(this, CardRecoActivity.class);
                        scanIntent.putStringArrayListExtra("bankNames", bankNames);
                        startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_BANK);
                    }
                } else
                    showCameraNotify();
                break;
            case R.id.customer_card_address:
                // If provinces have not loaded yet, tapping the field only requests them again,
                // and the user has to tap once more to open the dialog.
                if (pNames.size() > 0)
                    showChoiceCity();
                else getProvinces();
                break;
            case R.id.but_finish:
                // The page counts as complete when all four fields are filled or all four are
                // empty. For example, 2 empty fields out of 4 opens the confirmation dialog
                // instead.
                if (isRequiredTrue()) {
                    canSave = true;
                    // On a complete save the scanned card picture may be uploaded; the incomplete
                    // path in show() turns this off.
                    BitmapConstant.canUpLoadAccountidPicFile = true;
                    try {
                        // Marks the next reply as the save reply, so initResultData shows its memo
                        // and, on success, opens MainActivity.
                        addressType = 3;
                        upLoadData(URLHelper_OCR.saveCustomerInfo(isCaiFuClient()), getMapData());
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                } else show();
                break;
        }
    }

    private void getDistrict(int position) {
        addressType = 2;
        Map<String, String> map = new HashMap<>();
        // position indexes cNames, so it must refer to the city spinner's current list.
        map.put("city", cNames.get(position));
        map.put("province", mProvinceValue);
        getResultData(URLHelper_OCR.getBankAddressList(isCaiFuClient()), map);
    }


    private void showChoiceCity() {
        // A new view is inflated for each dialog, and initAddressView rebinds the spinner fields
        // to it.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view).setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Writes "province-city" or "province-city-district"; saveData splits the
                        // text on "-" to recover the parts.
                        customer_card_address.setText(UIUtil.getText(customer_card_bank_p) + "-" +
                                UIUtil.getText(customer_card_bank_c) + (isCaiFuClient() ? "-" +
                                UIUtil.getText(customer_card_bank_d) : ""));
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view, R.id.customer_card_bank_d);
        // Without the CaiFu variant the district row is hidden and the address has only two parts.
        if (!isCaiFuClient())
            $(view, R.id.qu).setVisibility(View.GONE);
        initSpinnerListener();
        // The province adapter is set after the listeners, so picking a province here can already
        // trigger the city request.
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void show() {
        new AlertDialog.Builder(this).setMessage("此页信息不全," +
                "如果继续提交,本页已填信息不会提交到服务器,待以后补录").
                setPositiveButton("继续提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Continuing with an incomplete page saves nulls for this page's fields
                        // and skips the card picture upload.
                        canSave = false;
                        try {
                            BitmapConstant.canUpLoadAccountidPicFile = false;
                            addressType = 3;
                            upLoadData(URLHelper_OCR.saveCustomerInfo(isCaiFuClient()), getMapData());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton("现在补全", null).show();
    }

    private boolean isRequiredTrue() {
        int ok_false = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)))
                ok_false++;
        }
        // True only when no field is empty or every field is empty.
        return ok_false == 0 || ok_false == ids.size();
    }

    private Map getMapData() {
        Map<String, Object> map = null;
        try {
            // customerInfo must hold the current field values before it is converted into the
            // request map.
            saveData(canSave);
            map = BeanUtils.convertBean(BaseApplication.customerInfo);
            if (isCaiFuClient())
                map.put("userId", (getUserId_2()));
            else {
                map.put("financingId", (getUserLogName()));
                // The non-CaiFu request sends financingId instead of userId and has no district.
                map.remove("bankDistrict");
            }
            Object date = map.get("idStartDate");
            // A start date that is empty or still holds text containing "时间" is left out of the
            // request.
            if (TextUtils.isEmpty((CharSequence) date) || ((String) date).contains("时间"))
                map.remove("idStartDate");
            date = map.get("idEndDate");
            if (!isEmpty(date)) {
                if (((String) date).contains("时间"))
                    map.remove("idEndDate");
                // In the non-CaiFu variant an end date containing "长期" is sent as an empty string.
                if (!isCaiFuClient() && ((String) date).contains("长期"))
                    map.put("idEndDate", "");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Null when the reflection conversion fails.
        return map;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the presence of data is checked here, not resultCode.
        if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK && data != null) {
            EXBankCardInfo bankCardInfo = data.getParcelableExtra("bankcard_back_true");
            customer_card_banknum.setText(bankCardInfo.strNumbers);
            // The card picture goes to accountidPicFile, which saveCustomerInfo uploads.
            if (BankManager.getInstance().getMarkedCardImage() != null)
                BitmapConstant.getInstance(this).bitmap2File(BankManager.getInstance().getMarkedCardImage(), BitmapConstant.accountidPicFile);
            if (bankNames.size() > 0 && !isEmpty(bankCardInfo.strBankName)) {
                Utils.setSpinnerAdapter(customer_card_bankname, bankNames, this);
                // Selects the bank whose name matches the one the scanner recognised.
                customer_card_bankname.setSelection(bankNames.indexOf(bankCardInfo.strBankName));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveData(boolean canSave) {
        // With canSave false, each field of this page is stored as null.
        BaseApplication.customerInfo.accountid = !canSave ? null : UIUtil.getText(customer_card_banknum);
        // accountBank is written only when the bank list has loaded and an item is selected. The
        // CaiFu variant stores the bank number; the other variant stores the bank id at the same
        // index.
        if (bankNo.size() > 0) {
            int selectedItemPosition = customer_card_bankname.getSelectedItemPosition();
            if (selectedItemPosition != -1) {
                BaseApplication.customerInfo.accountBank = !canSave ? null :
                        isCaiFuClient() ? bankNo.get(selectedItemPosition) : bankId.get(selectedItemPosition);
            }
        }
        BaseApplication.customerInfo.branch = !canSave ? null : UIUtil.getText(customer_card_bankbrach);

        try {
            // The limit -1 keeps empty trailing parts. An address of "A-B" yields two parts, so
            // split[2] throws; province and city are set, and bankDistrict keeps its old value.
            // Empty text yields one part, so only bankProvince is set, to "". When canSave is
            // false no index is read and all three become null.
            String[] split = UIUtil.getText(customer_card_address).split("-", -1);
            BaseApplication.customerInfo.bankProvince = !canSave ? null : split[0];
            BaseApplication.customerInfo.bankCity = !canSave ? null : split[1];
            BaseApplication.customerInfo.bankDistrict = canSave ? split[2] : null;
        } catch (Exception e) {
        }
    }

    private void fillData() {
        CustomerInfo customerInfo = BaseApplication.customerInfo;
        customer_card_banknum.setText(customerInfo.accountid);
        String accountBank = customerInfo.accountBank;
        if (!isEmpty(accountBank)) {
            Utils.setSpinnerAdapter(customer_card_bankname, bankNames, this);
            // Selects the bank by looking up the stored code in the list that the variant saves:
            // bankNo for CaiFu, bankId otherwise.
            customer_card_bankname.setSelection(isCaiFuClient() ?
                    bankNo.indexOf(accountBank) : bankId.indexOf(accountBank));
        }

        customer_card_bankbrach.setText(customerInfo.branch);
        if (!isEmpty(customerInfo.bankProvince)) {
            try {
                // Rebuilds the same "province-city[-district]" text that saveData splits, leaving
                // out the district when it is empty.
                customer_card_address.setText(customerInfo.bankProvince + "-" +
                        customerInfo.bankCity + (TextUtils.isEmpty(customerInfo.bankDistrict) ? "" : "-" + customerInfo.bankDistrict));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Entered values are kept in customerInfo when the page closes, but only once the bank
        // list has loaded; before that, fillData has not restored the fields, and saving would
        // overwrite customerInfo with empty values.
        if (BaseApplication.customerInfo != null && !bankNames.isEmpty())
            saveData(true);
        super.onDestroy();
    }
}
