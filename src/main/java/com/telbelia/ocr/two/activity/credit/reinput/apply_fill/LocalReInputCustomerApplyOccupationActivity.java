/*
 * Lets a user re-enter the occupation part of a customer application form and hands it on to the
 * bank-information screen. initData loads the persisted form object from SPUtils and an optional
 * prefill object from the intent. getListData then reads the dictionary name and code lists from
 * the local database, and when a prefill exists againData maps its stored codes back to names for
 * display. The company address is picked through three cascading spinners whose city and district
 * options come from server queries answered in initResultData, with addressType telling that
 * callback which level was asked for. On Next, isRequiredTrue validates, saveData turns the shown
 * names back into codes and persists the object, and the next activity starts.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply_fill;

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
 * 功能：本地再次填写：客户申请表—职业信息
 */
public class LocalReInputCustomerApplyOccupationActivity extends BaseActivity {

    /**
     * Day-of-month choices "1" to "31", filled in initView and offered by the pay-date selector;
     * the chosen text itself is saved as monthSalaryDate.
     */
    private List<String> paydayList = new ArrayList<String>();

    /**
     * Dictionary display names; each list is index-aligned with the matching code list below,
     * which is how againData and saveData translate between a stored code and the shown name.
     */
    private List<String> companyTypeListname,postLevelListname,industryListname,paySalaryWayListname; // 名称列表
    private List<String> companyTypeListcode,postLevelListcode,industryListcode,paySalaryWayListcode; // 代码列表

    /**
     * Province, city and district names behind the three address spinners; pNames comes from the
     * database, while cNames and dNames are refilled from each server reply.
     */
    private List<String> pNames = new ArrayList<String>();
    private List<String> cNames = new ArrayList<String>();
    private List<String> dNames = new ArrayList<String>();
    /**
     * Province picked last in the province spinner, sent as provinceName in the city query.
     */
    private String mProvinceValue;

    /**
     * Bound anew each time the address dialog is inflated, so they stay null until showChoiceCity
     * first runs, and initResultData always fills the spinners of the latest dialog.
     */
    private Spinner customer_card_bank_p, customer_card_bank_c, customer_card_bank_d;

    /**
     * Level of the last address query: set to 0 when a province is picked and to 1 by getDistrict,
     * and read by initResultData to route a reply that carries cities.
     */
    private int addressType = 0; // 0为请求市级数据 1为请求区级数据
    /**
     * Views counted by isAllNum: company name, address, detail address, phone, company type and
     * industry.
     */
    private List<Object> ids = new ArrayList<>();
    private String[] paydays; // 工资日

    /**----------------------------UI控件---------------------------*/
    private EditText et_company,et_companyDetailAddress,et_companyPhone,et_post,et_department,et_beforeCompanyName,
            et_staffAmount,et_companyPhoneExt;
    private TextView tv_companyAddr,tv_companyType,tv_industryType, tv_checkAddr,
            tv_postLevel, tv_primarySalaryWay, tv_monthSalaryDate,tv_entryCompanyTime;
    private RelativeLayout rl_companyType, rl_postLevel, rl_industryType,rl_primarySalaryWay,rl_monthSalaryDate,
            rl_entryCompanyTime;
    /**
     * One builder shared by every createDialog call; each call overwrites its title, items and
     * listener before showing it.
     */
    private AlertDialog.Builder dialog;
    private EditText et_compSalary;

    private DataHelper dataHelper;
    /**
     * applyInfo_sql is the form persisted under "applyInfo_loacl" and rewritten by saveData;
     * applyInfo_again is the optional prefill from the intent, forwarded unchanged to the next
     * screen.
     */
    private ApplyInfo_sql applyInfo_sql,applyInfo_again;

    /**
     * Handles replies to the address queries. A reply with cities while addressType is 0 refills
     * the city spinner and at once asks for the first city's districts, so the district spinner
     * follows the newly loaded cities. With addressType 1, a reply carrying cities changes
     * nothing, and a reply with an empty city list but a non-empty district list refills the
     * district spinner. Example: picking a province sends a provinceName query, its cities arrive
     * here, getDistrict(0) sets addressType to 1 and sends a cityName query, whose districts land
     * in the else branch.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result && result.cityList.size() > 0) { //查询子地址
            switch (addressType) {
                case 0: // 查询市级数据
                    cNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.cityList) {
                        cNames.add(dictionaryInfo.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    getDistrict(0);
                    break;
                case 1: //查询区级数据
                    break;
            }
        } else if (result.result && result.quList.size() > 0) {
            dNames.clear();
            for (DictionaryInfo dictionaryInfo : result.quList) {
                dNames.add(dictionaryInfo.name);
            }
            Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply9;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),this);

        // The true flag is passed for exactly the views whose clicks onClick handles: Next, the
        // address text and the six selector rows.
        $(R.id.but_next,true);

        // 相对控件
        rl_companyType = (RelativeLayout)$(R.id.rl_companyType,true);
        rl_monthSalaryDate = (RelativeLayout)$(R.id.rl_monthSalaryDate,true);
        rl_industryType = (RelativeLayout)$(R.id.rl_industryType,true);
        rl_postLevel = (RelativeLayout)$(R.id.rl_postLevel,true);
        rl_entryCompanyTime = (RelativeLayout)$(R.id.rl_entryCompanyTime,true);
        rl_primarySalaryWay = (RelativeLayout)$(R.id.rl_primarySalaryWay,true);

        // 文本控件
        tv_companyAddr = (TextView)$(R.id.tv_companyAddr,true);
        tv_checkAddr = (TextView)$(R.id.tv_checkAddr);
        tv_companyType = (TextView)$(R.id.tv_companyType);
        tv_monthSalaryDate = (TextView)$(R.id.tv_monthSalaryDate);
        tv_industryType = (TextView)$(R.id.tv_industryType);
        tv_postLevel = (TextView)$(R.id.tv_postLevel);
        tv_primarySalaryWay = (TextView)$(R.id.tv_primarySalaryWay);
        tv_entryCompanyTime = (TextView)$(R.id.tv_entryCompanyTime);

        // 编辑框
        et_company = (EditText)$(R.id.et_company);
        et_companyDetailAddress = (EditText)$(R.id.et_companyDetailAddress);
        et_companyPhone = (EditText)$(R.id.et_companyPhone);
        et_post = (EditText)$(R.id.et_post);
        et_department = (EditText)$(R.id.et_department);
        et_beforeCompanyName = (EditText)$(R.id.et_beforeCompanyName);
        et_staffAmount = (EditText)$(R.id.et_staffAmount);
        et_companyPhoneExt = (EditText)$(R.id.et_companyPhoneExt);
        et_compSalary = (EditText) $(R.id.et_compSalary);
        et_compSalary.addTextChangedListener(new EditTwoDecimal(2));

        // Cleared first so each view is held only once even if initView runs again.
        ids.clear();
        ids.add(et_company);ids.add(tv_companyAddr);ids.add(et_companyDetailAddress);ids.add(et_companyPhone);
        ids.add(tv_companyType);ids.add(tv_industryType);

        paydays = getResources().getStringArray(R.array.spinner_payday);
        for (int i = 1; i <= 31 ;i++) { // 固定成1到31日
            paydayList.add(""+i);
        }
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表—职业信息");
        // 初始值-1代表未选择
        rl_companyType.setTag(-1);
        rl_monthSalaryDate.setTag(-1);
        rl_industryType.setTag(-1);
        rl_postLevel.setTag(-1);
        rl_primarySalaryWay.setTag(-1);

        dataHelper = new DataHelper(context);
        // Form object saved earlier under this key; saveData fills in and rewrites this same
        // object, so it has to be present here.
        applyInfo_sql = SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);

        // Must be read before getListData, which calls againData only when this is non-null.
        applyInfo_again = (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");

        dialog = new AlertDialog.Builder(this);

        // Runs last, so the prefill is applied only after the views are bound and the dialog
        // exists.
        getListData();
    }

    // 数据重填
    private void againData(){
        // 单位名称
        if(applyInfo_again.company != null && !applyInfo_again.company.equals("")){
            // Each non-empty field of the prefill is copied into its view; null or empty fields
            // leave the view's current text in place.
            et_company.setText(applyInfo_again.company);
        }
        // 单位所在地 —— 省-市-区
        if(applyInfo_again.companyProvince != null && !applyInfo_again.companyProvince.equals("") &&
                !applyInfo_again.companyCity.equals("") && !applyInfo_again.companyDistrict.equals("")){
            // Joined with "-" in province-city-district order, the same format showChoiceCity
            // writes and saveData splits; tv_checkAddr is hidden once an address is shown.
            tv_companyAddr.setText(applyInfo_again.companyProvince + "-" + applyInfo_again.companyCity + "-" + applyInfo_again.companyDistrict);
            if(tv_checkAddr.getVisibility() == View.VISIBLE){
                tv_checkAddr.setVisibility(View.GONE);
            }
        }

        // 详细地址
        if(applyInfo_again.companyDetailAddress != null && !applyInfo_again.companyDetailAddress.equals("")){
            et_companyDetailAddress.setText(applyInfo_again.companyDetailAddress);
        }

        // 单位电话
        if(applyInfo_again.companyPhone != null && !applyInfo_again.companyPhone.equals("")){
            et_companyPhone.setText(applyInfo_again.companyPhone);
        }

        // 分机号
        if(applyInfo_again.companyPhoneExt != null && !applyInfo_again.companyPhoneExt.equals("")){
            et_companyPhoneExt.setText(applyInfo_again.companyPhoneExt);
        }

        // 单位性质
        if(applyInfo_again.companyType != null && !applyInfo_again.companyType.equals("")){
            // Maps the stored code to its name by scanning the code list; the last match wins, and
            // a code not in the list falls back to index 0. Example: codes [a, b] with names [X,
            // Y] show Y for code b and X for code z. With an empty code list the text is left
            // unchanged. The row tag stays -1, so reopening the dialog checks nothing.
            int dialog_position = 0; // 默认为第一个
            if(companyTypeListcode.size() > 0){
                for(int i=0;i<companyTypeListcode.size();i++){
                    if(applyInfo_again.companyType.equals(companyTypeListcode.get(i))){
                        dialog_position = i; // 记录下标值
                    }
                }
                tv_companyType.setText(companyTypeListname.get(dialog_position));
            }
        }

        // 行业类型
        if(applyInfo_again.industryType != null && !applyInfo_again.industryType.equals("")){
            // Same code-to-name lookup, against the industry lists.
            int dialog_position = 0; // 默认为第一个
            if(industryListcode.size() > 0){
                for(int i=0;i<industryListcode.size();i++){
                    if(applyInfo_again.industryType.equals(industryListcode.get(i))){
                        dialog_position = i; // 记录下标值
                    }
                }
                tv_industryType.setText(industryListname.get(dialog_position));
            }
        }

        // 职务级别
        if(applyInfo_again.postLevel != null && !applyInfo_again.postLevel.equals("")){
            int dialog_position = 0; // 默认为第一个
            if(postLevelListcode.size() > 0){
                for(int i=0;i<postLevelListcode.size();i++){
                    if(applyInfo_again.postLevel.equals(postLevelListcode.get(i))){
                        dialog_position = i; // 记录下标值
                    }
                }
                tv_postLevel.setText(postLevelListname.get(dialog_position));
            }
        }

        // 职务
        if(applyInfo_again.post != null && !applyInfo_again.post.equals("")){
            et_post.setText(applyInfo_again.post);
        }

        // 本单位入职时间
        if(applyInfo_again.entryCompanyTime != null && !applyInfo_again.entryCompanyTime.equals("")){
            // Entry time and pay date are stored as display text, so they are copied without a
            // lookup.
            tv_entryCompanyTime.setText(applyInfo_again.entryCompanyTime);
        }

        // 部门
        if(applyInfo_again.department != null && !applyInfo_again.department.equals("")){
            et_department.setText(applyInfo_again.department);
        }

        // 第一工资发放方式
        if(applyInfo_again.primarySalaryWay != null && !applyInfo_again.primarySalaryWay.equals("")){
            int dialog_position = 0; // 默认为第一个
            if(paySalaryWayListcode.size() > 0){
                for(int i=0;i<paySalaryWayListcode.size();i++){
                    if(applyInfo_again.primarySalaryWay.equals(paySalaryWayListcode.get(i))){
                        dialog_position = i; // 记录下标值
                    }
                }
                tv_primarySalaryWay.setText(paySalaryWayListname.get(dialog_position));
            }
        }

        // 月工资交付日期
        if(applyInfo_again.monthSalaryDate != null && !applyInfo_again.monthSalaryDate.equals("")){
            tv_monthSalaryDate.setText(applyInfo_again.monthSalaryDate);
        }

        // 前单位名称
        if(applyInfo_again.beforeCompanyName != null && !applyInfo_again.beforeCompanyName.equals("")){
            et_beforeCompanyName.setText(applyInfo_again.beforeCompanyName);
        }

        // 单位员工人数
        if(applyInfo_again.staffAmount != null && !applyInfo_again.staffAmount.equals("")){
            et_staffAmount.setText(applyInfo_again.staffAmount);
        }

        // 月税后工资
        if(applyInfo_again.compSalary != null && !applyInfo_again.compSalary.equals("")){
            et_compSalary.setText(applyInfo_again.compSalary);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null unless validation passes, so only a valid form opens the next screen.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.but_next:
                if(isRequiredTrue()){
                    // Saved before the next activity starts, so the persisted form already holds
                    // this page.
                    saveData();
                    intent = new Intent(this, LocalReInputCustomerApplyBankActivity.class);
                    // Forwards the prefill object unchanged; the values entered here travel in the
                    // SPUtils copy written by saveData.
                    intent.putExtra("applyInfo_again", applyInfo_again);
                }
                break;
            case R.id.tv_companyAddr: // 省市区三级联动
                hideSoftInput();
                // The picker opens only when provinces were loaded from the database; otherwise
                // the tap does nothing.
                if (pNames.size() > 0) {
                    showChoiceCity();
                }
                break;
            case R.id.rl_companyType: // 单位性质
                createDialog(companyTypeListname,rl_companyType,tv_companyType);
                break;
            case R.id.rl_industryType: // 所属行业
                createDialog(industryListname,rl_industryType,tv_industryType);
                break;
            case R.id.rl_postLevel: // 职务级别
                createDialog(postLevelListname,rl_postLevel,tv_postLevel);
                break;
            case R.id.rl_entryCompanyTime: // 本单位入职时间
                // The picked date is written straight into tv_entryCompanyTime, which saveData
                // reads back as text.
                DatePickerUtil.chooseDate_loan(this, tv_entryCompanyTime, false);
                break;
            case R.id.rl_primarySalaryWay: // 第一发放工资
                createDialog(paySalaryWayListname,rl_primarySalaryWay,tv_primarySalaryWay);
                break;
            case R.id.rl_monthSalaryDate: // 月数交付日
                // Uses the 31 day strings, so the saved pay date is a day number from 1 to 31.
                createDialog(paydayList,rl_monthSalaryDate,tv_monthSalaryDate);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private void saveData(){
        // 单位名称
        applyInfo_sql.company = UIUtil.getText(et_company);
        // 单位所在地 —— 省-市-区
        if(!isEmpty(tv_companyAddr)){
            // saveData runs only after isRequiredTrue has rejected the "请选择" placeholder, so this
            // text is a picked or prefilled province-city-district string. The split is
            // positional, and limit -1 keeps empty trailing parts: "P-C-" still yields three parts
            // with an empty district.
            String tv_address = tv_companyAddr.getText().toString().trim();
            String[] codes = tv_address.split("-", -1);
            applyInfo_sql.companyProvince = codes[0];
            applyInfo_sql.companyCity = codes[1];
            applyInfo_sql.companyDistrict = codes[2];
        }else {
            applyInfo_sql.companyProvince = "";
            applyInfo_sql.companyCity = "";
            applyInfo_sql.companyDistrict = "";
        }
        // 详细地址
        applyInfo_sql.companyDetailAddress = UIUtil.getText(et_companyDetailAddress);
        // 单位电话
        applyInfo_sql.companyPhone = UIUtil.getText(et_companyPhone);
        // 分机号
        applyInfo_sql.companyPhoneExt = UIUtil.getText(et_companyPhoneExt);
        // 单位性质
        if (tv_companyType.getText().toString().trim().equals("请选择")){
            applyInfo_sql.companyType = "";
        }else {
            int dialog_position = 0;
            if (companyTypeListname.size() > 0) {
                for (int i = 0; i < companyTypeListname.size(); i++) {
                    if (UIUtil.getText(tv_companyType).equals(companyTypeListname.get(i))) {
                        dialog_position = i;
                    }
                }
                applyInfo_sql.companyType = companyTypeListcode.get(dialog_position);
            }
        }
        // 行业类型
        if (tv_industryType.getText().toString().trim().equals("请选择")){
            applyInfo_sql.industryType = "";
        }else {
            int dialog_position = 0;
            if (industryListname.size() > 0) {
                for (int i = 0; i < industryListname.size(); i++) {
                    if (UIUtil.getText(tv_industryType).equals(industryListname.get(i))) {
                        dialog_position = i;
                    }
                }
                applyInfo_sql.industryType = industryListcode.get(dialog_position);
            }
        }
        // 职务级别
        if (tv_postLevel.getText().toString().trim().equals("请选择")){
            applyInfo_sql.postLevel = "";
        }else {
            int dialog_position = 0;
            if (postLevelListname.size() > 0) {
                for (int i = 0; i < postLevelListname.size(); i++) {
                    if (UIUtil.getText(tv_postLevel).equals(postLevelListname.get(i))) {
                        dialog_position = i;
                    }
                }
                applyInfo_sql.postLevel = postLevelListcode.get(dialog_position);
            }
        }
        // 职务
        applyInfo_sql.post = UIUtil.getText(et_post);
        // 本单位入职时间
        if (tv_entryCompanyTime.getText().toString().trim().equals("请选择")){
            applyInfo_sql.entryCompanyTime = "";
        }else {
            // Saved as the trimmed display text, not as a code.
            applyInfo_sql.entryCompanyTime = tv_entryCompanyTime.getText().toString().trim();
        }
        // 部门
        applyInfo_sql.department = UIUtil.getText(et_department);
        // 第一工资发放方式
        if (tv_primarySalaryWay.getText().toString().trim().equals("请选择")){
            applyInfo_sql.primarySalaryWay = "";
        }else {
            int dialog_position = 0;
            if (paySalaryWayListname.size() > 0) {
                for (int i = 0; i < paySalaryWayListname.size(); i++) {
                    if (UIUtil.getText(tv_primarySalaryWay).equals(paySalaryWayListname.get(i))) {
                        dialog_position = i;
                    }
                }
                applyInfo_sql.primarySalaryWay = paySalaryWayListcode.get(dialog_position);
            }
        }
        // 月工资交付日期
        if (tv_monthSalaryDate.getText().toString().trim().equals("请选择")){
            applyInfo_sql.monthSalaryDate = "";
        }else {
            applyInfo_sql.monthSalaryDate = tv_monthSalaryDate.getText().toString().trim();
        }
        // 前单位名称
        applyInfo_sql.beforeCompanyName = UIUtil.getText(et_beforeCompanyName);
        // 单位员工人数
        applyInfo_sql.staffAmount = UIUtil.getText(et_staffAmount);
        // 月税后工资
        applyInfo_sql.compSalary = UIUtil.getText(et_compSalary);

        // Persists the whole object under the key it was read from in initData.
        SPUtils.setObject("applyInfo_loacl", applyInfo_sql);
    }

    // 根据市名获取下面的区
    private void getDistrict(int position){
        // Marks the pending query as district-level before sending it. position must be a valid
        // index into cNames; initResultData passes 0 only after filling cNames from a non-empty
        // reply.
        addressType = 1; // 目标设为区级
        Map<String, String> map = new HashMap<>();
        map.put("cityName", cNames.get(position));
        // Same endpoint as the city query; only the parameter name differs, and the reply comes
        // back through initResultData.
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }
    // 选择三级城市
    private void showChoiceCity() {
        // A fresh view is inflated for each opening, and initAddressView rebinds the spinner
        // fields to it.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);

        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The confirmed address is the three spinners' current texts joined with
                        // "-", the format saveData later splits.
                        tv_companyAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                        if(tv_checkAddr.getVisibility() == View.VISIBLE){
                            tv_checkAddr.setVisibility(View.GONE);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    // 城市
    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view, R.id.customer_card_bank_d);

        // Listeners are attached before the province adapter is set, so the initial province
        // selection can also send a city query.
        initSpinnerListener();

        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    // add listener for spinner 省 市 区
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Resets addressType so the reply is handled as a city list.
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
                // Each city selection asks for that city's districts.
                getDistrict(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Shows the shared builder as a single-choice list of the given names, checking the index
     * stored in the row's tag first (-1 checks none). A tap writes the chosen name into textView,
     * stores its index back in the tag so the next opening checks it, and closes the dialog.
     * Example: picking the third name sets the tag to 2. saveData later maps the shown name back
     * to a code, so the list order must match the code list.
     */
    public void createDialog(List<String> list,final RelativeLayout relativeLayout,final TextView textView){
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        // Every row passed here got an Integer tag in initData, so this unboxing cast does not
        // meet null.
        int dialog_position = (int) relativeLayout.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, dialog_position, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for(int i=0;i<item.length;i++){
                    if(i == which){
                        textView.setText(item[i]);
                    }
                }
                relativeLayout.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Counts views in ids that are empty or still show the "请选择" placeholder; 0 means all six are
     * filled. Example: a blank phone and an unchosen company type give 2.
     */
    public int isAllNum() {
        int num = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                num++;
            }
        }
        return num;
    }

    // 职业信息 必填项非空判断
    private boolean isRequiredTrue(){
        // Checks fields in a fixed order and stops at the first failure, showing one message;
        // result becomes true only when every check passes. Text fields come first, then the
        // selectors still showing "请选择". Primary salary way and entry time are not checked, so
        // they may be saved empty.
        boolean result = false;
        // 单位名称
        if(TextUtils.isEmpty(et_company.getText().toString().trim())){
            toast("单位名称不能为空");
        }
        // 详细地址
        else if(TextUtils.isEmpty(et_companyDetailAddress.getText().toString().trim())){
            toast("详细地址不能为空");
        }
        // 单位电话
        else if(TextUtils.isEmpty(et_companyPhone.getText().toString().trim())){
            toast("单位电话不能为空");
        }
        // 单位电话位数
        else if(UIUtil.getText(et_companyPhone).length() < 11){
            toast("单位电话位数不够");
        }
        // 单位电话位数格式
        else if(!UIUtil.isFixedTelephont(et_companyPhone.getText().toString().trim(),"单位电话")){
            // UIUtil.isFixedTelephont receives the field label; this branch returns false without
            // a message of its own.
            return result;
        }
        // 职务
        else if(TextUtils.isEmpty(et_post.getText().toString().trim())){
            toast("职务不能为空");
        }
        // 部门
        else if(TextUtils.isEmpty(et_department.getText().toString().trim())){
            toast("部门不能为空");
        }
        // 前单位名称
        else if(TextUtils.isEmpty(et_beforeCompanyName.getText().toString().trim())){
            toast("前单位名称不能为空");
        }
        // 单位员工人数
        else if(TextUtils.isEmpty(et_staffAmount.getText().toString().trim())){
            toast("员工数量不能为空");
        }
        // 月工资
        else if(TextUtils.isEmpty(et_compSalary.getText().toString().trim())){
            toast("月税后工资不能为空");
        }
        // 单位所在地
        else if(tv_companyAddr.getText().toString().equals("请选择")){
            UIUtil.toast("请选择未选项");
        }
        // 单位性质
        else if(tv_companyType.getText().toString().equals("请选择")){
            UIUtil.toast("请选择未选项");
        }
        // 行业类型
        else if(tv_industryType.getText().toString().equals("请选择")){
            UIUtil.toast("请选择未选项");
        }
        // 职务级别
        else if(tv_postLevel.getText().toString().equals("请选择")){
            UIUtil.toast("请选择未选项");
        }
        // 月工资交付日期
        else if(tv_monthSalaryDate.getText().toString().equals("请选择")){
            UIUtil.toast("请选择未选项");
        }
        else {
            result = true;
        }
        return result;
    }

    // 数据库查询数据
    public void getListData(){
        // Each call replaces a whole list with one column of a table; name and code tables need
        // matching row order, since lookups pair them by index.
        pNames = dataHelper.queryAll("list_provinceListname","name");
        // 单位性质
        companyTypeListname = dataHelper.queryAll("list_companyTypeListname","name");
        companyTypeListcode = dataHelper.queryAll("list_companyTypeListcode","code");
        // 职务级别
        postLevelListname = dataHelper.queryAll("list_postLevelListname","name");
        postLevelListcode = dataHelper.queryAll("list_postLevelListcode","code");
        // 所属行业
        industryListname = dataHelper.queryAll("list_industryListname","name");
        industryListcode = dataHelper.queryAll("list_industryListcode","code");
        // 第一发放工资
        paySalaryWayListname = dataHelper.queryAll("list_paySalaryWayListname","name");
        paySalaryWayListcode = dataHelper.queryAll("list_paySalaryWayListcode","code");

        // againData needs the code lists just loaded, so it runs after them and only when a
        // prefill was passed in.
        if(applyInfo_again != null){
            againData();
        }
    }
}
