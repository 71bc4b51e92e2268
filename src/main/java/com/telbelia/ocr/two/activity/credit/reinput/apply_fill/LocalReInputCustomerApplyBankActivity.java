/*
 * Collects the bank-account part of a re-entered customer loan application. It fills the form from
 * an earlier record and then either keeps it in local SQLite or submits the whole application.
 * initData loads the draft application from SPUtils and the bank and signing-platform code/name
 * lists, then prefills the form from the record in the intent. saveData copies the user's choices
 * from the views back into the draft. The addressType field tells initResultData whether a network
 * reply holds provinces, cities or the submit result, so it is set just before each getResultData
 * call. Keeping writes the draft locally and returns to LocalActivity; committing validates,
 * removes the local copy and posts every section built by getMapData.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply_fill;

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
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.util.Utils;

import dalravex.bankcard.EXBankCardInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**重新录入的客户申请表
 */

public class LocalReInputCustomerApplyBankActivity extends BaseActivity {

    private EditText et_authorizationPerson,et_accountId,et_branch;

    private RelativeLayout rl_accountBank,rl_signPlatform;
    private TextView tv_accountBank,tv_signPlatform,tv_backAddr,tv_checkRegion;//相关提示信息

    /**
     * Parallel lists read from DataHelper: the name at index i is shown to the user and the code
     * at the same index is what gets stored, so each code list must line up with its name list.
     */
    private List<String> accountBankListcode,accountBankListname,deductPlatListcode,deductPlatListname;
    /**
     * One builder is shared by both single-choice dialogs; each createDialog call sets its title,
     * items and buttons again before showing it.
     */
    private AlertDialog.Builder dialog;

    /**
     * Tells initResultData what the pending request was: 0 for the province list, 1 for the cities
     * of mProvinceValue, 2 for the application submit.
     */
    private int addressType= 0;
    private DataHelper dataHelper;
    /**
     * Province names from the address service. The list stays empty until the first reply, and
     * while it is empty, tapping the address starts a fetch instead of opening the picker.
     */
    private List<String> pNames = new ArrayList<>();
    private List<String> cNames = new ArrayList<>();
    private String mProvinceValue;
    private Spinner customer_card_bank_c,customer_card_bank_p;

    private SQL_ApplyInfo_Fill sql_applyInfo_fill;
    /**
     * applyInfo_again is the record passed in for re-entry and is only used to prefill the views;
     * applyInfo_sql is the draft that saveData writes into and that every save, delete and submit
     * uses.
     */
    private ApplyInfo_sql applyInfo_again;
    private ApplyInfo_sql applyInfo_sql;
    private SQLiteData sqLiteData;
    @Override
    protected void initResultData(Result result) {
        // A successful reply with a non-empty list, or any successful reply to an address request,
        // is dispatched on addressType. A successful submit reply (type 2) with an empty list
        // opens MainActivity. A type-2 reply with a non-empty list matches no case and does
        // nothing. A failed reply only shows its memo.
        if(result.result&&(result.bankAddressList.size()>0||addressType!=2)){
            switch (addressType) {
                case 0://查询省

                    // The province list is replaced but not shown yet; the picker opens on the
                    // next tap of the address field, because pNames is then non-empty.
                    pNames.clear();
                    pNames = result.bankAddressList;
                    break;
                case 1://查询市、县、镇、乡、其他
                    // The city list is refilled in place and the city spinner of the open picker
                    // gets a new adapter, so the cities follow each province change.
                    cNames.clear();
                    cNames.addAll(result.bankAddressList);
                    Utils.setSpinnerAdapter(customer_card_bank_c, cNames, this);
                    break;
            }
        }else if(result.result){
            Intent intent=new Intent(this, MainActivity.class);
            startActivity(intent);
        }else{
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply11;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),this);
        // The views looked up with true here are exactly those that onClick handles: both buttons,
        // the two selector rows, the address text and the card photo.
        $(R.id.but_commit,true);
        $(R.id.but_keep,true);
        et_authorizationPerson= (EditText) $(R.id.et_authorizationPerson);//账号户名
        et_accountId= (EditText) $(R.id.et_accountId);//账号
        et_branch= (EditText) $(R.id.customer_card_bankbrach);//支行
        rl_accountBank= (RelativeLayout) $(R.id.rl_accountBank,true);//开户银行
        rl_signPlatform= (RelativeLayout) $(R.id.rl_signPlatform,true);//签约平台
        tv_accountBank= (TextView) $(R.id.tv_accountBank);//开户银行
        tv_signPlatform= (TextView) $(R.id.tv_signPlatform);//签约平台
        tv_backAddr= (TextView) $(R.id.tv_backAddr,true);//开户行地址
        tv_checkRegion= (TextView) $(R.id.tv_checkRegion);//相关提示信息
        $(R.id.customer_card_photo,true);//银行卡扫描

        dialog = new AlertDialog.Builder(this);
        dataHelper = new DataHelper(context);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表");
        applyInfo_again= (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");
        // The draft is the object SPUtils holds under applyInfo_loacl; its certNum decides which
        // local rows are replaced or deleted later.
        applyInfo_sql= SPUtils.getObject("applyInfo_loacl",ApplyInfo_sql.class);
        //已经保存的数据
        sqLiteData=new SQLiteData(context);
        sql_applyInfo_fill=new SQL_ApplyInfo_Fill(context);
        // A tag of -1 means nothing is chosen yet; createDialog passes the tag as the checked
        // item, and -1 leaves no row preselected.
        rl_accountBank.setTag(-1);
        rl_signPlatform.setTag(-1);
        // This must run last: getListData loads the code/name lists and then calls againData,
        // which indexes those lists.
        getListData();
    }
    /**
     * Copies the non-empty fields of applyInfo_again into the views. For the bank and the signing
     * platform it searches the code list for the stored code and shows the name at the same index.
     * The last match wins, and with no match index stays 0, so the first name is shown. For
     * example, a code found at position 3 shows accountBankListname.get(3). The address is shown
     * as province-city, the same form saveData later splits on the dash.
     */
    private void againData() {
        if(applyInfo_again.authorizationPerson!=null&&!applyInfo_again.authorizationPerson.equals("")){
            et_authorizationPerson.setText(applyInfo_again.authorizationPerson);
        }
        if(applyInfo_again.accountId!=null&&!applyInfo_again.accountId.equals("")){
            et_accountId.setText(applyInfo_again.accountId);
        }
        if(applyInfo_again.accountBank!=null&&!applyInfo_again.accountBank.equals("")){
            int index = 0;
            if (accountBankListcode.size() > 0) {
                for (int i = 0; i < accountBankListcode.size(); i++) {
                    if (applyInfo_again.accountBank.equals(accountBankListcode.get(i))) {
                        index = i;
                    }
                }
                tv_accountBank.setText(accountBankListname.get(index));


            }
        }
        if(applyInfo_again.branch!=null&&!applyInfo_again.branch.equals("")){
            et_branch.setText(applyInfo_again.branch);
        }
        if(applyInfo_again.bankProvince!=null&&!applyInfo_again.bankProvince.equals("")){
            if(!applyInfo_again.bankCity.equals("")){
                tv_backAddr.setText(applyInfo_again.bankProvince + "-" +applyInfo_again.bankCity);
                // A filled-in address makes the region hint unnecessary, so it is hidden, just as
                // the picker's OK handler does.
                if (tv_checkRegion.getVisibility() == View.VISIBLE) {
                    tv_checkRegion.setVisibility(View.GONE);
                }
            }
        }
        if(applyInfo_again.signPlatform!=null&&!applyInfo_again.signPlatform.equals("")){
            int index=0;
            if(deductPlatListcode.size()>0){
                for(int i=0;i<deductPlatListcode.size();i++){
                    if(applyInfo_again.signPlatform.equals(deductPlatListcode.get(i))){
                        index=i;
                    }

                }
                tv_signPlatform.setText(deductPlatListname.get(index));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            //开户银行
            case R.id.rl_accountBank:
                createDialog(accountBankListname, rl_accountBank,tv_accountBank);
                break;
            case R.id.customer_card_photo://开户行照片
                directEnter();
                break;
            case R.id.tv_backAddr://开户行地址
                hideSoftInput();
                // With no provinces loaded, the first tap only sends the province request; the
                // picker appears on a later tap.
                if(pNames.size()>0){
                    showChoiceCity();
                }else{
                    getProvinces();
                }
                break;
            //签约平台
            case R.id.rl_signPlatform:
                createDialog(deductPlatListname, rl_signPlatform,tv_signPlatform);
                break;
            case R.id.but_commit:
                if(isRequiredTrue()){//判断必输项
                    // Order matters: the views are copied into applyInfo_sql first, the local copy
                    // for this certificate number is removed, and addressType is set to 2 so that
                    // initResultData treats the reply as the submit result.
                    saveData();
                    deleteApplyData_sql();
                    addressType = 2;
                    getResultData(URLHelper_Loan.saveApplyInfo(),getMapData());
                }
                break;
            case R.id.but_keep:
                // Keep path: copy the views into the draft, replace its local row, remove the
                // consultation records with the same certificate number, then return to
                // LocalActivity with from set to Nomain.
                saveData();
                filldata();
                deleteConData_sql();
                //跳转回到客户资料页面
                intent=new Intent(this,LocalActivity.class);
                intent.putExtra("from", "Nomain");
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }
    /**
     * Launches the bank card scanner only when UIUtil's hardware check passes and the bank name
     * list is non-empty; with an empty list nothing happens. The names go to
     * BankCardDataBackActivity, and its answer comes back to onActivityResult under
     * MY_SCAN_REQUEST_CODE_BANK.
     */
    private void directEnter(){
        hideSoftInput();
        if(!UIUtil.hardwareSupportCheck()){
            showCameraNotify();
        }else{//有权限时启动扫描识别程序
            if(accountBankListname.size()>0) {
                Intent scanIntent1 = new Intent(this, BankCardDataBackActivity.class);
                scanIntent1.putStringArrayListExtra("bankNames", (ArrayList<String>)accountBankListname);
                startActivityForResult(scanIntent1, Constant.MY_SCAN_REQUEST_CODE_BANK);
            }
        }
    }
    /**dialog选择字段框*/
    public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView){
        // Shows list as a single-choice dialog and preselects the index stored in the row's tag.
        // Picking row which writes that item's text into textView and which into the tag, so the
        // next open preselects it. Cancel changes nothing.
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                for (int i = 0; i < item.length; i++) {
                    if (i == which ) {
                        textView.setText(item[i]);
                    }
                }
                relativeLayout.setTag(which);
                dialog.dismiss();
            }
        }).setNegativeButton("取消",null).show();
    }
    /**
     * Opens a picker built from the citys_three layout with a province and a city spinner. On OK
     * the address text becomes province-city, for example Hebei-Shijiazhuang, which is the form
     * saveData splits on the dash.
     */
    private void showChoiceCity() {
        View view = inflate(R.layout.citys_three);
        initAddressView(view);
        new AlertDialog.Builder(this).setView(view).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tv_backAddr.setText(UIUtil.getText(customer_card_bank_p) + "-" + UIUtil.getText(customer_card_bank_c));
                if (tv_checkRegion.getVisibility() == View.VISIBLE) {
                    tv_checkRegion.setVisibility(View.GONE);
                }
            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * 获取开户省、市的集合--调地址接口
     */
    private void getProvinces(){

        addressType = 0;//省的标志
        Map<String,String> map = new HashMap<>();
        // The country parameter asks the address service for the province list; the reply is
        // handled by case 0 of initResultData.
        map.put("country","中国");//获取省代码集合
        getResultData(URLHelper_Loan.getBankAddressList(),map);
    }
    /**
     * Binds the spinners of the newly inflated picker, so the fields always point at the latest
     * dialog. The district spinner qu is hidden because only province and city are stored. The
     * listener is attached before the adapter, so the spinner's first selection already requests
     * the cities of the first province.
     */
    private void initAddressView(View view)
    {
        customer_card_bank_p = (Spinner) $(view, R.id.customer_card_bank_p);
        customer_card_bank_c = (Spinner) $(view, R.id.customer_card_bank_c);
        $(view,R.id.qu).setVisibility(View.GONE);
        initSpinnerListener();
        Utils.setSpinnerAdapter(customer_card_bank_p, pNames, this);
    }
    private void initSpinnerListener()
    {
        customer_card_bank_p.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int post, long id) {
                // Each province pick, including the spinner's initial one, sets type 1 and
                // requests that province's cities, which initResultData puts into the city
                // spinner.
                addressType = 1;
                mProvinceValue = pNames.get(post);
                Map<String,String> map = new HashMap<>();
                map.put("province",mProvinceValue);//获取该省下的代码集合
                getResultData(URLHelper_Loan.getBankAddressList(),map);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are handled only when the returned intent is non-null, and super is called only
        // in that case too.
        if (data != null) {
            if (requestCode == Constant.MY_SCAN_REQUEST_CODE_BANK) {
                if (data != null) {
                    // The scanner returns an EXBankCardInfo under bankcard_back_true. Its number
                    // and bank name fill the form, and saveData later turns that bank name into a
                    // code through the name lookup.
                    EXBankCardInfo info = data.getParcelableExtra("bankcard_back_true");
                    if (info != null) {
                        et_accountId.setText(info.strNumbers);
                        tv_accountBank.setText(info.strBankName);
                    } else {
                        toast("未进行扫描");
                    }
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }
    /**
     * Copies the views into applyInfo_sql. A bank or platform still showing the 请选择 placeholder is
     * stored as an empty code; otherwise the shown name is looked up in the name list and the code
     * at the same index is stored. If the name list is empty, the code already in applyInfo_sql is
     * left unchanged.
     */
    private void saveData(){

        int index = 0;
        applyInfo_sql.authorizationPerson=UIUtil.getText(et_authorizationPerson);
        applyInfo_sql.accountId=UIUtil.getText(et_accountId);
        if(tv_accountBank.getText().toString().trim().equals("请选择")){
            applyInfo_sql.accountBank="";
        }else {
            if(accountBankListname.size()!=0){
                for(int i= 0;i<accountBankListname.size();i++){
                    if(UIUtil.getText(tv_accountBank).equals(accountBankListname.get(i))){
                        index=i;
                    }
                }
                applyInfo_sql.accountBank=accountBankListcode.get(index);
            }
        }
        applyInfo_sql.branch=UIUtil.getText(et_branch);
        if(!isEmpty(tv_backAddr)){
            // The limit of -1 keeps trailing empty parts, so "Hebei-" splits into Hebei and an
            // empty city instead of a single part.
            String[] split2 = tv_backAddr.getText().toString().trim().split("-", -1);
            applyInfo_sql.bankProvince=split2[0];
            applyInfo_sql.bankCity=split2[1];

            Log.i("companyProvince", applyInfo_sql.bankProvince + applyInfo_sql.bankCity);
        }
        if(tv_signPlatform.getText().toString().trim().equals("请选择")){
            applyInfo_sql.signPlatform="";
        }else{
            if(deductPlatListname.size()!=0){
                for(int i= 0;i<deductPlatListname.size();i++){
                    if(UIUtil.getText(tv_signPlatform).equals(deductPlatListname.get(i))){
                        index=i;
                    }
                }
                applyInfo_sql.signPlatform=deductPlatListcode.get(index);//获取所选择的字段的代码值
                Log.i("index",""+index );
            }
        }
    }
    /**
     * 判断必输项
     *
     * @return
     */
    private boolean isRequiredTrue() {
        // Checks the required fields in screen order and toasts only the first missing one; it
        // returns true only when all six checks pass.
        boolean isRequiredTrue = false;//够否通过判断
        if (TextUtils.isEmpty(et_authorizationPerson.getText().toString().trim())) {//授权人
            toast("户名不能为空");
        }else if (TextUtils.isEmpty(et_accountId.getText().toString().trim())) {//开户银行的卡号
            toast("银行卡号不能为空");
        }else if (tv_accountBank.getText().toString().trim().equals("请选择")) {//开户银行
            toast("请选择开户行");
        }else if(TextUtils.isEmpty(et_branch.getText().toString().trim())){
            toast("支行不能为空");
        }else if(TextUtils.isEmpty(tv_backAddr.getText().toString().trim())){
            toast("开户行地址不能为空");
        }else if (tv_signPlatform.getText().toString().trim().equals("请选择")) {//签约平台
            toast("请选择签约平台");
        }else {
            isRequiredTrue = true;
        }
        return isRequiredTrue;
    }

    /**
     * Deleting before inserting keeps one local row per certificate number; queryAll is read only
     * to log the row count.
     */
    public void filldata() {
        deleteApplyData_sql();//重新填充，先删除再添加
        sql_applyInfo_fill.insert(applyInfo_sql);
        List<ApplyInfo_sql> applyInfos = sql_applyInfo_fill.queryAll();
        Log.i("applyInfos",""+applyInfos.size() );
    }
    /**
     * Removes every locally saved consultation record that matches the draft's certificate number;
     * it runs only on the keep path.
     */
    private void deleteConData_sql() {
        List<ConsultationInfo_sql> consultationInfo_sqls = sqLiteData.queryBycertNum(applyInfo_sql.certNum);

        if(consultationInfo_sqls.size()!=0){
            for(ConsultationInfo_sql consulinfo : consultationInfo_sqls){
                sqLiteData.delete(consulinfo.certNum);
            }
        }
    }

    /**
     * 删除该证件号已保存的申请数据
     */
    private void deleteApplyData_sql() {
        List<ApplyInfo_sql> applyInfo_sqls = sql_applyInfo_fill.queryBycertNum(applyInfo_sql.certNum);
        if(applyInfo_sqls.size()!=0){
            for(ApplyInfo_sql applyInfo:applyInfo_sqls){
                sql_applyInfo_fill.delete(applyInfo.certNum);
            }
        }
    }

    //提交申请接口调用
    public Map getMapData() {
        // 1  BasicApplyInfo: {  //基础信息
        HashMap<String, Object> basicMap = new HashMap<>();
        // Each section map is read straight from applyInfo_sql, so saveData must run before this
        // for the bank section to hold the values on screen.
        basicMap.put("financingId", applyInfo_sql.financingId);//融资ID2
        basicMap.put("role", applyInfo_sql.role);//角色
        basicMap.put("orgId", applyInfo_sql.orgId);//所属机构ID
        basicMap.put("name", applyInfo_sql.name);//客户姓名2
        basicMap.put("sex", applyInfo_sql.sex);//客户性别2
        basicMap.put("certNum", applyInfo_sql.certNum);//身份证号码2
        basicMap.put("phone", applyInfo_sql.phone);//手机电话号码2
        basicMap.put("registeredResidenceAddress", applyInfo_sql.registeredResidenceAddress);//户籍地址
        basicMap.put("registeredResidenceNature", applyInfo_sql.registeredResidenceNature);//户籍性质2
        basicMap.put("certIssueDate", applyInfo_sql.certIssueDate);//证件发证日期2
        basicMap.put("certFailureDate", applyInfo_sql.certFailureDate);//证件失效日期2
        basicMap.put("birthDate", applyInfo_sql.birthDate);//出生年月日2
        basicMap.put("age", applyInfo_sql.age);//age 年龄2
        basicMap.put("maritalStatus", applyInfo_sql.maritalStatus);//婚姻状况2
        basicMap.put("education", applyInfo_sql.education);//文化程度2
        basicMap.put("presentAddressProvince", applyInfo_sql.presentAddressProvince);//现居住地址所在省
        basicMap.put("presentAddressCity", applyInfo_sql.presentAddressCity);//现居住地址所在市
        basicMap.put("presentAddressDistrict", applyInfo_sql.presentAddressDistrict);//现居住地址所在区
        basicMap.put("presentDetailAddress", applyInfo_sql.presentDetailAddress);//现居住详细地址
        basicMap.put("childNum", applyInfo_sql.childNum);//孩子数
        basicMap.put("provideNum", applyInfo_sql.provideNum);//供养人数
        basicMap.put("personYearIncome", applyInfo_sql.personYearIncome);//个人年收入
        basicMap.put("familyMonthIncome", applyInfo_sql.familyMonthIncome);//家庭月收入
        basicMap.put("familyMonthPay", applyInfo_sql.familyMonthPay);//家庭月支出
        basicMap.put("familyTotalLiability", applyInfo_sql.familyTotalLiability);//家庭总负债
        basicMap.put("houseTel", applyInfo_sql.houseTel);//住宅电话
        basicMap.put("email", applyInfo_sql.email);//电子邮箱address
        basicMap.put("residenceType", applyInfo_sql.residenceType);//居住状况
        basicMap.put("beginComeCityTime", applyInfo_sql.beginComeCityTime);//来本市时间
        basicMap.put("beginLiveTime", applyInfo_sql.beginLiveTime);//现居住时间
        basicMap.put("customerSource", applyInfo_sql.customerSource);//客户来源
        basicMap.put("customerDiff", applyInfo_sql.customerDiff);//客户差异化
        basicMap.put("productType", applyInfo_sql.productType);//产品种类
        basicMap.put("applyAmount", applyInfo_sql.applyAmount);//申请金额field
        basicMap.put("planLoanTime", applyInfo_sql.planLoanTime);//预计用款日期field
        basicMap.put("mostHighMoneyPay", applyInfo_sql.mostHighMoneyPay);//最近最高一笔欠款field
        basicMap.put("payMoneySource", applyInfo_sql.payMoneySource);//还款来源field
        basicMap.put("loanUse", applyInfo_sql.loanUse);//借款用途field
        basicMap.put("otherIncomeSource", applyInfo_sql.otherIncomeSource);//其他收入来源
        basicMap.put("otherMonthIncome", applyInfo_sql.otherMonthIncome);//其他收入月合计
        basicMap.put("rePayBorrowMoneyTotalNum", applyInfo_sql.rePayBorrowMoneyTotalNum);//借款还款合计笔数
        basicMap.put("monthPayTotalAccount", applyInfo_sql.monthPayTotalAccount);//月支付总金额
        basicMap.put("urgent", applyInfo_sql.urgent);//加急
        //  2.CertificateApplyInfo:  {   //房屋产权信息
        HashMap<String, Object> certificateMap = new HashMap<>();
        certificateMap.put("householderRelation", applyInfo_sql.householderRelation);//户主关系
        certificateMap.put("householderName", applyInfo_sql.householderName);//户主姓名
        certificateMap.put("householderCert", applyInfo_sql.householderCert);//户主证件号码
        certificateMap.put("householderProvince", applyInfo_sql.householderProvince);//户籍所在省
        certificateMap.put("householderCity", applyInfo_sql.householderCity);//户籍所在市
        certificateMap.put("householderDistrict", applyInfo_sql.householderDistrict);//户籍所在区
        certificateMap.put("householderDetailAddress", applyInfo_sql.householderDetailAddress);//户籍详细地址
        //  3.OccupationApplyInfo:  {  //工作信息
        HashMap<String, Object> occupationApplyInfo = new HashMap<>();
        occupationApplyInfo.put("company", applyInfo_sql.company);//工作单位field
        occupationApplyInfo.put("companyProvince", applyInfo_sql.companyProvince);//申请人所在省field
        occupationApplyInfo.put("companyCity", applyInfo_sql.companyCity);//申请人所在市field
        occupationApplyInfo.put("companyDistrict", applyInfo_sql.companyDistrict);//申请人所在区field
        occupationApplyInfo.put("companyDetailAddress", applyInfo_sql.companyDetailAddress);//申请人所在详细地址field
        occupationApplyInfo.put("companyPhone", applyInfo_sql.companyPhone);//单位电话field
        occupationApplyInfo.put("companyPhoneExt", applyInfo_sql.companyPhoneExt);//电话分机号field
        occupationApplyInfo.put("companyType", applyInfo_sql.companyType);//单位类型field
        occupationApplyInfo.put("industryType", applyInfo_sql.industryType);//所属行业field
        occupationApplyInfo.put("postLevel", applyInfo_sql.postLevel);//职务级别field
        occupationApplyInfo.put("post", applyInfo_sql.post);//职务field
        occupationApplyInfo.put("entryCompanyTime", applyInfo_sql.entryCompanyTime); //入职时间
        occupationApplyInfo.put("department", applyInfo_sql.department);//所在部门field
        occupationApplyInfo.put("primarySalaryWay", applyInfo_sql.primarySalaryWay);//主要工资发放方式field
        occupationApplyInfo.put("monthSalaryDate", applyInfo_sql.monthSalaryDate); //每月发放工资时间field
        occupationApplyInfo.put("beforeCompanyName", applyInfo_sql.beforeCompanyName);//上家公司名称field
        occupationApplyInfo.put("staffAmount", applyInfo_sql.staffAmount);//员工总数
        occupationApplyInfo.put("compSalary", applyInfo_sql.compSalary);//月薪
        //  4.HouseApplyInfo:   {   //购房信息
        HashMap<String, Object> houseMap = new HashMap<>();
        houseMap.put("houseBuyWay", applyInfo_sql.houseBuyWay);//购买方式
        houseMap.put("houseBuyTime", applyInfo_sql.houseBuyTime);//购买时间
        houseMap.put("houseType", applyInfo_sql.houseType);//房屋类别
        houseMap.put("houseArea", applyInfo_sql.houseArea);//房屋面积
        houseMap.put("houseOwnership", applyInfo_sql.houseOwnership);//产权证号码
        houseMap.put("houseProvince", applyInfo_sql.houseProvince);//购房所在省
        houseMap.put("houseCity", applyInfo_sql.houseCity);//购房所在市
        houseMap.put("houseDistrict", applyInfo_sql.houseDistrict);//购房所在区
        houseMap.put("houseDetailAddress", applyInfo_sql.houseDetailAddress);//购房详细地址
        houseMap.put("houseLoanAmount", applyInfo_sql.houseLoanAmount);//房贷金额
        houseMap.put("houseLessAmount", applyInfo_sql.houseLessAmount);//剩余房贷金额
        houseMap.put("houseMonthRepayAmount", applyInfo_sql.houseMonthRepayAmount);//每月还款金额
        houseMap.put("houseLoanYear", applyInfo_sql.houseLoanYear);//贷款年限
        //  BankApplyInfo:     {  //开户银行
        HashMap<String, Object> bank = new HashMap<>();
        bank.put("accountBank", applyInfo_sql.accountBank);//开户银行field
        bank.put("branch", applyInfo_sql.branch);//支行field
        bank.put("accountId", applyInfo_sql.accountId);//卡号field
        bank.put("bankProvince", applyInfo_sql.bankProvince);//开户省field
        bank.put("bankCity", applyInfo_sql.bankCity);//开户市field
        bank.put("authorizationPerson", applyInfo_sql.authorizationPerson);//授权户名 authorizationPerson：
        bank.put("signPlatform", applyInfo_sql.signPlatform);//签约平台字段

        //  6.ManageApplyInfo:  {  经营信息
        HashMap<String, Object> manage = new HashMap<>();
        manage.put("bussinessLicenceRegisterNum", applyInfo_sql.bussinessLicenceRegisterNum);//工商营业执照
        manage.put("establishDate", applyInfo_sql.establishDate);//成立日期
        manage.put("enterpriseType", applyInfo_sql.enterpriseType);//企业类型
        manage.put("averageMonthTurnover", applyInfo_sql.averageMonthTurnover);//月销售收入
        manage.put("primaryOperation", applyInfo_sql.primaryOperation);//主营业务
        manage.put("companyRegisterMoney", applyInfo_sql.companyRegisterMoney);//注册资金
        manage.put("stockScale", applyInfo_sql.stockScale);//股权比
        manage.put("legalRepresentName", applyInfo_sql.legalRepresentName);//法人代表姓名
        manage.put("legalRepresentCertNum", applyInfo_sql.legalRepresentCertNum);//法人代表身份证号
        manage.put("manageProvince", applyInfo_sql.manageProvince);//经营所在省
        manage.put("manageCity", applyInfo_sql.manageCity);//经营所在市
        manage.put("manageDistrict", applyInfo_sql.manageDistrict);//经营所在区
        manage.put("manageDetailAddress", applyInfo_sql.manageDetailAddress); //经营详细地址
        manage.put("managePlace", applyInfo_sql.managePlace);//经营场所
        manage.put("monthRent", applyInfo_sql.monthRent);//月租金
        manage.put("monthPay", applyInfo_sql.monthPay);//月支出
        manage.put("manageArea", applyInfo_sql.manageArea);//经营面积
        manage.put("legalRepresentTel", applyInfo_sql.legalRepresentTel);//法人联系电话
        manage.put("companyEmail", applyInfo_sql.companyEmail);//单位电子邮箱

        //  7.LinkManApplyInfo：  {
        HashMap<String, Object> linkMap = new HashMap<>();
        linkMap.put("mateName", applyInfo_sql.mateName);//配偶名字
        linkMap.put("mateCertNum", applyInfo_sql.mateCertNum);//配偶的证件号
        linkMap.put("mateCompany", applyInfo_sql.mateCompany);//配偶公司
        linkMap.put("mateTel", applyInfo_sql.mateTel);//配偶的电话号码
        linkMap.put("mateHouseProvince", applyInfo_sql.mateHouseProvince); //配偶户籍所在省
        linkMap.put("mateHouseCity", applyInfo_sql.mateHouseCity);//配偶户籍所在市
        linkMap.put("mateHouseDistrict", applyInfo_sql.mateHouseDistrict);//配偶户籍所在区
        linkMap.put("mateHouseDetailAddress", applyInfo_sql.mateHouseDetailAddress);//配偶户籍详细地址
        linkMap.put("relativesName", applyInfo_sql.relativesName);//直系亲属姓名
        linkMap.put("relativesRelation", applyInfo_sql.relativesRelation);//直系亲属关系
        linkMap.put("relativesTel", applyInfo_sql.relativesTel);//直系亲属联系电话
        linkMap.put("workProvePerson", applyInfo_sql.workProvePerson);//工作证明人1
        linkMap.put("workProvePersonRelation", applyInfo_sql.workProvePersonRelation);//工作证明人1关系
        linkMap.put("workProvePersonPost", applyInfo_sql.workProvePersonPost);//工作证明人1.职务
        linkMap.put("workProvePersonDepartment", applyInfo_sql.workProvePersonDepartment);// 工作证明人1.1部门
        linkMap.put("workProvePersonTel", applyInfo_sql.workProvePersonTel);// 工作证明人1.2电话
        linkMap.put("otherContactMan1", applyInfo_sql.otherContactMan1);//其他联系人1
        linkMap.put("otherContactManRelation1", applyInfo_sql.otherContactManRelation1);//其他联系人1关系
        linkMap.put("otherContactManTel1", applyInfo_sql.otherContactManTel1);//其他联系人1联系电话
        linkMap.put("otherContactMan2", applyInfo_sql.otherContactMan2);//其他联系人2
        linkMap.put("otherContactManRelation2", applyInfo_sql.otherContactManRelation2);//其他联系人2关系
        linkMap.put("otherContactManTel2", applyInfo_sql.otherContactManTel2);//其他联系人2联系电话

        // The sections go into map, which is returned and passed with the submit URL to
        // getResultData; the basic, certificate, bank, link-man and occupation sections are always
        // included.
        map.put("basicApplyInfo", basicMap);
        map.put("certificateApplyInfo", certificateMap);
        map.put("bankApplyInfo", bank);
        map.put("linkManApplyInfo", linkMap);
        map.put("occupationApplyInfo", occupationApplyInfo);
        // House data is sent only when houseArea is non-empty, and business data only when the
        // legal representative's certificate number is non-empty.
        if (applyInfo_sql.houseArea != null && !applyInfo_sql.houseArea.equals("")) {
            map.put("houseApplyInfo", houseMap);
        }
        if (applyInfo_sql.legalRepresentCertNum != null && !applyInfo_sql.legalRepresentCertNum.equals("")) {
            map.put("manageApplyInfo", manage);
        }

        return map;
    }
    /**
     * Loads the four lists from local DataHelper tables. The code and name tables are read
     * separately, so the prefill and saveData rely on them having the same order and length. The
     * prefill runs only when a re-entry record was passed in.
     */
    public void getListData(){
        accountBankListcode= dataHelper.queryAll("list_accountBankListcode", "code");
        accountBankListname=dataHelper.queryAll("list_accountBankListname","name");
        deductPlatListcode= dataHelper.queryAll("list_deductPlatListcode", "code");
        deductPlatListname=dataHelper.queryAll("list_deductPlatListname","name");
        if(applyInfo_again!=null){
            againData();
        }
    }

}
