/*
 * Collects the applicant's property details (purchase method, date, type, ownership, area, loan
 * figures and a province-city-district address), checks the required ones and saves them into the
 * shared ApplyInfo_sql object before moving on to the link-man screen. Choice rows open
 * single-choice dialogs built from name lists read in onResume. Each name list has a parallel code
 * list, and saveData uses the pair to store a code rather than the shown name. The address picker
 * chains requests: choosing a province asks for its cities, and the reply fills the city spinner
 * and asks for the first city's districts. initResultData then fills the district spinner from
 * that second reply.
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
 * 申请人 > 房产资料
 */
public class ReInputCustomerApplyHouseActivity extends BaseActivity {

    /**
     * Created in initData; onResume reads every dictionary list through it, so initData must
     * already have run.
     */
    private DataHelper dataHelper;
    /**
     * Loaded from and saved back to SPUtils under the same "applyInfo_sql" key, so earlier and
     * later steps share one object.
     */
    private ApplyInfo_sql applyInfo_sql;
    private TextView tv_houseBuyWay, tv_houseBuyTime, tv_houseType, tv_houseOwnership, tv_checkAddr, tv_houseAddr;
    /**
     * Province, city and district spinners; they are looked up again from a freshly inflated
     * dialog view each time the address picker opens.
     */
    private Spinner customer_card_bank_c, customer_card_bank_d, customer_card_bank_p;
    private AlertDialog.Builder dialog;
    /**
     * Set only by the purchase-method dialog, true when "按揭" is chosen; isRequiredTrue then also
     * demands the four loan fields.
     */
    private boolean isBiTian = false;
    private String mProvinceValue;
    /**
     * Each ...name list lines up index by index with its ...code list, so position i in one names
     * the code at position i in the other.
     */
    private List<String> houseBuywaygListname, houseBuywaygListcode, houseCommonTypeListname, houseCommonTypeListcode,
            designUseListname, designUseListcode, pNames = new ArrayList<>(), cNames = new ArrayList<>(),
            dNames = new ArrayList<>();
    private List<Object> ids = new ArrayList<>();
    private EditText et_houseArea, et_houseLoanAmount, et_houseLessAmount, et_houseMonthRepayAmount, et_houseLoanYear,
            et_houseDetailAddress;
    private RelativeLayout rl_houseType, rl_houseBuyWay, rl_houseOwnership;
    /**
     * Only ever set to 0 in this class, so initResultData's switch always takes its single case.
     */
    private int addressType = 0;

    @Override
    protected void initResultData(Result result) {
        // A reply with a non-empty cityList is a city reply; the district branch is reached only
        // when cityList is empty and quList is not.
        if (result.result && result.cityList.size() > 0) {
            switch (addressType) {
                case 0:
                    cNames.clear();
                    for (DictionaryInfo c : result.cityList) {
                        cNames.add(c.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // Cascades: after the city spinner is refilled, districts are requested for
                    // the first city so the third spinner is never left from an older city.
                    getDistrict(0);
                    break;
            }
        } else if (result.result && result.quList.size() > 0) {
            dNames.clear();
            for (DictionaryInfo m : result.quList) {
                dNames.add(m.name);
            }
            Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply10;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        // The views passed with true are the ones whose ids onClick handles.
        $(R.id.but_finish, true);
        $(R.id.rl_houseBuyTime, true);
        rl_houseType = $(R.id.rl_houseType, true);
        rl_houseBuyWay = $(R.id.rl_houseBuyWay, true);
        rl_houseOwnership = $(R.id.rl_houseOwnership, true);
        tv_houseBuyWay = $(R.id.tv_houseBuyWay);
        tv_houseBuyTime = $(R.id.tv_houseBuyTime);
        tv_houseType = $(R.id.tv_houseType);
        tv_houseOwnership = $(R.id.tv_houseOwnership);
        tv_checkAddr = $(R.id.tv_checkAddr);
        tv_houseAddr = $(R.id.tv_houseAddr, true);
        et_houseArea = $(R.id.et_houseArea);
        et_houseDetailAddress = $(R.id.et_houseDetailAddress);
        et_houseLoanAmount = $(R.id.et_houseLoanAmount);
        et_houseLessAmount = $(R.id.et_houseLessAmount);
        et_houseMonthRepayAmount = $(R.id.et_houseMonthRepayAmount);
        et_houseLoanYear = $(R.id.et_houseLoanYear);
        et_houseArea.addTextChangedListener(new EditTwoDecimal(2));
        et_houseLoanAmount.addTextChangedListener(new EditTwoDecimal(2));
        et_houseLessAmount.addTextChangedListener(new EditTwoDecimal(2));
        et_houseMonthRepayAmount.addTextChangedListener(new EditTwoDecimal(2));
        et_houseLoanYear.addTextChangedListener(new EditTwoDecimal(1));
        dialog = new AlertDialog.Builder(this);

        // Tag -1 means no item is pre-checked the first time a choice dialog opens; afterwards the
        // tag holds the last chosen index.
        rl_houseType.setTag(-1);
        rl_houseBuyWay.setTag(-1);
        rl_houseOwnership.setTag(-1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //准备省份及房产相关字典
        pNames = dataHelper.queryAll("list_provinceListname", "name");
        houseBuywaygListname = dataHelper.queryAll("list_houseBuywaygListname", "name");
        houseBuywaygListcode = dataHelper.queryAll("list_houseBuywaygListcode", "code");
        houseCommonTypeListname = dataHelper.queryAll("list_houseCommonTypeListname", "name");
        houseCommonTypeListcode = dataHelper.queryAll("list_houseCommonTypeListcode", "code");
        designUseListname = dataHelper.queryAll("list_designUseListname", "name");
        designUseListcode = dataHelper.queryAll("list_designUseListcode", "code");
    }

    @Override
    protected void initData() {
        tv_center.setText("房产资料");
        dataHelper = new DataHelper(context);
        applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);
    }

    private void getDistrict(int position) {
        Map<String, String> map = new HashMap<>();
        // position indexes cNames, so the city list must already be filled, as it is when this is
        // called from initResultData or the city spinner.
        map.put("cityName", cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.but_finish:
                // Data is saved and the next screen opened only when every required check passes;
                // otherwise isRequiredTrue has already shown a toast.
                if (isRequiredTrue()) {
                    saveData();
                    intent = new Intent(this, ReInputCustomerApplyLinkManActivity.class);
                }
                break;
            case R.id.rl_houseBuyWay:
                createDialog_BuyWay(houseBuywaygListname, rl_houseBuyWay, tv_houseBuyWay);
                break;
            case R.id.rl_houseBuyTime:
                DatePickerUtil.chooseDate_loan(this, tv_houseBuyTime, true);
                break;
            case R.id.rl_houseType:
                createDialog(designUseListname, rl_houseType, tv_houseType);
                break;
            case R.id.rl_houseOwnership:
                createDialog(houseCommonTypeListname, rl_houseOwnership, tv_houseOwnership);
                break;
            case R.id.tv_houseAddr:
                hideSoftInput();
                if (pNames.size() > 0) {
                    showChoiceCity();
                }
                break;
        }

        if (null != intent) {
            startActivity(intent);
        }
    }

    /**
     * Set only inside isRequiredTrue from the loan-year text, 0 when that text is empty.
     */
    private double year;//贷款年限

    private void showChoiceCity() {
        // A new view is inflated per opening, so the spinner fields and their listeners are
        // rebuilt each time.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        //设置城市Dialog框
        new AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the three spinner texts with "-"; saveData splits on the same
                        // character to get province, city and district back.
                        tv_houseAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                        if (tv_checkAddr.getVisibility() == View.VISIBLE) {
                            tv_checkAddr.setVisibility(View.GONE);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void initAddressView(View view) {
        customer_card_bank_p = $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = $(view, R.id.customer_card_bank_d);
        // Listeners are attached before the province adapter is set, so the spinner's first
        // automatic selection already triggers the city request.
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                addressType = 0;
                // i indexes pNames, the same list given to the province adapter.
                mProvinceValue = pNames.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("provinceName", mProvinceValue);
                getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        customer_card_bank_c.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Asks for the districts of the newly chosen city; the reply is handled by
                // initResultData's quList branch.
                getDistrict(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    // 保存数据
    private void saveData() {
        // 购买方式
        if (!tv_houseBuyWay.getText().toString().trim().equals("请选择")) {
            if (houseBuywaygListname.size() > 0) {
                int index = 0;
                // Finds the shown name in the name list; if no entry matches, index stays 0 and
                // the first code is stored, and if several match the last one wins.
                for (int i = 0; i < houseBuywaygListname.size(); i++) {
                    if (UIUtil.getText(tv_houseBuyWay).equals(houseBuywaygListname.get(i))) {
                        index = i;
                    }
                }
                // Example: with the second name shown, index is 1 and the code stored is
                // houseBuywaygListcode.get(1).
                applyInfo_sql.houseBuyWay = houseBuywaygListcode.get(index);
            }
        } else {
            applyInfo_sql.houseBuyWay = "";
        }
        // 购买时间
        if (tv_houseBuyTime.getText().toString().trim().equals("请选择")) {
            applyInfo_sql.houseBuyTime = "";
        } else {
            applyInfo_sql.houseBuyTime = tv_houseBuyTime.getText().toString().trim();
        }
        //房产类型
        if (!tv_houseType.getText().toString().trim().equals("请选择")) {
            if (designUseListname.size() > 0) {
                int index = 0;
                for (int i = 0; i < designUseListname.size(); i++) {
                    if (UIUtil.getText(tv_houseType).equals(designUseListname.get(i))) {
                        index = i;
                    }
                }
                applyInfo_sql.houseType = designUseListcode.get(index);
            }
        } else {
            applyInfo_sql.houseType = "";
        }
        //房屋所有权
        if (!tv_houseOwnership.getText().toString().trim().equals("请选择")) {
            if (houseCommonTypeListname.size() > 0) {
                int index = 0;
                for (int i = 0; i < houseCommonTypeListname.size(); i++) {
                    if (UIUtil.getText(tv_houseOwnership).equals(houseCommonTypeListname.get(i))) {
                        index = i;
                    }
                }
                applyInfo_sql.houseOwnership = houseCommonTypeListcode.get(index);
            }
        } else {
            applyInfo_sql.houseOwnership = "";
        }
        //房产地址（省市区）
        if (!isEmpty(UIUtil.getText(tv_houseAddr))) {
            // The -1 limit keeps trailing empty parts, so "P-C-" splits into "P", "C" and "", and
            // split[2] still exists.
            String[] split = UIUtil.getText(tv_houseAddr).split("-", -1);
            applyInfo_sql.houseProvince = split[0];//省
            applyInfo_sql.houseCity = split[1];//市
            applyInfo_sql.houseDistrict = split[2];//区
        } else {
            applyInfo_sql.houseProvince = "";//省
            applyInfo_sql.houseCity = "";//市
            applyInfo_sql.houseDistrict = "";//区
        }
        applyInfo_sql.houseArea = UIUtil.getText(et_houseArea);//建筑面积
        applyInfo_sql.houseLoanAmount = UIUtil.getText(et_houseLoanAmount);//贷款总额
        applyInfo_sql.houseLessAmount = UIUtil.getText(et_houseLessAmount);//贷款余额
        applyInfo_sql.houseMonthRepayAmount = UIUtil.getText(et_houseMonthRepayAmount);//月还款
        applyInfo_sql.houseLoanYear = UIUtil.getText(et_houseLoanYear);//贷款年限（年）
        applyInfo_sql.houseDetailAddress = UIUtil.getText(et_houseDetailAddress);//房产详细地址

        //保存数据
        SPUtils.setObject("applyInfo_sql", applyInfo_sql);
    }

    /**
     * 购买方式 Dialog框
     */
    public void createDialog_BuyWay(List<String> text, final RelativeLayout rl, final TextView tv) {
        hideSoftInput();
        // Dialog items come from the list passed in, so the index chosen here matches that list's
        // order and the saved tag.
        final String[] item = text.toArray(new String[text.size()]);
        // The row's tag holds the previously chosen index, or -1 for none, and is used as the
        // pre-checked item.
        int tag = (int) rl.getTag();
        // The shared builder is reconfigured on each call; this title, item list and listener
        // replace those of the last dialog built with it.
        dialog.setTitle("请选择").setSingleChoiceItems(item, tag, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < item.length; i++) {
                    if (i == which) {
                        tv.setText(item[i]);
                        // Compares against the displayed text, so the loan fields become required
                        // only for this exact option label.
                        if (tv.getText().equals("按揭")) {
                            isBiTian = true;
                        } else {
                            isBiTian = false;
                        }
                    }
                }
                // Stored so the same item is pre-checked when the dialog is reopened.
                rl.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * Same as createDialog_BuyWay without touching isBiTian, used for property type and ownership.
     */
    public void createDialog(List<String> text, final RelativeLayout rl, final TextView tv) {
        hideSoftInput();
        final String[] item = text.toArray(new String[text.size()]);
        int tag = (int) rl.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, tag, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < item.length; i++) {
                    if (i == which) {
                        tv.setText(item[i]);
                    }
                }
                rl.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 必填项检验（属于必填项，给予提示）
     */
    private boolean isRequiredTrue() {
        // Checks run in screen order and stop at the first failure, which gets its own toast; flag
        // becomes true only when all pass.
        boolean flag = false;
        if (tv_houseBuyWay.getText().toString().trim().equals("请选择")) {
            toast("请选择购买方式");
        } else if (tv_houseBuyTime.getText().toString().trim().equals("请选择")) {
            toast("请选择购买时间");
        } else if (tv_houseType.getText().toString().trim().equals("请选择")) {
            toast("请选择房产类型");
        } else if (TextUtils.isEmpty(et_houseArea.getText().toString().trim())) {
            toast("建筑面积不能为空");
        } else if (tv_houseOwnership.getText().toString().trim().equals("请选择")) {
            toast("请选择房屋所有权");
        } else if (isBiTian && TextUtils.isEmpty(et_houseLoanAmount.getText().toString().trim())) {
            toast("贷款总额不能为空");
        } else if (isBiTian && TextUtils.isEmpty(et_houseLessAmount.getText().toString().trim())) {
            toast("贷款余额不能为空");
        } else if (isBiTian && TextUtils.isEmpty(et_houseMonthRepayAmount.getText().toString().trim())) {
            toast("月还款不能为空");
        } else if (isBiTian && TextUtils.isEmpty(et_houseLoanYear.getText().toString().trim())) {
            toast("贷款年限不能为空");
        } else {
            // Reached only after the earlier checks pass; an empty loan year, allowed when
            // isBiTian is false, gives year 0.
            String str01 = et_houseLoanYear.getText().toString().trim();
            if (str01 != null && !"".equals(str01))
                year = Double.parseDouble(str01);
            else
                year = 0;
            // Only the upper bound is checked: "30.5" gives 30.5 and passes, "51" gives 51 and is
            // rejected.
            if (year > 50) {
                toast("贷款年限区间不正确");
            } else if (TextUtils.isEmpty(tv_houseAddr.getText().toString().trim())) {
                toast("房产地址不能为空");
            } else if (TextUtils.isEmpty(et_houseDetailAddress.getText().toString().trim())) {
                toast("房产详细地址不能为空");
            } else {
                flag = true;
            }
        }
        return flag;
    }
}
