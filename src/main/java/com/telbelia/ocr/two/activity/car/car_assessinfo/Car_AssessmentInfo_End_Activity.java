/*
 * Final page of the car assessment form: it adds the loan amounts, appraiser name and appraiser
 * conclusion to the AssessMentInfo that the first page stored in SPUtils. Commit validates the
 * four fields and stores the object under "assessMentInfo_list3". It then posts it, flattened into
 * a map, to the car save URL. On a successful reply initResultData deletes the cached vehicle
 * pictures and the SQLite rows for the customer's cert number, then opens MainActivity. Keep skips
 * validation, writes the object into SQLite and opens LocalActivity with from="chejie".
 */
package com.telbelia.ocr.two.activity.car.car_assessinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.LocalActivity;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.two.util.MyTextWatcher;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

//汽车贷款:评估信息尾页
public class Car_AssessmentInfo_End_Activity extends BaseActivity {

	/**
	 * Only the two amount fields get a MyTextWatcher, and saveData strips commas from just these
	 * two.
	 */
	private EditText et_suggestLoanAmount,et_suggestLoanAmountassessAmount,et_assessName,et_illegalAndAccidentRemark;
	
    private AssessMentInfo assessMentInfo;
    
    private Intent  intent;
    private SQL_Assesment sql_assesment;
    /**
     * Read from the RoleUitl singleton when the activity object is built, before initView uses
     * userName to prefill the appraiser field.
     */
    UserInfo userInfo = RoleUitl.getInstance().getUserInfo();

    /**
     * 车贷评估信息保存
     * @param result
     */
    @Override
    protected void initResultData(Result result) {
        // Cleanup runs only after the server accepts the data. A failed save keeps the pictures
        // and local rows and just shows the server's memo.
        if (result.result){
            deleteImgFile();
            deleteData_sql();//删除数据
            startActivity(new Intent(context,MainActivity.class));
        }else {
            toast(result.memo);
        }
    }
    /**
     * Set only in initData and only for a non-empty cert number, so it can stay null;
     * deleteImgFile checks for that.
     */
    private BitmapConstant bc;
    //在文件中删除图片，清空三张图片
    private void deleteImgFile(){
        // With no BitmapConstant or no cert number there is nothing to locate, so no file is
        // touched.
        if (bc!=null&&assessMentInfo!=null&&assessMentInfo.customerCertNum!=null&&!"".equals(assessMentInfo.customerCertNum)){
            bc.clearCache(BitmapConstant.getVehicleBrandModelPicFile(assessMentInfo.customerCertNum));
            bc.clearCache(BitmapConstant.getFrameNumberPicFile(assessMentInfo.customerCertNum));
            bc.clearCache(BitmapConstant.getEngineNumberPicFile(assessMentInfo.customerCertNum));
            // After the three picture caches are cleared, the cert number is passed so that
            // customer's stored files are deleted as well.
            bc.deleteFile(assessMentInfo.customerCertNum);
        }
    }
    @Override
    protected int getResId() {
        return R.layout.activity_car_assessment_end;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view),this);
        // Both buttons are handled in onClick: but_commit uploads, but_keep saves locally.
        $(R.id.but_commit,true);
        $(R.id.but_keep,true);
		
        et_suggestLoanAmount=(EditText)$(R.id.et_suggestLoanAmount);
        et_suggestLoanAmountassessAmount=(EditText)$(R.id.et_suggestLoanAmountassessAmount);
        et_assessName=(EditText)$(R.id.et_assessName);
        et_illegalAndAccidentRemark=(EditText)$(R.id.et_illegalAndAccidentRemark);
        // The appraiser name starts as the logged-in user's name but stays editable and is read
        // back from the field in saveData.
        et_assessName.setText(userInfo.userName);
        et_suggestLoanAmount.addTextChangedListener(new MyTextWatcher(et_suggestLoanAmount,context));
        et_suggestLoanAmountassessAmount.addTextChangedListener(new MyTextWatcher(et_suggestLoanAmountassessAmount,context));
        sql_assesment=new SQL_Assesment(Car_AssessmentInfo_End_Activity.this);
        Log.i("userName",userInfo.userName);

    }

    @Override
    protected void initData() {

        tv_center.setText("评估车辆信息");
        
//		获取数据
        assessMentInfo= SPUtils.getObject("assessMentInfo_list", AssessMentInfo.class);
        // bc is created only when a cert number is present. Without one, bc stays null and
        // deleteImgFile does nothing.
        if (assessMentInfo.customerCertNum!=null&&!"".equals(assessMentInfo.customerCertNum)){
            bc=BitmapConstant.getInstance_certNum(assessMentInfo.customerCertNum);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_commit:  //汽车贷款:评估信息完成

                // saveData must run before getMapData, because getMapData rebuilds its map from
                // the "assessMentInfo_list3" copy that saveData writes.
                if (isRequiredTrue()) {
                    saveData();
                    // The same validated object is also kept under "upassess".
                    SPUtils.setObject("upassess",assessMentInfo);
                    //数据保存、验证都通过的情况下，将 封装的对象 转成Map 上传给服务器
                    getResultData(URLHelper_Loan.saveCarInfo_car(),getMapData());
                }
                break;
            // Unlike commit, keep does not call isRequiredTrue, so incomplete input is saved
            // locally as typed.
            case R.id.but_keep:
                saveData();
                keepdata_sql();//保存到本地
                //跳转到本地页
                intent=new Intent(this, LocalActivity.class);
                intent.putExtra("from", "chejie");
                startActivity(intent);
                break;
            default:
                break;
        }

    }
    //清除SQLite中数据
    private void deleteData_sql() {
        // Each row returned for the cert number is deleted by its own customerCertNum. Inside the
        // loop, the local assessMentInfo shadows the field, so the field is not changed.
        List<AssessMentInfo> list = sql_assesment.queryBycertNum(assessMentInfo.customerCertNum);
        if (list.size() != 0) {
            Iterator<AssessMentInfo> ite = list.iterator();
            while (ite.hasNext()) {
                AssessMentInfo assessMentInfo = ite.next();
                sql_assesment.delete(assessMentInfo.customerCertNum);
                Log.d("debug", assessMentInfo.toString());
            }
        }
    }
    //保存到本地
    private void keepdata_sql() {
        // Rows already stored for this cert number are deleted first, then the current object is
        // inserted. The loop variable shadows the field, so the insert after the loop uses the
        // field.
        List<AssessMentInfo> list = sql_assesment.queryBycertNum(assessMentInfo.customerCertNum);
        if (list.size() != 0) {
            Iterator<AssessMentInfo> ite = list.iterator();
            while (ite.hasNext()) {
                AssessMentInfo assessMentInfo = ite.next();
                sql_assesment.delete(assessMentInfo.customerCertNum);
                Log.d("debug", assessMentInfo.toString());
            }

        }
        sql_assesment.insert(assessMentInfo);
    }
    /**
     * Turns each non-empty stored picture byte array back into a bitmap and writes it to its fixed
     * file name. This requires bc to be non-null.
     */
    private void createImgFile(){
        if (assessMentInfo.frameNumberPic!=null &&assessMentInfo.frameNumberPic.length!=0){
            bc.bitmap2File(Bytes2Bimap(assessMentInfo.frameNumberPic),BitmapConstant.frameNumberPicFile);
        }
        if (assessMentInfo.vehicleBrandModelPic!=null &&assessMentInfo.vehicleBrandModelPic.length!=0){
            bc.bitmap2File(Bytes2Bimap(assessMentInfo.vehicleBrandModelPic),BitmapConstant.vehicleBrandModelPicFile);
        }
        if (assessMentInfo.engineNumberPic!=null &&assessMentInfo.engineNumberPic.length!=0){
            bc.bitmap2File(Bytes2Bimap(assessMentInfo.engineNumberPic),BitmapConstant.engineNumberPicFile);
        }
    }
    //验证通过后数据添加,封装成对象

    private void saveData() {
        if (et_suggestLoanAmount.getText().toString().trim() != null) {

            // Commas added while typing are removed before storing; for example, "12,000" becomes
            // "12000".
            assessMentInfo.suggestLoanAmount = et_suggestLoanAmount.getText().toString().trim().replace(",","");
        }
        if (et_suggestLoanAmountassessAmount.getText().toString().trim() != null) {
            assessMentInfo.storeAssessAmount = et_suggestLoanAmountassessAmount.getText().toString().trim().replace(",","");
        }
        // Empty amount fields are stored as empty strings. Only commit calls isRequiredTrue to
        // reject them.
        assessMentInfo.appraiserName = UIUtil.getText(et_assessName);

        assessMentInfo.vehicleAssessment = UIUtil.getText(et_illegalAndAccidentRemark);
        // A separate key from the first page's "assessMentInfo_list", so the first page's snapshot
        // is left as it was.
        SPUtils.setObject("assessMentInfo_list3", assessMentInfo);

    }

    /**
     * 验证是否为空
     *
     * @return
     */
    public boolean isRequiredTrue() {

        // Fields are checked in screen order, and only the first empty one is reported before
        // returning false.
        if (TextUtils.isEmpty(et_suggestLoanAmount.getText().toString().trim())) {
            toast("建议借款金额不能为空");
            return false;
        } else if (TextUtils.isEmpty(et_suggestLoanAmountassessAmount.getText().toString().trim())) {
            toast("评估金额不能为空");
            return false;
        }else if (TextUtils.isEmpty(et_assessName.getText().toString().trim())) {
            toast("评估师姓名不能为空");
            return false;
        } else if (TextUtils.isEmpty(et_illegalAndAccidentRemark.getText().toString().trim())) {
            toast("评估师结论不能为空");
            return false;
        }
        return true;
    }

    /**
     * 将封装的对象 转成map ，为网络请求参数做准备
     */
    public Map<String, Object> getMapData() {
        // 获得封装好的对象
        assessMentInfo= SPUtils.getObject("assessMentInfo_list3", AssessMentInfo.class);

        // Values are read back from SPUtils, not from the in-memory object, so this data matches
        // what saveData last stored.
        map.put("loanCode",assessMentInfo.loanCode);
            map.put("plateNumbers", assessMentInfo.plateNumbers);
        map.put("customerName", assessMentInfo.customerName);
        map.put("customerCertNum", assessMentInfo.customerCertNum);    //客户身份证号码

        map.put("outerInspection",assessMentInfo.outerInspection);//外观检测
        map.put("commercialMaturityDate",assessMentInfo.commercialMaturityDate);
        map.put("annualCheckDate",assessMentInfo.annualCheckDate);
        map.put("factoryDate",assessMentInfo.factoryDate);
        map.put("strongRiskMaturityDate",assessMentInfo.strongRiskMaturityDate);
        map.put("firstRegistrationDate", assessMentInfo.firstRegistrationDate);


        map.put("frameNumber",assessMentInfo.frameNumber);
        map.put("vehiclePlantModel",assessMentInfo.vehiclePlantModel);
        map.put("mileage",assessMentInfo.mileage);
        map.put("ownershipCertificateNumber", assessMentInfo.ownershipCertificateNumber);
        map.put("carBodyColor",assessMentInfo.carBodyColor);
        map.put("displacemint",assessMentInfo.displacemint);
        map.put("changeNum",assessMentInfo.changeNum);
        map.put("variator", assessMentInfo.variator);
        map.put("engineNumber", assessMentInfo.engineNumber);

        map.put("illegalAccident",assessMentInfo.illegalAccident);
        map.put("suggestLoanAmount",assessMentInfo.suggestLoanAmount);
        map.put("storeAssessAmount", assessMentInfo.storeAssessAmount);
        map.put("appraiserName",assessMentInfo.appraiserName);
        map.put("vehicleAssessment", assessMentInfo.vehicleAssessment);

        // vehicleBrandModel is sent with the same value as vehiclePlantModel.
        map.put("vehicleBrandModel", assessMentInfo.vehiclePlantModel);
        return map;
    }

}
