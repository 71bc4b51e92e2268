/*
 * Collects the second page of a customer application: counts, income and expense amounts, a home
 * phone, an email, two dates and three choices drawn from code lists. onResume loads parallel name
 * and code lists from DataHelper, and it relies on dataHelper, so initData must have run first.
 * Single-choice pickers keep the chosen index in their row's tag, and the multi-choice picker
 * keeps its checks in selected. The next button runs isRequiredTrue, then saveData maps the shown
 * names back to codes, writes them into the ApplyInfo_sql object from SPUtils and stores it again
 * before the third page opens.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.util.EditTwoDecimal;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import java.util.List;

/**
 * 征审申请表2
 */
public class ReInputCustomerApplyBasicSecondActivity extends BaseActivity {

    /**
     * These rows are the ids handled in onClick; the matching TextViews show the chosen value or
     * the placeholder "请选择" that isRequiredTrue rejects.
     */
    private RelativeLayout rl_residenceType, rl_customerSource, rl_customerDiff, rl_beginComeCityTime, rl_beginLiveTime;
    private TextView tv_residenceType, tv_customerSource, tv_customerDiff;
    private TextView tv_beginComeCityTime, tv_beginLiveTime;
    private EditText et_childNum, et_provideNum, et_personYearIncome,
            et_familyMonthIncome, et_familyMonthPay, et_familyTotalLiability,
            et_houseTel, et_email;

    /**
     * Both builders are reused on every click: dialog serves the single-choice pickers and
     * dialog_duo the customer-source multi-choice picker.
     */
    private AlertDialog.Builder dialog, dialog_duo;
    /**
     * One check flag per customer-source name, in the same order as the dialog items; the
     * multi-choice dialog and its confirm listener both read and write it.
     */
    private boolean[] selected;
    private DataHelper dataHelper;
    private ApplyInfo_sql applyInfo_sql;


    /**
     * Each pair is parallel: the name at index i belongs to the code at index i, and saveData
     * depends on that to turn a shown name into a stored code.
     */
    private List<String> HousingPropertyListcode, HousingPropertyListname;
    private List<String> customerSourceListcode, customerSourceListname;
    private List<String> customerDiffListcode, customerDiffListname;

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply3;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        rl_residenceType = (RelativeLayout) $(R.id.rl_residenceType, true);
        rl_customerSource = (RelativeLayout) $(R.id.rl_customerSource, true);
        rl_customerDiff = (RelativeLayout) $(R.id.rl_customerDiff, true);
        rl_beginComeCityTime = (RelativeLayout) $(R.id.rl_beginComeCityTime, true);
        rl_beginLiveTime = (RelativeLayout) $(R.id.rl_beginLiveTime, true);

        tv_residenceType = (TextView) $(R.id.tv_residenceType);
        tv_customerSource = (TextView) $(R.id.tv_customerSource);
        tv_customerDiff = (TextView) $(R.id.tv_customerDiff);
        tv_beginComeCityTime = (TextView) $(R.id.tv_beginComeCityTime);
        tv_beginLiveTime = (TextView) $(R.id.tv_beginLiveTime);

        et_childNum = (EditText) $(R.id.et_childNum);
        et_provideNum = (EditText) $(R.id.et_provideNum);
        et_personYearIncome = (EditText) $(R.id.et_personYearIncome);
        et_familyMonthIncome = (EditText) $(R.id.et_familyMonthIncome);

        et_familyMonthPay = (EditText) $(R.id.et_familyMonthPay);
        et_familyTotalLiability = (EditText) $(R.id.et_familyTotalLiability);

        // Each of the four money fields gets its own EditTwoDecimal watcher, built with the
        // argument 2.
        et_personYearIncome.addTextChangedListener(new EditTwoDecimal(2));
        et_familyMonthIncome.addTextChangedListener(new EditTwoDecimal(2));
        et_familyMonthPay.addTextChangedListener(new EditTwoDecimal(2));
        et_familyTotalLiability.addTextChangedListener(new EditTwoDecimal(2));

        et_houseTel = (EditText) $(R.id.et_houseTel);
        et_email = (EditText) $(R.id.et_email);

        dialog = new AlertDialog.Builder(ReInputCustomerApplyBasicSecondActivity.this);
        dialog_duo = new AlertDialog.Builder(this);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表");

        dataHelper = new DataHelper(context);
        // The application object is read from SPUtils under the key applyInfo_sql; saveData fills
        // more fields and writes it back under the same key.
        applyInfo_sql = SPUtils.getObject("applyInfo_sql", ApplyInfo_sql.class);

        // A tag of -1 means nothing chosen yet; createDialog passes it as checkedItem, and
        // AlertDialog shows no item checked for -1.
        rl_residenceType.setTag(-1);
        rl_customerSource.setTag(-1);
        rl_customerDiff.setTag(-1);
    }

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists are read again on each resume, so the pickers show whatever DataHelper holds at
        // that moment.
        HousingPropertyListname = dataHelper.queryAll("list_HousingPropertyListname", "name");
        HousingPropertyListcode = dataHelper.queryAll("list_HousingPropertyListcode", "code");

        customerSourceListname = dataHelper.queryAll("list_customerSourceListname", "name");
        customerSourceListcode = dataHelper.queryAll("list_customerSourceListcode", "code");

        customerDiffListname = dataHelper.queryAll("list_customerDiffListname", "name");
        customerDiffListcode = dataHelper.queryAll("list_customerDiffListcode", "code");

        // A new array is sized to the source names so its indexes match the dialog items; it is
        // rebuilt on every resume, so earlier checks are cleared.
        selected = new boolean[customerSourceListname.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
    }

    @Override
    public void onClick(View v) {

        // The intent is set only when validation passes, so a failed check leaves the user on this
        // page.
        Intent intent = null;
        switch (v.getId()) {

            case R.id.but_next:
                // Saving comes before the next activity starts, so the third page can read the
                // updated object from SPUtils.
                if (isRequiredTrue()) {
                    saveData();
                    intent = new Intent(ReInputCustomerApplyBasicSecondActivity.this, ReInputCustomerApplyBasicThirdActivity.class);
                }
                break;

            case R.id.rl_residenceType:
                createDialog(HousingPropertyListname, rl_residenceType, tv_residenceType);
                break;

            case R.id.rl_beginComeCityTime:
                DatePickerUtil.chooseDate_loan(ReInputCustomerApplyBasicSecondActivity.this, tv_beginComeCityTime, true);
                break;

            case R.id.rl_beginLiveTime:
                DatePickerUtil.chooseDate_loan(ReInputCustomerApplyBasicSecondActivity.this, tv_beginLiveTime, true);
                break;

            case R.id.rl_customerSource:
                createDialogSource(customerSourceListname, tv_customerSource);
                break;

            case R.id.rl_customerDiff:
                createDialog(customerDiffListname, rl_customerDiff, tv_customerDiff);
                break;

            default:
                break;
        }
        if (intent != null)
            startActivity(intent);

    }

    /**
     * Plain text fields are copied as shown; the three picker values are turned from names into
     * codes.
     */
    private void saveData() {
        applyInfo_sql.childNum = UIUtil.getText(et_childNum);
        applyInfo_sql.provideNum = UIUtil.getText(et_provideNum);
        applyInfo_sql.personYearIncome = UIUtil.getText(et_personYearIncome);
        applyInfo_sql.familyMonthIncome = UIUtil.getText(et_familyMonthIncome);
        applyInfo_sql.familyMonthPay = UIUtil.getText(et_familyMonthPay);
        applyInfo_sql.familyTotalLiability = UIUtil.getText(et_familyTotalLiability);
        applyInfo_sql.houseTel = UIUtil.getText(et_houseTel);
        applyInfo_sql.email = UIUtil.getText(et_email);

        applyInfo_sql.beginComeCityTime = UIUtil.getText(tv_beginComeCityTime);
        applyInfo_sql.beginLiveTime = UIUtil.getText(tv_beginLiveTime);

        // position starts at 0 and is shared by all three lookups. The last matching index wins;
        // if no residence name matches, the code at index 0 is stored.
        int position = 0;
        if (HousingPropertyListname.size() > 0) {
            for (int i = 0; i < HousingPropertyListname.size(); i++) {
                if (UIUtil.getText(tv_residenceType).equals(HousingPropertyListname.get(i))) {
                    position = i;
                }
            }
            applyInfo_sql.residenceType = HousingPropertyListcode.get(position);
        }

        if (customerSourceListname.size() > 0) {
            String customerSourceStr = UIUtil.getText(tv_customerSource);
            String customerSourceString = "";
            for (int j = 0; j < customerSourceListname.size(); j++) {
                // Both sides are padded with spaces so only whole names match. For example, the
                // dialog text " A B" becomes "  A B ", which contains " A " and " B " but not " AB
                // ". Codes are appended in list order, not in click order.
                if ((" " + customerSourceStr + " ").contains(" " + customerSourceListname.get(j) + " ")) {
                    position = j;
                    customerSourceString = customerSourceString + " " + customerSourceListcode.get(position);
                }
            }
            // For example, " 01 03" is trimmed to "01 03" and becomes "01,03". A single code " 5"
            // becomes "5". An empty string stays empty in the else branch.
            if (customerSourceString.length() > 1) {
                customerSourceString = customerSourceString.trim().replace(" ", ",");
                applyInfo_sql.customerSource = customerSourceString;
            } else {
                applyInfo_sql.customerSource = customerSourceString.trim();
            }
        }

        if (customerDiffListname.size() > 0) {
            for (int i = 0; i < customerDiffListname.size(); i++) {
                if (UIUtil.getText(tv_customerDiff).equals(customerDiffListname.get(i))) {
                    position = i;
                }
            }
            applyInfo_sql.customerDiff = customerDiffListcode.get(position);
        }
        // The whole object is stored again, including the fields this page did not touch.
        SPUtils.setObject("applyInfo_sql", applyInfo_sql);
    }


    /**
     * 多选
     */
    private void createDialogSource(List<String> list, final TextView tv_customerSource) {
        // The keyboard is hidden first so it does not cover the dialog.
        hideSoftInput();
        // The item array keeps list order, so which in the listeners indexes both item and
        // selected.
        final String[] item = list.toArray(new String[list.size()]);

        DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                // The checked state is stored straight away. Because selected is also passed as
                // the dialog's checked array, reopening the dialog before the next resume shows
                // the same checks.
                selected[which] = isChecked;

            }
        };
        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Builds the names with a space before each one, for example " A B". This is the
                // format that saveData pads and searches.
                String selectedStr = "";
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i] == true) {
                        selectedStr = selectedStr + " " + item[i];
                        Log.i("selectedStr", selectedStr);
                    }
                }
                // With nothing checked the placeholder comes back, so validation fails until at
                // least one source is chosen.
                if (selectedStr.equals("")) {
                    tv_customerSource.setText("请选择");//显示
                } else
                    tv_customerSource.setText(selectedStr);//显示
            }
        };
        // The confirm text is placed on the negative button; any press of it rebuilds the shown
        // text from selected.
        dialog_duo.setTitle("多选列表对话框")
                .setMultiChoiceItems(item, selected, mutiListener)
                .setNegativeButton("确定", btnListener)
                .show();
    }

    public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        hideSoftInput();

        final String[] item = list.toArray(new String[list.size()]);
        // The tag holds the last chosen index, or -1 at first, so the dialog opens with the
        // earlier choice checked.
        int checkedItem = (Integer) relativeLayout.getTag();
        dialog
                .setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the item at which matches, so the TextView gets exactly the tapped
                        // name.
                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);//显示
                            }
                        }
                        // The index is stored before closing so the next opening preselects it; a
                        // single tap both chooses and dismisses.
                        relativeLayout.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }



    /**
     * Checks run in a fixed order and toast only the first failure; true is returned only when
     * every check passes.
     */
    private boolean isRequiredTrue() {
        boolean flag = false;
        if (TextUtils.isEmpty(et_childNum.getText().toString().trim())) {
            toast("子女人数不能为空");
        } else if (TextUtils.isEmpty(et_provideNum.getText().toString().trim())) {
            toast("供养人数不能为空");
        } else if (TextUtils.isEmpty(et_personYearIncome.getText().toString().trim())) {
            toast("个人年收入不能为空");
        } else if (TextUtils.isEmpty(et_familyMonthIncome.getText().toString().trim())) {
            toast("家庭月收入不能为空");
        } else if (TextUtils.isEmpty(et_familyMonthPay.getText().toString().trim())) {
            toast("家庭月支出不能为空");
        } else if (TextUtils.isEmpty(et_familyTotalLiability.getText().toString().trim())) {
            toast("家庭总负债不能为空");
        } else if (TextUtils.isEmpty(et_houseTel.getText().toString().trim())) {
            toast("宅电不能为空");
        } else if (et_houseTel.getText().toString().trim().length() < 11) {
            toast("宅电位数不对");
        } else if (UIUtil.isFixedTelephont(et_houseTel.getText().toString().trim(), "宅电")) {
            if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                toast("邮箱不能为空");
            } else if (UIUtil.isEmail(et_email.getText().toString().trim(), "邮箱")) {
                // Picker values are checked by comparing them with the placeholder text, and all
                // five share one toast.
                if (tv_residenceType.getText().toString().equals("请选择")
                        || tv_beginComeCityTime.getText().toString().equals("请选择")
                        || tv_beginLiveTime.getText().toString().equals("请选择")
                        || tv_customerSource.getText().toString().equals("请选择")
                        || tv_customerDiff.getText().toString().equals("请选择")) {
                    UIUtil.toast("请选择未选项");

                } else {
                    flag = true;
                }

            }
        }

        return flag;
    }
}
