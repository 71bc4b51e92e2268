/*
 * Drives the second page of the vehicle assessment. initData loads the partial AssessMentInfo that
 * the first page saved under "assessMentInfo_list" and prefills the inputs from the
 * "again_assessment" extra when one is present. On Next it validates colour, displacement,
 * transfer count, transmission, mileage and the violation remark. It then adds these values to the
 * loaded record, writes it back under the same key and opens the end page with the extra forwarded
 * unchanged.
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

/**
 * 车辆评估第二页
 */

public class Local_Car_AssessmentInfo_Second_Activity extends BaseActivity {

    private EditText et_carColor;//车身颜色
    private EditText et_dischargeCapacity;//排气量
    private EditText et_transferCounts;//过户数量
    private EditText et_transmission;//变速器
    private EditText et_distance;//表征里程
    private EditText et_illegalAndAccidentRemark;
    private AssessMentInfo assessMentInfo;//车辆评估信息
    private AssessMentInfo again_assessment;//再次进入的车辆评估信息
    /**
     * The check in isRequiredTrue accepts values up to and including this: 200000 passes, 200000.1
     * is rejected.
     */
    private double max=200000.0;//表征里程最大值

    @Override
    protected void initResultData(Result result) {

    }


    @Override
    protected int getResId() {
        return R.layout.activity_car_assessment_second;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);//下一步

        et_carColor = (EditText) $(R.id.et_carColor);
        et_dischargeCapacity = (EditText) $(R.id.et_dischargeCapacity);
        et_transferCounts = (EditText) $(R.id.et_transferCounts);
        et_transmission = (EditText) $(R.id.et_transmission);
        et_distance = (EditText) $(R.id.et_distance);
        et_illegalAndAccidentRemark = (EditText) $(R.id.et_illegalAndAccidentRemark);

        // The same EditTwoDecimal watcher, with argument 1, is attached to both numeric inputs,
        // displacement and mileage.
        et_dischargeCapacity.addTextChangedListener(new EditTwoDecimal(1));
        et_distance.addTextChangedListener(new EditTwoDecimal(1));


    }

    @Override
    protected void initData() {
        tv_center.setText("评估车辆信息");
        func.setVisibility(View.INVISIBLE);

        // Holds the first page's saved values; saveData adds this page's fields to this same
        // object.
        assessMentInfo = SPUtils.getObject("assessMentInfo_list", AssessMentInfo.class);
        //再次进入
        again_assessment = (AssessMentInfo) getIntent().getSerializableExtra("again_assessment");
        if (again_assessment != null) {
            againData();
        }


    }

    private void againData() {
        // Unlike the first page, the fields are set without null checks.
        et_distance.setText(again_assessment.mileage);
        et_carColor.setText(again_assessment.carBodyColor);
        et_dischargeCapacity.setText(again_assessment.displacemint);
        et_transferCounts.setText(again_assessment.changeNum);
        et_transmission.setText(again_assessment.variator);

        et_illegalAndAccidentRemark.setText(again_assessment.illegalAccident);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:// 下一步
                if (isRequiredTrue()) {
                    saveData();
                    Intent intent = new Intent(context, Local_Car_AssessmentInfo_End_Activity.class);
                    // The incoming record is passed on as is, so the end page can prefill from it
                    // too.
                    intent.putExtra("again_assessment", again_assessment);
                    startActivity(intent);
                }

                break;


            default:
                break;
        }
    }

    private void saveData() {

        // Only this page's six fields are set; the values saved by the first page stay in the
        // loaded object.
        assessMentInfo.mileage = UIUtil.getText(et_distance);
        assessMentInfo.carBodyColor = UIUtil.getText(et_carColor);
        assessMentInfo.displacemint = UIUtil.getText(et_dischargeCapacity);
        assessMentInfo.changeNum = UIUtil.getText(et_transferCounts);
        assessMentInfo.variator = UIUtil.getText(et_transmission);
        assessMentInfo.illegalAccident = UIUtil.getText(et_illegalAndAccidentRemark);


        SPUtils.setObject("assessMentInfo_list", assessMentInfo);

    }

    /**
     * true 判断控件不能为空
     */
    public boolean isRequiredTrue() {

        // Colour must be non-empty, pass the text-only check and be at least 2 characters after
        // trimming; only that lower bound is checked here.
        if (TextUtils.isEmpty(et_carColor.getText().toString().trim())) {
            toast("车身颜色不能为空");
            return false;
        } else if (!UIUtil.isRequiredText(et_carColor)) {
            toast("车身颜色不能包含文字以外的特殊符号");
            return false;
        } else if (et_carColor.getText().toString().trim().length() < 2) {
            toast("车身颜色只能为2-5个汉字");
            return false;
        } else if (TextUtils.isEmpty(et_dischargeCapacity.getText().toString().trim())) {
            toast("排气量不能为空");
            return false;
        } else if (TextUtils.isEmpty(et_transferCounts.getText().toString().trim())) {
            toast("过户数量不能为空");
            return false;
        } else if (TextUtils.isEmpty(et_transmission.getText().toString().trim())) {
            toast("变速器不能为空");
            return false;
        } else if (!UIUtil.isRequiredText_number(et_transmission)) {
            toast("变速器不能包含字母、数字、文字以外的特殊符号");
            return false;
        } else if (TextUtils.isEmpty(et_distance.getText().toString().trim())) {
            toast("表征里程不能为空");
            return false;
        } else{
            // Reaching here means the mileage text is non-empty; it is parsed as a double, so
            // "150000.5" compares as 150000.5 against max.
            String distanceString = UIUtil.getText(et_distance);
            Double applyAmount = Double.parseDouble(distanceString);
            if (applyAmount>max){
                // max is a double, so the message shows it as "200000.0".
                toast("表征里程不能大于"+max);
                return false;
            }
            // The remark is checked last, only after the mileage passes its range check.
            if (TextUtils.isEmpty(et_illegalAndAccidentRemark.getText().toString().trim())) {
                toast("违规以及事故情况不能为空");
                return false;
            } else {
                return true;
            }
        }


    }
}
