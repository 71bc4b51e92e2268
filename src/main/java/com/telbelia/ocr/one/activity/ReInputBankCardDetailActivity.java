/*
 * Lets the user fill in or correct a customer's bank card. The account bank comes from a server
 * list, the card number can be filled by scanning, and the opening region is picked in a
 * province/city/district dialog. Every request goes through getResultData or upLoadData, and every
 * reply comes back to initResultData. That method tells replies apart first by a non-empty bank
 * list and then by the shared addressType field, so each request sets addressType just before it
 * is sent. initData starts the bank-list and province requests, a province pick triggers the city
 * request, and for the caifu client a city triggers the district request; submit validates, sets
 * addressType to 3 and posts the fields built by getData.
 */
package com.telbelia.ocr.one.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.CustomerInfo;
import com.telbelia.ocr.one.bean.LoanAccountBank;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;
import com.telbelia.ocr.util.Utils;

import dalravex.bankcard.BankManager;
import dalravex.bankcard.CardRecoActivity;
import dalravex.bankcard.EXBankCardInfo;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类名: ReInputBankCardDetailActivity
 * @描述: 补录银行卡信息
 */

public class ReInputBankCardDetailActivity extends BaseActivity {

    private EditText id_card_name;
    private EditText bank_card_idcard_num;
    private View submit;
    private View customer_card_photo;
    private Spinner customer_card_bankname;
    private EditText customer_card_bankbrach;
    private EditText customer_card_banknum;
    private TextView customer_card_address;


    private CustomerInfo info;
    private Spinner customer_card_bank_p;
    private Spinner customer_card_bank_c;
    private Spinner customer_card_bank_d;
    /**
     * bankNames, bankNo and bankId are filled in the same loop, so one index refers to the same
     * bank in all three; getData and the selection code rely on that alignment.
     */
    private ArrayList<String> bankNames = new ArrayList<>();//银行卡名称(真实银行名)
    private ArrayList<String> bankNo = new ArrayList<>();
    private ArrayList<String> bankId = new ArrayList<>();
    /**
     * pNames is replaced by the province reply's own list rather than copied, while cNames and
     * dNames are refilled in place.
     */
    private List<String> pNames =new ArrayList<>();
    private List<String> cNames =new ArrayList<>();
    private List<String> dNames =new ArrayList<>();
    /**
     * Province picked last in the dialog; getDistrict sends it with the city, so a province
     * selection must happen before any district request.
     */
    private String mMProvinceValue;
    /**
     * Request kind now in flight: 0 province, 1 city, 2 district, 3 save. initResultData reads it
     * to route address and save replies.
     */
    private int addressType = 0;


    @Override
    protected void initResultData(Result result) {

        // A reply carrying a non-empty bank list is handled here whatever addressType holds, so
        // the bank-list reply is not mistaken for the province reply requested at the same time.
        if (result.result && (result.loanAccountBankList.size() > 0)) {//获取银行卡名称
            bankNames.clear();
            bankNo.clear();
            bankId.clear();
            for (LoanAccountBank d : result.loanAccountBankList) {
                bankNo.add(d.bankNo);
                bankNames.add(d.bankName);
                bankId.add(d.bankId);
            }
            Utils.setSpinnerAdapter(customer_card_bankname, bankNames, this);
            if (!TextUtils.isEmpty(info.accountBank)) {
                // Preselects the customer's stored bank: the caifu client stores the bankNo code,
                // other clients the bankId.
                customer_card_bankname.setSelection((isCaiFuClient() ? bankNo.indexOf(info.accountBank) : bankId.indexOf(info.accountBank)));
            }
        } else if (result.result && (result.bankAddressList.size() > 0 || addressType != 3)) {
            switch (addressType) {
                case 0://获取省级
                    pNames.clear();
                    pNames = result.bankAddressList;
                    break;
                case 1://获取市级列表
                    cNames.clear();
                    cNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // For the caifu client the first city's districts are requested at once, which
                    // moves addressType to 2.
                    if (isCaiFuClient() && cNames.size() > 0) {
                        getDistrict(0);
                    }
                    break;
                case 2://获取区级列表
                    dNames.clear();
                    dNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
                    break;
            }
        } else {
            // Reached by the save response (addressType 3) and by any failed response. Only a
            // successful one opens MainActivity; the memo is shown in every case.
            if (result.result)
                startActivity(new Intent(context, MainActivity.class));
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_re_input_bank_card_detail;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        id_card_name = $(R.id.bank_card_name);
        bank_card_idcard_num = $(R.id.bank_card_idcard_num);

        submit = $(R.id.submit, true);
        customer_card_photo = $(R.id.customer_card_photo, true);
        customer_card_bankname = $(R.id.customer_card_bankname);
        customer_card_bankbrach = $(R.id.customer_card_bankbrach);
        customer_card_banknum = $(R.id.customer_card_banknum);
        customer_card_address = $(R.id.customer_card_address, true);

    }

    @Override
    protected void initData() {
        // When the caller passes no info, the form starts empty apart from the name and
        // certificate number.
        info = (CustomerInfo) getIntent().getSerializableExtra("info");

        // The bank list and, via getProvinces below, the province list are requested back to back;
        // initResultData separates their replies by content.
        getResultData(URLHelper_OCR.getLoanAccountBankList(), null);

        tv_center.setText("补录银行卡信息");
        id_card_name.setText(getIntent().getStringExtra("name"));
        bank_card_idcard_num.setText(getIntent().getStringExtra("num"));

        if (info != null) {
            fillData();
        }
        getProvinces();
    }

    private void fillData() {

        // A lender's record is shown read-only: scanning and the region row are hidden, and the
        // bank, the card number and submit are disabled.
        if (info.isLender) {
            $(R.id.address).setVisibility(View.INVISIBLE);
            customer_card_photo.setVisibility(View.INVISIBLE);

            customer_card_bankname.setEnabled(false);
            customer_card_banknum.setEnabled(false);
            submit.setEnabled(false);
        }

        if (!TextUtils.isEmpty(info.branch))
            customer_card_bankbrach.setText(info.branch);
        if (!TextUtils.isEmpty(info.accountid))
            customer_card_banknum.setText(info.accountid);
        if (!TextUtils.isEmpty(info.bankProvince))
            customer_card_address.setText(info.bankProvince + "-" + info.bankCity + (TextUtils.isEmpty(info.bankDistrict) ? "" : "-" + info.bankDistrict));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_card_photo://扫描银行卡
                // Scanning waits until the bank list has loaded; the names are passed so the scan
                // can be matched against them.
                if (bankNames.size() > 0) {
                    Intent scanIntent = new Intent(this, CardRecoActivity.class);
                    scanIntent.putStringArrayListExtra("bankNames", bankNames);
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_BANK);
                }
                break;
            case R.id.customer_card_address:
                // If the province reply has not arrived yet, a tap requests it again instead of
                // opening an empty dialog.
                if (pNames.size()>0)
                    showChoiceCity();
                else
                    getProvinces();
                break;
            case R.id.submit://补录银行卡信息
                try {
                    if (isRequiredTrue()) {
                        // Set before the upload so the reply is routed to the save branch of
                        // initResultData.
                        addressType = 3;
                        upLoadData(URLHelper_OCR.saveBankInfo(isCaiFuClient()), getData());
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void getProvinces() {//默认：中国
        addressType = 0;
        Map<String, String> map = new HashMap<>();
        map.put("country", "中国");
        getResultData(URLHelper_OCR.getBankAddressList(isCaiFuClient()), map);
    }

    private void showChoiceCity() {
        //选择城市
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The district part is added only for the caifu client, the only one whose dialog
                // shows the district spinner.
                customer_card_address.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + (isCaiFuClient() ? ("-" + UIUtil.getText(customer_card_bank_d)) : ""));
            }
        }).setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {
        // The spinner fields are rebound to the views of each newly inflated dialog, so listeners
        // and adapters are set again every time the dialog opens.
        customer_card_bank_p = $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = $(view, R.id.customer_card_bank_d);

        if (!isCaiFuClient())
            $(view, R.id.qu).setVisibility(View.GONE);
        initSpinnerListener();
        // Listeners are attached before the adapter so that the province the spinner first selects
        // also loads its cities.
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //按省请求市级数据
                addressType = 1;
                Map<String, String> map = new HashMap<>();
                // Every province selection, including the spinner's initial one, sets addressType
                // to 1 and fetches that province's cities.
                mMProvinceValue = pNames.get(position);
                map.put("province", mMProvinceValue);
                getResultData(URLHelper_OCR.getBankAddressList(isCaiFuClient()), map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        if (isCaiFuClient()) {
            customer_card_bank_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Only the caifu client loads districts, once for each selected city.
                    getDistrict(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void getDistrict(int position) {
        //请求区级数据
        addressType = 2;
        Map<String, String> map = new HashMap<>();
        // position indexes cNames, which must already hold the city list for mMProvinceValue.
        map.put("city", cNames.get(position));
        map.put("province", mMProvinceValue);
        getResultData(URLHelper_OCR.getBankAddressList(isCaiFuClient()), map);
    }

    private boolean isRequiredTrue() {
        // Checks run in this order and stop at the first empty field, so only one toast appears.
        if (isEmpty(customer_card_banknum)) {
            toast("银行卡号不能为空");
            return false;
        }
        if (isEmpty(customer_card_bankbrach)) {
            toast("支行不能为空");
            return false;
        }
        if (isEmpty(customer_card_bankname)) {
            toast("开户行不能为空");
            return false;
        }
        if (isEmpty(customer_card_address)) {
            toast("开户地区不能为空");
            return false;
        }
        return true;
    }

    private Map<String, String> getData() {
        Map<String, String> map = new HashMap<>();
        map.put("bankId", info.bankId);
        map.put("certNum", getIntent().getStringExtra("num"));
        // The selected row indexes the parallel list: bankNo for the caifu client, bankId
        // otherwise.
        map.put("accountBank", isCaiFuClient() ? bankNo.get(customer_card_bankname.getSelectedItemPosition()) : bankId.get(customer_card_bankname.getSelectedItemPosition()));
        if (!isEmpty(customer_card_bankbrach))
            map.put("branch", customer_card_bankbrach.getText().toString().trim());

        map.put("accountid", customer_card_banknum.getText().toString().trim());
        try {
            // Limit -1 keeps empty trailing parts. Each put made before a missing part stays in
            // the map: P-C from a non-caifu dialog gives bankProvince P and bankCity C, then
            // split[2] throws, the exception is caught, and bankDistrict is left out.
            String[] split = UIUtil.getText(customer_card_address).split("-", -1);
            map.put("bankProvince", split[0]);
            map.put("bankCity", split[1]);
            map.put("bankDistrict", split[2]);
        } catch (Exception e) {

        }
        //保存用户信息
        if (isCaiFuClient()) {
            // Only the caifu client's save carries these user and customer fields.
            map.put("userId", getUserId_2());
            map.put("customerId", info.customerId);
            map.put("mobilephone", info.mobilephone);
            map.put("loginName", getUserLogName());
        }
        return map;
    }

    /**
     * Case-insensitive position of accountBank in the banks string array, or 0 when nothing
     * matches.
     */
    private int getPosition(String accountBank) {
        String[] array = getResources().getStringArray(R.array.banks);
        for (int i = 0; i < array.length; i++) {
            if (array[i].equalsIgnoreCase(accountBank))
                return i;
        }
        return 0;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the bank scan request with returned data is handled here; super is called for every
        // result.
        if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK && null != data) {
            EXBankCardInfo bankCardInfo = (EXBankCardInfo) data.getParcelableExtra("bankcard_back_true");
            customer_card_banknum.setText(bankCardInfo.strNumbers);
            // The card picture goes to accountidPicFile, which saveBankInfo uploads.
            if (BankManager.getInstance().getMarkedCardImage() != null)
                BitmapConstant.getInstance(this).bitmap2File(BankManager.getInstance().getMarkedCardImage(), BitmapConstant.accountidPicFile);
            // The scanned bank name is matched against names from the server list, so this runs
            // only once that list has loaded.
            if (bankNames.size() > 0) {
                if (!isEmpty(bankCardInfo.strBankName)) {
                    customer_card_bankname.setSelection(bankNames.indexOf(bankCardInfo.strBankName));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns the same list instance that initResultData clears and refills.
     */
    public List<String> getBankNames() {
        return bankNames;
    }
}
