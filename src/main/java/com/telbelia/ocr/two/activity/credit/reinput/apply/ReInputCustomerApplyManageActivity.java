/*
 * Collects the business-operation page of a loan application being re-entered: registration
 * number, establishment date, enterprise type, place of business, amounts, legal representative
 * details, email and a province-city-district address. The shared ApplyInfo_sql object is read
 * from SPUtils in initData, filled by saveData and written back under the same key. The next
 * button opens ReInputCustomerApplyLinkManActivity only after isRequiredTrue passes. Pick lists
 * come from DataHelper tables reloaded on every onResume, with names and codes kept as parallel
 * lists. The address dialog chains network requests: choosing a province fetches its cities, and a
 * loaded city list triggers a district request, both answered through initResultData.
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
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReInputCustomerApplyManageActivity extends BaseActivity {

    private RelativeLayout rl_establishDate;
    private RelativeLayout rl_enterpriseType;
    private RelativeLayout rl_managePlace;
    private TextView tv_establishDate, tv_enterpriseType, tv_managePlace;
    private EditText et_bussinessLicenceRegisterNum, et_averageMonthTurnover, et_primaryOperation, et_companyRegisterMoney;
    private EditText et_stockScale, et_legalRepresentName, et_legalRepresentCertNum, et_monthRent, et_monthPay, et_manageArea;
    private EditText et_legalRepresentTel, et_companyEmail, et_manageDetailAddress;
    private RelativeLayout rl_monthRent;
    private RelativeLayout rl_monthPay;
    //经营地址的省、市、区
    private Spinner customer_card_bank_p, customer_card_bank_c, customer_card_bank_d;
    /**
     * tv_manageAddr holds the confirmed address as "province-city-district", and tv_checkAddr is
     * hidden once an address has been confirmed.
     */
    private TextView tv_manageAddr, tv_checkAddr;
    /**
     * Province names, loaded from DataHelper in onResume; the address dialog opens only when this
     * list is non-empty.
     */
    private List<String> pNames = new ArrayList<>();
    /**
     * City and district names for the current selection, refilled from each cascade response; a
     * spinner position indexes straight into these lists.
     */
    private List<String> cNames = new ArrayList<>();
    private List<String> dNames = new ArrayList<>();
    /**
     * Last province picked; it is the provinceName sent in the city request.
     */
    private String mProvinceValue;
    /**
     * Records which cascade request was sent last. 0 is a city query and 1 is a district query.
     * Both requests go to the same URL; initResultData tells the answers apart by the list they
     * carry.
     */
    private int addressType = 0;//cityList:0;quList:1;

    private DataHelper dataHelper;
    private ApplyInfo_sql applyInfo_sql;
    /**
     * One builder serves both single-choice pickers; createDialog sets new items on it and shows a
     * fresh dialog each time.
     */
    private AlertDialog.Builder dialog;
    /**
     * Name and code lists are parallel: the code at an index belongs to the name at the same
     * index, which saveData relies on to turn a displayed name into its code.
     */
    private List<String> enterpriseTypeListname;
    private List<String> enterpriseTypeListcode;
    private List<String> compManagerAreaListname;
    private List<String> compManagerAreaListcode;


    @Override
    protected void initResultData(Result result) {
        // A failed request only shows the server's memo, and the spinners keep their previous
        // lists.
        if (result.result) {
            // The branch follows the list the response carries, so an answer that arrives after
            // another request was sent still fills the matching spinner.
            switch (result.cityList.isEmpty() ? 1 : 0) {
                case 0:
                    // Clearing before the refill keeps an earlier province's cities out of the new
                    // list.
                    cNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.cityList) cNames.add(dictionaryInfo.name);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // Once a province's cities are loaded, the districts of the first city are
                    // requested at once. That response carries the district list and fills the
                    // district spinner.
                    getDistrict(0);
                    break;
                case 1:
                    dNames.clear();
                    for (DictionaryInfo dictionaryInfo : result.quList) dNames.add(dictionaryInfo.name);
                    Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
                    break;
            }
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply13;
    }

    @Override
    protected void initView() {
        // The true flag is passed for exactly the views onClick handles: the next button, the
        // three picker rows and the address text.
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);

        rl_establishDate = (RelativeLayout) $(R.id.rl_establishDate, true);
        rl_enterpriseType = (RelativeLayout)$(R.id.rl_enterpriseType, true);
        rl_managePlace = (RelativeLayout) $(R.id.rl_managePlace, true);
        rl_monthRent = (RelativeLayout)$(R.id.rl_monthRent);
        rl_monthPay = (RelativeLayout)$(R.id.rl_monthPay);
        tv_establishDate = (TextView)$(R.id.tv_establishDate);
        tv_enterpriseType = (TextView) $(R.id.tv_enterpriseType);
        tv_managePlace = (TextView) $(R.id.tv_managePlace);

        tv_manageAddr = (TextView) $(R.id.tv_manageAddr, true);
        tv_checkAddr = (TextView) $(R.id.tv_checkAddr);

        et_bussinessLicenceRegisterNum = (EditText)$(R.id.et_bussinessLicenceRegisterNum);
        et_averageMonthTurnover = (EditText)$(R.id.et_averageMonthTurnover);
        et_primaryOperation = (EditText)$(R.id.et_primaryOperation);
        et_companyRegisterMoney = (EditText)$(R.id.et_companyRegisterMoney);
        et_stockScale = (EditText)$(R.id.et_stockScale);
        et_legalRepresentName = (EditText)$(R.id.et_legalRepresentName);
        et_legalRepresentCertNum = (EditText)$(R.id.et_legalRepresentCertNum);
        et_monthRent = (EditText)$(R.id.et_monthRent);
        et_monthPay = (EditText)$(R.id.et_monthPay);
        et_manageArea = (EditText)$(R.id.et_manageArea);
        et_legalRepresentTel = (EditText)$(R.id.et_legalRepresentTel);
        et_companyEmail = (EditText)$(R.id.et_companyEmail);
        et_manageDetailAddress = (EditText)$(R.id.et_manageDetailAddress);

        // The same EditTwoDecimal watcher, with argument 2, goes on turnover, share ratio, rent,
        // pay and area.
        et_averageMonthTurnover.addTextChangedListener(new EditTwoDecimal(2));
        et_stockScale.addTextChangedListener(new EditTwoDecimal(2));
        et_monthRent.addTextChangedListener(new EditTwoDecimal(2));
        et_monthPay.addTextChangedListener(new EditTwoDecimal(2));
        et_manageArea.addTextChangedListener(new EditTwoDecimal(2));

        dialog = new AlertDialog.Builder(this);

        // Tag -1 is the checked index handed to setSingleChoiceItems, so a picker first opens with
        // nothing checked; createDialog replaces it with the chosen index.
        rl_establishDate.setTag(-1);
        rl_enterpriseType.setTag(-1);
        rl_managePlace.setTag(-1);
    }

    @Override
    protected void initData() {

        tv_center.setText("经营信息");
        dataHelper = new DataHelper(context);
        // The application object saved by earlier pages; this page edits it in place and saveData
        // stores it back under the same key.
        applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);

        rl_enterpriseType.setTag(-1);
        rl_managePlace.setTag(-1);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lists are reread on every resume, so changes made to the local tables since the last
        // visit show up in the pickers and the address dialog.
        pNames =  dataHelper.queryAll("list_provinceListname", "name");
        enterpriseTypeListname = dataHelper.queryAll("list_enterpriseTypeListname", "name");
        enterpriseTypeListcode = dataHelper.queryAll("list_enterpriseTypeListcode", "code");
        compManagerAreaListname = dataHelper.queryAll("list_compManagerAreaListname", "name");
        compManagerAreaListcode = dataHelper.queryAll("list_compManagerAreaListcode", "code");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // Saving happens only after every check passes and before the next screen starts,
                // so the stored object already holds this page's values.
                if (isRequiredTrue()) {
                    saveData();
                    Intent intent = new Intent(this, ReInputCustomerApplyLinkManActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_establishDate:
                DatePickerUtil.chooseDate_loan(this, tv_establishDate, true);
                break;
            case R.id.rl_enterpriseType:
                createDialog(enterpriseTypeListname, rl_enterpriseType, tv_enterpriseType);
                break;
            case R.id.rl_managePlace:
                createDialog(compManagerAreaListname, rl_managePlace, tv_managePlace);
                break;

            case R.id.tv_manageAddr:
                // Without provinces the tap does nothing, since the dialog's spinners would have
                // nothing to cascade from.
                hideSoftInput();//隐藏键盘
                if (pNames.size() > 0) {
                    showChoiceCity();
                }
                break;
        }
    }

    /**
     * Requests the districts of the city at position in cNames, so position must be valid for the
     * current city list. It uses the same cascade URL as the city query, keyed by cityName instead
     * of provinceName.
     */
    private void getDistrict(int position) {
        addressType = 1;
        Map<String, String> map = new HashMap<>();
        map.put("cityName", cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }

    private void showChoiceCity() {
        // A new view with new spinners is made on every opening, so the spinner fields always
        // point at the latest dialog.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);

        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the three spinner texts with "-", the format that saveData splits
                        // back into province, city and district.
                        tv_manageAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                        if (tv_checkAddr.getVisibility() == View.VISIBLE) tv_checkAddr.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view, R.id.customer_card_bank_d);
        // The listeners are attached before the adapter, so the spinner's first selection report,
        // for the first province, already starts the city request.
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //选择省后，刷新市
                addressType = 0;
                // position indexes pNames because the province spinner's adapter is built from
                // that list.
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
                //选择市后，刷新区
                getDistrict(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }


    /**
     * Copies every field into applyInfo_sql and persists it with SPUtils. Picker texts still
     * showing "请选择" are stored as empty, and enterprise type and place are stored as codes rather
     * than names.
     */
    private void saveData() {

        applyInfo_sql.bussinessLicenceRegisterNum = UIUtil.getText(et_bussinessLicenceRegisterNum);
        if (tv_establishDate.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.establishDate = "";
        } else {
            applyInfo_sql.establishDate = tv_establishDate.getText().toString().trim();
        }
        if (tv_enterpriseType.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.primarySalaryWay = "";
        } else {
            //判断如果strName与strList中某项相同，那么获取该项的index,并根据index从strListcode中找到相应的值
            int index = 0;
            // Maps the displayed name to a code by position. With names [A, B, C] and codes [a1,
            // b1, c1], text B gives index 1 and stores b1. With no match, index stays 0 and the
            // first code is stored; with duplicate names the last match wins. If the name list is
            // empty, the field is left as it was.
            if (enterpriseTypeListname.size() > 0) {
                for (int a = 0; a < enterpriseTypeListname.size(); a++) {
                    if (UIUtil.getText(tv_enterpriseType).equals(enterpriseTypeListname.get(a))) {
                        index = a;
                    }
                }
                applyInfo_sql.enterpriseType = enterpriseTypeListcode.get(index);//存入code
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
            //判断如果strName与strList中某项相同，那么获取该项的index,并根据index从strListcode中找到相应的值
            int index = 0;
            // Same name-to-code lookup for the place of business, with the same fallback to index
            // 0 and the same last-match rule.
            if (compManagerAreaListname.size() > 0) {
                for (int a = 0; a < compManagerAreaListname.size(); a++) {
                    if (UIUtil.getText(tv_managePlace).equals(compManagerAreaListname.get(a))) {
                        index = a;
                    }
                }
                applyInfo_sql.managePlace = compManagerAreaListcode.get(index);//存入code
            }
        }
        applyInfo_sql.monthRent = UIUtil.getText(et_monthRent);
        applyInfo_sql.monthPay = UIUtil.getText(et_monthPay);
        applyInfo_sql.manageArea = UIUtil.getText(et_manageArea);
        applyInfo_sql.legalRepresentTel = UIUtil.getText(et_legalRepresentTel);
        applyInfo_sql.companyEmail = UIUtil.getText(et_companyEmail);
        //设置经营地址（省-市-区）
        if (!isEmpty(UIUtil.getText(tv_manageAddr))) {
            // Limit -1 keeps trailing empty parts, so "A-B-" still gives three elements, A, B and
            // an empty district, and index 2 stays in range.
            String[] addrStrs = UIUtil.getText(tv_manageAddr).split("-", -1);
            applyInfo_sql.manageProvince = addrStrs[0];
            applyInfo_sql.manageCity = addrStrs[1];
            applyInfo_sql.manageDistrict = addrStrs[2];
        } else {
            // With no address, all three parts are cleared rather than left over from an earlier
            // save.
            applyInfo_sql.manageProvince = "";
            applyInfo_sql.manageCity = "";
            applyInfo_sql.manageDistrict = "";
        }
        applyInfo_sql.manageDetailAddress = UIUtil.getText(et_manageDetailAddress);


        // Overwrites the stored object, so any later read of this key sees this page's values.
        SPUtils.setObject("applyInfo_sql", applyInfo_sql);

    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing one message for
     * it. Only the final else returns true, and every other branch falls through to false. Monthly
     * rent and monthly pay are never checked.
     */
    private boolean isRequiredTrue() {
        if (TextUtils.isEmpty(et_bussinessLicenceRegisterNum.getText().toString().trim())) {
            toast("营业执照注册号不能为空");
        } else if (!UIUtil.isRequiredNumberZimu(et_bussinessLicenceRegisterNum)) {
            toast("营业执照注册号不能包含字母、数字以外的特殊符号");
        } else if (tv_establishDate.getText().toString().equals("请选择") || tv_enterpriseType.getText().toString().equals("请选择") || tv_managePlace.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择未选项");
        } else if (TextUtils.isEmpty(et_averageMonthTurnover.getText().toString().trim())) {
            toast("平均月营业额不能为空");
        } else if (TextUtils.isEmpty(et_primaryOperation.getText().toString().trim())) {
            toast("主营业务不能为空");
        } else if (TextUtils.isEmpty(et_companyRegisterMoney.getText().toString().trim())) {
            toast("企业注册资本不能为空");
        } else if (TextUtils.isEmpty(et_stockScale.getText().toString().trim())) {
            toast("申请人占股比例不能为空");
        } else if (TextUtils.isEmpty(et_legalRepresentName.getText().toString().trim())) {
            toast("法定代表人姓名不能为空");
        } else if (!UIUtil.isRequiredName(et_legalRepresentName)) {

        } else {
            String id_card_str = et_legalRepresentCertNum.getText().toString().trim();
            if (TextUtils.isEmpty(id_card_str)) {
                toast("法定代表人身份证号码不能为空");
            } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
                toast(IDCard.IDCardValidateStr);
            } else if (TextUtils.isEmpty(et_manageArea.getText().toString().trim())) {
                toast("营业面积 不能为空");
            } else if (!UIUtil.isMobileNum(et_legalRepresentTel.getText().toString().trim())) {

            } else if (isEmpty(et_legalRepresentTel)) {
                toast("法定代表人手机号为空");
            } else if (TextUtils.isEmpty(et_companyEmail.getText().toString().trim())) {
                toast("企业邮箱不能为空");
            } else if (!UIUtil.isEmail(et_companyEmail.getText().toString().trim(), "企业邮箱")) {

            } else if (TextUtils.isEmpty(tv_manageAddr.getText().toString().trim())) {
                toast("经营地址不能为空");
            } else if (TextUtils.isEmpty(et_manageDetailAddress.getText().toString().trim())) {
                toast("经营详细地址不能为空");
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows a single-choice list built from strList and pre-checks the index kept in rl's tag,
     * where -1 means none. The chosen text goes into strTv and the index back into the tag, so
     * reopening checks the last choice.
     */
    public void createDialog(List<String> strList, RelativeLayout rl, TextView strTv) {
        hideSoftInput();//隐藏键盘
        final String[] strArr = strList.toArray(new String[strList.size()]);
        int index = (Integer) rl.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(strArr, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the clicked index acts, so the loop sets strTv to strArr[which].
                for (int i = 0; i < strArr.length; i++) {
                    if (i == which) {
                        strTv.setText(strArr[i]);
                        // Choosing "租用" shows the monthly-rent row and hides and clears monthly
                        // pay. "按揭" does the reverse. Any other place type hides and clears both.
                        if(strTv.getText().equals("租用")){
                            rl_monthRent.setVisibility(View.VISIBLE);
                            if(rl_monthPay.getVisibility() == View.VISIBLE){
                                rl_monthPay.setVisibility(View.GONE);
                                et_monthPay.setText(null);
                            }
                        }else if(strTv.getText().equals("按揭")){
                            rl_monthPay.setVisibility(View.VISIBLE);
                            if(rl_monthRent.getVisibility() == View.VISIBLE){
                                rl_monthRent.setVisibility(View.GONE);
                                et_monthRent.setText(null);
                            }
                        }else if(strTv == tv_managePlace){
                            rl_monthRent.setVisibility(View.GONE);
                            et_monthRent.setText(null);
                            rl_monthPay.setVisibility(View.GONE);
                            et_monthPay.setText(null);
                        }
                    }
                }
                // Storing the index here makes the next createDialog call on this row check the
                // same item.
                rl.setTag(which);
                // dialog here is the DialogInterface parameter for the shown dialog, not the
                // builder field.
                dialog.dismiss();
            }

        }).setNegativeButton("取消", null).show();
    }



}
