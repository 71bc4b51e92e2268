/*
 * Collects the householder part of a loan application: the applicant's relation to the
 * householder, the householder's name and ID number, and the householder's address. On resume it
 * loads province names and the relation name and code lists from the local database; the applicant
 * record comes from shared preferences. Picking a province sends a city query, and the reply fills
 * the city spinner and sends a district query for the first city, so the shared addressType flag
 * decides how each reply is read. Next validates the fields, copies them into the record, saves it
 * back and opens the occupation screen.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户申请表：户主信息
 */

public class ReInputCustomerApplyCertificateActivity extends BaseActivity {

    private boolean isAll = true;

    // 获取省市数据
    private List<String> pNames = new ArrayList<>();
    /**
     * These lists mirror the city and district spinners, and getDistrict reads cNames by spinner
     * position, so cNames must be filled before a city can be picked.
     */
    private List<String> cNames = new ArrayList<>();
    private List<String> dNames = new ArrayList<>();
    /**
     * These are parallel to applyRelMasterListname: saveData finds the chosen name's index and
     * reads the code at the same index, so both lists need the same order and length.
     */
    private List<String> applyRelMasterListcode;
    private List<String> applyRelMasterListname;
    private Spinner customer_card_bank_p;
    private Spinner customer_card_bank_c;
    private Spinner customer_card_bank_d;
    private EditText et_householderName;
    private EditText et_householderCert;
    private EditText et_householderDetailAddress;
    private RelativeLayout rl_householderRelation;
    private TextView tv_householderRelation;
    private TextView tv_householderAddr;
    private TextView tv_checkAddr;
    /**
     * Holds the last province picked, which is sent as provinceName in the city query.
     */
    private String mProvinceValue;

    /**
     * 0 means the next reply is read as a city list and 1 as a district list; each request sets it
     * just before it is sent.
     */
    private int addressType = 0;   // 用于城市选择

    /**
     * Built once in initView and reused each time the relation dialog opens.
     */
    private AlertDialog.Builder dialog;
    private DataHelper dataHelper;
    /**
     * Loaded from preferences in initData, filled by saveData and saved back under the same key.
     */
    private ApplyInfo_sql applyInfo_sql;

    /**
     * Requests go through one shared addressType flag, so each reply is read as the kind of list
     * most recently asked for.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            switch (addressType) {
                case 0:    // 选择市
                    // A district reply that arrives after another province was picked carries no cities.
                    if (result.cityList.isEmpty()) {
                        break;
                    }
                    cNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.cityList) {
                        cNames.add(dictionaryInfo.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // Province picked, so addressType is 0; the reply fills the cities, and
                    // getDistrict(0) sets addressType to 1, so the next reply fills the districts
                    // of the first city.
                    getDistrict(0);
                    break;
                case 1:   // 选择区
                    dNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.quList) {
                        dNames.add(dictionaryInfo.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
                    break;
            }
        } else {
            // On a failed reply the server memo is shown and the spinners keep their old contents.
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply5;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        // Views fetched with true are the ones onClick handles: Next, the relation row and the
        // address text.
        $(R.id.but_next, true);

        rl_householderRelation = $(R.id.rl_householderRelation, true);
        tv_householderRelation = $(R.id.tv_householderRelation);

        tv_householderAddr = $(R.id.tv_householderAddr, true);
        tv_checkAddr = $(R.id.tv_checkAddr);

        et_householderName = $(R.id.et_householderName);
        et_householderCert = $(R.id.et_householderCert);
        et_householderDetailAddress = $(R.id.et_householderDetailAddress);

        dialog = new AlertDialog.Builder(this);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表—证件信息");
        dataHelper = new DataHelper(context);  // 初始化数据库
        // createDialog and saveData use this record's fields without a null check, so it must
        // already have been stored under this key.
        applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);

        // The tag stores the last chosen relation index; -1 makes the choice dialog open with
        // nothing checked.
        rl_householderRelation.setTag(-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lists are reloaded on every resume; while pNames is empty, tapping the address does
        // nothing.
        pNames = dataHelper.queryAll("list_provinceListname", "name");
        applyRelMasterListname = dataHelper.queryAll("list_applyRelMasterListname", "name");
        applyRelMasterListcode = dataHelper.queryAll("list_applyRelMasterListcode", "code");
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.but_next:
                // The intent stays null unless validation passes, so nothing is saved or opened on
                // invalid input.
                if (isRequiredTrue()) {
                    saveData();
                    intent = new Intent(this, ReInputCustomerApplyOccupationActivity.class);
                }
                break;

            case R.id.rl_householderRelation:  // 申请人与户主关系
                createDialog(applyRelMasterListname, rl_householderRelation, tv_householderRelation);
                break;
            case R.id.tv_householderAddr:  // 户主地址
                hideSoftInput();
                if (pNames.size() > 0) {
                    showChoiceCity();
                }
                break;

        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 查询区
     *
     * @param position
     */
    private void getDistrict(int position) {
        addressType = 1;
        Map<String, String> map = new HashMap<>();
        // position must be a valid index in cNames, which is why a city reply with no cities never
        // reaches here.
        map.put("cityName", cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }

    /**
     * 选择城市
     */
    private void showChoiceCity() {
        // Each time the picker opens, a new view is inflated and the spinner fields are rebound to
        // it, so the listeners and adapters are set again.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The address is stored as province-city-district joined by "-", the
                        // format that saveData splits back into three parts.
                        tv_householderAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                        tv_checkAddr.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 初始化城市view
     *
     * @param view
     */
    private void initAddressView(View view) {
        customer_card_bank_p = $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = $(view, R.id.customer_card_bank_d);
        // Listeners are attached before the province adapter is set, so a selection reported for
        // the filled spinner already triggers a city query.
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    /**
     * 监听
     */
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resetting the flag sends the next reply to the city branch of initResultData.
                addressType = 0;
                mProvinceValue = pNames.get(position);
                Map<String, String> map = new HashMap<>();
                map.put("provinceName", mProvinceValue);
                getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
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

    /**
     * 选择关系和户主
     */
    public void createDialog(List<String> list, final RelativeLayout rl, final TextView textView) {
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        // Casting the tag to int depends on initData having set it to -1 before any dialog opens.
        int checkedItem = (int) rl.getTag();  // 之前的选择
        dialog.setTitle("请选择").setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < item.length; i++) {
                    if (i == which) {
                        textView.setText(item[i]);
                        // Choosing 户主 fills and locks the name and ID fields with the applicant's
                        // own data; any other choice clears and unlocks them, so switching away
                        // drops the copied values.
                        if ("户主".equals(textView.getText().toString())) {
                            et_householderName.setText(applyInfo_sql.name);
                            et_householderCert.setText(applyInfo_sql.certNum);
                            et_householderName.setEnabled(false);
                            et_householderCert.setEnabled(false);
                        } else {
                            et_householderName.setText(null);
                            et_householderCert.setText(null);
                            et_householderName.setEnabled(true);
                            et_householderCert.setEnabled(true);
                        }
                    }
                }
                // Saving which lets the next dialog open with this relation already checked.
                rl.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 存储数据
     */
    private void saveData() {
        // 类型
        int index = 0;
        // index starts at 0, so if no name matches the displayed relation, the first code is
        // saved; if names repeat, the last match wins. Example: text equal to the third name gives
        // index 2 and saves the third code.
        if (applyRelMasterListname.size() > 0) {
            for (int i = 0; i < applyRelMasterListname.size(); i++) {
                if (UIUtil.getText(tv_householderRelation).equals(applyRelMasterListname.get(i))) {
                    index = i;
                }
            }
            applyInfo_sql.householderRelation = applyRelMasterListcode.get(index);
        }
        applyInfo_sql.householderName = UIUtil.getText(et_householderName);
        applyInfo_sql.householderCert = UIUtil.getText(et_householderCert);

        // A limit of -1 keeps trailing empty parts, so "A-B-" still yields three parts with an
        // empty district.
        String[] split = UIUtil.getText(tv_householderAddr).split("-", -1);
        applyInfo_sql.householderProvince = split[0];
        applyInfo_sql.householderCity = split[1];
        applyInfo_sql.householderDistrict = split[2];
        applyInfo_sql.householderDetailAddress = UIUtil.getText(et_householderDetailAddress);

        // 持久化
        SPUtils.setObject("applyInfo_sql", applyInfo_sql);  // 持久化
    }

    /**
     * 判断必填是否都输入了
     */
    public boolean isRequiredTrue() {

        // Checks run in screen order, and the first failure shows its own message and returns
        // false.
        boolean b = false;
        // The relation text still reading "请选择" means no relation has been picked yet.
        if (tv_householderRelation.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择申请人与户主关系");
            return b;
        }

        // 户主姓名
        if (TextUtils.isEmpty(et_householderName.getText().toString().trim())) {
            toast("户主姓名不能为空");
            return b;
        } else if (!UIUtil.isRequiredName(et_householderName)) {
            // This branch returns without its own toast; the message, if any, is left to
            // UIUtil.isRequiredName.
            return b;
        }

        // 户主身份证号
        String id_card_str = et_householderCert.getText().toString().trim();
        if (TextUtils.isEmpty(id_card_str)) {
            toast("户主身份证号不能为空");
            return b;
        } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
            toast(IDCard.IDCardValidateStr);
            return b;
        }

        // 户主住址
        if (TextUtils.isEmpty(tv_householderAddr.getText().toString().trim())) {
            toast("户主页住址不能为空");
            return b;
        }

        // 详细地址
        if (TextUtils.isEmpty(et_householderDetailAddress.getText().toString().trim())) {
            toast("详细地址不能为空");
            return b;
        }

        b = true;

        return b;  // 返回结果
    }
}
