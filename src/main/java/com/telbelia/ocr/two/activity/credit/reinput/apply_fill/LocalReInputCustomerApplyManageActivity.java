/*
 * Collects the business-information step of a re-entered loan application: enterprise details,
 * legal representative, operating place and operating address. initData loads the locally stored
 * application object and an optional object passed in the intent. getListData then reads the
 * dictionary lists from the local database and, when the intent object exists, calls againData to
 * pre-fill the form from it. On the next button the fields are checked in a fixed order, written
 * back into the stored object and persisted, and the contact-person screen opens. Choice rows keep
 * their selected index in the row's view tag, and name and code lists are matched by position.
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
 * 经营信息 13
 */

public class LocalReInputCustomerApplyManageActivity extends BaseActivity {

    private RelativeLayout rl_establishDate;//选择成立日期
    private RelativeLayout rl_enterpriseType;//选择企业类型
    private RelativeLayout rl_managePlace;//选择经营场地
    private RelativeLayout rl_monthRent;//月租金
    private RelativeLayout rl_monthPay;//月还款情况

    private TextView tv_establishDate; //显示成立日期
    private TextView tv_enterpriseType; //显示企业类型
    private TextView tv_managePlace; //显示经营场地
    private TextView tv_manageAddr; //选择经营地址
    private TextView tv_checkAddr;

    private EditText et_bussinessLicenceRegisterNum;//营业执照注册号
    private EditText et_averageMonthTurnover; //输入月营业额
    private EditText et_primaryOperation;//主营业务
    private EditText et_companyRegisterMoney; //企业注册资金
    private EditText et_stockScale; //申请人占股比例
    private EditText et_legalRepresentName; //法定代表人姓名
    private EditText et_legalRepresentCertNum; //法定代表人身份证号码
    private EditText et_monthRent;//月租金
    private EditText et_monthPay; //月还款情况
    private EditText et_manageArea; //经营面积
    private EditText et_legalRepresentTel;//法定代表人手机号码
    private EditText et_companyEmail; //企业邮箱
    private EditText et_manageDetailAddress; //输入经营详细地址

    /**
     * Entries are read one by one by isAllNum; nothing shown here adds to this list.
     */
    private List<Object> ids = new ArrayList<>();
    private boolean isAll = false;
    /**
     * One builder is shared by every choice dialog; createDialog sets a new title and new items on
     * it before each show.
     */
    private AlertDialog.Builder dialog;

    private DataHelper dataHelper;
    /**
     * Application object read from shared preferences under "applyInfo_loacl"; saveData writes the
     * form into this object and stores it back under the same key.
     */
    private ApplyInfo_sql applyInfo_sql;
    /**
     * Object passed in the intent extra "applyInfo_again"; it is only read to pre-fill the form
     * and is forwarded as is to the next screen.
     */
    private ApplyInfo_sql applyInfo_again;

    /**
     * Name and code lists are parallel: index i of a name list is the entry for index i of its
     * code list, so both must be read in the same order and have the same length.
     */
    private List<String> enterpriseTypeListname;
    private List<String> enterpriseTypeListcode;
    private List<String> compManagerAreaListname;
    private List<String> compManagerAreaListcode;

    private String mProvinceValue;
    /**
     * Province names, replaced in getListData; the address picker only opens when this list is
     * non-empty.
     */
    private List<String> pNames = new ArrayList<>();
    /**
     * City names of the selected province, refilled from each city query result.
     */
    private List<String> cNames = new ArrayList<>();
    /**
     * District names of the selected city, refilled from each district query result.
     */
    private List<String> dNames = new ArrayList<>();
    private Spinner customer_card_bank_p, customer_card_bank_c, customer_card_bank_d;
    /**
     * Tells initResultData what the pending query asked for: 0 means cities of a province, 1 means
     * districts of a city; it is set just before each getResultData call.
     */
    private int addressType = 0;

    /**
     * Shared callback for both address queries, switched on the addressType value at the time the
     * reply arrives.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            switch (addressType) {
                case 0:
                    // An empty city list leaves the city spinner as it was and sends no district
                    // query.
                    if (result.cityList.isEmpty()) {
                        break;
                    }
                    cNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.cityList) {
                        cNames.add(dictionaryInfo.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // Asks for the districts of the first city so the district spinner follows the
                    // new province; getDistrict sets addressType to 1, so that reply lands in case
                    // 1.
                    getDistrict(0);
                    break;
                case 1:
                    dNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.quList) {
                        dNames.add(dictionaryInfo.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
                    break;
                default:

                    break;
            }
        } else {
            // On a failed query the server message is shown and no spinner changes.
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply13;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);

        $(R.id.but_next, true);

        rl_establishDate = (RelativeLayout) $(R.id.rl_establishDate, true);
        rl_enterpriseType = (RelativeLayout) $(R.id.rl_enterpriseType, true);
        rl_managePlace = (RelativeLayout) $(R.id.rl_managePlace, true);
        rl_monthRent = (RelativeLayout) $(R.id.rl_monthRent);
        rl_monthPay = (RelativeLayout) $(R.id.rl_monthPay);

        tv_establishDate = (TextView) $(R.id.tv_establishDate);
        tv_enterpriseType = (TextView) $(R.id.tv_enterpriseType);
        tv_managePlace = (TextView) $(R.id.tv_managePlace);
        tv_manageAddr = (TextView) $(R.id.tv_manageAddr, true);
        tv_checkAddr = (TextView) $(R.id.tv_checkAddr);

        et_bussinessLicenceRegisterNum = (EditText) $(R.id.et_bussinessLicenceRegisterNum);
        et_averageMonthTurnover = (EditText) $(R.id.et_averageMonthTurnover);
        et_primaryOperation = (EditText) $(R.id.et_primaryOperation);
        et_companyRegisterMoney = (EditText) $(R.id.et_companyRegisterMoney);
        et_stockScale = (EditText) $(R.id.et_stockScale);
        et_legalRepresentName = (EditText) $(R.id.et_legalRepresentName);
        et_legalRepresentCertNum = (EditText) $(R.id.et_legalRepresentCertNum);
        et_monthRent = (EditText) $(R.id.et_monthRent);
        et_monthPay = (EditText) $(R.id.et_monthPay);
        et_manageArea = (EditText) $(R.id.et_manageArea);
        et_legalRepresentTel = (EditText) $(R.id.et_legalRepresentTel);
        et_companyEmail = (EditText) $(R.id.et_companyEmail);
        et_manageDetailAddress = (EditText) $(R.id.et_manageDetailAddress);

        et_averageMonthTurnover.addTextChangedListener(new EditTwoDecimal(2));
        et_stockScale.addTextChangedListener(new EditTwoDecimal(2));
        et_monthRent.addTextChangedListener(new EditTwoDecimal(2));
        et_monthPay.addTextChangedListener(new EditTwoDecimal(2));
        et_manageArea.addTextChangedListener(new EditTwoDecimal(2));

        dialog = new AlertDialog.Builder(this);

        // Tag -1 means nothing chosen yet; createDialog passes the tag to setSingleChoiceItems,
        // where -1 shows no item checked.
        rl_establishDate.setTag(-1);
        rl_enterpriseType.setTag(-1);
        rl_managePlace.setTag(-1);
    }

    /**
     * Order matters: dataHelper and applyInfo_again must be set before getListData, because
     * getListData queries through dataHelper and calls againData when applyInfo_again is non-null.
     */
    @Override
    protected void initData() {
        tv_center.setText("经营信息");

        dataHelper = new DataHelper(context);

        applyInfo_sql = SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);
        applyInfo_again = (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");

        getListData();
    }

    /**
     * Copies each non-null, non-empty field of applyInfo_again into its view, so empty fields keep
     * the layout's default text. Stored codes are turned back into display names by scanning the
     * code list.
     */
    private void againData() {
        if (applyInfo_again.bussinessLicenceRegisterNum != null && !applyInfo_again.bussinessLicenceRegisterNum.equals("")) {
            et_bussinessLicenceRegisterNum.setText(applyInfo_again.bussinessLicenceRegisterNum);
        }

        if (applyInfo_again.establishDate != null && !applyInfo_again.establishDate.equals("")) {
            tv_establishDate.setText(applyInfo_again.establishDate);
        }

        if (applyInfo_again.enterpriseType != null && !applyInfo_again.enterpriseType.equals("")) {
            // The scan keeps the last matching index; if no code matches, index 0 stays, so the
            // first name in the list is shown.
            int code = 0;
            // With an empty code list the enterprise type text is left unchanged.
            if (enterpriseTypeListcode.size() > 0) {
                for (int j = 0; j < enterpriseTypeListcode.size(); j++) {
                    if (applyInfo_again.enterpriseType.equals((enterpriseTypeListcode.get(j)))) {
                        code = j;
                    }
                }
                tv_enterpriseType.setText(enterpriseTypeListname.get(code));
            }
        }

        if (applyInfo_again.averageMonthTurnover != null && !applyInfo_again.averageMonthTurnover.equals("")) {
            et_averageMonthTurnover.setText(applyInfo_again.averageMonthTurnover);
        }

        if (applyInfo_again.primaryOperation != null && !applyInfo_again.primaryOperation.equals("")) {
            et_primaryOperation.setText(applyInfo_again.primaryOperation);
        }

        if (applyInfo_again.companyRegisterMoney != null && !applyInfo_again.companyRegisterMoney.equals("")) {
            et_companyRegisterMoney.setText(applyInfo_again.companyRegisterMoney);
        }

        if (applyInfo_again.stockScale != null && !applyInfo_again.stockScale.equals("")) {
            et_stockScale.setText(applyInfo_again.stockScale);
        }

        if (applyInfo_again.legalRepresentName != null && !applyInfo_again.legalRepresentName.equals("")) {
            et_legalRepresentName.setText(applyInfo_again.legalRepresentName);
        }

        if (applyInfo_again.legalRepresentCertNum != null && !applyInfo_again.legalRepresentCertNum.equals("")) {
            et_legalRepresentCertNum.setText(applyInfo_again.legalRepresentCertNum);
        }

        if (applyInfo_again.managePlace != null && !applyInfo_again.managePlace.equals("")) {
            int code = 0;
            if (compManagerAreaListcode.size() > 0) {
                for (int k = 0; k < compManagerAreaListcode.size(); k++) {
                    if (applyInfo_again.managePlace.equals(compManagerAreaListcode.get(k))) {
                        code = k;
                    }
                }
                tv_managePlace.setText(compManagerAreaListname.get(code));
                // Makes the rent row or the payment row visible to match the restored place name,
                // as createDialog does when the user picks it.
                if ("租用".equals(tv_managePlace.getText().toString())) {
                    rl_monthRent.setVisibility(View.VISIBLE);
                }else if ("按揭".equals(tv_managePlace.getText().toString())){
                    rl_monthPay.setVisibility(View.VISIBLE);
                }
            }
        }

        if (applyInfo_again.monthRent != null && !applyInfo_again.monthRent.equals("")) {
            et_monthRent.setText(applyInfo_again.monthRent);
        }

        if (applyInfo_again.monthPay != null && !applyInfo_again.monthPay.equals("")) {
            et_monthPay.setText(applyInfo_again.monthPay);
        }

        if (applyInfo_again.manageArea != null && !applyInfo_again.manageArea.equals("")) {
            et_manageArea.setText(applyInfo_again.manageArea);
        }

        if (applyInfo_again.legalRepresentTel != null && !applyInfo_again.legalRepresentTel.equals("")) {
            et_legalRepresentTel.setText(applyInfo_again.legalRepresentTel);
        }

        if (applyInfo_again.companyEmail != null && !applyInfo_again.companyEmail.equals("")) {
            et_companyEmail.setText(applyInfo_again.companyEmail);
        }

        // The address is shown only when all three parts are non-empty, joined with "-" just as
        // the picker joins them, so saveData can split it back into the same three parts.
        if (applyInfo_again.manageProvince != null && applyInfo_again.manageCity != null && applyInfo_again.manageDistrict != null &&
                !applyInfo_again.manageProvince.equals("")&& !applyInfo_again.manageCity.equals("")&&!applyInfo_again.manageDistrict.equals("")) {
            tv_manageAddr.setText(applyInfo_again.manageProvince+"-"+applyInfo_again.manageCity+"-"+applyInfo_again.manageDistrict);
            // The address hint is hidden once an address is shown.
            if (tv_checkAddr.getVisibility() == View.VISIBLE) {
                tv_checkAddr.setVisibility(View.GONE);
            }
        }

        if (applyInfo_again.manageDetailAddress != null && !applyInfo_again.manageDetailAddress.equals("")) {
            et_manageDetailAddress.setText(applyInfo_again.manageDetailAddress);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Validation must pass before saving; saveData runs before startActivity so the stored
            // object holds this screen's values when the next screen opens.
            case R.id.but_next://下一步

                if (isRequiredTrue()) {
                    saveData();
                    Intent intent = new Intent(this, LocalReInputCustomerApplyLinkManActivity.class);
                    intent.putExtra("applyInfo_again", applyInfo_again);
                    startActivity(intent);
                }

                break;
            case R.id.rl_establishDate: //成立日期
                // The picker is given tv_establishDate, whose text isRequiredTrue and saveData
                // later read.
                DatePickerUtil.chooseDate_loan(this, tv_establishDate, true);
                break;
            case R.id.rl_enterpriseType://企业类型
                createDialog(enterpriseTypeListname, rl_enterpriseType, tv_enterpriseType);
                break;
            case R.id.rl_managePlace://经营场地
                createDialog(compManagerAreaListname, rl_managePlace, tv_managePlace);
                break;
            // The keyboard is hidden first; with no province names loaded, tapping does nothing.
            case R.id.tv_manageAddr://省市区
                hideSoftInput();
                if (pNames.size() > 0) {
                    showChoiceCity();
                }
                break;
            default:
                break;

        }
    }

    /* 根据市名获取县或区 */
    private void getDistrict(int position) {
        addressType = 1;
        Map<String, String> map = new HashMap<>();
        map.put("cityName", cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }

    /* 从选项中获取地址 */
    private void showChoiceCity() {
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() { // 监听确定按钮点击
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Joins the three spinner texts with "-", for example province P, city C
                        // and district D give "P-C-D".
                        tv_manageAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                        if (tv_checkAddr.getVisibility() == View.VISIBLE) {
                            tv_checkAddr.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /* 初始化省市区view */
    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view, R.id.customer_card_bank_d);
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    /* Spinner联动监听 */
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
     * Writes every form value into applyInfo_sql, then persists it. The placeholder text becomes
     * "", chosen names are mapped back to codes by position, and the address text is split into
     * its three parts.
     */
    private void saveData() {
        applyInfo_sql.bussinessLicenceRegisterNum = UIUtil.getText(et_bussinessLicenceRegisterNum);

        // The placeholder text means no date was chosen, so an empty string is stored.
        if (tv_establishDate.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.establishDate = "";
        } else {
            applyInfo_sql.establishDate = tv_establishDate.getText().toString().trim();
        }

        if (tv_enterpriseType.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.primarySalaryWay = "";
        } else {
            // Finds the index of the shown name in the name list, keeping the last match and
            // falling back to 0, and stores the code at that index. An empty name list leaves the
            // stored code as it was.
            int code = 0;
            if (enterpriseTypeListname.size() > 0) {
                for (int k = 0; k < enterpriseTypeListname.size(); k++) {
                    if (UIUtil.getText(tv_enterpriseType).equals(enterpriseTypeListname.get(k))) {
                        code = k;
                    }
                }
                applyInfo_sql.enterpriseType = enterpriseTypeListcode.get(code);
            }
        }

        applyInfo_sql.averageMonthTurnover = UIUtil.getText(et_averageMonthTurnover);
        applyInfo_sql.primaryOperation = UIUtil.getText(et_primaryOperation);
        applyInfo_sql.companyRegisterMoney = UIUtil.getText(et_companyRegisterMoney);
        applyInfo_sql.stockScale = UIUtil.getText(et_stockScale);
        applyInfo_sql.legalRepresentName = UIUtil.getText(et_legalRepresentName);
        applyInfo_sql.legalRepresentCertNum = UIUtil.getText(et_legalRepresentCertNum);

        if (tv_managePlace.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.managePlace = "";
        } else {
            // Same name-to-code lookup as for the enterprise type, using the operating-place
            // lists.
            int code = 0;
            if (compManagerAreaListname.size() > 0) {
                for (int k = 0; k < compManagerAreaListname.size(); k++) {
                    if (UIUtil.getText(tv_managePlace).equals(compManagerAreaListname.get(k))) {
                        code = k;
                    }
                }
                applyInfo_sql.managePlace = compManagerAreaListcode.get(code);
            }
        }

        applyInfo_sql.monthRent = UIUtil.getText(et_monthRent);
        applyInfo_sql.monthPay = UIUtil.getText(et_monthPay);
        applyInfo_sql.manageArea = UIUtil.getText(et_manageArea);
        applyInfo_sql.legalRepresentTel = UIUtil.getText(et_legalRepresentTel);
        applyInfo_sql.companyEmail = UIUtil.getText(et_companyEmail);

        if (!isEmpty(UIUtil.getText(tv_manageAddr))) {
            // A limit of -1 keeps trailing empty parts, so text built as "P-C-D" always yields
            // three entries; for example "X-Y-Z" gives X, Y and Z.
            String[] addrs = UIUtil.getText(tv_manageAddr).split("-", -1);
            applyInfo_sql.manageProvince = addrs[0];
            applyInfo_sql.manageCity = addrs[1];
            applyInfo_sql.manageDistrict = addrs[2];
        } else {
            applyInfo_sql.manageProvince = "";
            applyInfo_sql.manageCity = "";
            applyInfo_sql.manageDistrict = "";
        }

        applyInfo_sql.manageDetailAddress = UIUtil.getText(et_manageDetailAddress);

        // Saved under the same key initData reads, so reopening this screen starts from these
        // values.
        SPUtils.setObject("applyInfo_loacl", applyInfo_sql);
    }

    /**
     * Counts the entries of ids that are empty or still show the placeholder text; it returns 0
     * when every entry is filled or the list is empty.
     */
    public int isAllNum() {
        int ok_false = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                ok_false++;
            }
        }
        return ok_false;
    }

    /**
     * Runs the checks in a fixed order and stops at the first one that fails, so at most one
     * message is shown per press. It returns true only when every check passes.
     */
    private boolean isRequiredTrue() {
        boolean isOk = false;
        if (TextUtils.isEmpty(et_bussinessLicenceRegisterNum.getText().toString().trim())) {
            toast("营业执照注册号不能为空");
        } else if (!UIUtil.isRequiredNumberZimu(et_bussinessLicenceRegisterNum)) {
            toast("营业执照注册号不能包含字母、数字以外的特殊符号");
        } else if(tv_establishDate.getText().toString().equals("请选择") || tv_enterpriseType.getText().toString().equals("请选择") || tv_managePlace.getText().toString().equals("请选择")){
            UIUtil.toast("请选择未选项");
        }else if (TextUtils.isEmpty(et_averageMonthTurnover.getText().toString().trim())) {
            toast("平均月营业额不能为空");
        } else if (TextUtils.isEmpty(et_primaryOperation.getText().toString().trim())) {
            toast("主营业务不能为空");
        } else if (TextUtils.isEmpty(et_companyRegisterMoney.getText().toString().trim())) {
            toast("企业注册资本不能为空");
        } else if (TextUtils.isEmpty(et_stockScale.getText().toString().trim())) {
            toast("申请人占股比例不能为空");
        } else if (TextUtils.isEmpty(et_legalRepresentName.getText().toString().trim())) {
            toast("法定代表人姓名不能为空");
        }   else if (!UIUtil.isRequiredName(et_legalRepresentName)) {

        }
        else if (TextUtils.isEmpty(et_legalRepresentCertNum.getText().toString().trim())) {
            toast("法定代表人身份证号码不能为空");
        } else if (!isEmpty(et_legalRepresentCertNum.getText().toString().trim()) &&!isEmpty(IDCard.IDCardValidate(et_legalRepresentCertNum.getText().toString().trim())) ) {

            toast(IDCard.IDCardValidateStr);

        }else if (TextUtils.isEmpty(et_manageArea.getText().toString().trim())) {
            toast("营业面积 不能为空");
        }else if (!UIUtil.isMobileNum(et_legalRepresentTel.getText().toString().trim())) {

        } else if (isEmpty(et_legalRepresentTel)) {
            toast("法定代表人手机号为空");
        }else if (TextUtils.isEmpty(et_companyEmail.getText().toString().trim())) {
            toast("企业邮箱不能为空");
        } else if (!UIUtil.isEmail(et_companyEmail.getText().toString().trim(), "企业邮箱")) {

        }else if (TextUtils.isEmpty(tv_manageAddr.getText().toString().trim())) {
            toast("经营不能为空");
        } else if (TextUtils.isEmpty(et_manageDetailAddress.getText().toString().trim())) {
            toast("经营详细地址不能为空");
        }else {
            isOk = true;
        }
        return isOk;
    }

    //显示对话框
    public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        int index = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, index, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loop only acts where i equals which, so it sets the text to
                        // item[which].
                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);
                                // The rental choice shows the rent row and, if the payment row is
                                // visible, hides it and clears its amount; the mortgage choice
                                // does the opposite.
                                if(textView.getText().equals("租用")){
                                    rl_monthRent.setVisibility(View.VISIBLE);
                                    if(rl_monthPay.getVisibility() == View.VISIBLE){
                                        rl_monthPay.setVisibility(View.GONE);
                                        et_monthPay.setText(null);
                                    }
                                }else if(textView.getText().equals("按揭")){
                                    rl_monthPay.setVisibility(View.VISIBLE);
                                    if (rl_monthRent.getVisibility() == View.VISIBLE) {
                                        rl_monthRent.setVisibility(View.GONE);
                                        et_monthRent.setText(null);
                                    }
                                }else if(textView == tv_managePlace){
                                    rl_monthRent.setVisibility(View.GONE);
                                    et_monthRent.setText(null);
                                    rl_monthPay.setVisibility(View.GONE);
                                    et_monthPay.setText(null);
                                }
                            }
                        }
                        // The tag is updated after the text, so the next opening of this dialog
                        // checks the item just chosen.
                        relativeLayout.setTag(which);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
    }

    //获取list数据
    public void getListData() {
        // Replaces the empty list pNames was created with, so the address picker can only open
        // after this runs.
        pNames = dataHelper.queryAll("list_provinceListname", "name");//省

        enterpriseTypeListname = dataHelper.queryAll("list_enterpriseTypeListname", "name");//企业类型
        enterpriseTypeListcode = dataHelper.queryAll("list_enterpriseTypeListcode", "code");//企业类型

        compManagerAreaListname = dataHelper.queryAll("list_compManagerAreaListname", "name");//经营场地
        compManagerAreaListcode = dataHelper.queryAll("list_compManagerAreaListcode", "code");//经营场地

        if (applyInfo_again != null) {
            againData();
        }

    }

}
