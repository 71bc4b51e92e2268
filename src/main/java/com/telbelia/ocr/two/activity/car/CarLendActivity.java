/*
 * Car loan entry screen that shows the layout rows allowed for the current user role and hands the
 * base class three activity classes to navigate to. It keeps no other state.
 */
package com.telbelia.ocr.two.activity.car;

import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.activity.BaseLendActivity;
import com.telbelia.ocr.two.activity.car.car_assessinfo.Car_Assessment_List_Activity;
import com.telbelia.ocr.two.activity.car.customer_consult_info.CustomerConsultActivity;
import com.telbelia.ocr.two.activity.car.reinputbackcard.Car_ReInputBankCardActivity;

public class CarLendActivity extends BaseLendActivity {
    private Class[] targetClass;
    @Override
    protected int getResId() {
        return R.layout.activity_car_loan;
    }
    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void initData() {
        // Only the role "客户经理" keeps relayout1 visible. Every other role keeps only relayout3, and
        // relayout2 is hidden in both cases.
        if(getUserRole().equals("客户经理")){
            relayout2.setVisibility(View.GONE);
            relayout3.setVisibility(View.GONE);
        }else{
            relayout1.setVisibility(View.GONE);
            relayout2.setVisibility(View.GONE);
        }
        // targetClass is filled here rather than at declaration, so getTargetClass returns null if
        // it is called before initData has run.
        targetClass=new Class[]{CustomerConsultActivity.class,Car_ReInputBankCardActivity.class ,Car_Assessment_List_Activity.class};

    }

    @Override
    protected Class[] getTargetClass() {
        return targetClass;
    }
}
