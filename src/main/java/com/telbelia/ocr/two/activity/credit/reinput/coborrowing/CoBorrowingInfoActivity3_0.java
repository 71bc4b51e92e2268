/*
 * Collects a co-borrower's employer, address, position, work phone, requested amount and repayment
 * term in the re-entry flow, and merges them into a record loaded from shared preferences under
 * "reinput_coBorrowingInfo". initData must run before onClick, because it loads that record and
 * creates the database helper that saveData and getMap rely on. On a button press, isRequiredTrue
 * validates the six inputs and saveData writes the merged record to preferences and to the local
 * SQLite table. Then either getMap builds the request for the server, or, when the yes option is
 * picked, CoBorrowingInfoActivity2_1 opens with the applicant's name and cert number and this
 * co-borrower's cert number.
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

public class CoBorrowingInfoActivity3_0 extends BaseActivity {

    /**
     * Set by the radio group: true after the yes option, which turns the button into a next-step
     * action; false, the default, makes the button submit.
     */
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
     * Record shared with earlier screens through preferences; saveData overwrites its work and
     * loan fields before storing it.
     */
    private CoBorrowingInfo_sql coBorrowingInfo;
    /**
     * coBorrowingCount comes from the intent; the value "1" hides the yes/no choice in initData.
     */
    private String name,certNum,coBorrowingCount;

    /**
     * Request parameters kept across presses; getMap overwrites the same three keys on each
     * submission.
     */
    protected Map<String, Object> map = new HashMap<String, Object>();
    /**
     * The six form inputs in on-screen order.
     */
    private List<Object> ids = new ArrayList<Object>();
    Intent intent = null;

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

        // The default label "提交" (submit) matches the default tag of false.
        but_commit = $(R.id.but_next, true);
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

        radioGroup = $(R.id.radioGroup, true);
        rb_yes = $(R.id.rb_yes, true);
        rb_no = $(R.id.rb_no, true);
        rl_radioGroup = $(R.id.rl_radioGroup, true);
        // 使用实现了RadioGroup的OnCheckedChangeListener接口的匿名内部类，复写onCheckedChanged方法
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_no:
                        tag = false;
                        but_commit.setText("提交");
                        break;
                    case R.id.rb_yes:
                        tag = true;
                        but_commit.setText("下一步");
                        break;
                    default:
                        break;
                }
            }
        });

        // Clearing first keeps the list at six entries if initView runs again.
        ids.clear();
        ids.add(et_coLoanWorkPlace);
        ids.add(et_coLoanWorkPlaceAddr);
        ids.add(et_coLoanJob);
        ids.add(et_coLoanWorkPlacePhone);
        ids.add(et_coLoanAmount);
        ids.add(et_coLoanPayTime);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录共借人信息");

        coBorrowingInfo = SPUtils.getObject("reinput_coBorrowingInfo",CoBorrowingInfo_sql.class);
        sqlCoBorrowingInfo = new SQL_CoBorrowingInfo(context);
        coBorrowingCount = getIntent().getStringExtra("coBorrowingCount");
        // With a count of "1" the choice is hidden, so tag keeps its default false and the button
        // always submits.
        if (coBorrowingCount.equals("1")){
            rl_radioGroup.setVisibility(View.GONE);
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // saveData runs before getMap because getMap reads the rows back from the database
                // rather than from the inputs.
                if (isRequiredTrue()) {
                    saveData();
                    if (!tag) {
                        getResultData(URLHelper_Loan.saveCoBorrowingInfo(), getMap());
                    }
                    else {
                        intent = new Intent(context, CoBorrowingInfoActivity2_1.class);
                        intent.putExtra("name", name);
                        intent.putExtra("certNum", certNum);
                        // The co-borrower's cert number comes from the preferences record, not
                        // from this form.
                        intent.putExtra("coLoanCertNum", coBorrowingInfo.coLoanCertNum);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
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
        // Commas are removed, e.g. "12,000" is stored as "12000".
        if (et_coLoanAmount.getText().toString().trim()!=null){
            coBorrowingInfo. coLoanAmount =et_coLoanAmount.getText().toString().trim().replace(",","");
        }
        coBorrowingInfo.coLoanPayTime = UIUtil.getText(et_coLoanPayTime);
        // Written under the "_1" key, so the "reinput_coBorrowingInfo" copy that initData reads
        // stays as it was.
        SPUtils.setObject("reinput_coBorrowingInfo_1", coBorrowingInfo);

        // Rows are looked up by the main applicant's cert number held in the record.
        List<CoBorrowingInfo_sql> coBorrowingInfo_sqls1 = sqlCoBorrowingInfo.queryBycertNum(coBorrowingInfo.zhuLoanCertNum);
        // With a count of "1", delete is called once per row beyond the first (3 rows give 2
        // calls). Otherwise it is called once per row. Every call passes the same cert number, so
        // how many rows go is decided by SQL_CoBorrowingInfo.delete.
        if (coBorrowingCount.equals("1")) {
            if (coBorrowingInfo_sqls1.size() > 1) {
                for (int i = 0; i < coBorrowingInfo_sqls1.size(); i++) {
                    if (i != 0) {
                        sqlCoBorrowingInfo.delete(coBorrowingInfo.zhuLoanCertNum);
                    }
                }
            }
        } else {
            if (coBorrowingInfo_sqls1.size() > 0) {
                for (int i = 0; i < coBorrowingInfo_sqls1.size(); i++) {
                    sqlCoBorrowingInfo.delete(coBorrowingInfo.zhuLoanCertNum);
                }
            }
        }

        // The merged record is inserted after the trimming above.
        sqlCoBorrowingInfo.insert(coBorrowingInfo);

        // Logs the table's total row count.
        List<CoBorrowingInfo_sql> coBorrowingInfo_sqls = sqlCoBorrowingInfo.queryAll();
        Log.i("CoBorrowingInfo_sql",""+coBorrowingInfo_sqls.size());
    }

    /**
     * Checks the fields in screen order and stops at the first failure, which shows a toast naming
     * that field. The work phone needs at least 10 characters, so a 9-digit number fails with
     * "单位电话位数不够".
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

    public Map<String, Object> getMap() {
        // Keys on the certNum passed in the intent, not on the record's zhuLoanCertNum that
        // saveData uses.
        List<CoBorrowingInfo_sql> coBorrowingInfoList = sqlCoBorrowingInfo.queryBycertNum(certNum);
        List<CoBorrowingInfo> coBList = new ArrayList<CoBorrowingInfo>();
        CoBorrowingInfo coBorrowingInfo = null;
        // Each stored row is copied field by field into a CoBorrowingInfo for the request body.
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
            // With no rows, one blank entry is sent, so the list never goes out empty.
            coBorrowingInfo = new CoBorrowingInfo();
            coBList.add(coBorrowingInfo);
        }
        // The applicant's cert number and name from the intent go with the co-borrower list.
        map.put("certNum", certNum);
        map.put("name", name);
        map.put("coBorrowingInfoList", coBList);
        return map;
    }
}
