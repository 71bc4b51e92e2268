/*
 * Collects the work section of a loan application, checks its required fields, writes them into an
 * ApplyInfo_sql object stored through SPUtils, and then opens ReInputCustomerApplyBankActivity.
 * Option lists come from DataHelper tables on every resume, and name and code lists are matched by
 * position. Each chooser dialog keeps the selected index in its row's view tag. The address picker
 * fills province, city and district spinners through chained network lookups whose results arrive
 * in initResultData. The addressType field decides which spinner each reply fills. initData relies
 * on the row layouts that initView looks up.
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
import com.telbelia.ocr.two.util.EditTwoDecimal;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 工作信息
 */

public class ReInputCustomerApplyOccupationActivity extends BaseActivity {
    private EditText et_company, et_companyDetailAddress, et_companyPhone, et_companyPhoneExt, et_post, et_department,
            et_beforeCompanyName, et_staffAmount, et_compSalary;
    private TextView tv_companyAddr, tv_companyType, tv_monthSalaryDate, tv_industryType, tv_postLevel, tv_primarySalaryWay, tv_checkAddr, tv_entryCompanyTime;
    private RelativeLayout rl_companyType, rl_monthSalaryDate, rl_industryType, rl_postLevel, rl_primarySalaryWay, rl_entryCompanyTime;
    /**
     * paydayList is filled once in initView with the day numbers "1" to "31", while pNames is
     * replaced with the stored province names on every resume.
     */
    private List<String> paydayList = new ArrayList<String>(), pNames = new ArrayList<String>(), cNames = new ArrayList<String>(), dNames = new ArrayList<String>();
    private DataHelper dataHelper;
    private ApplyInfo_sql applyInfo_sql;
    private String[] paydays;
    private AlertDialog.Builder dialog;
    private List<String> companyTypeListname, companyTypeListcode, industryListname, industryListcode, postLevelListname,
            postLevelListcode, paySalaryWayListname, paySalaryWayListcode;
    private Spinner customer_card_bank_p, customer_card_bank_c, customer_card_bank_d;
    private String mProvinceValue;
    /**
     * Says which lookup was last sent: 0 means cities for a province, 1 means districts for a
     * city. initResultData reads it to decide which spinner the reply fills.
     */
    private int addressType = 0;
    /**
     * The views that isAllNum checks for missing input, filled in initView.
     */
    private List<Object> ids = new ArrayList<Object>();

    /**
     * 解析查询地址结果数据
     */
    @Override
    protected void initResultData(Result result) {
        // With addressType 0 and a non-empty cityList, the reply fills the city spinner and at
        // once asks for the districts of the first city. That call sets addressType to 1. Any
        // other reply is read as a district reply only when cityList is empty and addressType is
        // 1, and then its quList fills the district spinner. A reply with cities while addressType
        // is 1 matches no switch case and changes nothing.
        if (result.result) {//成功
            //市
            if (result.cityList.size() > 0) {
                switch (addressType) {
                    case 0:
                        cNames.clear();
                        for (DictionaryInfo dictionaryInfo : result.cityList) {
                            cNames.add(dictionaryInfo.name);
                        }
                        Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                        // Chains the district request for the first city so the district spinner
                        // matches the city shown by default.
                        getDistrict(0);
                        break;
                }
            } else
                if (addressType == 1) {
                //区
                dNames.clear();
                for (DictionaryInfo dictionaryInfo : result.quList) {
                    dNames.add(dictionaryInfo.name);
                }
                Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
            }
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply9;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        rl_companyType = (RelativeLayout) $(R.id.rl_companyType, true);
        rl_monthSalaryDate = (RelativeLayout) $(R.id.rl_monthSalaryDate, true);
        rl_industryType = (RelativeLayout) $(R.id.rl_industryType, true);
        rl_postLevel = (RelativeLayout) $(R.id.rl_postLevel, true);
        rl_entryCompanyTime = (RelativeLayout) $(R.id.rl_entryCompanyTime, true);
        rl_primarySalaryWay = (RelativeLayout) $(R.id.rl_primarySalaryWay, true);
        tv_companyAddr = (TextView) $(R.id.tv_companyAddr, true);
        tv_checkAddr = (TextView) $(R.id.tv_checkAddr);
        tv_companyType = (TextView) $(R.id.tv_companyType);
        tv_monthSalaryDate = (TextView) $(R.id.tv_monthSalaryDate);
        tv_industryType = (TextView) $(R.id.tv_industryType);
        tv_postLevel = (TextView) $(R.id.tv_postLevel);
        tv_primarySalaryWay = (TextView) $(R.id.tv_primarySalaryWay);
        tv_entryCompanyTime = (TextView) $(R.id.tv_entryCompanyTime);
        et_company = (EditText) $(R.id.et_company);
        et_companyDetailAddress = (EditText) $(R.id.et_companyDetailAddress);
        et_companyPhone = (EditText) $(R.id.et_companyPhone);
        et_post = (EditText) $(R.id.et_post);
        et_department = (EditText) $(R.id.et_department);
        et_beforeCompanyName = (EditText) $(R.id.et_beforeCompanyName);
        et_staffAmount = (EditText) $(R.id.et_staffAmount);
        et_companyPhoneExt = (EditText) $(R.id.et_companyPhoneExt);
        et_compSalary = (EditText) $(R.id.et_compSalary);
        et_compSalary.addTextChangedListener(new EditTwoDecimal(2));
        // Cleared first so that calling initView again does not add the same views twice.
        ids.clear();
        ids.add(et_company);
        ids.add(tv_companyAddr);
        ids.add(et_companyDetailAddress);
        ids.add(et_companyPhone);

        ids.add(tv_companyType);
        ids.add(tv_industryType);

        paydays = getResources().getStringArray(R.array.spinner_payday);
        // Days of the month offered by the salary-date chooser; the chosen text is saved unchanged
        // by saveData.
        for (int i = 1; i <= 31; i++) {
            paydayList.add("" + i);
        }
        dataHelper = new DataHelper(context);
        // Loads the application object shared with the other steps under the key "applyInfo_sql".
        // saveData writes it back under the same key, so fields filled on earlier screens stay as
        // they were.
        applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);
        dialog = new AlertDialog.Builder(this);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表—职业信息");
        // A tag of -1 opens a chooser with no item checked. createDialog casts the tag to Integer,
        // so every row passed to it needs an Integer tag set here before it is first clicked.
        rl_companyType.setTag(-1);
        rl_monthSalaryDate.setTag(-1);
        rl_industryType.setTag(-1);
        rl_postLevel.setTag(-1);
        rl_primarySalaryWay.setTag(-1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every resume so the lists match the database. Each name list and its code
        // list come from separate tables and must stay in the same order for the lookup in
        // saveData.
        pNames = dataHelper.queryAll("list_provinceListname", "name");
        companyTypeListname = dataHelper.queryAll("list_companyTypeListname", "name");
        companyTypeListcode = dataHelper.queryAll("list_companyTypeListcode", "code");
        postLevelListname = dataHelper.queryAll("list_postLevelListname", "name");
        postLevelListcode = dataHelper.queryAll("list_postLevelListcode", "code");
        industryListname = dataHelper.queryAll("list_industryListname", "name");
        industryListcode = dataHelper.queryAll("list_industryListcode", "code");
        paySalaryWayListname = dataHelper.queryAll("list_paySalaryWayListname", "name");
        paySalaryWayListcode = dataHelper.queryAll("list_paySalaryWayListcode", "code");
    }

    @Override
    public void onClick(View v) {
        // Stays null unless validation passes, so the next screen opens only after the data has
        // been saved.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.but_next:
                if (isRequiredTrue()) {
                    saveData();
                    intent = new Intent(this, ReInputCustomerApplyBankActivity.class);
                }
                break;
            case R.id.tv_companyAddr:
                hideSoftInput();
                // The address picker opens only when province names have been loaded.
                if (pNames.size() > 0) {
                    showChoiceCity();
                }
                break;
            case R.id.rl_companyType:
                createDialog(companyTypeListname, rl_companyType, tv_companyType);
                break;
            case R.id.rl_industryType:
                createDialog(industryListname, rl_industryType, tv_industryType);
                break;
            case R.id.rl_postLevel:
                createDialog(postLevelListname, rl_postLevel, tv_postLevel);
                break;
            case R.id.rl_entryCompanyTime:
                DatePickerUtil.chooseDate_loan(this, tv_entryCompanyTime, false);
                break;
            case R.id.rl_primarySalaryWay:
                createDialog(paySalaryWayListname, rl_primarySalaryWay, tv_primarySalaryWay);
                break;
            case R.id.rl_monthSalaryDate:
                createDialog(paydayList, rl_monthSalaryDate, tv_monthSalaryDate);
                break;
        }
        if (null != intent) {
            startActivity(intent);
        }
    }

    private void saveData() {

        applyInfo_sql.company = UIUtil.getText(et_company);

        if (!isEmpty(tv_companyAddr)) {
            // The address text has the form "province-city-district" built by showChoiceCity. A
            // limit of -1 keeps trailing empty parts, so "A-B-" splits into "A", "B" and "".
            String[] split = tv_companyAddr.getText().toString().trim().split("-", -1);
            applyInfo_sql.companyProvince = split[0];
            applyInfo_sql.companyCity = split[1];
            applyInfo_sql.companyDistrict = split[2];
        } else {
            applyInfo_sql.companyProvince = "";
            applyInfo_sql.companyCity = "";
            applyInfo_sql.companyDistrict = "";
        }

        applyInfo_sql.companyDetailAddress = UIUtil.getText(et_companyDetailAddress);
        applyInfo_sql.companyPhone = UIUtil.getText(et_companyPhone);
        applyInfo_sql.companyPhoneExt = UIUtil.getText(et_companyPhoneExt);
        // The "请选择" placeholder means nothing was chosen, so an empty code is stored. Otherwise
        // the shown name is looked up in the name list and the code at the same index is stored.
        // For example, names A, B, C with codes 01, 02, 03 and "B" shown gives index 1 and code
        // "02". If no name matches, the index stays 0 and the first code is used. If several
        // match, the last one wins. With an empty name list the field keeps its old value.
        if (tv_companyType.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.companyType = "";
        } else {
            int index = 0;
            if (companyTypeListname.size() > 0) {
                for (int i = 0; i < companyTypeListname.size(); i++) {
                    if (UIUtil.getText(tv_companyType).equals(companyTypeListname.get(i))) {
                        index = i;
                    }
                }
                applyInfo_sql.companyType = companyTypeListcode.get(index);
            }

        }
        if (tv_industryType.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.industryType = "";
        } else {
            int index = 0;
            if (industryListname.size() > 0) {
                for (int i = 0; i < industryListname.size(); i++) {
                    if (UIUtil.getText(tv_industryType).equals(industryListname.get(i))) {
                        index = i;
                    }
                }
                applyInfo_sql.industryType = industryListcode.get(index);
            }
        }

        if (tv_postLevel.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.postLevel = "";
        } else {
            int index = 0;
            if (postLevelListname.size() > 0) {
                for (int i = 0; i < postLevelListname.size(); i++) {
                    if (UIUtil.getText(tv_postLevel).equals(postLevelListname.get(i))) {
                        index = i;
                    }
                }
                applyInfo_sql.postLevel = postLevelListcode.get(index);
            }
        }

        applyInfo_sql.post = UIUtil.getText(et_post);

        // The entry date is stored as the text the date picker wrote into the view.
        if (tv_entryCompanyTime.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.entryCompanyTime = "";
        } else {
            applyInfo_sql.entryCompanyTime = tv_entryCompanyTime.getText().toString().trim();
        }

        applyInfo_sql.department = UIUtil.getText(et_department);
        if (tv_primarySalaryWay.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.primarySalaryWay = "";
        } else {
            int index = 0;
            if (paySalaryWayListname.size() > 0) {
                for (int i = 0; i < paySalaryWayListname.size(); i++) {
                    if (UIUtil.getText(tv_primarySalaryWay).equals(paySalaryWayListname.get(i))) {
                        index = i;
                    }
                }
                applyInfo_sql.primarySalaryWay = paySalaryWayListcode.get(index);
            }
        }
        // The salary day is stored as the chosen day number, for example "15".
        if (tv_monthSalaryDate.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.monthSalaryDate = "";
        } else {
            applyInfo_sql.monthSalaryDate = tv_monthSalaryDate.getText().toString().trim();
        }

        applyInfo_sql.beforeCompanyName = UIUtil.getText(et_beforeCompanyName);
        applyInfo_sql.staffAmount = UIUtil.getText(et_staffAmount);
        applyInfo_sql.compSalary = UIUtil.getText(et_compSalary);
        // Persists the updated object so the following steps read these values.
        SPUtils.setObject("applyInfo_sql", applyInfo_sql);
    }

    /**
     * 通过城市名得到其地区联动信息
     */
    private void getDistrict(int position) {
        // Set before the request so that the reply is handled as a district list in
        // initResultData.
        addressType = 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("cityName", cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);

    }

    /**
     * 展示省市区
     */
    private void showChoiceCity() {
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Joins the three spinner texts with "-", the format that saveData splits apart.
                // Choosing an address also hides the tv_checkAddr hint if it is showing.
                tv_companyAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                if (tv_checkAddr.getVisibility() == View.VISIBLE) {
                    tv_checkAddr.setVisibility(View.GONE);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view, R.id.customer_card_bank_d);
        // The listeners are attached before the province adapter is set, so the handlers are in
        // place when the province spinner gets its data.
        initSpinnerListener();

        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A province choice starts the chain: addressType 0, then a city lookup by
                // province name. Its reply fills the city spinner and then requests districts.
                addressType = 0;
                mProvinceValue = pNames.get(position);
                Map<String, String> map = new HashMap<String, String>();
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
                // A city choice asks for the districts of the city at that position in cNames.
                getDistrict(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 创建RadioDialog
     */
    public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        // The shared dialog builder is reused, and each call replaces its title, items and
        // negative button. The checked item comes from the row's tag. Choosing item 2 writes
        // item[2] into the text view and stores 2 as the tag, so item 2 is checked again when the
        // dialog reopens.
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (Integer) relativeLayout.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < item.length; i++) {
                    if (i == which) {
                        textView.setText(item[i]);
                    }
                }
                relativeLayout.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 统计未填写的项数
     */
    public int isAllNum() {
        // Counts the views in ids whose text is empty or still "请选择". For example, with only the
        // company name and address filled in, 4 of the 6 views count as missing.
        int ok_false = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                ok_false++;
            }
        }
        return ok_false;
    }

    /**
     * The checks run in a fixed order, and the first failure shows its message and returns false.
     * The phone must be at least 11 characters and pass UIUtil.isFixedTelephont before the
     * remaining fields are checked. If that call returns false, this method returns false without
     * checking the rest.
     */
    private boolean isRequiredTrue() {
        boolean bl = false;
        if (TextUtils.isEmpty(et_company.getText().toString().trim())) {
            toast("单位名称不能为空");
        } else if (TextUtils.isEmpty(et_companyDetailAddress.getText().toString().trim())) {
            toast("详细地址不能为空");
        } else if (TextUtils.isEmpty(et_companyPhone.getText().toString().trim())) {
            toast("单位电话不能为空");
        } else if (UIUtil.getText(et_companyPhone).length() < 11) {
            toast("单位电话位数不够");
        } else if (UIUtil.isFixedTelephont(et_companyPhone.getText().toString().trim(), "单位电话")) {
            if (TextUtils.isEmpty(et_department.getText().toString().trim())) {
                toast("部门不能为空");
            } else if (TextUtils.isEmpty(et_post.getText().toString().trim())) {
                toast("职务不能为空");
            } else if (TextUtils.isEmpty(et_beforeCompanyName.getText().toString().trim())) {
                toast("前单位名称不能为空");
            } else if (TextUtils.isEmpty(et_staffAmount.getText().toString().trim())) {
                toast("员工数量不能为空");
            } else if (TextUtils.isEmpty(et_compSalary.getText().toString().trim())) {
                toast("月税后工资不能为空");
            } else if (tv_companyAddr.getText().toString().equals("请选择") || tv_companyType.getText().toString().equals("请选择")
                    || tv_industryType.getText().toString().equals("请选择") || tv_postLevel.getText().toString().equals("请选择") || tv_monthSalaryDate.getText().toString().equals("请选择")) {
                UIUtil.toast("请选择未选项");
            } else {
                bl = true;
            }
        }
        return bl;
    }
}
