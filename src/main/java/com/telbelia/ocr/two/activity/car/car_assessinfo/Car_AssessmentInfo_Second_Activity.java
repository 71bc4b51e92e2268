/*
 * Collects the second page of a vehicle assessment: body colour, displacement, transfer count,
 * transmission, mileage and a violation and accident remark. initData loads the assessment object
 * stored under the "assessMentInfo_list" preference key. The next button runs isRequiredTrue,
 * which stops at the first failing field and shows a toast for it. Only when every check passes
 * does saveData copy the fields into that object, write it back under the same key and open
 * Car_AssessmentInfo_End_Activity.
 */
package com.telbelia.ocr.two.activity.car.car_assessinfo;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.util.EditTwoDecimal;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

public class Car_AssessmentInfo_Second_Activity extends BaseActivity{

	private EditText et_carColor;
	private EditText et_dischargeCapacity;
	private EditText et_transferCounts;
	private EditText et_transmission;
	private EditText et_distance;
	private EditText et_illegalAndAccidentRemark;
	private AssessMentInfo assessMentInfo;
	/**
	 * Upper bound for mileage in isRequiredTrue: an entry of 200000 passes, while 200000.5 is
	 * rejected.
	 */
	private double max = 200000;
	@Override
	protected void initResultData(Result result) {
	}
	@Override
	protected int getResId() {
		return R.layout.activity_car_assessment_second;
	}
	@Override
	protected void initView() {
		initHeader($(R.id.head_view),this);
		$(R.id.but_next, true);
		et_carColor = (EditText) $(R.id.et_carColor);
		et_dischargeCapacity = (EditText) $(R.id.et_dischargeCapacity);
		et_transferCounts = (EditText) $(R.id.et_transferCounts);
		et_transmission = (EditText) $(R.id.et_transmission);
		et_distance = (EditText) $(R.id.et_distance);
		et_illegalAndAccidentRemark = (EditText) $(R.id.et_illegalAndAccidentRemark);

		et_dischargeCapacity.addTextChangedListener(new EditTwoDecimal(1));
		et_distance.addTextChangedListener(new EditTwoDecimal(1));
	}
	@Override
	protected void initData() {
		tv_center.setText("评估车辆信息");
		func.setVisibility(View.INVISIBLE);
		// saveData changes this same object and rewrites it under the same key, so later reads of
		// "assessMentInfo_list" see the fields added on this page.
		assessMentInfo = SPUtils.getObject("assessMentInfo_list", AssessMentInfo.class);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId()) {
		case R.id.but_next:
			// Validation runs before saving, so an incomplete form neither overwrites the stored
			// entry nor moves to the next page.
			if(isRequiredTrue()){
				saveData();
				startActivity(new Intent(context,Car_AssessmentInfo_End_Activity.class));
			}

			break;

		default:
			break;
		}
	}

	private void saveData() {
		assessMentInfo.mileage = UIUtil.getText(et_distance);
		assessMentInfo.carBodyColor = UIUtil.getText(et_carColor);
		assessMentInfo.displacemint = UIUtil.getText(et_dischargeCapacity);
		assessMentInfo.changeNum = UIUtil.getText(et_transferCounts);
		assessMentInfo.variator = UIUtil.getText(et_transmission);
		assessMentInfo.illegalAccident = UIUtil.getText(et_illegalAndAccidentRemark);
		SPUtils.setObject("assessMentInfo_list", assessMentInfo);
	}

	public boolean isRequiredTrue() {
		// Stays false unless the final branch is reached; each failed check only shows its toast.
		boolean result = false;

		if (TextUtils.isEmpty(et_carColor.getText().toString().trim())) {
			toast("车身颜色不能为空");
		} else if (!UIUtil.isRequiredText(et_carColor)) {
			toast("车身颜色不能包含文字以外的特殊符号");
		} else if (et_carColor.getText().toString().trim().length() < 2) {
			toast("车身颜色只能为2-5个汉字");
		} else if (TextUtils.isEmpty(et_dischargeCapacity.getText().toString().trim())) {
			toast("排气量不能为空");
		}  else if (TextUtils.isEmpty(et_transferCounts.getText().toString().trim())) {
			toast("过户数量不能为空");
		} else if (TextUtils.isEmpty(et_transmission.getText().toString().trim())) {
			toast("变速器不能为空");
		} else if (!UIUtil.isRequiredText_number(et_transmission)) {
			toast("变速器不能包含字母、数字、文字以外的特殊符号");
		} else if (TextUtils.isEmpty(et_distance.getText().toString().trim())) {
			toast("表征里程不能为空");
		} else {
			// Reached only after the mileage field is non-empty; the parsed value is compared with
			// max, so 150000 goes on to the remark check while 250000 shows a toast.
			String distanceString = UIUtil.getText(et_distance);
			Double applyAmount = Double.parseDouble(distanceString);
			if(applyAmount>max){
				toast("表征里程不能大于"+max);
			}else if(TextUtils.isEmpty(et_illegalAndAccidentRemark.getText().toString().trim())){
				toast("违规以及事故情况不能为空");
			}else{
				result = true;
			}
		}

		return result;
	}
}
