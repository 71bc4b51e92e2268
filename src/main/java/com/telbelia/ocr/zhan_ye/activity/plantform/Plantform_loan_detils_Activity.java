/*
 * Shows read-only details of one LoanInfo under a fixed header, filling name, ID card, loan type,
 * entry time and status. It sends no requests, so its click and result hooks do nothing.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.bean.LoanInfo;

public class Plantform_loan_detils_Activity extends BaseActivity {

    private LoanInfo loanInfo;

    @Override
    protected int getResId() {
        return R.layout.activity_plantform_loan_detils;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this, "借款状态详情");
        // initData reads every displayed field from this object, so the launching screen must
        // supply the "loanInfo" extra.
        loanInfo = (LoanInfo) getIntent().getSerializableExtra("loanInfo");
    }

    @Override
    protected void initData() {
        ((TextView) $(R.id.tv_name)).setText(loanInfo.customerName);
        ((TextView) $(R.id.tv_card)).setText(loanInfo.idCard);
        ((TextView) $(R.id.tv_mode)).setText(loanInfo.loanType);
        ((TextView) $(R.id.tv_date)).setText(loanInfo.enterTime);
        ((TextView) $(R.id.tv_state)).setText(loanInfo.loanStatus);

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initResultData(Result result) {

    }
}
