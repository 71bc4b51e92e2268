/*
 * Second step of the consultation entry: it reads back the ConsultationInfo_sql saved under
 * "consultationInfo", adds loan intent details and saves it under the same key. initData requests
 * the dictionary lists from the server. initResultData splits each list into index-aligned code
 * and name lists and replaces the matching cached tables through DataHelper. The user picks names
 * in single-choice dialogs whose last choice is remembered in each row's tag. Next runs
 * isRequiredTrue, then saveData turns each chosen name into the code at the same index, and then
 * CustomerConsultationInfoBankActivity opens.
 */
package com.telbelia.ocr.two.activity.credit.customer_consult_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.two.util.MyTextWatcher;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户基本信息
 *
 */
public class CustomerConsultationInfoSecondActivity extends BaseActivity {


    /**
     * Loaded in initView from the object the first screen stored; saveData fills more fields on it
     * and stores it again.
     */
    public ConsultationInfo_sql consultationInfo;
    private SQLiteData sqLiteData;
    /**
     * Local cache for the dictionary lists, with two tables per list.
     */
    private DataHelper dataHelper;
    /**
     * Each dictionary list is handled on its own; a list missing from the response leaves its
     * in-memory lists and tables as they were.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (result.customerSourceList != null) {
                customerSourceListcode.clear();
                customerSourceListname.clear();
                // Codes and names are appended in the same loop, so index i of the name list
                // always matches index i of the code list.
                for (DictionaryInfo ds : result.customerSourceList) {
                    customerSourceListcode.add(ds.code);
                    customerSourceListname.add(ds.name);
                }
                // The old rows are deleted before the insert, so the tables hold only the latest
                // response.
                dataHelper.deleteAllData("list_customerSourceListcode");
                dataHelper.deleteAllData("list_customerSourceListname");
                dataHelper.insert(customerSourceListcode,"list_customerSourceListcode","code");
                dataHelper.insert(customerSourceListname,"list_customerSourceListname","name");
            }
            if (result.industryList != null) {
                industryListcode.clear();
                industryListname.clear();
                for (DictionaryInfo ds : result.industryList) {
                    industryListcode.add(ds.code);
                    industryListname.add(ds.name);
                }
                dataHelper.deleteAllData("list_industryListcode");
                dataHelper.deleteAllData("list_industryListname");
                dataHelper.insert(industryListcode,"list_industryListcode","code");
                dataHelper.insert(industryListname,"list_industryListname","name");
            }
            if (result.loanUseList != null) {
                loanUseListcode.clear();
                loanUseListname.clear();
                for (DictionaryInfo ds : result.loanUseList) {
                    loanUseListcode.add(ds.code);
                    loanUseListname.add(ds.name);
                }
                dataHelper.deleteAllData("list_loanUseListcode");
                dataHelper.deleteAllData("list_loanUseListname");
                dataHelper.insert(loanUseListcode,"list_loanUseListcode","code");
                dataHelper.insert(loanUseListname,"list_loanUseListname","name");
            }
            if (result.accountBankList != null) {
                accountBankListcode.clear();
                accountBankListname.clear();
                for (DictionaryInfo ds : result.accountBankList) {
                    accountBankListcode.add(ds.code);
                    accountBankListname.add(ds.name);
                }
                dataHelper.deleteAllData("list_accountBankListcode");
                dataHelper.deleteAllData("list_accountBankListname");
                dataHelper.insert(accountBankListcode,"list_accountBankListcode","code");
                dataHelper.insert(accountBankListname,"list_accountBankListname","name");
            }

        } else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_costomer_info2;
    }

    private RelativeLayout rl_source;
    private RelativeLayout rl_industry;
    private RelativeLayout rl_loanUse;
    private AlertDialog.Builder dialog;

    private TextView tv_source;
    private TextView tv_industry;
    private TextView tv_loanUse;

    //文本输入框
    private EditText et_planLoanMoney;
    private EditText et_planLoanTime;
    private EditText et_communication;

    //存储查询字典集合
    private List<String> customerSourceListcode = new ArrayList<>();
    private List<String> customerSourceListname = new ArrayList<>();
    private List<String> industryListcode = new ArrayList<>();
    private List<String> industryListname = new ArrayList<>();
    private List<String> loanUseListcode = new ArrayList<>();
    private List<String> loanUseListname = new ArrayList<>();
    private List<String> accountBankListname = new ArrayList<>();
    private List<String> accountBankListcode = new ArrayList<>();

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        // This must run after the first screen's saveData has stored the object under this key.
        consultationInfo = SPUtils.getObject("consultationInfo",ConsultationInfo_sql.class);
        sqLiteData = new SQLiteData(context);
        dataHelper = new DataHelper(context);
        $(R.id.but_next, true);
        $(R.id.rl_planLoanTime, true);
        rl_source = $(R.id.rl_source, true);
        rl_industry = $(R.id.rl_industry, true);
        rl_loanUse = $(R.id.rl_loanUse, true);
        et_planLoanMoney = $(R.id.et_planLoanMoney);
        et_planLoanTime = $(R.id.et_planLoanTime);
        et_communication = $(R.id.et_communication);
        tv_source = $(R.id.tv_source);
        tv_industry = $(R.id.tv_industry);
        tv_loanUse = $(R.id.tv_loanUse);
        dialog = new AlertDialog.Builder(this);
        // saveData and isRequiredTrue both remove commas from this field's text before using it.
        et_planLoanMoney.addTextChangedListener(new MyTextWatcher(et_planLoanMoney,context));
    }

    @Override
    protected void initData() {
        back.setVisibility(View.VISIBLE);
        tv_center.setText("录入客户信息");
        map.clear();
        // The dictionary lists stay empty until this response arrives, so dialogs opened earlier
        // have no items.
        getResultData(URLHelper_Loan.getConsultationInfo(), map);
        // A tag of -1 means no item is preselected; createDialog reads the tag back as an int.
        rl_source.setTag(-1);
        rl_industry.setTag(-1);
        rl_loanUse.setTag(-1);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                if (isRequiredTrue()) {
                   saveData();
                   //跳转下一页
                    Intent intent = new Intent(this, CustomerConsultationInfoBankActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_source:
                createDialog(customerSourceListname, rl_source,tv_source);
                break;
            case R.id.rl_industry:
                createDialog(industryListname, rl_industry,tv_industry);
                break;
            case R.id.rl_loanUse:
                createDialog(loanUseListname, rl_loanUse,tv_loanUse);
                break;
            default:
                break;
        }
    }

    /**
     * Each list is searched for the displayed name. Example: if tv_industry shows the name at
     * index 2, industry becomes industryListcode.get(2). An empty list leaves its field unchanged.
     */
    private void saveData() {
        //基本信息2
        int position=0;
        if (customerSourceListname.size()>0) {
            for (int i = 0; i < customerSourceListname.size(); i++) {
                if (UIUtil.getText(tv_source).equals(customerSourceListname.get(i))) {
                    position = i;
                }
            }
            consultationInfo.source = customerSourceListcode.get(position);
        }
        if (industryListname.size()>0) {
            for (int i = 0; i < industryListname.size(); i++) {
                if (UIUtil.getText(tv_industry).equals(industryListname.get(i))) {
                    position = i;
                }
            }
            consultationInfo.industry = industryListcode.get(position);
        }
        if (loanUseListname.size()>0) {
            for (int i = 0; i < loanUseListname.size(); i++) {
                if (UIUtil.getText(tv_loanUse).equals(loanUseListname.get(i))) {
                    position = i;
                }
            }
            consultationInfo.loanUse = loanUseListcode.get(position);
        }
        // "1,000,000" is saved as "1000000".
        consultationInfo.planLoanMoney = et_planLoanMoney.getText().toString().trim().replace(",","");
        consultationInfo.planLoanTime = UIUtil.getText(et_planLoanTime);
        consultationInfo.communication = UIUtil.getText(et_communication);
        SPUtils.setObject("consultationInfo",consultationInfo);
    }


    /**
     * Builds the items from the current name list, preselects the index stored in the row's tag,
     * and on a choice writes that name to the TextView and saves its index back to the tag, so
     * reopening the dialog highlights the last choice.
     */
    public void createDialog(final List<String> list,final RelativeLayout relativeLayout,final TextView textView) {
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);
        // The cast needs the tag to hold an Integer, which initData sets to -1 for all three rows.
        int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);
                            }
                        }
                        relativeLayout.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 非空验证
     */
    public boolean isRequiredTrue() {
        // "请选择" is the placeholder text, so any row never picked fails this check.
        if (tv_source.getText().toString().equals("请选择") || tv_industry.getText().toString().equals("请选择") ||
                tv_loanUse.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择未选项");
        } else if (TextUtils.isEmpty(et_planLoanMoney.getText().toString().trim())) {
            toast("计划借款金额不能为空");
        } else if (et_planLoanMoney.getText().toString().trim().length() == 11 && Integer.valueOf(et_planLoanMoney.getText().toString().replace(",","")) > 100000000) {
            toast("计划借款金额不能大于100,000,000");
        } else if (TextUtils.isEmpty(et_planLoanTime.getText().toString())){
            toast("计划借款期限不能为空");
        } else {
            return true;
        }
        return false;
    }
}
