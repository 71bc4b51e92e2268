/*
 * Collects the house section of a loan application on one screen and caches it locally before
 * moving to the contacts screen. initData reads the cached application object from SPUtils and an
 * optional application passed in the Intent. getListData then loads name and code lists from the
 * local DataHelper and, when that Intent object exists, againData pre-fills the fields from it.
 * Choice rows open single-choice dialogs whose picked index is kept in the row's tag; the address
 * row opens three spinners where picking a province requests its cities, and a city reply triggers
 * a district request. On finish, isRequiredTrue validates, saveData maps shown names back to codes
 * and writes the object back under the same key, and the next screen receives the Intent object.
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
 * 个人信息-贷款状态-补充进件信息界面-房产资料第十个 缓存在本地
 */

public class LocalReInputCustomerApplyHouseActivity extends BaseActivity {

    /**
     * One builder is reused by both choice dialogs; each call sets the title and items again
     * before show().
     */
    private AlertDialog.Builder dialog;
    private TextView tv_houseBuyWay,tv_houseBuyTime,tv_houseType,tv_houseOwnership,tv_houseAddr,tv_checkAddr;//textview
    private EditText et_houseArea,et_houseLoanAmount,et_houseLessAmount,et_houseMonthRepayAmount,et_houseDetailAddress,et_houseLoanYear ;//editview
    private RelativeLayout rl_houseBuyWay,rl_houseOwnership,rl_houseType;
    /**
     * Name and code lists are parallel: the name at index i pairs with the code at the same index,
     * which againData and saveData rely on to convert in both directions.
     */
    private List<String> houseBuywaygListname,houseBuywaygListcode;
    private List<String> houseCommonTypeListname,houseCommonTypeListcode;
    private List<String> designUseListname,designUseListcode;
    /**
     * Province names; getListData replaces this empty list, and the address dialog opens only when
     * it has items.
     */
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames= new ArrayList<>();
    private List<String> dNames= new ArrayList<>();
    private List<String> accountBankListname = new ArrayList<>();
    private List<String> accountBankListcode = new ArrayList<>();
    private List<Object> ids = new ArrayList<>();
    private Spinner customer_card_bank_c,customer_card_bank_p ,customer_card_bank_d ;
    /**
     * Only ever set to 0, which initResultData's switch reads to treat a city-list reply as data
     * for the city spinner.
     */
    private int addressType = 0;
    private DataHelper dataHelper;
    /**
     * Cached application read in initData and rewritten by saveData; applyInfo_again is the copy
     * passed in through the Intent and is only read on this screen.
     */
    private ApplyInfo_sql applyInfo_sql;
    /**
     * Loan years parsed in isRequiredTrue; an empty field counts as 0.
     */
    private double year;
    /**
     * When true, the four loan fields become required; it follows the buy-way choice.
     */
    private boolean isBiTian = false;

    private String mProvinceValue;
    private ApplyInfo_sql applyInfo_again;

    /**
     * A reply with a non-empty cityList fills the city spinner; otherwise a non-empty quList fills
     * the district spinner. A reply with result false, or with both lists empty, changes nothing.
     */
    @Override
    protected void initResultData(Result result) {
        if ((result.result==true)&&(result.cityList.size()>0)){
            switch (addressType){
                case 0:
                    cNames.clear();
                    for (DictionaryInfo info:result.cityList){
                        cNames.add(info.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    // Requests districts for index 0, the city the new adapter lists first, so the
                    // district list follows the newly chosen province.
                    getDistrict(0);
                    break;
            }
        }else if ((result.result==true)&&(result.quList.size()>0)){
            dNames.clear();
            for (DictionaryInfo info:result.quList){
                dNames.add(info.name);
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
        initHeader($(R.id.head_view),this);
        $(R.id.but_finish,true);
        $(R.id.rl_houseBuyTime,true);
        rl_houseType=(RelativeLayout)$(R.id.rl_houseType,true);
        rl_houseBuyWay=(RelativeLayout)$(R.id.rl_houseBuyWay,true);
        rl_houseOwnership=(RelativeLayout)$(R.id.rl_houseOwnership,true);
        tv_houseBuyWay=(TextView)$(R.id.tv_houseBuyWay);
        tv_houseBuyTime=(TextView)$(R.id.tv_houseBuyTime);
        tv_houseType=(TextView)$(R.id.tv_houseType);
        tv_houseOwnership=(TextView)$(R.id.tv_houseOwnership);

        tv_checkAddr=(TextView)$(R.id.tv_checkAddr);
        tv_houseAddr=(TextView)$(R.id.tv_houseAddr,true);

        et_houseArea=(EditText)$(R.id.et_houseArea);
        et_houseDetailAddress=(EditText)$(R.id.et_houseDetailAddress);
        et_houseLoanAmount=(EditText)$(R.id.et_houseLoanAmount);
        et_houseLessAmount=(EditText)$(R.id.et_houseLessAmount);
        et_houseMonthRepayAmount=(EditText)$(R.id.et_houseMonthRepayAmount);
        et_houseLoanYear=(EditText)$(R.id.et_houseLoanYear);
        et_houseArea.addTextChangedListener(new EditTwoDecimal(2));
        et_houseLoanAmount.addTextChangedListener(new EditTwoDecimal(2));
        et_houseLessAmount.addTextChangedListener(new EditTwoDecimal(2));
        et_houseMonthRepayAmount.addTextChangedListener(new EditTwoDecimal(2));
        et_houseLoanYear.addTextChangedListener(new EditTwoDecimal(1));
        dialog = new AlertDialog.Builder(this);
        // -1 is the checked index passed to setSingleChoiceItems, so each dialog first opens with
        // nothing checked; the tags must exist before any dialog opens, because the dialog methods
        // unbox them as int.
        rl_houseType.setTag(-1);
        rl_houseBuyWay.setTag(-1);
        rl_houseOwnership.setTag(-1);
    }

    @Override
    protected void initData() {
        tv_center.setText("房产资料");
        dataHelper=new DataHelper(context);
        // saveData writes back under this same key, so edits on this screen end up in the object
        // read here.
        applyInfo_sql= SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);
        applyInfo_again= (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");
        // Lists load before pre-filling, because againData maps stored codes to names through
        // them.
        getListData();
    }

    /**
     * For each choice field, finds the stored code's index in the code list and shows the name at
     * that index. If no code matches, index 0 stays, so the first name is shown; with duplicate
     * codes the last match wins. Text fields are copied as they are, and null or empty values
     * leave the field untouched. Row tags are not updated, so the dialogs still open with nothing
     * checked.
     */
    private void againData() {
        if (applyInfo_again.houseBuyWay!=null&&!applyInfo_again.houseBuyWay.equals("")){//获取购买方式
            int zeroCount=0;
            if (houseBuywaygListcode.size()>0){
                for (int i =0;i<houseBuywaygListcode.size();i++){
                    if (applyInfo_again.houseBuyWay.equals(houseBuywaygListcode.get(i))){
                        zeroCount=i;
                    }
                }
                tv_houseBuyWay.setText(houseBuywaygListname.get(zeroCount));
                // Restores the required-loan rule for a pre-filled "按揭" choice, using the same
                // test as createDialog_BuyWay.
                isBiTian = houseBuywaygListname.get(zeroCount).equals("按揭");
            }
        }

        if (applyInfo_again.houseBuyTime!=null&&!applyInfo_again.houseBuyTime.equals("")){
            tv_houseBuyTime.setText(applyInfo_again.houseBuyTime);

        }

        if (applyInfo_again.houseType!=null&&!applyInfo_again.houseType.equals("")){
            int zeroCount=0;
            if (designUseListcode.size()>0){
                for (int i =0;i<designUseListcode.size();i++){
                    if (applyInfo_again.houseType.equals(designUseListcode.get(i))){
                        zeroCount=i;
                    }
                }
                tv_houseType.setText(designUseListname.get(zeroCount));
            }

        }

        if (applyInfo_again.houseArea!=null&&!applyInfo_again.houseArea.equals("")){
            et_houseArea.setText(applyInfo_again.houseArea);

        }

        if (applyInfo_again.houseLoanAmount!=null&&!applyInfo_again.houseLoanAmount.equals("")){
            et_houseLoanAmount.setText(applyInfo_again.houseLoanAmount);

        }

        if (applyInfo_again.houseLessAmount!=null&&!applyInfo_again.houseLessAmount.equals("")){
            et_houseLessAmount.setText(applyInfo_again.houseLessAmount);

        }
        if (applyInfo_again.houseMonthRepayAmount!=null&&!applyInfo_again.houseMonthRepayAmount.equals("")){
            et_houseMonthRepayAmount.setText(applyInfo_again.houseMonthRepayAmount);

        }
        if (applyInfo_again.houseLoanYear!=null&&!applyInfo_again.houseLoanYear.equals("")){
            et_houseLoanYear.setText(applyInfo_again.houseLoanYear);

        }
        if (applyInfo_again.houseOwnership!=null&&!applyInfo_again.houseOwnership.equals("")){
            int zeroCount=0;
            if (houseCommonTypeListcode.size()>0){
                for (int i =0;i<houseCommonTypeListcode.size();i++){
                    if (applyInfo_again.houseOwnership.equals(houseCommonTypeListcode.get(i))){
                        zeroCount=i;
                    }
                }
                tv_houseOwnership.setText(houseCommonTypeListname.get(zeroCount));
            }

        }
        // The address is shown only when province, city and district are all non-empty, joined as
        // "P-C-D", the same form that showChoiceCity writes and saveData splits.
        if (applyInfo_again.houseProvince!=null&&!applyInfo_again.houseProvince.equals("")
                &&!applyInfo_again.houseCity.equals("")&&!applyInfo_again.houseDistrict.equals("")){
            tv_houseAddr.setText(applyInfo_again.houseProvince+"-"+applyInfo_again.houseCity+"-"+applyInfo_again.houseDistrict);
            // Hides tv_checkAddr once an address is shown, as showChoiceCity also does.
            if (tv_checkAddr.getVisibility()==View.VISIBLE){
                tv_checkAddr.setVisibility(View.GONE);
            }
        }
        if (applyInfo_again.houseDetailAddress!=null&&!applyInfo_again.houseDetailAddress.equals("")){
            et_houseDetailAddress.setText(applyInfo_again.houseDetailAddress);

        }
    }

    @Override
    public void onClick(View view) {
        Intent intent=null;
        switch (view.getId()){
            // Moves on only when validation passes; the cache is written before the next screen
            // starts.
            case R.id.but_finish://下一页
                if (isRequiredTrue()){
                    saveData();//保存数据到本地
                    intent=new Intent(this,LocalReInputCustomerApplyLinkManActivity.class);
                    // Passes the same re-entry object along unchanged, or null if none came in.
                    intent.putExtra("applyInfo_again",applyInfo_again);
                }
                break;
            case R.id.rl_houseBuyWay:
                createDialog_BuyWay(houseBuywaygListname, rl_houseBuyWay, tv_houseBuyWay);//购买方式
                break;

            case R.id.rl_houseBuyTime:     //购买时间
                DatePickerUtil.chooseDate_loan(this, tv_houseBuyTime,true);
                break;
            case R.id.rl_houseType:     //房产类型
                createDialog(designUseListname, rl_houseType, tv_houseType);
                break;
            case R.id.rl_houseOwnership:     //房屋所有权
                createDialog(houseCommonTypeListname, rl_houseOwnership, tv_houseOwnership);

                break;
            case R.id.tv_houseAddr:
                hideSoftInput();
                // No dialog opens while the province list is empty, since the province spinner
                // would have nothing to offer.
                if (pNames.size()>0){
                    showChoiceCity();
                }
                break;
        }
        if (intent!=null){
            startActivity(intent);
        }
    }


    /**
     * Same as createDialog, but it also sets isBiTian when "按揭" is picked, which makes the four
     * loan fields required in isRequiredTrue. isBiTian is changed here and when againData pre-fills.
     */
    public void createDialog_BuyWay(List<String> listName,final RelativeLayout rl, final TextView textView){
        hideSoftInput();
        final String[] item = listName.toArray(new String[listName.size()]);
        // The tag holds the last picked index, or -1 from initView, so reopening the dialog checks
        // the previous choice.
        int zero= (int) rl.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, zero,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i=0;i<item.length;i++){
                            if (i==which){
                                textView.setText(item[i]);
                                // Compares the text just set; picking any other option clears the
                                // flag, so the loan fields become optional again.
                                if (textView.getText().equals("按揭")){
                                    isBiTian=true;
                                }else{
                                    isBiTian=false;
                                }
                            }
                        }
                        rl.setTag(which);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消",null).show();
    }

    /**
     * Shows listName as a single-choice dialog. The pick is written to textView and its index to
     * rl's tag, which the next opening uses as the checked item; Cancel leaves both unchanged.
     */
    public void createDialog(List<String> listName,final RelativeLayout rl, final TextView textView){
        hideSoftInput();
        final String[] item = listName.toArray(new String[listName.size()]);
        int zero= (int) rl.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, zero,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i=0;i<item.length;i++){
                            if (i==which){
                                textView.setText(item[i]);
                            }
                        }
                        rl.setTag(which);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消",null).show();
    }

    /*获取区*/
    private void getDistrict(int position){
        // Asks the cascade service for the districts of the city at position in cNames. The
        // province query uses the same URL, so the key cityName versus provinceName selects the
        // level, and a quList reply fills the district spinner.
        Map<String, String> map = new HashMap<>();
        map.put("cityName",cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }

    /**
     * Builds the three-spinner picker fresh each time; only OK writes the "P-C-D" text, and Cancel
     * keeps the old address.
     */
    private void showChoiceCity() {
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        tv_houseAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c) + "-" + UIUtil.getText(customer_card_bank_d));
                        if (tv_checkAddr.getVisibility()==View.VISIBLE){
                            tv_checkAddr.setVisibility(View.GONE);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void initAddressView(View view) {
        // Spinners are looked up in the newly inflated dialog view, so these fields always point
        // at the latest dialog's spinners.
        customer_card_bank_p = (Spinner) $(view,R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view,R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view,R.id.customer_card_bank_d);
        // Listeners are attached before the province adapter, so the spinner's initial selection,
        // which Android reports to the listener, also starts a city request.
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);    //设置Spinner省列表
    }

    private void initSpinnerListener(){
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Reset before the request, so the reply is handled as a city list.
                addressType = 0 ;
                mProvinceValue = pNames.get(i);
                Map<String, String> map = new HashMap<>();
                map.put("provinceName", mProvinceValue);
                getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        customer_card_bank_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing a city refreshes the districts for that city.
                getDistrict(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Each choice field maps its shown name to the code at the same index, and the placeholder
     * "请选择" saves "". For example, with names [A, B], codes [01, 02] and "B" shown, the loop gives
     * index 1 and saves "02". If a name list is empty, that field keeps its previously cached
     * value.
     */
    private void saveData() {
        //保存房产资料到本地
        if (!tv_houseBuyWay.getText().toString().trim().equals("请选择")){
            if (houseBuywaygListname.size()>0){
                int zeroCount=0;
                for (int i =0;i<houseBuywaygListname.size();i++){
                    if (UIUtil.getText(tv_houseBuyWay).equals(houseBuywaygListname.get(i))){
                        zeroCount=i;
                    }
                }
                applyInfo_sql.houseBuyWay = houseBuywaygListcode.get(zeroCount);
            }
        }else {
            applyInfo_sql.houseBuyWay = "";
        }

        if (tv_houseBuyTime.getText().toString().trim().equals("请选择")){
            applyInfo_sql.houseBuyTime = "";
        } else {
            applyInfo_sql.houseBuyTime = tv_houseBuyTime.getText().toString().trim();
        }

        if (!tv_houseType.getText().toString().trim().equals("请选择")){
            if (designUseListname.size()>0){
                int zeroCount=0;
                for (int i =0;i<designUseListname.size();i++){
                    if (UIUtil.getText(tv_houseType).equals(designUseListname.get(i))){
                        zeroCount=i;
                    }
                }
                applyInfo_sql.houseType = designUseListcode.get(zeroCount);
            }
        }else {
            applyInfo_sql.houseType = "";
        }

        if (!tv_houseOwnership.getText().toString().trim().equals("请选择")){
            if (houseCommonTypeListname.size()>0){
                int zeroCount=0;
                for (int i =0;i<houseCommonTypeListname.size();i++){
                    if (UIUtil.getText(tv_houseOwnership).equals(houseCommonTypeListname.get(i))){
                        zeroCount=i;
                    }
                }
                applyInfo_sql.houseOwnership = houseCommonTypeListcode.get(zeroCount);
            }
        }else {
            applyInfo_sql.houseOwnership = "";
        }

        if (!isEmpty(UIUtil.getText(tv_houseAddr))){
            // The -1 limit keeps trailing empty parts: "P-C-" splits to ["P", "C", ""], so three
            // elements exist.
            String[] strs = UIUtil.getText(tv_houseAddr).split("-", -1);
            applyInfo_sql.houseProvince = strs[0];
            applyInfo_sql.houseCity = strs[1];
            applyInfo_sql.houseDistrict = strs[2];
        } else {
            applyInfo_sql.houseProvince = "";
            applyInfo_sql.houseCity = "";
            applyInfo_sql.houseDistrict = "";
        }

        // Text fields are saved as typed, including empty ones; only isRequiredTrue decides
        // whether they may be empty.
        applyInfo_sql.houseArea = UIUtil.getText(et_houseArea);
        applyInfo_sql.houseLoanAmount = UIUtil.getText(et_houseLoanAmount);
        applyInfo_sql.houseLessAmount = UIUtil.getText(et_houseLessAmount);
        applyInfo_sql.houseMonthRepayAmount = UIUtil.getText(et_houseMonthRepayAmount);
        applyInfo_sql.houseLoanYear = UIUtil.getText(et_houseLoanYear);  //贷款年限
        applyInfo_sql.houseDetailAddress = UIUtil.getText(et_houseDetailAddress);
        // Writes the whole object back under the key read in initData.
        SPUtils.setObject("applyInfo_loacl", applyInfo_sql);
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast, so the user sees
     * one message at a time. A choice field fails while it still shows "请选择".
     */
    private boolean isRequiredTrue() {


        if (tv_houseBuyWay.getText().toString().trim().equals("请选择")){
            toast("请选择购买方式");
            return false;
        }

        if (tv_houseBuyTime.getText().toString().trim().equals("请选择")){
            toast("请选择购买时间");
            return false;
        }

        if (tv_houseType.getText().toString().trim().equals("请选择")){
            toast("请选择房产类型");
            return false;
        }

        if (TextUtils.isEmpty(et_houseArea.getText().toString().trim())){
            toast("建筑面积不能为空");
            return false;
        }
        if (tv_houseOwnership.getText().toString().trim().equals("请选择")){
            toast("请选择房屋所有权");
            return false;
        }

        // Only the "按揭" buy way makes loan total, balance, monthly payment and years required.
        if (isBiTian){
        if (TextUtils.isEmpty(et_houseLoanAmount.getText().toString().trim())){
            toast("贷款总额不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_houseLessAmount.getText().toString().trim())){
            toast("贷款余额不能为空");
            return false;
        }
        if (TextUtils.isEmpty(et_houseMonthRepayAmount.getText().toString().trim())){
            toast("月还款不能为空");
            return false;
        }

        if (TextUtils.isEmpty(et_houseLoanYear.getText().toString().trim())){
            toast("贷款年限不能为空");
            return false;
        }
        }
        // Runs whatever isBiTian is: empty years count as 0 and pass, "50" passes, and "50.5"
        // fails because it is above 50.
        String college=et_houseLoanYear.getText().toString().trim();
        year = 0;
        if(college != null && !"".equals(college)){
            year = Double.parseDouble(college);  //将college 转化为double类型
        }
        if(year>50){
            toast("贷款年限区间不正确");
            return false;

        }

        // The address row is empty until a picker choice or pre-fill sets it.
        if (TextUtils.isEmpty(tv_houseAddr.getText().toString().trim())){
            toast("房产地址不能为空");
            return false;
        }
         if (TextUtils.isEmpty(et_houseDetailAddress.getText().toString().trim())){
            toast("房产详细地址不能为空");
            return false;
        }


        return true;
    }

    /**
     * Each list comes from the local table named in the call, with names and codes in separate
     * tables, so pairing them by index relies on both being stored in the same order.
     */
    public void getListData() {//获取标准取值列表

        pNames= dataHelper.queryAll("list_provinceListname","name");//获取省份列表

        houseBuywaygListname = dataHelper.queryAll("list_houseBuywaygListname", "name");//获取购买方式
        houseBuywaygListcode = dataHelper.queryAll("list_houseBuywaygListcode","code");

        houseCommonTypeListname = dataHelper.queryAll("list_houseCommonTypeListname", "name");//获取房屋所有权
        houseCommonTypeListcode = dataHelper.queryAll("list_houseCommonTypeListcode","code");


        designUseListname = dataHelper.queryAll("list_designUseListname", "name");//获取房产类型
        designUseListcode = dataHelper.queryAll("list_designUseListcode", "code");


        // Pre-fill runs only when an application arrived in the Intent.
        if (applyInfo_again!=null){
            againData();
        }



    }



}
