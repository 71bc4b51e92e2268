/*
 * Lets a user fill in the loan part of a customer application. Product, term, repayment source,
 * loan use, other income sources and urgency are picked from code/name dictionaries read from
 * local SQLite tables, and the amounts are typed in. When an earlier application arrives in the
 * intent as applyInfo_again, getListData hands it to againData, which maps the stored codes back
 * to names to prefill the form. Picking a product sets the allowed amount range and asks the
 * server for that product's terms; initResultData writes the reply into both the in-memory term
 * lists and their tables. On next, isRequiredTrue validates the form, saveData maps the shown
 * names back to codes and stores the object under applyInfo_loacl, and the product name chooses
 * which screen opens next.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply_fill;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.two.util.EditTwoDecimal;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.Arrays;
import java.util.List;

public class LocalReInputCustomerApplyBasicThirdActivity extends BaseActivity {

    /**
     * Rows the user taps to open a picker. For each single-choice row, the view tag holds the
     * index last picked in its dialog, and createDialog passes it back as the checked item;
     * initView starts every tag at -1, which leaves the list unchecked.
     */
    private RelativeLayout rl_productType, rl_planLoanTime, rl_payMoneySource, rl_lookpresentproduct,
            rl_loanUse, rl_otherIncomeSource, rl_urgent;
    /**
     * Each view shows the chosen name, or the placeholder "请选择". isRequiredTrue treats that
     * placeholder as nothing chosen, and saveData maps the shown name back to a code.
     */
    private TextView tv_productType, tv_planLoanTime, tv_payMoneySource, tv_loanUse, tv_otherIncomeSource, tv_urgent;
    private EditText et_applyAmount, et_mostHighMoneyPay, et_otherMonthIncome, et_rePayBorrowMoneyTotalNum,
            et_monthPayTotalAccount, et_specificUse;
    /**
     * Builders reused on every open; each call replaces the items and listeners set by the
     * previous one.
     */
    private AlertDialog.Builder dialog, dialog_duo;
    /**
     * applyInfo_sql is read from and written back to SPUtils under applyInfo_loacl.
     * applyInfo_again is the earlier application from the intent, may be null, and is only read
     * here and forwarded to the next screen.
     */
    private ApplyInfo_sql applyInfo_sql, applyInfo_again;
    /**
     * Lists come in name/code pairs matched by index: the name at position i belongs to the code
     * at position i. Every lookup finds an index in one list and reads the other, so both lists of
     * a pair must have the same length.
     */
    private List<String> loanMonthListname, loanMonthListcode, productListname, productListcode, repaySorceListcode,
            repaySorceListname, otherRepaySorceListcode, otherRepaySorceListname, loanUseListcode, loanUseListname, isUrgentListcode, isUrgentListname;
    /**
     * dot receives the index of the latest pick in createDialog; the other methods use local
     * variables of the same name.
     */
    private int Tag = 0, dot;
    /**
     * One tick per other-income name, allocated in getListData. It is shared by the multi-choice
     * dialog, which reads and writes it, and againData, which presets it.
     */
    private boolean[] selected;
    private DataHelper dataHelper;
    /**
     * Becomes true after the first single-choice pick; from then on, tapping the product row also
     * shows the product-info row.
     */
    private boolean ischecked = false;
    /**
     * Inclusive bounds for the applied amount, set by setAppluAmount. Both stay 0 until a known
     * product name is shown, and then isRequiredTrue accepts only an amount of 0.
     */
    private double min, max;


    /**
     * 请求数据结果城
     *
     * @param result
     */
    @Override
    protected void initResultData(Result result) {
        // Handles only the loan-term reply requested from createDialog; a failed result or a
        // missing list leaves everything unchanged. The term lists are rebuilt in memory, and both
        // tables are emptied and refilled, so a later getListData reads the same terms.
        if (result.result) {
            if (result.loanMonthList != null) {
                loanMonthListname.clear();
                loanMonthListcode.clear();
                for (DictionaryInfo info : result.loanMonthList) {
                    loanMonthListname.add(info.name);
                    loanMonthListcode.add(info.code);
                }
                dataHelper.deleteAllData("list_loanMonthListcode");
                dataHelper.deleteAllData("list_loanMonthListname");

                dataHelper.insert(loanMonthListcode, "list_loanMonthListcode", "code");
                dataHelper.insert(loanMonthListname, "list_loanMonthListname", "name");
            }
        }

    }




    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply4;
    }

    /**
     * Binds the views and attaches EditTwoDecimal watchers with argument 1 to the applied amount
     * and argument 2 to other monthly income and monthly repayment total. Row tags start at -1 so
     * the first dialog opens with nothing checked.
     */
    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        $(R.id.but_lookpresentproduct, true);
        rl_productType = (RelativeLayout) $(R.id.rl_productType, true);
        rl_lookpresentproduct = (RelativeLayout) $(R.id.rl_lookpresentproduct, true);
        rl_planLoanTime = (RelativeLayout) $(R.id.rl_planLoanTime, true);
        rl_payMoneySource = (RelativeLayout) $(R.id.rl_payMoneySource, true);
        rl_loanUse = (RelativeLayout) $(R.id.rl_loanUse, true);
        rl_otherIncomeSource = (RelativeLayout) $(R.id.rl_otherIncomeSource, true);
        rl_urgent = (RelativeLayout) $(R.id.rl_urgent,true);

         tv_productType = $(R.id.tv_productType);
         tv_planLoanTime = $(R.id.tv_planLoanTime);
         tv_payMoneySource = $(R.id.tv_payMoneySource);
         tv_loanUse = $(R.id.tv_loanUse);
         tv_otherIncomeSource = $(R.id.tv_otherIncomeSource);
         tv_urgent = $(R.id.tv_urgent);

        et_applyAmount = $(R.id.et_applyAmount);
        et_applyAmount.addTextChangedListener(new EditTwoDecimal(1));
        et_mostHighMoneyPay = $(R.id.et_mostHighMoneyPay);
        et_otherMonthIncome = $(R.id.et_otherMonthIncome);
        et_otherMonthIncome.addTextChangedListener(new EditTwoDecimal(2));
        et_rePayBorrowMoneyTotalNum = $(R.id.et_rePayBorrowMoneyTotalNum);
        et_monthPayTotalAccount = $(R.id.et_monthPayTotalAccount);
        et_monthPayTotalAccount.addTextChangedListener(new EditTwoDecimal(2));
        dialog = new AlertDialog.Builder(this);
        dialog_duo = new AlertDialog.Builder(this);
        rl_productType.setTag(-1);
        rl_planLoanTime.setTag(-1);
        rl_payMoneySource.setTag(-1);
        rl_loanUse.setTag(-1);
        rl_otherIncomeSource.setTag(-1);
        rl_urgent.setTag(-1);
    }

    /**
     * Order matters here: dataHelper and applyInfo_again must be set before getListData, because
     * it queries the tables and then prefills from applyInfo_again.
     */
    @Override
    protected void initData() {
        tv_center.setText("客户申请表");
        dataHelper = new DataHelper(context);
        applyInfo_sql = SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);
        applyInfo_again = (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");
        getListData();

    }

    /**
     * Prefills the form from applyInfo_again and relies on the view fields and dictionary lists
     * already being filled. Text fields are copied when non-empty. Each coded field is looked up
     * in its code list and the name at the same index is shown; the last match wins, and a code
     * that matches nothing falls back to index 0, so the first name is shown. Row tags are not
     * changed here, so the dialogs still open with nothing checked.
     */
    private void againData() {
        if (applyInfo_again.applyAmount != null && !applyInfo_again.applyAmount.equals("")) {
            et_applyAmount.setText(applyInfo_again.applyAmount);
        }
        if (applyInfo_again.mostHighMoneyPay != null && !applyInfo_again.mostHighMoneyPay.equals("")) {
            et_mostHighMoneyPay.setText(applyInfo_again.mostHighMoneyPay);
        }
        if (applyInfo_again.otherMonthIncome != null && !applyInfo_again.otherMonthIncome.equals("")) {
            et_otherMonthIncome.setText(applyInfo_again.otherMonthIncome);
        }
        if (applyInfo_again.rePayBorrowMoneyTotalNum != null && !applyInfo_again.rePayBorrowMoneyTotalNum.equals("")) {
            et_rePayBorrowMoneyTotalNum.setText(applyInfo_again.rePayBorrowMoneyTotalNum);
        }
        if (applyInfo_again.monthPayTotalAccount != null && !applyInfo_again.monthPayTotalAccount.equals("")) {
            et_monthPayTotalAccount.setText(applyInfo_again.monthPayTotalAccount);
        }

        if (applyInfo_again.productType != null && !applyInfo_again.productType.equals("") && productListcode.size() > 0) {
            int dot = 0;
            for (int i = 0; i < productListcode.size(); i++) {
                if (applyInfo_again.productType.equals(productListcode.get(i))) {
                    dot = i;
                }
            }
            // Prefilling the product also sets the amount hint and the min/max range, as a manual
            // pick would.
            tv_productType.setText(productListname.get(dot));
            setAppluAmount(tv_productType);
        }

        if (applyInfo_again.planLoanTime != null && !applyInfo_again.planLoanTime.equals("") && loanMonthListcode.size() > 0) {
            int dot = 0;
            for (int i = 0; i < loanMonthListcode.size(); i++) {
                if (applyInfo_again.planLoanTime.equals(loanMonthListcode.get(i))) {
                    dot = i;
                }
            }
            tv_planLoanTime.setText(loanMonthListname.get(dot));
        }
        if (applyInfo_again.payMoneySource != null && !applyInfo_again.payMoneySource.equals("") && repaySorceListcode.size() > 0) {
            int dot = 0;
            for (int i = 0; i < repaySorceListcode.size(); i++) {
                if (applyInfo_again.payMoneySource.equals(repaySorceListcode.get(i))) {
                    dot = i;
                }
            }
            tv_payMoneySource.setText(repaySorceListname.get(dot));
        }
        if (applyInfo_again.loanUse != null && !applyInfo_again.loanUse.equals("") && loanUseListcode.size() > 0) {
            int dot = 0;
            for (int i = 0; i < loanUseListcode.size(); i++) {
                if (applyInfo_again.loanUse.equals(loanUseListcode.get(i))) {
                    dot = i;
                }
            }
            tv_loanUse.setText(loanUseListname.get(dot));
        }
        // Stored codes are split on commas and matched whole. The matching names are shown joined by spaces,
        // for example " A B".
        if (applyInfo_again.otherIncomeSource != null && !applyInfo_again.otherIncomeSource.equals("")) {
            String otherIncomeSource = "";
            if (otherRepaySorceListcode.size() > 0) {
                for (int i = 0; i < otherRepaySorceListcode.size(); i++) {
                    if (Arrays.asList(applyInfo_again.otherIncomeSource.split(",")).contains(otherRepaySorceListcode.get(i))) {
                        int dot = i;
                        otherIncomeSource += " " + otherRepaySorceListname.get(dot);
                        // Presetting the tick makes the multi-choice dialog open with this source
                        // already checked.
                        selected[dot] = true;
                    }
                }
                // The built string starts with a space, so a length above 1 means at least one
                // name matched; otherwise the view keeps its current text.
                if (otherIncomeSource.length() > 1) {
                    tv_otherIncomeSource.setText(otherIncomeSource);
                }
            }
        }
        if (applyInfo_again.urgent != null && !applyInfo_again.urgent.equals("")&& isUrgentListcode.size() > 0) {
            int dot = 0;
            for (int i = 0; i < isUrgentListcode.size(); i++) {
                if (applyInfo_again.urgent.equals(isUrgentListcode.get(i))) {
                    dot = i;
                }
            }
            tv_urgent.setText(isUrgentListname.get(dot));
        }
    }

    /**
     * Handles taps on the next button, the picker rows and the product-info button. Only the next
     * branch sets an intent, and only after validation passes, so a failed check opens nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.but_next:
                if (isRequiredTrue()) {
                    saveData();
                    // After saving, the product name picks the next screen: two names lead to the
                    // manage screen, two to the house screen, and any other name to the link-man
                    // screen.
                    if ("老板借".equals(UIUtil.getText(tv_productType)) || "小微企业借".equals(UIUtil.getText(tv_productType))) {
                        intent = new Intent(this, LocalReInputCustomerApplyManageActivity.class);
                        intent.putExtra("applyInfo_again", applyInfo_again);
                    } else if ("楼易借".equals(UIUtil.getText(tv_productType)) || "优房借".equals(UIUtil.getText(tv_productType))) {
                        intent = new Intent(this, LocalReInputCustomerApplyHouseActivity.class);
                        intent.putExtra("applyInfo_again", applyInfo_again);
                    } else {
                        intent = new Intent(this, LocalReInputCustomerApplyLinkManActivity.class);
                        intent.putExtra("applyInfo_again", applyInfo_again);
                    }
                }
                break;
            case R.id.rl_productType:
                // Clears the term before the product dialog opens, because the terms depend on the
                // product. This happens even if the dialog is cancelled, so the term must then be
                // chosen again.
                tv_planLoanTime.setText("请选择");
                // The terms of the picked product are requested once it is picked (createDialog).
                createDialog(productListname, rl_productType, tv_productType);
                // show() returns at once, so this reads the flag as left by earlier picks, not by
                // the dialog just opened.
                if (ischecked) {
                    rl_lookpresentproduct.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.rl_planLoanTime:
                createDialog(loanMonthListname, rl_planLoanTime, tv_planLoanTime);
                break;
            case R.id.but_lookpresentproduct:
                showMenu(v);
                break;

            case R.id.rl_payMoneySource:
                createDialog(repaySorceListname, rl_payMoneySource, tv_payMoneySource);
                break;

            case R.id.rl_loanUse:
                createDialog(loanUseListname, rl_loanUse, tv_loanUse);
                break;
            case R.id.rl_otherIncomeSource:
                createDialogOtherIncomeSource(otherRepaySorceListname, tv_otherIncomeSource);
                break;
            case R.id.rl_urgent:
                createDialog(isUrgentListname,rl_urgent,tv_urgent);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * 数据缓存到本地
     */
    private void saveData() {
        if (et_applyAmount.getText().toString().trim() != null) {
            applyInfo_sql.applyAmount = et_applyAmount.getText().toString().trim();
        }
        applyInfo_sql.mostHighMoneyPay = UIUtil.getText(et_mostHighMoneyPay);
        applyInfo_sql.otherMonthIncome = UIUtil.getText(et_otherMonthIncome);
        applyInfo_sql.rePayBorrowMoneyTotalNum = UIUtil.getText(et_rePayBorrowMoneyTotalNum);
        applyInfo_sql.monthPayTotalAccount = UIUtil.getText(et_monthPayTotalAccount);

        int dot = 0;
        if (productListname.size() > 0) {
            for (int i = 0; i < productListname.size(); i++) {
                if (UIUtil.getText(tv_productType).equals(productListname.get(i))) {
                    dot = i;
                }
            }
            applyInfo_sql.productType = productListcode.get(dot);
        }

        if (loanMonthListname.size() > 0) {
            for (int i = 0; i < loanMonthListname.size(); i++) {
                if (UIUtil.getText(tv_planLoanTime).equals(loanMonthListname.get(i))) {
                    dot = i;
                }
            }
            applyInfo_sql.planLoanTime = loanMonthListcode.get(dot);
        }

        if (repaySorceListname.size() > 0) {
            for (int i = 0; i < repaySorceListname.size(); i++) {
                if (UIUtil.getText(tv_payMoneySource).equals(repaySorceListname.get(i))) {
                    dot = i;
                }
            }
            applyInfo_sql.payMoneySource = repaySorceListcode.get(dot);
        }

        if (loanUseListname.size() > 0) {
            for (int i = 0; i < loanUseListname.size(); i++) {
                if (UIUtil.getText(tv_loanUse).equals(loanUseListname.get(i))) {
                    dot = i;
                }
            }
            applyInfo_sql.loanUse = loanUseListcode.get(dot);
        }


        // Both the shown text and each name are wrapped in spaces, so only whole names match. For
        // example, shown text " A B" becomes "  A B ", which contains " A " and " B " but not a
        // name "AB".
        if (otherRepaySorceListname.size() > 0) {
            String content = UIUtil.getText(tv_otherIncomeSource);
            String otherIncomeSource = "";
            for (int i = 0; i < otherRepaySorceListname.size(); i++) {
                if ((" " + content + " ").contains(" " + otherRepaySorceListname.get(i) + " ")) {
                    dot = i;
                    otherIncomeSource += " " + otherRepaySorceListcode.get(dot);
                }
            }
            if (otherIncomeSource.length() > 1) {
                // Codes collected as " c1 c3" are trimmed and their spaces turned into commas,
                // giving "c1,c3", the form againData splits on. If nothing matched, an empty
                // string is stored.
                otherIncomeSource = otherIncomeSource.trim().replace(" ", ",");
                applyInfo_sql.otherIncomeSource = otherIncomeSource;
            } else {
                applyInfo_sql.otherIncomeSource = otherIncomeSource.trim();
            }
        }

        if (isUrgentListname.size() > 0) {
            for (int i = 0; i < isUrgentListname.size(); i++) {
                if (UIUtil.getText(tv_urgent).equals(isUrgentListname.get(i))) {
                    dot = i;
                }
            }
            applyInfo_sql.urgent = isUrgentListcode.get(dot);
        }
        SPUtils.setObject("applyInfo_loacl", applyInfo_sql);
    }

    //多选
    private void createDialogOtherIncomeSource(List<String> nameList, final TextView textView) {
        hideSoftInput();
        final String[] item = nameList.toArray(new String[nameList.size()]);
        DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                selected[which] = isChecked;
            }
        };
        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedStr = "";
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] == true) {
                        selectedStr = selectedStr + " " + item[i];
                        Log.i("selectedStr", selectedStr);
                    }
                }
                if (selectedStr.equals("")) {
                    textView.setText("请选择");
                } else {
                    textView.setText(selectedStr);
                }
            }
        };
        dialog_duo.setTitle("多选列表对话框")
                .setMultiChoiceItems(item, selected, mutiListener)
                .setNegativeButton("确定", btnListener)
                .show();
    }


    /**
     * Shows a single-choice list of nameList, with the row's tag as the checked index. A pick
     * writes the name, records the index in the tag and the dot field, and dismisses the dialog.
     * setAppluAmount runs for every row, but it only changes the range when the text is a known
     * product name. A pick on the product row also sends the product code with the inherited map
     * to query its terms, and the reply reaches initResultData.
     */
    public void createDialog(List<String> nameList, final RelativeLayout relativeLayout, final TextView textView) {
        hideSoftInput();
        final String[] item = nameList.toArray(new String[nameList.size()]);
        int checkedItem = (Integer) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);
                                dot = which;
                                setAppluAmount(textView);
                            }
                        }
                        relativeLayout.setTag(which);
                        if (relativeLayout == rl_productType && getPlanLoanTimeRequest() != null) {
                            map.put("productType", getPlanLoanTimeRequest());
                            getResultData(URLHelper_Loan.queryLoanMonthByProductType(), map);
                        }
                        ischecked = true;
                        dialog.dismiss();
                        // Any single-choice pick, not only a product pick, makes the product-info
                        // row visible.
                        if (rl_lookpresentproduct.getVisibility() != View.VISIBLE) {
                            rl_lookpresentproduct.setVisibility(View.VISIBLE);
                        }

                    }

                })
                .setNegativeButton("取消", null)
                .show();
    }


    /**
     * Runs the checks in order and stops at the first failure, which shows a toast and returns
     * false. Single-choice placeholders come first, then the applied amount (empty, then outside
     * [min, max]), then highest monthly repayment, other income source, other monthly income,
     * count of loans still being repaid, and monthly repayment total. With a range of
     * 10000-300000, an amount of 5000 fails and 300000 passes.
     */
    private boolean isRequiredTrue() {
        boolean result = false;
        if (tv_productType.getText().toString().equals("请选择")
                || tv_planLoanTime.getText().toString().equals("请选择")
                || tv_payMoneySource.getText().toString().equals("请选择")
                || tv_loanUse.getText().toString().equals("请选择")
                ||tv_urgent.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择未选项");
        } else if (TextUtils.isEmpty(et_applyAmount.getText().toString().trim())) {
            toast("申请额度不能为空");
        } else if (Double.parseDouble(UIUtil.getText(et_applyAmount)) < min || Double.parseDouble(UIUtil.getText(et_applyAmount)) > max) {
            toast("申请额度区间不正确");
        } else if (TextUtils.isEmpty(et_mostHighMoneyPay.getText().toString().trim())) {
            toast("最高可承受月还不能为空");
        } else if (tv_otherIncomeSource.getText().toString().equals("请选择")) {
            toast("请选择其他月收入来源");
        } else if (TextUtils.isEmpty(et_otherMonthIncome.getText().toString().trim())) {
            toast("其他月收入不能为空");
        } else if (TextUtils.isEmpty(et_rePayBorrowMoneyTotalNum.getText().toString().trim())) {
            toast("再还借款总笔数不能为空");
        } else if (TextUtils.isEmpty(et_monthPayTotalAccount.getText().toString().trim())) {
            toast("月还款总额不能为空");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Maps the shown product name to its code, taking the last match. If the text matches no name,
     * for example while it still shows the placeholder, the first code is returned. It returns
     * null only when the product list is empty.
     */
    public String getPlanLoanTimeRequest() {
        String productCode = null;
        if (productListname.size() > 0) {
            int dot = 0;
            for (int i = 0; i < productListname.size(); i++) {
                if (UIUtil.getText(tv_productType).equals(productListname.get(i))) {
                    dot = i;
                }
            }
            productCode = productListcode.get(dot);
        }
        return productCode;
    }

    /**
     * Sets the amount hint and the inclusive min/max by exact product name, across seven names.
     * Any other text leaves the hint and the previous range unchanged.
     */
    private void setAppluAmount(TextView textView) {
        if (UIUtil.getText(textView).equals("薪水借")) {
            et_applyAmount.setHint("薪水借10000-300000元");
            min = 10000;
            max = 300000;
        } else if (UIUtil.getText(textView).equals("楼易借")) {
            et_applyAmount.setHint("楼易借10000-150000元");
            min = 10000;
            max = 150000;
        } else if (UIUtil.getText(textView).equals("精英借")) {
            et_applyAmount.setHint("精英借10000-300000元");
            min = 10000;
            max = 300000;
        } else if (UIUtil.getText(textView).equals("老板借")) {
            et_applyAmount.setHint("老板借10000-800000元");
            min = 10000;
            max = 800000;
        } else if (UIUtil.getText(textView).equals("小微企业借")) {
            et_applyAmount.setHint("小微企业借100000-1000000元");
            min = 100000;
            max = 1000000;
        } else if (UIUtil.getText(textView).equals("优房借")) {
            et_applyAmount.setHint("优房借20000-300000元");
            min = 20000;
            max = 300000;
        } else if (UIUtil.getText(textView).equals("优卡借")) {
            et_applyAmount.setHint("优卡借20000-200000元");
            min = 20000;
            max = 200000;
        }
    }

    /**
     * Opens a focusable popup as wide as the display and as tall as the display minus the status
     * bar. It is placed at y equal to the status bar height, so it fills the area below that bar.
     * The image matches the shown product; an unmatched name keeps the image from the layout. The
     * confirm button dismisses the popup.
     */
    public void showMenu(View v) {
        Log.e("TAG", "showMenu");
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popView = layoutInflater.inflate(R.layout.alrt, null, false);
        final Screen mScreen = new Screen(this);
        final PopupWindow pop = new PopupWindow(popView, mScreen.getWidth(), mScreen.getHeight() - getStatusBarHeight(), true);
        pop.setBackgroundDrawable(new BitmapDrawable());
        popView.findViewById(R.id.but_queding).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        ImageView iv = (ImageView) popView.findViewById(R.id.iv);
        if (UIUtil.getText(tv_productType).equals("薪水借")) {
            iv.setImageResource(R.mipmap.loan_xinshui);
        } else if (UIUtil.getText(tv_productType).equals("楼易借")) {
            iv.setImageResource(R.mipmap.loan_louyi);
        } else if (UIUtil.getText(tv_productType).equals("精英借")) {
            iv.setImageResource(R.mipmap.loan_jingying);
        } else if (UIUtil.getText(tv_productType).equals("老板借")) {
            iv.setImageResource(R.mipmap.loan_laoban);
        } else if (UIUtil.getText(tv_productType).equals("小微企业借")) {
            iv.setImageResource(R.mipmap.loan_qiye);
        } else if (UIUtil.getText(tv_productType).equals("优房借")) {
            iv.setImageResource(R.mipmap.loan_youfang);
        } else if (UIUtil.getText(tv_productType).equals("优卡借")) {
            iv.setImageResource(R.mipmap.loan_youka);
        }
        pop.showAtLocation(v, Gravity.NO_GRAVITY, 0, getStatusBarHeight());

    }

    /**
     * Captures the display's pixel width and height once, at construction; later size changes are
     * not reflected.
     */
    public class Screen {

        private int width;
        private int height;

        public Screen(Activity context) {
            DisplayMetrics dm = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(dm);
            this.width = dm.widthPixels;
            this.height = dm.heightPixels;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return "Screen{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    /**
     * Reads the platform dimension named status_bar_height. getIdentifier returns 0 when no such
     * resource exists, and the height is then reported as 0.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Loads every name/code pair from its table and column, then sizes selected to the
     * other-income name list with no entries ticked. Prefilling has to come last, because
     * againData reads these lists and writes into selected.
     */
    public void getListData() {
        productListname = dataHelper.queryAll("list_productListname", "name");
        productListcode = dataHelper.queryAll("list_productListcode", "code");
        repaySorceListname = dataHelper.queryAll("list_repaySorceListname", "name");
        repaySorceListcode = dataHelper.queryAll("list_repaySorceListcode", "code");
        otherRepaySorceListname = dataHelper.queryAll("list_otherRepaySorceListname", "name");
        otherRepaySorceListcode = dataHelper.queryAll("list_otherRepaySorceListcode", "code");
        loanUseListname = dataHelper.queryAll("list_loanUseListname", "name");
        loanUseListcode = dataHelper.queryAll("list_loanUseListcode", "code");
        isUrgentListname = dataHelper.queryAll("list_isUrgentListname", "name");
        isUrgentListcode = dataHelper.queryAll("list_isUrgentListcode", "code");
        loanMonthListname = dataHelper.queryAll("list_loanMonthListname", "name");
        loanMonthListcode = dataHelper.queryAll("list_loanMonthListcode", "code");

        selected = new boolean[otherRepaySorceListname.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        if (applyInfo_again != null) {
            againData();
        }
    }

}
