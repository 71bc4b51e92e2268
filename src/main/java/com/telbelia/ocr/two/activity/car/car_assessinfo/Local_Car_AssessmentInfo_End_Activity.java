/*
 * Handles the final page of a locally drafted vehicle assessment, where the user enters a
 * suggested loan amount, an assessed amount, the appraiser name and a conclusion, then submits or
 * keeps a local copy. initData loads the object stored under "assessMentInfo_list" and opens the
 * image cache for its cert number. When an "again_assessment" extra is present, it also prefills
 * the fields from that extra. Submit validates the form, saves under "assessMentInfo_list3" and
 * "upassess", and posts getMapData's map; a successful reply deletes cached images and the local
 * SQLite rows for that cert number, then opens MainActivity. Keep saves the form, replaces the
 * SQLite rows returned for the cert number with the current object, and opens LocalActivity.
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

import java.util.List;
import java.util.Map;

public class Local_Car_AssessmentInfo_End_Activity extends BaseActivity {
	private EditText et_suggestLoanAmount,et_suggestLoanAmountassessAmount;
	private EditText et_assessName;
	private EditText et_illegalAndAccidentRemark;
	private AssessMentInfo assessMentInfo;
	/**
	 * Read when the activity object is built; initView uses its userName as the default appraiser
	 * name and in the log.
	 */
	UserInfo userInfo =RoleUitl.getInstance().getUserInfo();
	private AssessMentInfo again_assessment;
	/**
	 * Created only when the stored object has a non-empty cert number, which is why deleteImgFile
	 * checks it for null.
	 */
	private BitmapConstant bc;
	private SQL_Assesment sql_assesment;
	private Intent intent;

	@Override
	protected void initResultData(Result result){

		// Cleanup runs only when the server reports success; on failure the cached images and
		// SQLite rows stay in place.
		if (result.result) {
			deleteImgFile();
			deleteData_sql();
			startActivity(new Intent(context,MainActivity.class));
		} else {
			toast(result.memo);

		}
	}
	private void deleteImgFile() {
		// Skipped when there is no cache helper or cert number, since every image path is built
		// from the cert number.
		if(bc!=null &&assessMentInfo!=null && assessMentInfo.customerCertNum != null && !"".equals(assessMentInfo.customerCertNum)){
			bc.clearCache(BitmapConstant.getVehicleBrandModelPicFile(assessMentInfo.customerCertNum));
			bc.clearCache(BitmapConstant.getFrameNumberPicFile(assessMentInfo.customerCertNum));
			bc.clearCache(BitmapConstant.getEngineNumberPicFile(assessMentInfo.customerCertNum));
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
		$(R.id.but_commit, true);
		$(R.id.but_keep, true);
		et_suggestLoanAmount = (EditText) $(R.id.et_suggestLoanAmount);
		et_suggestLoanAmountassessAmount=(EditText)$(R.id.et_suggestLoanAmountassessAmount);
		et_assessName = (EditText) $(R.id.et_assessName);
		et_illegalAndAccidentRemark = (EditText) $(R.id.et_illegalAndAccidentRemark);
		// againData sets this field again when an again_assessment extra is present.
		et_assessName.setText(userInfo.userName);
		et_suggestLoanAmount.addTextChangedListener(new MyTextWatcher(et_suggestLoanAmount,context));
		et_suggestLoanAmountassessAmount.addTextChangedListener(new MyTextWatcher(et_suggestLoanAmountassessAmount,context));
		sql_assesment = new SQL_Assesment(this);
		Log.i("userName",userInfo.userName);
	}
	@Override
	protected void initData() {
		tv_center.setText("评估车辆信息");
		assessMentInfo = SPUtils.getObject("assessMentInfo_list", AssessMentInfo.class);
		if (assessMentInfo.customerCertNum != null && !"".equals(assessMentInfo.customerCertNum)) {
			bc = BitmapConstant.getInstance_certNum(assessMentInfo.customerCertNum);
		}
		// The extra only prefills the four fields; the object that is saved and sent is still
		// assessMentInfo.
		again_assessment = (AssessMentInfo) getIntent().getSerializableExtra("again_assessment");
		if (again_assessment != null) {
			againData();
		}
	}

	private void againData() {
		et_suggestLoanAmount.setText(again_assessment.suggestLoanAmount);
		et_suggestLoanAmountassessAmount.setText(again_assessment.storeAssessAmount);
		et_assessName.setText(again_assessment.appraiserName);
		et_illegalAndAccidentRemark.setText(again_assessment.vehicleAssessment);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_commit:

				if(isRequiredTrue()){
					saveData();
					// saveData has just stored assessMentInfo under "assessMentInfo_list3", which
					// getMapData reads back to build the request.
					SPUtils.setObject("upassess",assessMentInfo);
					getResultData(URLHelper_Loan.saveCarInfo_car(), getMapData());
				}
				break;
			case R.id.but_keep:
				// Keep skips isRequiredTrue, so fields that are still empty are saved locally as
				// they are.
				saveData();
				keepdata_sql();
				intent = new Intent(this,LocalActivity.class);
				intent.putExtra("from","chejie");
				startActivity(intent);
				break;
		}
	}
	private void deleteData_sql() {
		// Deletes each row the query returns, using that row's own cert number.
		List<AssessMentInfo> list = sql_assesment.queryBycertNum(assessMentInfo.customerCertNum);
		if(list.size()!=0){
			for (AssessMentInfo assessMentInfo_sql:list){
				sql_assesment.delete(assessMentInfo_sql.customerCertNum);
				Log.d("debug", assessMentInfo_sql.toString());
			}
		}
	}
	private void keepdata_sql() {
		// The rows returned for this cert number are removed before the insert, so the insert adds
		// the current object in their place.
		List<AssessMentInfo> list = sql_assesment.queryBycertNum(assessMentInfo.customerCertNum);
		if(list.size()!=0){
			for (AssessMentInfo assessMentInfo_sql:list){
				sql_assesment.delete(assessMentInfo_sql.customerCertNum);
				Log.d("debug", assessMentInfo_sql.toString());
			}
		}

		sql_assesment.insert(assessMentInfo);
	}

	private void saveData() {
		if(et_suggestLoanAmount.getText().toString().trim()!=null){
			// Commas are stripped before storing, so "1,200,000" is saved as "1200000".
			assessMentInfo.suggestLoanAmount = et_suggestLoanAmount.getText().toString().trim().replace(",","");
		}
		if(et_suggestLoanAmountassessAmount.getText().toString().trim()!=null){
			assessMentInfo.storeAssessAmount = et_suggestLoanAmountassessAmount.getText().toString().trim().replace(",","");
		}

		assessMentInfo.appraiserName = UIUtil.getText(et_assessName);
		assessMentInfo.vehicleAssessment = UIUtil.getText(et_illegalAndAccidentRemark);
		// Written under a separate key; the "assessMentInfo_list" entry is not rewritten here.
		SPUtils.setObject("assessMentInfo_list3", assessMentInfo);
	}
	public boolean isRequiredTrue() {
		// Stays false unless all four fields are filled; the first empty one shows its toast.
		boolean result = false;
		if (TextUtils.isEmpty(et_suggestLoanAmount.getText().toString().trim())) {
			toast("建议借款金额不能为空");
		} else if (TextUtils.isEmpty(et_suggestLoanAmountassessAmount.getText().toString().trim())) {
			toast("评估金额不能为空");
		} else if (TextUtils.isEmpty(et_assessName.getText().toString().trim())) {
			toast("评估师姓名不能为空");
		} else if (TextUtils.isEmpty(et_illegalAndAccidentRemark.getText().toString().trim())) {
			toast("评估师结论不能为空");
		} else {
			result = true;
		}
		return result;
	}
	public Map<String, Object> getMapData() {
		// Reassigns assessMentInfo from the "assessMentInfo_list3" copy and writes its fields into
		// the inherited map without clearing it first.
		assessMentInfo = SPUtils.getObject("assessMentInfo_list3", AssessMentInfo.class);
		map.put("loanCode",assessMentInfo.loanCode);
		map.put("plateNumbers",assessMentInfo.plateNumbers);
		map.put("customerName",assessMentInfo.customerName);
		map.put("customerCertNum",assessMentInfo.customerCertNum);
		map.put("outerInspection",assessMentInfo.outerInspection);
		map.put("commercialMaturityDate",assessMentInfo.commercialMaturityDate);
		map.put("annualCheckDate",assessMentInfo.annualCheckDate);
		map.put("factoryDate",assessMentInfo.factoryDate);
		map.put("strongRiskMaturityDate",assessMentInfo.strongRiskMaturityDate);
		map.put("firstRegistrationDate",assessMentInfo.firstRegistrationDate);
		map.put("frameNumber",assessMentInfo.frameNumber);
		map.put("vehiclePlantModel",assessMentInfo.vehiclePlantModel);
		map.put("mileage",assessMentInfo.mileage);
		map.put("ownershipCertificateNumber",assessMentInfo.ownershipCertificateNumber);
		map.put("carBodyColor",assessMentInfo.carBodyColor);
		map.put("displacemint",assessMentInfo.displacemint);
		map.put("changeNum",assessMentInfo.changeNum);
		map.put("variator",assessMentInfo.variator);
		map.put("engineNumber",assessMentInfo.engineNumber);
		map.put("illegalAccident",assessMentInfo.illegalAccident);
		map.put("suggestLoanAmount",assessMentInfo.suggestLoanAmount);
		map.put("storeAssessAmount",assessMentInfo.storeAssessAmount);
		map.put("appraiserName",assessMentInfo.appraiserName);
		map.put("vehicleAssessment",assessMentInfo.vehicleAssessment);
		map.put("vehicleBrandModel",assessMentInfo.vehiclePlantModel);//品牌型号同样取自vehiclePlantModel
		return map;
	}
}
