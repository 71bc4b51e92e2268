/*
 * Second co-borrower work-and-loan form in the re-entry flow. Its yes/no choice is always hidden,
 * so the button only ever submits. initData loads the record from preferences and creates the
 * database helper. onClick validates with isRequiredTrue, then saveData merges the inputs into the
 * record and stores it in preferences and SQLite. Then getMap builds the request that
 * getResultData sends. initResultData opens MainActivity on success, or otherwise shows the
 * server's memo.
 */
package com.telbelia.ocr.two.activity.credit.reinput.coborrowing;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.SQL_CoBorrowingInfo;
import com.telbelia.ocr.two.bean.CoBorrowingInfo;
import com.telbelia.ocr.two.bean.CoBorrowingInfo_sql;
import com.telbelia.ocr.two.util.MyTextWatcher;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoBorrowingInfoActivity3_1 extends BaseActivity {
    private boolean tag = false;
    private EditText et_coLoanWorkPlace,et_coLoanWorkPlaceAddr,et_coLoanJob,et_coLoanWorkPlacePhone,
            et_coLoanAmount,et_coLoanPayTime;
    private RadioGroup radioGroup;
    private RadioButton rb_yes;
    private RadioButton rb_no;
    private Button but_commit;
    private RelativeLayout rl_radioGroup;

    private SQL_CoBorrowingInfo sqlCoBorrowingInfo;
    /**
     * Record loaded in initData; saveData overwrites its work and loan fields and stores it again.
     */
    private CoBorrowingInfo_sql coBorrowingInfo;
    private String name,certNum;

    /**
     * Request parameters kept across presses; getMap overwrites the same three keys each time.
     */
    protected Map<String, Object> map = new HashMap<String, Object>();

    private Intent intent = null;
    /**
     * The six form inputs in on-screen order; isRequiredTrue1 walks this list.
     */
    private List<Object> ids = new ArrayList<Object>();

    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            startActivity(new Intent(context, MainActivity.class));
        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_coborrow_info3;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);

        but_commit = $(R.id.but_next, true);
        // The label stays "提交" (submit) because nothing on this screen offers a next step.
        but_commit.setText("提交");
        et_coLoanWorkPlace = $(R.id.et_coLoanWorkPlace);
        et_coLoanWorkPlaceAddr = $(R.id.et_coLoanWorkPlaceAddr);
        et_coLoanJob = $(R.id.et_coLoanJob);
        et_coLoanWorkPlacePhone = $(R.id.et_coLoanWorkPlacePhone);
        et_coLoanAmount = $(R.id.et_coLoanAmount);
        // saveData strips commas from this field's text before storing it.
        et_coLoanAmount.addTextChangedListener(new MyTextWatcher(et_coLoanAmount, context));
        et_coLoanPayTime = $(R.id.et_coLoanPayTime);

        name = getIntent().getStringExtra("name");
        certNum = getIntent().getStringExtra("certNum");

        rl_radioGroup = $(R.id.rl_radioGroup, true);
        // Hiding the group removes the yes/no choice, leaving submission as the only path.
        rl_radioGroup.setVisibility(View.GONE);

        ids.clear();
        ids.add(et_coLoanWorkPlace);
        ids.add(et_coLoanWorkPlaceAddr);
        ids.add(et_coLoanJob);
        ids.add(et_coLoanWorkPlacePhone);
        ids.add(et_coLoanAmount);
        ids.add(et_coLoanPayTime);
    }

    /**
     * isAll is false unless assigned. When it is true, saveData runs its trim-and-insert sequence
     * one extra time before the unconditional one.
     */
    private boolean isAll ;
    private int count;
    @Override
    protected void initData() {
        tv_center.setText("补录共借人信息（二）");

        // Reads the same key as CoBorrowingInfoActivity3_0 reads, not the "_1" key that its
        // saveData writes.
        coBorrowingInfo = SPUtils.getObject("reinput_coBorrowingInfo",CoBorrowingInfo_sql.class);
        sqlCoBorrowingInfo = new SQL_CoBorrowingInfo(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // Validation, then storage, then the request. This order matters because getMap
                // rebuilds the list from the database.
                if (isRequiredTrue()) {
                    saveData();
                    getResultData(URLHelper_Loan.saveCoBorrowingInfo(), getMap());
                }
            default:
                break;
        }
    }

    private void saveData(){

        coBorrowingInfo.coLoanWorkPlace = UIUtil.getText(et_coLoanWorkPlace);
        coBorrowingInfo. coLoanWorkPlaceAddr = UIUtil.getText(et_coLoanWorkPlaceAddr);
        coBorrowingInfo.coLoanJob = UIUtil.getText(et_coLoanJob);
        coBorrowingInfo.coLoanWorkPlacePhone = UIUtil.getText( et_coLoanWorkPlacePhone);
        if (et_coLoanAmount.getText().toString().trim()!=null){
            // Commas are removed, e.g. "50,000" becomes "50000".
            coBorrowingInfo. coLoanAmount =et_coLoanAmount.getText().toString().trim().replace(",","");
        }
        coBorrowingInfo.coLoanPayTime = UIUtil.getText(et_coLoanPayTime);
        // Stored under the "_1" key, leaving the "reinput_coBorrowingInfo" entry read by initData
        // unchanged.
        SPUtils.setObject("reinput_coBorrowingInfo_1", coBorrowingInfo);
        if (isAll){
            List<CoBorrowingInfo_sql> coBorrowingInfo_sqls1 = sqlCoBorrowingInfo.queryBycertNum(coBorrowingInfo.zhuLoanCertNum);
            if (coBorrowingInfo_sqls1.size() > 1) {
                for (int i = 0; i < coBorrowingInfo_sqls1.size(); i++) {
                    if (i != 0) {
                        sqlCoBorrowingInfo.delete(coBorrowingInfo.zhuLoanCertNum);
                    }
                }
            }
            sqlCoBorrowingInfo.insert(coBorrowingInfo);

            List<CoBorrowingInfo_sql> coBorrowingInfo_sqls = sqlCoBorrowingInfo.queryAll();
            Log.i("CoBorrowingInfo_sql",""+coBorrowingInfo_sqls.size());
        }

        // Unlike CoBorrowingInfoActivity3_0 there is no branch on a co-borrower count here. delete
        // is called once per row beyond the first (2 rows give 1 call), always with the same cert
        // number.
        List<CoBorrowingInfo_sql> coBorrowingInfo_sqls1 = sqlCoBorrowingInfo.queryBycertNum(coBorrowingInfo.zhuLoanCertNum);
        if (coBorrowingInfo_sqls1.size() > 1) {
            for (int i = 0; i < coBorrowingInfo_sqls1.size(); i++) {
                if (i != 0) {
                    sqlCoBorrowingInfo.delete(coBorrowingInfo.zhuLoanCertNum);
                }
            }
        }
        // Inserts the merged record after the trimming.
        sqlCoBorrowingInfo.insert(coBorrowingInfo);

        List<CoBorrowingInfo_sql> coBorrowingInfo_sqls = sqlCoBorrowingInfo.queryAll();
        // Logs the table's total row count.
        Log.i("CoBorrowingInfo_sql",""+coBorrowingInfo_sqls.size());
    }

    /**
     * Checks the fields in screen order and stops at the first empty one with a toast. The work
     * phone must have at least 10 characters.
     */
    public boolean isRequiredTrue() {

        boolean ret = false;
        if (TextUtils.isEmpty(et_coLoanWorkPlace.getText().toString().trim())) {
            toast("工作单位不能为空");
        } else if (TextUtils.isEmpty(et_coLoanWorkPlaceAddr.getText().toString().trim())) {
            toast("单位地址不能为空");
        } else if (TextUtils.isEmpty(et_coLoanJob.getText().toString().trim())) {
            toast("职务不能为空");
        }else if (TextUtils.isEmpty(et_coLoanWorkPlacePhone.getText().toString().trim())) {
            toast("单位电话不能为空");
        }else if (UIUtil.getText(et_coLoanWorkPlacePhone).length() < 10) {
            toast("单位电话位数不够");
        } else if (TextUtils.isEmpty(et_coLoanAmount.getText().toString().trim())) {
            toast("申请金额不能为空");
        }else if (TextUtils.isEmpty(et_coLoanPayTime.getText().toString().trim())) {
            toast("申请还款期限不能为空");
        } else {
            ret = true;
        }
        return ret;
    }

    /**
     * Counts the inputs that isEmpty reports as blank. It returns true only when all six are
     * blank; one filled field gives ok = 5, which triggers the toast and returns false. The ok !=
     * 0 test makes an empty list return false.
     */
    public boolean isRequiredTrue1() {

        boolean ret = false;
        int ok=0;
        for (int i = 0 ;i < ids.size() ;i++){
            if (isEmpty(ids.get(i))) {
                ok++;
            }
        }
        if (ok == ids.size() && ok != 0) {
            ret = true;
        } else {
            toast("上一页面未填写，此页面无需填写");
        }
        return ret;
    }

    public Map<String, Object> getMap() {
        // Rows are fetched by the intent's certNum, not by the zhuLoanCertNum that saveData keys
        // on.
        List<CoBorrowingInfo_sql> coBorrowingInfoList = sqlCoBorrowingInfo.queryBycertNum(certNum);
        List<CoBorrowingInfo> coBList = new ArrayList<CoBorrowingInfo>();
        CoBorrowingInfo coBorrowingInfo = null;
        // Each row is copied field by field into a CoBorrowingInfo for the request.
        if (coBorrowingInfoList.size() > 0) {
            for (int i = 0; i < coBorrowingInfoList.size(); i++) {
                coBorrowingInfo = new CoBorrowingInfo();
                CoBorrowingInfo_sql coBorrowingInfo_sql =  coBorrowingInfoList.get(i);
                coBorrowingInfo.coLoanCertNum = coBorrowingInfo_sql.coLoanCertNum;
                coBorrowingInfo.coLoanName = coBorrowingInfo_sql.coLoanName;
                coBorrowingInfo.coLoanSex = coBorrowingInfo_sql.coLoanSex;
                coBorrowingInfo.coLoanAge = coBorrowingInfo_sql.coLoanAge;
                coBorrowingInfo.coLoanRegister = coBorrowingInfo_sql.coLoanRegister;
                coBorrowingInfo.coLoanAddr = coBorrowingInfo_sql.coLoanAddr;
                coBorrowingInfo.coLoanPhone = coBorrowingInfo_sql.coLoanPhone;
                coBorrowingInfo.coLoanMobile = coBorrowingInfo_sql.coLoanMobile;
                coBorrowingInfo.coLoanResideCondition = coBorrowingInfo_sql.coLoanResideCondition;
                coBorrowingInfo.coLoanWorkPlace = coBorrowingInfo_sql.coLoanWorkPlace;
                coBorrowingInfo.coLoanWorkPlaceAddr = coBorrowingInfo_sql.coLoanWorkPlaceAddr;
                coBorrowingInfo.coLoanJob = coBorrowingInfo_sql.coLoanJob;
                coBorrowingInfo.coLoanWorkPlacePhone = coBorrowingInfo_sql.coLoanWorkPlacePhone;
                coBorrowingInfo.coLoanAmount = coBorrowingInfo_sql.coLoanAmount;
                coBorrowingInfo.coLoanPayTime = coBorrowingInfo_sql.coLoanPayTime;
                coBList.add(coBorrowingInfo);

            }

        } else {
            // With no rows, one blank entry is sent so the list is never empty.
            coBorrowingInfo = new CoBorrowingInfo();
            coBList.add(coBorrowingInfo);
        }
        // The applicant's cert number and name from the intent accompany the co-borrower list.
        map.put("certNum", certNum);
        map.put("name", name);
        map.put("coBorrowingInfoList", coBList);
        return map;
    }
}
