/*
 * Runs the bank-account page of a re-entered customer application. It reads the saved
 * consultation, bank and application objects from SPUtils and fills the form from them. Account
 * bank and signing platform come from lists loaded through DataHelper, the branch province and
 * city come from server lists, and the card number can also come from a scan. The field
 * addressType tells initResultData which request a reply answers: 0 is the province list, 1 is the
 * city list and 2 is the commit. Commit validates the form, copies it into applyInfo_sql, drops
 * local rows and posts getMapData. Keep stores the row locally and opens LocalActivity.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.BankCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.SQLite.SQL_ApplyInfo_Fill;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.ConsultationInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.bean1.BankApplyInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import dalravex.bankcard.EXBankCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base hooks are getResId for the layout, initView and initData for setup, onClick for taps, and
 * initResultData for every server reply.
 */
public class ReInputCustomerApplyBankActivity extends BaseActivity {

    private EditText et_authorizationPerson,et_accountId,et_branch;
    private RelativeLayout rl_accountBank,rl_signPlatform;
    private TextView tv_accountBank,tv_signPlatform;
    private TextView tv_backAddr;
    private TextView tv_checkRegion;
    private Spinner customer_card_bank_p, customer_card_bank_c;
    private AlertDialog.Builder dialog;
    private SQLiteData sqLiteData;
    private SQL_ApplyInfo_Fill sql_applyInfo_fill;
    private ConsultationInfo consulationInfo;
    private BankApplyInfo bankApplyInfo;
    private ApplyInfo_sql applyInfo_sql;
    /**
     * Code and name lists are paired by position: the name shown at index i stands for the code at
     * index i, so both lists of a pair must have the same order and length.
     */
    private List<String> accountBankListcode,accountBankListname,deductPlatListcode,deductPlatListname;
    private DataHelper dataHelper;


    /**
     * Shared request tag read by initResultData: 0 means provinces, 1 means cities, 2 means
     * commit. Each request must set it before sending, or the reply is routed to the wrong case.
     */
    private int addressType =0;
    /**
     * Province names from the last type-0 reply; onClick opens the picker only once this is
     * non-empty.
     */
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames = new ArrayList<>();
    /**
     * Province picked in the spinner, sent as the province parameter of the city request.
     */
    private String mProvinceValue;

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply11;
    }

    @Override
    protected void initView() {
        // The ids passed with true here and below are exactly the ones handled in onClick.
        initHeader($(R.id.head_view),this);
        $(R.id.but_commit, true);
        $(R.id.but_keep, true);

        et_authorizationPerson = (EditText) $(R.id.et_authorizationPerson);
        et_accountId = (EditText) $(R.id.et_accountId);
        et_branch = (EditText)$(R.id.customer_card_bankbrach);
        rl_accountBank = (RelativeLayout) $(R.id.rl_accountBank, true);
        rl_signPlatform = (RelativeLayout) $(R.id.rl_signPlatform, true);
        tv_accountBank = (TextView)$(R.id.tv_accountBank);
        tv_signPlatform = (TextView)$(R.id.tv_signPlatform);

        tv_backAddr = (TextView) $(R.id.tv_backAddr, true);
        tv_checkRegion = (TextView) $(R.id.tv_checkRegion);
        $(R.id.customer_card_photo, true);
        dialog = new AlertDialog.Builder(this);
        // getListData, called from initData, reads the bank and platform lists through this
        // helper.
        dataHelper = new DataHelper(context);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表");
        //获取咨询信息
        consulationInfo = SPUtils.getObject("consultationInfo_apply",ConsultationInfo.class);
        bankApplyInfo = SPUtils.getObject("bankInfo_apply", BankApplyInfo.class);
        applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);

        // Starts the province request with addressType 0; the reply fills pNames for the address
        // picker.
        getProvinces();
        sqLiteData = new SQLiteData(context);
        sql_applyInfo_fill = new SQL_ApplyInfo_Fill(context);

        et_authorizationPerson.setText(consulationInfo.name);
        getListData();
        // Tag -1 means nothing is checked yet; createDialog passes the tag as the checked position
        // of its single-choice list.
        rl_accountBank.setTag(-1);//标志
        rl_signPlatform.setTag(-1);//标志
    }

    /**
     * Copies saved bank info into the form. Empty fields are skipped so the layout's own text
     * stays in place.
     */
    private void fillData(){
        if(!TextUtils.isEmpty(bankApplyInfo.branch)) {
            et_branch.setText(bankApplyInfo.branch);
        }
        if(!TextUtils.isEmpty(bankApplyInfo.accountId)) {
            et_accountId.setText(bankApplyInfo.accountId);
        }
        // The saved value is a code, so its position in the code list picks the name to show. For
        // example, codes [A, B, C] with saved B give index 1, and the name at position 1 is shown.
        // The last match wins, and with no match index stays 0.
        if(!TextUtils.isEmpty(bankApplyInfo.accountBank)&&!bankApplyInfo.accountBank.equals("")) {
            int index=0;
            if (accountBankListcode.size() > 0) {
                for (int i = 0; i < accountBankListcode.size(); i++) {
                    if (bankApplyInfo.accountBank.equals(accountBankListcode.get(i))) {
                        index = i;
                    }
                }
                tv_accountBank.setText(accountBankListname.get(index));
            }
        }

        if(!TextUtils.isEmpty(bankApplyInfo.bankProvince)) {
            // Written as province-dash-city, the same form saveData splits back apart.
            tv_backAddr.setText(bankApplyInfo.bankProvince+"-"+bankApplyInfo.bankCity);
            tv_checkRegion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // saveData runs first so that certNum and the form values in applyInfo_sql are current
            // before the local delete and getMapData read them. addressType 2 makes the reply
            // count as the commit answer.
            case R.id.but_commit://保存到服务器
                if(isRequiredTrue()){
                    saveData();
                    deleteApplyData_sql();
                    addressType = 2;
                    getResultData(URLHelper_Loan.saveApplyInfo(),getMapData());
                }
                break;
            // Local save: filldata replaces the apply row for this certNum, deleteConData_sql
            // removes consultation rows with the same certNum, then LocalActivity opens with from
            // set to Nomain.
            case R.id.but_keep://保存到本地
                saveData();
                filldata();
                deleteConData_sql();
                intent = new Intent(this, LocalActivity.class);
                intent.putExtra("from", "Nomain");
                break;
            case R.id.rl_accountBank:
                createDialog(accountBankListname, rl_accountBank, tv_accountBank);
                break;
            case R.id.customer_card_photo:// 扫描银行卡
                directEnter();
                break;
            case R.id.tv_backAddr: //开户行地址
                hideSoftInput();
                // If the province reply has not arrived yet, the request is sent again instead of
                // opening an empty picker, and the user has to tap once more.
                if (pNames.size() > 0) {
                    showChoiceCity();
                }else{
                    getProvinces();
                }
                break;
            case R.id.rl_signPlatform:
                createDialog(deductPlatListname, rl_signPlatform, tv_signPlatform);
                break;
        }
        if (intent != null)
            startActivity(intent);
    }

    /**
     * Opens the card scanner. It does nothing when the bank name list is empty, and shows a camera
     * notice when the hardware check fails.
     */
    private void directEnter() {
        hideSoftInput();
        // 硬件支持度校验
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
            return;
        }
        if (accountBankListname.size() > 0) {
            Intent scanIntent = new Intent(ReInputCustomerApplyBankActivity.this, BankCardDataBackActivity.class);
            // The scanner receives the same bank names the picker uses, and its answer comes back
            // in onActivityResult under MY_SCAN_REQUEST_CODE_BANK.
            scanIntent.putStringArrayListExtra("bankNames", (ArrayList<String>) accountBankListname);
            startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_BANK);
        }
    }

    /**
     * Shows a single-choice list on the shared builder, checked at the position stored in the
     * row's tag. A pick writes that item's text into textView and stores the position back in the
     * tag. For example, tapping the third item sets tag 2, and the next opening shows the third
     * item checked.
     */
    public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loop only sets the text when i equals which, so the result is
                        // item[which].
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
     * Resets addressType to 0 before the request so the reply replaces pNames.
     */
    private void getProvinces() {
        addressType = 0;
        Map<String, String> datas = new HashMap<>();
        datas.put("country","中国");

        getResultData(URLHelper_Loan.getBankAddressList(), datas);
    }

    /**
     * Builds a new province and city picker each time. Confirm writes the two spinners' current
     * texts joined by a dash and hides the region hint.
     */
    private void showChoiceCity() {
        View view = inflate(R.layout.citys_three);
        initAddressView(view);

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_backAddr.setText(UIUtil.getText(customer_card_bank_p)+"-"+ UIUtil.getText(customer_card_bank_c));
                        //选完后隐藏提示信息
                        if(tv_checkRegion.getVisibility()==View.VISIBLE) {
                            tv_checkRegion.setVisibility(View.GONE);
                        }
                    }
                }).setNegativeButton("取消",null).show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        // Only the province and city spinners are used; the third one in the shared layout is
        // hidden.
        $(view, R.id.qu).setVisibility(View.GONE);
        // The listener is set before the province adapter, so the spinner's first automatic
        // selection also loads that province's cities.
        initSpinnerListener();

        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        // Each province selection sets addressType 1 and asks for its cities. The reply fills
        // cNames and rebinds customer_card_bank_c.
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int post, long l) {
                addressType = 1;
                mProvinceValue = pNames.get(post);

                Map<String, String> datas = new HashMap<>();
                datas.put("province", mProvinceValue);
                getResultData(URLHelper_Loan.getBankAddressList(), datas);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    protected void initResultData(Result result) {
        // A successful reply with an empty address list once the commit save is sent (2) is its
        // answer, and the app returns to MainActivity. A failed reply shows the server memo.
        if (result.result && (result.bankAddressList.size() > 0 || addressType != 2)) {
            switch (addressType) {
                case 0:
                    // Case 0 clears the old list and then makes pNames the reply's own list
                    // object. Case 1 copies into cNames and sets a new adapter on the city
                    // spinner.
                    pNames.clear();
                    pNames =  result.bankAddressList;
                    break;
                case 1:
                    cNames.clear();
                    cNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    break;
            }
        }else if(result.result){
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }else{
            toast(result.memo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is read when the scanner returns no Intent.
        if (data != null) {
            // 扫描银行卡返回
            if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK && data != null) {
                // The scan result is an EXBankCardInfo under this key. Its bank name goes straight
                // into tv_accountBank, so saveData only finds a code for it if the same text is in
                // accountBankListname.
                EXBankCardInfo bankBackCardResult = data.getParcelableExtra(
                        "bankcard_back_true");
                if (bankBackCardResult != null) {
                    et_accountId.setText(bankBackCardResult.strNumbers);
                    tv_accountBank.setText(bankBackCardResult.strBankName);
                } else
                    toast("未进行扫描");
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    /**
     * Copies the form into applyInfo_sql. The placeholder text "请选择" on a picker row stores an
     * empty code. Otherwise the shown name is looked up in the name list and the code at that
     * position is stored.
     */
    private void saveData(){
        int index=0;
        applyInfo_sql.authorizationPerson = UIUtil.getText(et_authorizationPerson);
        applyInfo_sql.accountId = UIUtil.getText(et_accountId);
        if(tv_accountBank.getText().toString().trim().equals("请选择")){
            applyInfo_sql.accountBank ="";
        }else {
            if (accountBankListname.size()!= 0) {
                for (int i = 0; i < accountBankListname.size(); i++) {
                    //如果list中包含该字符串
                    if (UIUtil.getText(tv_accountBank).equals(accountBankListname.get(i))) {
                        index=i;
                    }
                }
                applyInfo_sql.accountBank = accountBankListcode.get(index);

                Log.i("index", index+"");
            }
        }
        applyInfo_sql.branch = UIUtil.getText(et_branch);

        if(!isEmpty(tv_backAddr)){
            // The dash splits the text back into province and city: P-C gives bankProvince P and
            // bankCity C. With limit -1, a trailing empty city is kept as an empty element.
            String [] bankProvince =  tv_backAddr.getText().toString().trim().split("-", -1);
            applyInfo_sql.bankProvince = bankProvince[0];
            applyInfo_sql.bankCity = bankProvince[1];
            Log.i("companyProvince",applyInfo_sql.bankProvince+applyInfo_sql.bankCity);
        }
        // index is shared with the bank lookup above and is not reset before this loop.
        if(tv_signPlatform.getText().toString().trim().equals("请选择")){
            applyInfo_sql.signPlatform ="";
        }else {
            if (deductPlatListname.size()!= 0) {
                for (int i = 0; i < deductPlatListname.size(); i++) {
                    //如果list中包含该字符串
                    if (UIUtil.getText(tv_signPlatform).equals(deductPlatListname.get(i))) {
                        index=i;
                    }
                }
                applyInfo_sql.signPlatform = deductPlatListcode.get(index);
                Log.i("index", index+"");
            }
        }

    }

    /**
     * Checks the fields in screen order and toasts only the first one that fails. It returns true
     * only when every check passes; the picker rows fail while they still show the placeholder
     * text.
     */
    private boolean isRequiredTrue() {
        boolean isRequired = false;
        if( TextUtils.isEmpty(et_authorizationPerson.getText().toString().trim())){
            toast("户名不能为空");
        }else if( TextUtils.isEmpty(et_accountId.getText().toString().trim())){
            toast("银行卡号不能为空");
        }else if(tv_accountBank.getText().toString().trim().equals("请选择")){
            toast("请选择开户行");
        }else if( TextUtils.isEmpty(et_branch.getText().toString().trim())){
            toast("支行不能为空");
        }else if( TextUtils.isEmpty(tv_backAddr.getText().toString().trim())){
            toast("开户行地址不能为空");
        }else if(tv_signPlatform.getText().toString().trim().equals("请选择")){
            toast("请选择签约平台");
        }else isRequired = true;
        return isRequired;
    }

    /**
     * Replaces rather than adds: rows with this certNum are deleted, then the current
     * applyInfo_sql is inserted, so each certNum has one local row. queryAll is used only for the
     * log.
     */
    public  void filldata(){
        deleteApplyData_sql();
        sql_applyInfo_fill.insert(applyInfo_sql);
        List<ApplyInfo_sql> applyInfos = sql_applyInfo_fill.queryAll();
        Log.i("applyInfos", "" + applyInfos.size());
    }
    private void deleteConData_sql(){
        // Rows are found by certNum and each is deleted by its own certNum, which is the same
        // value, so every consultation row for this customer is removed.
        List<ConsultationInfo_sql> consultationInfo_sqls = sqLiteData.queryBycertNum(applyInfo_sql.certNum);
        if(consultationInfo_sqls.size()!=0) {
            for (ConsultationInfo_sql consultationInfo_sql : consultationInfo_sqls) {
                sqLiteData.delete(consultationInfo_sql.certNum);
            }
        }
    }
    private void deleteApplyData_sql(){
        // The loop variable shadows the field applyInfo_sql, so inside the loop the name refers to
        // each queried row.
        List<ApplyInfo_sql> applyInfos = sql_applyInfo_fill.queryBycertNum(applyInfo_sql.certNum);
        if(applyInfos.size()!=0) {
            for (ApplyInfo_sql applyInfo_sql : applyInfos) {
                sql_applyInfo_fill.delete(applyInfo_sql.certNum);
                Log.d("debug", applyInfo_sql.toString());
            }
        }
    }
    /**
     * Builds the commit body as nested maps, one per form section, with keys matching the
     * applyInfo_sql field names. The sections go into the member map, which is returned.
     */
    public Map getMapData(){

        HashMap<String, Object> basicApplyInfoMap = new HashMap<String, Object>();

        basicApplyInfoMap.put("financingId",applyInfo_sql.financingId);
        basicApplyInfoMap.put("role",applyInfo_sql.role);
        basicApplyInfoMap.put("orgId",applyInfo_sql.orgId);
        basicApplyInfoMap.put("name",applyInfo_sql.name);
        basicApplyInfoMap.put("sex",applyInfo_sql.sex);
        basicApplyInfoMap.put("certNum",applyInfo_sql.certNum);
        basicApplyInfoMap.put("phone",applyInfo_sql.phone);
        basicApplyInfoMap.put("registeredResidenceAddress",applyInfo_sql.registeredResidenceAddress);
        basicApplyInfoMap.put("registeredResidenceNature",applyInfo_sql.registeredResidenceNature);
        basicApplyInfoMap.put("certIssueDate",applyInfo_sql.certIssueDate);
        basicApplyInfoMap.put("certFailureDate",applyInfo_sql.certFailureDate);
        basicApplyInfoMap.put("birthDate",applyInfo_sql.birthDate);
        basicApplyInfoMap.put("age",applyInfo_sql.age);
        basicApplyInfoMap.put("maritalStatus",applyInfo_sql.maritalStatus);
        basicApplyInfoMap.put("education",applyInfo_sql.education);
        basicApplyInfoMap.put("presentAddressProvince",applyInfo_sql.presentAddressProvince);
        basicApplyInfoMap.put("presentAddressCity",applyInfo_sql.presentAddressCity);
        basicApplyInfoMap.put("presentAddressDistrict",applyInfo_sql.presentAddressDistrict);
        basicApplyInfoMap.put("presentDetailAddress",applyInfo_sql.presentDetailAddress);
        basicApplyInfoMap.put("childNum",applyInfo_sql.childNum);
        basicApplyInfoMap.put("provideNum",applyInfo_sql.provideNum);
        basicApplyInfoMap.put("personYearIncome",applyInfo_sql.personYearIncome);
        basicApplyInfoMap.put("familyMonthIncome",applyInfo_sql.familyMonthIncome);
        basicApplyInfoMap.put("familyMonthPay",applyInfo_sql.familyMonthPay);
        basicApplyInfoMap.put("familyTotalLiability",applyInfo_sql.familyTotalLiability);
        basicApplyInfoMap.put("houseTel",applyInfo_sql.houseTel);
        basicApplyInfoMap.put("email",applyInfo_sql.email);
        basicApplyInfoMap.put("residenceType", applyInfo_sql.residenceType);
        basicApplyInfoMap.put("beginComeCityTime", applyInfo_sql.beginComeCityTime);
        basicApplyInfoMap.put("beginLiveTime", applyInfo_sql.beginLiveTime);
        basicApplyInfoMap.put("customerSource", applyInfo_sql.customerSource);
        basicApplyInfoMap.put("customerDiff", applyInfo_sql.customerDiff);
        basicApplyInfoMap.put("productType", applyInfo_sql.productType);
        basicApplyInfoMap.put("applyAmount", applyInfo_sql.applyAmount);
        basicApplyInfoMap.put("planLoanTime", applyInfo_sql.planLoanTime);
        basicApplyInfoMap.put("mostHighMoneyPay", applyInfo_sql.mostHighMoneyPay);
        basicApplyInfoMap.put("payMoneySource", applyInfo_sql.payMoneySource);
        basicApplyInfoMap.put("loanUse", applyInfo_sql.loanUse);
        basicApplyInfoMap.put("otherIncomeSource", applyInfo_sql.otherIncomeSource);
        basicApplyInfoMap.put("otherMonthIncome", applyInfo_sql.otherMonthIncome);
        basicApplyInfoMap.put("rePayBorrowMoneyTotalNum", applyInfo_sql.rePayBorrowMoneyTotalNum);
        basicApplyInfoMap.put("monthPayTotalAccount", applyInfo_sql.monthPayTotalAccount);
        basicApplyInfoMap.put("urgent", applyInfo_sql.urgent);

        HashMap<String, Object> certificateApplyInfoMap = new HashMap<String, Object>();
        certificateApplyInfoMap.put("householderRelation", applyInfo_sql.householderRelation);
        certificateApplyInfoMap.put("householderName", applyInfo_sql.householderName);
        certificateApplyInfoMap.put("householderCert", applyInfo_sql.householderCert);
        certificateApplyInfoMap.put("householderProvince", applyInfo_sql.householderProvince);
        certificateApplyInfoMap.put("householderCity", applyInfo_sql.householderCity);
        certificateApplyInfoMap.put("householderDistrict", applyInfo_sql.householderDistrict);
        certificateApplyInfoMap.put("householderDetailAddress", applyInfo_sql.householderDetailAddress);

        HashMap<String, Object> occupationApplyInfoMap = new HashMap<String, Object>();
        occupationApplyInfoMap.put("company", applyInfo_sql.company);
        occupationApplyInfoMap.put("companyProvince", applyInfo_sql.companyProvince);
        occupationApplyInfoMap.put("companyCity", applyInfo_sql.companyCity);
        occupationApplyInfoMap.put("companyDistrict", applyInfo_sql.companyDistrict);
        occupationApplyInfoMap.put("companyDetailAddress", applyInfo_sql.companyDetailAddress);
        occupationApplyInfoMap.put("companyPhone", applyInfo_sql.companyPhone);
        occupationApplyInfoMap.put("companyPhoneExt", applyInfo_sql.companyPhoneExt);
        occupationApplyInfoMap.put("companyType", applyInfo_sql.companyType);
        occupationApplyInfoMap.put("industryType", applyInfo_sql.industryType);
        occupationApplyInfoMap.put("postLevel", applyInfo_sql.postLevel);
        occupationApplyInfoMap.put("post", applyInfo_sql.post);
        occupationApplyInfoMap.put("entryCompanyTime", applyInfo_sql.entryCompanyTime);
        occupationApplyInfoMap.put("department", applyInfo_sql.department);
        occupationApplyInfoMap.put("primarySalaryWay", applyInfo_sql.primarySalaryWay);
        occupationApplyInfoMap.put("monthSalaryDate", applyInfo_sql.monthSalaryDate);
        occupationApplyInfoMap.put("beforeCompanyName", applyInfo_sql.beforeCompanyName);
        occupationApplyInfoMap.put("staffAmount", applyInfo_sql.staffAmount);
        occupationApplyInfoMap.put("compSalary", applyInfo_sql.compSalary);


        HashMap<String, Object> houseApplyInfoMap = new HashMap<String, Object>();
        houseApplyInfoMap.put("houseBuyWay", applyInfo_sql.houseBuyWay);
        houseApplyInfoMap.put("houseBuyTime", applyInfo_sql.houseBuyTime);
        houseApplyInfoMap.put("houseType", applyInfo_sql.houseType);
        houseApplyInfoMap.put("houseArea", applyInfo_sql.houseArea);
        houseApplyInfoMap.put("houseOwnership", applyInfo_sql.houseOwnership);
        houseApplyInfoMap.put("houseProvince", applyInfo_sql.houseProvince);
        houseApplyInfoMap.put("houseCity", applyInfo_sql.houseCity);
        houseApplyInfoMap.put("houseDistrict", applyInfo_sql.houseDistrict);
        houseApplyInfoMap.put("houseDetailAddress", applyInfo_sql.houseDetailAddress);
        houseApplyInfoMap.put("houseLoanAmount", applyInfo_sql.houseLoanAmount);
        houseApplyInfoMap.put("houseLessAmount", applyInfo_sql.houseLessAmount);
        houseApplyInfoMap.put("houseMonthRepayAmount", applyInfo_sql.houseMonthRepayAmount);
        houseApplyInfoMap.put("houseLoanYear", applyInfo_sql.houseLoanYear);


        HashMap<String, Object> bankApplyInfoMap = new HashMap<String, Object>();
        bankApplyInfoMap.put("accountBank", applyInfo_sql.accountBank);
        bankApplyInfoMap.put("branch", applyInfo_sql.branch);
        bankApplyInfoMap.put("accountId", applyInfo_sql.accountId);
        bankApplyInfoMap.put("bankProvince", applyInfo_sql.bankProvince);
        bankApplyInfoMap.put("bankCity", applyInfo_sql.bankCity);
        bankApplyInfoMap.put("authorizationPerson", applyInfo_sql.authorizationPerson);
        bankApplyInfoMap.put("signPlatform", applyInfo_sql.signPlatform);


        HashMap<String, Object> manageApplyInfoMap = new HashMap<String, Object>();
        manageApplyInfoMap.put("bussinessLicenceRegisterNum", applyInfo_sql.bussinessLicenceRegisterNum);
        manageApplyInfoMap.put("establishDate", applyInfo_sql.establishDate);
        manageApplyInfoMap.put("enterpriseType", applyInfo_sql.enterpriseType);
        manageApplyInfoMap.put("averageMonthTurnover", applyInfo_sql.averageMonthTurnover);
        manageApplyInfoMap.put("primaryOperation", applyInfo_sql.primaryOperation);
        manageApplyInfoMap.put("companyRegisterMoney", applyInfo_sql.companyRegisterMoney);
        manageApplyInfoMap.put("stockScale", applyInfo_sql.stockScale);
        manageApplyInfoMap.put("legalRepresentName", applyInfo_sql.legalRepresentName);
        manageApplyInfoMap.put("legalRepresentCertNum", applyInfo_sql.legalRepresentCertNum);
        manageApplyInfoMap.put("manageProvince", applyInfo_sql.manageProvince);
        manageApplyInfoMap.put("manageCity", applyInfo_sql.manageCity);
        manageApplyInfoMap.put("manageDistrict", applyInfo_sql.manageDistrict);
        manageApplyInfoMap.put("manageDetailAddress", applyInfo_sql.manageDetailAddress);
        manageApplyInfoMap.put("managePlace", applyInfo_sql.managePlace);
        manageApplyInfoMap.put("monthRent", applyInfo_sql.monthRent);
        manageApplyInfoMap.put("monthPay", applyInfo_sql.monthPay);
        manageApplyInfoMap.put("manageArea", applyInfo_sql.manageArea);
        manageApplyInfoMap.put("legalRepresentTel", applyInfo_sql.legalRepresentTel);
        manageApplyInfoMap.put("companyEmail", applyInfo_sql.companyEmail);


        HashMap<String, Object> linkManApplyInfoMap = new HashMap<String, Object>();
        linkManApplyInfoMap.put("mateName", applyInfo_sql.mateName);
        linkManApplyInfoMap.put("mateCertNum", applyInfo_sql.mateCertNum);
        linkManApplyInfoMap.put("mateCompany", applyInfo_sql.mateCompany);
        linkManApplyInfoMap.put("mateTel", applyInfo_sql.mateTel);
        linkManApplyInfoMap.put("mateHouseProvince", applyInfo_sql.mateHouseProvince);
        linkManApplyInfoMap.put("mateHouseCity", applyInfo_sql.mateHouseCity);
        linkManApplyInfoMap.put("mateHouseDistrict", applyInfo_sql.mateHouseDistrict);
        linkManApplyInfoMap.put("mateHouseDetailAddress", applyInfo_sql.mateHouseDetailAddress);
        linkManApplyInfoMap.put("relativesName", applyInfo_sql.relativesName);
        linkManApplyInfoMap.put("relativesRelation", applyInfo_sql.relativesRelation);
        linkManApplyInfoMap.put("relativesTel", applyInfo_sql.relativesTel);
        linkManApplyInfoMap.put("workProvePerson", applyInfo_sql.workProvePerson);
        linkManApplyInfoMap.put("workProvePersonRelation", applyInfo_sql.workProvePersonRelation);
        linkManApplyInfoMap.put("workProvePersonPost", applyInfo_sql.workProvePersonPost);
        linkManApplyInfoMap.put("workProvePersonDepartment", applyInfo_sql.workProvePersonDepartment);
        linkManApplyInfoMap.put("workProvePersonTel", applyInfo_sql.workProvePersonTel);
        linkManApplyInfoMap.put("otherContactMan1", applyInfo_sql.otherContactMan1);
        linkManApplyInfoMap.put("otherContactManRelation1", applyInfo_sql.otherContactManRelation1);
        linkManApplyInfoMap.put("otherContactManTel1", applyInfo_sql.otherContactManTel1);
        linkManApplyInfoMap.put("otherContactMan2", applyInfo_sql.otherContactMan2);
        linkManApplyInfoMap.put("otherContactManRelation2", applyInfo_sql.otherContactManRelation2);
        linkManApplyInfoMap.put("otherContactManTel2", applyInfo_sql.otherContactManTel2);

        // The manage section is sent only when legalRepresentCertNum is non-empty, and the house
        // section only when houseArea is non-empty. The other five sections are always put.
        if(applyInfo_sql.legalRepresentCertNum!=null&&!applyInfo_sql.legalRepresentCertNum.equals("")){
            map.put("manageApplyInfo",manageApplyInfoMap);
        }
        if(applyInfo_sql.houseArea!=null&&!applyInfo_sql.houseArea.equals("")){
            map.put("houseApplyInfo", houseApplyInfoMap);
        }
        map.put("basicApplyInfo",basicApplyInfoMap);
        map.put("certificateApplyInfo",certificateApplyInfoMap);
        map.put("occupationApplyInfo",occupationApplyInfoMap);
        map.put("bankApplyInfo",bankApplyInfoMap);
        map.put("linkManApplyInfo",linkManApplyInfoMap);

        return map;

    }

    /**
     * Loads the four picker lists from DataHelper tables. fillData runs after them because it
     * looks up the saved bank code in these lists, and it is skipped when no bank info was stored.
     */
    public void getListData() {
        accountBankListcode = dataHelper.queryAll("list_accountBankListcode","code");
        accountBankListname = dataHelper.queryAll("list_accountBankListname","name");
        deductPlatListcode = dataHelper.queryAll("list_deductPlatListcode","code");
        deductPlatListname  = dataHelper.queryAll("list_deductPlatListname","name");

        if(bankApplyInfo!=null){
            fillData();
        }

    }
}
