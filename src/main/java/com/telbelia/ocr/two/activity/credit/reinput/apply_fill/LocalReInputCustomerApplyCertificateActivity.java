/*
 * Collects the householder part of a customer application: the applicant's relation to the
 * householder, the householder's name, ID number and address, with a province-city-district
 * picker. Pick lists come from local SQLite tables, and a record passed in the intent fills the
 * fields in advance. Province and city picks send cascade queries whose replies arrive in
 * initResultData, and the shared addressType flag decides whether a reply fills cities or
 * districts. On next, the fields are validated, copied into the record kept in SPUtils, and the
 * occupation screen is opened.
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
 * 客户申请表_证件信息
 */
public class LocalReInputCustomerApplyCertificateActivity extends BaseActivity {
    /**
     * Clicking this row opens the relation dialog; its tag holds the checked index, starting at
     * -1.
     */
    private RelativeLayout rl_householderRelation;
    private TextView tv_householderRelation,tv_householderAddr,tv_checkAddr;
    private EditText et_householderName,et_householderCert,et_householderDetailAddress,et_loanBalance,et_monthPayAmount,et_creditCardNum;

    /**
     * Filled from a string resource in initData.
     */
    private String[] diyaList;
    /**
     * One builder is kept and reused for every relation dialog.
     */
    private android.support.v7.app.AlertDialog.Builder dialog;
    private DataHelper dataHelper;
    /**
     * The names and codes are parallel lists from two tables, matched by index in both directions.
     */
    private List<String> applyRelMasterListname,applyRelMasterListcode;
    /**
     * applyInfo_sql is the record read from and written back to SPUtils; applyInfo_again is the
     * record from the intent, used to fill fields in advance and forwarded unchanged.
     */
    private ApplyInfo_sql applyInfo_sql,applyInfo_again;
    private boolean isAll = true;
    /**
     * These are rebound to new spinners each time the address dialog opens.
     */
    private Spinner customer_card_bank_p,customer_card_bank_c,customer_card_bank_d;
    /**
     * pNames comes from the database; cNames and dNames are rebuilt from each network reply.
     */
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames = new ArrayList<>();
    private List<String> dNames = new ArrayList<>();
    /**
     * Set just before each cascade request so the reply can be routed; only one request type is in
     * flight at a time.
     */
    private int addressType = 0;// 0 市，1区
    /**
     * The province name last chosen in the picker.
     */
    private String mProvinceValue;
    @Override
    protected void initResultData(Result result) {
        // Reply handler for both cascade queries; addressType picks which list of the reply to
        // read.
        if (result.result) {
            switch (addressType) {
                case 0:
                    // A district reply that arrives after another province was picked carries no cities.
                    if (result.cityList.isEmpty()) {
                        break;
                    }
                    cNames.clear();
                    for (DictionaryInfo info : result.cityList) {
                        cNames.add(info.name);
                    }
                    // Filling the city spinner alone does not load districts, so they are asked
                    // for at once for the first city.
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    getDistrict(0);
                    break;
                case 1:
                    // Old districts are cleared so the list never mixes two cities.
                    dNames.clear();
                    for (DictionaryInfo info : result.quList) {
                        dNames.add(info.name);
                    }
                    Utils.setSpinnerAdapter(customer_card_bank_d, dNames, this);
                    break;
            }
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply5;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),this);

        // The views fetched with true are exactly the ones onClick switches on.
        $(R.id.but_next,true);
        rl_householderRelation = (RelativeLayout)$(R.id.rl_householderRelation,true);
        tv_householderRelation = (TextView)$(R.id.tv_householderRelation);
        tv_householderAddr = (TextView)$(R.id.tv_householderAddr,true);
        tv_checkAddr = (TextView)$(R.id.tv_checkAddr);
        et_householderName = (EditText) $(R.id.et_householderName);
        et_householderCert = (EditText) $(R.id.et_householderCert);
        et_householderDetailAddress = (EditText) $(R.id.et_householderDetailAddress);

        // Built once here; createDialog sets its title and items on each use.
        dialog = new android.support.v7.app.AlertDialog.Builder(this);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表—证件信息");
        dataHelper = new DataHelper(context);
        diyaList = getResources().getStringArray(R.array.spinner_diyaList);
        // The record under key applyInfo_loacl is the one saveData overwrites.
        applyInfo_sql = SPUtils.getObject("applyInfo_loacl",ApplyInfo_sql.class);
        // May be null, in which case no fields are filled in advance.
        applyInfo_again = (ApplyInfo_sql)getIntent().getSerializableExtra("applyInfo_again");
        getListData();
    }

    private void getListData(){
        pNames = dataHelper.queryAll("list_provinceListname","name");
        applyRelMasterListname = dataHelper.queryAll("list_applyRelMasterListname","name");
        applyRelMasterListcode = dataHelper.queryAll("list_applyRelMasterListcode","code");

        // -1 means the relation dialog opens with nothing checked.
        rl_householderRelation.setTag(-1);

        if (applyInfo_again!=null){
            againData();
        }
    }
    /**
     * Fills each field only when the incoming value is non-null and non-empty.
     */
    private void againData() {
        // Reverse lookup from stored code to display name. For example, codes [01, 02] and a
        // relation of 02 give index 1, so name 1 is shown. If no code matches, index stays 0 and
        // the first name is shown.
        if (applyInfo_again.householderRelation!=null&& !applyInfo_again.householderRelation.equals("")&&applyRelMasterListcode.size()>0){
            int index = 0;
            for (int i=0;i<applyRelMasterListcode.size();i++){
                if (applyInfo_again.householderRelation.equals(applyRelMasterListcode.get(i))){
                    index = i;
                }
            }
            tv_householderRelation.setText(applyRelMasterListname.get(index));
        }

         if (applyInfo_again.householderName!=null&&!applyInfo_again.householderName.equals("")){
            et_householderName.setText(applyInfo_again.householderName);
        }
        if (applyInfo_again.householderCert!=null&&!applyInfo_again.householderCert.equals("")){
            et_householderCert.setText(applyInfo_again.householderCert);
        }
        // The address is shown only when all three parts are present, in the same dash-joined form
        // that saveData splits.
        if (applyInfo_again.householderProvince!=null&&applyInfo_again.householderCity!=null&&applyInfo_again.householderDistrict!=null&&
                !applyInfo_again.householderProvince.equals("")&&!applyInfo_again.householderCity.equals("")&&!applyInfo_again.householderDistrict.equals("")){
             tv_householderAddr.setText(applyInfo_again.householderProvince+"-"+applyInfo_again.householderCity+"-"+applyInfo_again.householderDistrict);
            // The address hint is hidden once an address is shown.
            if (tv_checkAddr.getVisibility()==View.VISIBLE) tv_checkAddr.setVisibility(View.GONE);
        }
        if (applyInfo_again.householderDetailAddress!=null&&!applyInfo_again.householderDetailAddress.equals("")){
            et_householderDetailAddress.setText(applyInfo_again.householderDetailAddress);
        }
    }

    @Override
    public void onClick(View v) {
        // Stays null unless validation passes, so only a valid next click starts a new screen.
        Intent intent = null;
        switch (v.getId()){
            case  R.id.rl_householderRelation:
                createDialog(applyRelMasterListname,rl_householderRelation,tv_householderRelation);
                break;
            case  R.id.tv_householderAddr:
                hideSoftInput();
                // With no provinces loaded, the picker is not shown.
                if (pNames.size()>0) {
                    showChoiceCity();
                }
                break;
            case R.id.but_next://下一步
                if (isRequiredTrue()){
                    saveData();
                    intent = new Intent(this, LocalReInputCustomerApplyOccupationActivity.class);
                    // The intent record is passed on; the edits made here travel through SPUtils
                    // instead.
                    intent.putExtra("applyInfo_again",applyInfo_again);
                }
                break;
        }
        if (intent!=null) startActivity(intent);
    }

    /**
     * 根据区域查询下级区域，例如： 东城区挂在北京之下
     *
     * @param position 所选城市的位置
     */
    private void getDistrict(int position) {
        // Set before the request so initResultData reads the district list of the reply.
        addressType = 1;
        Map<String, String> map = new HashMap<>();
        map.put("cityName", cNames.get(position));
        getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
    }

    /**
     * 省市区三级联动显示城市数据
     */
    private void showChoiceCity() {
        // Each open inflates fresh spinners. Setting the province list lets the province listener
        // ask for cities, and that reply fills cities and asks for districts.
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new android.support.v7.app.AlertDialog.Builder(this)
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Joins the three spinner texts with dashes, for example 广东-广州-天河, the
                        // form saveData splits on.
                        tv_householderAddr.setText(UIUtil.getText(customer_card_bank_p)+"-"+
                                UIUtil.getText(customer_card_bank_c)+"-"+UIUtil.getText(customer_card_bank_d));
                        tv_checkAddr.setVisibility(View.GONE);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 初始化城市列表
     */
    private void initAddressView(View view) {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        customer_card_bank_d = (Spinner) $(view, R.id.customer_card_bank_d);
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }

    /**
     * 省、市下拉框选择监听
     */
    private void initSpinnerListener() {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                           @Override
                                                           public void onItemSelected(AdapterView<?> parent, View view,
                                                                                      int position, long id) {
                                                               // Setting this to 0 routes the coming reply to the
                                                               // city branch.
                                                               addressType = 0;
                                                               mProvinceValue = pNames.get(position);
                                                               Map<String, String> map = new HashMap<>();
                                                               map.put("provinceName", mProvinceValue);
                                                               getResultData(URLHelper_Loan.cascadeQueryForCity(), map);
                                                           }

                                                           @Override
                                                           public void onNothingSelected(AdapterView<?> parent) {
                                                           }
                                                       }
        );
        customer_card_bank_c.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                           @Override
                                                           public void onItemSelected(AdapterView<?> parent, View view,
                                                                                      int position, long id) {
                                                               // A new city choice refreshes the districts for that
                                                               // city.
                                                               getDistrict(position);
                                                           }

                                                           @Override
                                                           public void onNothingSelected(AdapterView<?> parent) {
                                                           }
                                                       }
        );
    }

    /**
     * Shows a single-choice list of the given names, with the item stored in the row's tag
     * checked. Picking an item writes its text to tv and stores its index in the tag.
     */
    public void createDialog(final List<String> list, final RelativeLayout rl, final TextView tv){
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        // The tag must already hold an Integer, as getListData ensures by setting -1.
        int checkedItem = (Integer) rl.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for(int i = 0; i < item.length; i++){
                            if(i == which){
                                tv.setText(item[i]);

                                // Choosing 户主 copies the applicant's own name and ID number and
                                // locks both fields. Any other choice clears them and unlocks them
                                // for input.
                                if ("户主".equals(tv.getText().toString())){
                                    et_householderName.setText(applyInfo_again.name);
                                    et_householderCert.setText(applyInfo_again.certNum);

                                    et_householderName.setEnabled(false);
                                    et_householderCert.setEnabled(false);
                                }else {
                                    et_householderName.setText(null);
                                    et_householderCert.setText(null);

                                    et_householderName.setEnabled(true);
                                    et_householderCert.setEnabled(true);
                                }
                            }
                        }
                        rl.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
    /**
     * Writes the screen into applyInfo_sql and stores it under applyInfo_loacl. Run only after
     * isRequiredTrue has passed.
     */
    private void saveData (){
        if (applyRelMasterListname.size()>0) {
            // Maps the shown name back to its code by index. If nothing matches, index 0 yields
            // the first code.
            int index = 0;
            for (int i=0;i<applyRelMasterListname.size();i++){
                if (UIUtil.getText(tv_householderRelation).equals(applyRelMasterListname.get(i))){
                    index = i;
                }
            }
            applyInfo_sql.householderRelation = applyRelMasterListcode.get(index);
        }
        applyInfo_sql.householderName     = UIUtil.getText(et_householderName);
        applyInfo_sql.householderCert     = UIUtil.getText(et_householderCert);
        String presentAddress = UIUtil.getText(tv_householderAddr);
        // The -1 limit keeps empty trailing parts, so a text such as A-B- still yields three
        // elements. Indexes 0 to 2 need at least two dashes, which both address writers supply.
        String[] arr = presentAddress.split("-", -1);
        applyInfo_sql.householderProvince = arr[0];
        applyInfo_sql.householderCity     = arr[1];
        applyInfo_sql.householderDistrict = arr[2];
        applyInfo_sql.householderDetailAddress = UIUtil.getText(et_householderDetailAddress);
        SPUtils.setObject("applyInfo_loacl",applyInfo_sql);
    }

    /**
     * 判断必填项
     *
     * @return 必填项是否都已正确填写
     */
    public boolean isRequiredTrue() {
        // The checks run in order and stop at the first failure, which shows a message and leaves
        // the result false.
        boolean isSuccess=false;
        // The relation text still holds the placeholder 请选择 until a choice is made.
        if(tv_householderRelation.getText().toString().equals("请选择")){//申请人与户主关系
            UIUtil.toast("请选择申请人与户主关系");
        }else if(TextUtils.isEmpty(et_householderName.getText().toString().trim())){//户主姓名
            toast("户主姓名不能为空");
        }else if(!UIUtil.isRequiredName(et_householderName)){//户主姓名
        }else if(TextUtils.isEmpty(et_householderCert.getText().toString().trim())){//户主身份证号
            toast("户主身份证号不能为空");
        }else if(!isEmpty(et_householderCert.getText().toString().trim()) &&!isEmpty(IDCard.IDCardValidate(et_householderCert.getText().toString().trim()))){//户主身份证号
            toast(IDCard.IDCardValidateStr);
        }else if(TextUtils.isEmpty(tv_householderAddr.getText().toString().trim())){//户主家庭住址
            toast("户主页住址不能为空");
        }else if(TextUtils.isEmpty(et_householderDetailAddress.getText().toString().trim())){//户主家庭住址详细
            toast("详细地址不能为空");
        }else isSuccess = true;


        return isSuccess;
    }


}
