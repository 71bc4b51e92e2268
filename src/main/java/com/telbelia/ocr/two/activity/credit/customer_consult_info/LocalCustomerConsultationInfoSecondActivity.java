/*
 * A form screen for a consultation record. initData reads the stored record and the "consult"
 * extra, then getListData loads six pick lists from the local database, and the three pickers, the
 * prefill and the save step all index into those lists. Codes and names sit in parallel lists
 * matched by position: the screen shows names and the stored record keeps codes. Each picker row's
 * tag holds its selected index, starting at -1. On "next" the form is validated, written back
 * under the "again_consulation" key, and the bank activity is started.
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
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.MyTextWatcher;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import java.util.List;

/**
 * 获取下拉列表对应的代码
 * 本地保存的是下拉的ListCode,也就是 回显数据的时候 要根据ListCode显示 View中所要显示的
 */
public class LocalCustomerConsultationInfoSecondActivity extends BaseActivity {

    /**
     * Record read from and written back to preferences under "again_consulation"; saveData
     * overwrites its fields in place before persisting it again.
     */
    private ConsultationInfo_sql consultationInfo;

    /**
     * Each code list is parallel to the name list below it, so index i of one pairs with index i
     * of the other in againData and saveData.
     */
    private List<String> loanUseListcode;   //借款用途
    private List<String> loanUseListname;

    private List<String> customerSourceListcode;   //客户来源
    private List<String> customerSourceListname;

    private List<String> industryListcode;   //所属行业
    private List<String> industryListname;

    /**
     * One builder shared by all three pickers; createDialog resets its title, items and button on
     * every call.
     */
    private AlertDialog.Builder dialog;
    private TextView tv_source;
    private RelativeLayout rl_source;
    private RelativeLayout rl_industry;
    private TextView tv_industry;
    private RelativeLayout rl_loanUse;
    private TextView tv_loanUse;
    private EditText et_planLoanMoney;
    private EditText et_planLoanTime;
    private EditText et_communication;
    /**
     * Record from the "consult" extra; when present its codes prefill the form, and it is the
     * object handed to the next screen, not the one saved here.
     */
    private ConsultationInfo_sql again_consultInfo;
    private DataHelper dataHelper;


    @Override
    protected int getResId() {
        return R.layout.activity_credit_costomer_info2;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        rl_source = $(R.id.rl_source, true);
        //下拉框
        $(R.id.rl_planLoanTime, true);
        rl_industry = $(R.id.rl_industry, true);
        rl_loanUse = $(R.id.rl_loanUse, true);

        tv_source = $(R.id.tv_source);
        et_planLoanMoney = $(R.id.et_planLoanMoney);
        et_planLoanTime = $(R.id.et_planLoanTime);
        et_communication = $(R.id.et_communication);
        tv_industry = $(R.id.tv_industry);
        tv_loanUse = $(R.id.tv_loanUse);

        //单选列表所用的dialog
        dialog = new AlertDialog.Builder(this);

        // saveData and isRequiredTrue strip "," from this field's text, so the amount may hold
        // grouping commas while it is edited.
        et_planLoanMoney.addTextChangedListener(new MyTextWatcher(et_planLoanMoney, context));
    }

    @Override
    protected void initData() {
        tv_center.setText("录入客户信息");
        dataHelper = new DataHelper(context);
        consultationInfo = SPUtils.getObject("again_consulation", ConsultationInfo_sql.class);

        again_consultInfo = (ConsultationInfo_sql) getIntent().getSerializableExtra("consult");

        // -1 means no item is checked when a picker first opens, because createDialog passes the
        // tag as the checked index.
        rl_source.setTag(-1);
        rl_industry.setTag(-1);
        rl_loanUse.setTag(-1);

        // Must follow the read of again_consultInfo, since getListData decides from it whether to
        // prefill.
        getListData();
    }

    //如果回调过来有值要回显数据
    private void againData() {

        // Maps each stored code to its display name by position; if no code matches, i1 stays 0
        // and the first name is shown, and with duplicate codes the last match wins. Example:
        // codes ["A","B"] with source "B" gives i1 = 1 and shows the second name. The row tags are
        // left at -1 here.
        int i1 = 0;
        //客户来源
        if (customerSourceListcode.size() > 0) {
            for (int i = 0; i < customerSourceListcode.size(); i++) {
                if (again_consultInfo.source.equals(customerSourceListcode.get(i))) {
                    i1 = i;
                }
            }
            tv_source.setText(customerSourceListname.get(i1));
        }
        //所属行业
        i1 = 0;
        if (industryListcode.size() > 0) {
            for (int i = 0; i < industryListcode.size(); i++) {
                if (again_consultInfo.industry.equals(industryListcode.get(i))) {
                    i1 = i;
                }
            }
            tv_industry.setText(industryListname.get(i1));
        }
        //借款用途
        i1 = 0;
        if (loanUseListcode.size() > 0) {
            for (int i = 0; i < loanUseListcode.size(); i++) {
                if (again_consultInfo.loanUse.equals(loanUseListcode.get(i))) {
                    i1 = i;
                }
            }
            tv_loanUse.setText(loanUseListname.get(i1));
        }

        //计划借款金额
        et_planLoanMoney.setText(again_consultInfo.planLoanMoney);
        //计划借款期限
        et_planLoanTime.setText(again_consultInfo.planLoanTime);
        //备注
        if (again_consultInfo.communication != null) {
            et_communication.setText(again_consultInfo.communication);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // saveData runs before the next screen starts, so the entered values are persisted
                // even though only again_consultInfo travels in the intent.
                if (isRequiredTrue()) {
                    saveData();
                    Intent intent = new Intent(this, LocalCustomerConsultationInfoBankActivity.class);
                    intent.putExtra("consult", again_consultInfo);
                    startActivity(intent);
                }
                break;

            case R.id.rl_source://客户来源

                createDialog(customerSourceListname, rl_source, tv_source);
                break;
            case R.id.rl_industry://所属行业

                createDialog(industryListname, rl_industry, tv_industry);
                break;
            case R.id.rl_loanUse://借款用途

                createDialog(loanUseListname, rl_loanUse, tv_loanUse);
                break;
        }
    }


    //保存数据
    private void saveData() {
        // Reverse of againData: finds the shown name's position in the name list and stores the
        // code at that same position.
        int i1 = 0;
        //客户来源
        if (customerSourceListname.size() > 0) {
            for (int i = 0; i < customerSourceListname.size(); i++) {
                if (UIUtil.getText(tv_source).equals(customerSourceListname.get(i))) {
                    i1 = i;
                }
            }
            consultationInfo.source = customerSourceListcode.get(i1);
        }
        //所属行业
        if (industryListname.size() > 0) {
            for (int i = 0; i < industryListname.size(); i++) {
                if (UIUtil.getText(tv_industry).equals(industryListname.get(i))) {
                    i1 = i;
                }
            }
            consultationInfo.industry = industryListcode.get(i1);
        }
        //借款用途
        if (loanUseListname.size() > 0) {
            for (int i = 0; i < loanUseListname.size(); i++) {
                if (UIUtil.getText(tv_loanUse).equals(loanUseListname.get(i))) {
                    i1 = i;
                }
            }
            consultationInfo.loanUse = loanUseListcode.get(i1);
        }
        //计划借款金额
        consultationInfo.planLoanMoney = et_planLoanMoney.getText().toString().trim().replace(",", "");
        //计划借款时间
        consultationInfo.planLoanTime = UIUtil.getText(et_planLoanTime);
        //备注
        consultationInfo.communication = UIUtil.getText(et_communication);
        // Persists the updated record under the same key initData read it from.
        SPUtils.setObject("again_consulation", consultationInfo);

    }

    //创建dialog，单选框
    public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        hideSoftInput();
        // The list is turned into an array because the single-choice dialog takes item arrays.
        final String[] item = list.toArray(new String[list.size()]);
        // The tag holds the index picked last time, or -1, so the dialog opens with that item
        // already checked.
        int checkedItem = (int) relativeLayout.getTag();

        dialog
                .setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);
                            }
                        }
                        // Remembering which lets the next opening of this picker show the current
                        // choice.
                        relativeLayout.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    //判断是否能跳到下一步
    public boolean isRequiredTrue() {
        boolean b = false;
        //判断是否为空
        if (tv_source.getText().toString().equals("请选择") || tv_industry.getText().toString().equals("请选择") || tv_loanUse.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择未选项");
        } else {
            if (TextUtils.isEmpty(et_planLoanMoney.getText().toString().trim())) {
                toast("计划借款金额不能为空");
            } else if (et_planLoanMoney.getText().toString().trim().length()==11&& Integer.valueOf(et_planLoanMoney.getText().toString().replace(",", "")) > 100000000) {
                toast("计划借款金额不能大于100,000,000");
            }else if (TextUtils.isEmpty(et_planLoanTime.getText().toString())) {
                toast("计划借款期限不能为空");
            } else {
                b = true;
            }
        }
        return b;
    }

    @Override
    protected void initResultData(Result result) {

    }

    /**
     * 获取本地下拉列表的值，用来回显数据时查找对应的值
     */
    public void getListData(){
        // Each query takes a table name and a column and returns that column's values as strings.
        customerSourceListcode = dataHelper.queryAll("list_customerSourceListcode", "code");
        customerSourceListname = dataHelper.queryAll("list_customerSourceListname", "name");

        industryListcode = dataHelper.queryAll("list_industryListcode", "code");
        industryListname = dataHelper.queryAll("list_industryListname", "name");

        loanUseListcode = dataHelper.queryAll("list_loanUseListcode", "code");
        loanUseListname = dataHelper.queryAll("list_loanUseListname", "name");
        // Prefill only runs once the lists exist, since againData looks codes up in them.
        if (again_consultInfo!=null){
            againData();
        }
    }

}
