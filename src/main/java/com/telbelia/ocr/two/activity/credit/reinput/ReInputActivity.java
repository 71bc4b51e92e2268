/*
 * Serves as a menu screen for re-entering credit data: tapping one of three rows opens the
 * bank-card, co-borrowing or customer-application entry screen, and the back button opens
 * CreditLendActivity. The co-borrowing row is hidden as soon as the view is built.
 */
package com.telbelia.ocr.two.activity.credit.reinput;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.activity.credit.CreditLendActivity;
import com.telbelia.ocr.two.activity.credit.reinput.apply.ReInputCustomerApplyBeforeActivity;
import com.telbelia.ocr.two.activity.credit.reinput.coborrowing.CoBorrowingInfoActivity1;
import com.telbelia.ocr.two.activity.credit.reinput.reinputbackcard.Credit_ReInputBankCardActivity;

public class ReInputActivity extends BaseActivity {
    private Button back;
    private RelativeLayout relayout1, relayout2, relayout3;
    private Intent intent;

    @Override
    protected int getResId() {
        return R.layout.activity_credit_re_input;
    }

    @Override
    protected void initView() {
        // The views fetched with true are the ones onClick switches on.
        back = $(R.id.car_back1,true);
        relayout1 = $(R.id.relayout1, true);
        relayout2 = $(R.id.relayout2, true);
        relayout3 = $(R.id.relayout3, true);
        // While this row is GONE it cannot be tapped, so its onClick case is not reached from the
        // screen.
        relayout2.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {

    }


    @Override
    protected void initResultData(Result result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relayout1:
                intent = new Intent(ReInputActivity.this, Credit_ReInputBankCardActivity.class);
                break;
            case R.id.relayout2:
                intent = new Intent(ReInputActivity.this, CoBorrowingInfoActivity1.class);
                break;
            case R.id.relayout3:
                intent = new Intent(ReInputActivity.this, ReInputCustomerApplyBeforeActivity.class);
                break;
            case R.id.car_back1:
                intent = new Intent(ReInputActivity.this, CreditLendActivity.class);
        }
        // Intent is a field, so this check only skips launching until one of the listed views has
        // been clicked.
        if (intent != null) {
            startActivity(intent);
        }
    }
}
