/*
 * Sets up the credit loan screen for BaseLendActivity by giving it a layout and an ordered array
 * of three activity classes.
 */
package com.telbelia.ocr.two.activity.credit;

import com.telbelia.ocr.R;
import com.telbelia.ocr.two.activity.BaseLendActivity;
import com.telbelia.ocr.two.activity.credit.customer_consult_info.CustomerConsultationInfoFirstActivity;
import com.telbelia.ocr.two.activity.credit.dataUpload.CustomerInfoListActivity;
import com.telbelia.ocr.two.activity.credit.reinput.ReInputActivity;

public class CreditLendActivity extends BaseLendActivity {

    /**
     * getTargetClass returns this same array instance each time, keeping the order written here.
     */
    private Class[] targetClass = {CustomerConsultationInfoFirstActivity.class, ReInputActivity.class, CustomerInfoListActivity.class};

    @Override
    protected int getResId() {
        return R.layout.activity_credit_loan;
    }

    @Override
    protected Class[] getTargetClass() {
        return targetClass;
    }
}
