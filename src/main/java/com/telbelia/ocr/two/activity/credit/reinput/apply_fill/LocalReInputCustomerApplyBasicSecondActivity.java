/*
 * Runs one step of a form for re-entering a customer application: household counts, income,
 * spending and debt amounts, home phone, email, two dates and three coded choices. initView finds
 * the views. initData loads the saved application object and an optional "applyInfo_again" extra,
 * then getListData reads three name/code list pairs from the local database and, if the extra
 * exists, againData prefills the form from it. Choice fields show names to the user, and saveData
 * turns them back into codes by list index before saving the object. Pressing next runs
 * isRequiredTrue, then saveData, then starts LocalReInputCustomerApplyBasicThirdActivity.
 */
package com.telbelia.ocr.two.activity.credit.reinput.apply_fill;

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

import java.util.Arrays;
import java.util.List;

/**
 * initData uses the row layouts that initView looks up, so initView must have run before initData.
 */
public class LocalReInputCustomerApplyBasicSecondActivity extends BaseActivity {

    private EditText et_childNum, et_provideNum, et_personYearIncome, et_familyMonthIncome, et_familyMonthPay,
            et_familyTotalLiability, et_houseTel, et_email;
    /**
     * Each label holds a picked name or date, and the text "请选择" marks it as unpicked;
     * isRequiredTrue rejects any label still showing that text.
     */
    private TextView tv_residenceType, tv_customerSource, tv_customerDiff, tv_beginComeCityTime, tv_beginLiveTime;
    /**
     * The residence and difference rows keep the index of their last single choice in their view
     * tag, with -1 meaning nothing is picked yet.
     */
    private RelativeLayout rl_residenceType, rl_customerSource, rl_customerDiff, rl_beginComeCityTime, rl_beginLiveTime;
    
    /**
     * The application object read from SPUtils under "applyInfo_loacl"; saveData overwrites this
     * screen's fields on it and writes it back under the same key.
     */
    private ApplyInfo_sql applyInfo_sql;

    private DataHelper dataHelper;
    private AlertDialog.Builder dialog;
    private AlertDialog.Builder dialog_duo;
    /**
     * The lists come in name/code pairs where the name at index i belongs to the code at index i;
     * the lookups in againData and saveData rely on both lists of a pair having the same order.
     */
    private List<String> HousingPropertyListname;
    private List<String> HousingPropertyListcode;
    private List<String> customerSourceListname;
    private List<String> customerSourceListcode;
    private List<String> customerDiffListname;
    private List<String> customerDiffListcode;

    /**
     * Optional object from the intent; it is only read to prefill the form and is passed on
     * unchanged when moving to the next screen.
     */
    private ApplyInfo_sql applyInfo_again;

    /**
     * Checked state of each customer source, indexed like customerSourceListname; againData and
     * the multi-choice dialog share this array, so the checks carry over from one opening of the
     * dialog to the next.
     */
    private boolean[] selected;

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_apply3;
    }

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);

        rl_residenceType        = (RelativeLayout) $(R.id.rl_residenceType,true);
        rl_customerSource       = (RelativeLayout) $(R.id.rl_customerSource,true);
        rl_customerDiff         = (RelativeLayout) $(R.id.rl_customerDiff,true);
        rl_beginComeCityTime    = (RelativeLayout) $(R.id.rl_beginComeCityTime,true);
        rl_beginLiveTime        = (RelativeLayout) $(R.id.rl_beginLiveTime,true);

        tv_residenceType        = (TextView) $(R.id.tv_residenceType);
        tv_customerSource       = (TextView) $(R.id.tv_customerSource);
        tv_customerDiff         = (TextView) $(R.id.tv_customerDiff);
        tv_beginComeCityTime    = (TextView) $(R.id.tv_beginComeCityTime);
        tv_beginLiveTime        = (TextView) $(R.id.tv_beginLiveTime);

        et_childNum             = (EditText) $(R.id.et_childNum);
        et_provideNum           = (EditText) $(R.id.et_provideNum);
        et_personYearIncome     = (EditText) $(R.id.et_personYearIncome);
        et_familyMonthIncome    = (EditText) $(R.id.et_familyMonthIncome);
        et_familyMonthPay       = (EditText) $(R.id.et_familyMonthPay);
        et_familyTotalLiability = (EditText) $(R.id.et_familyTotalLiability);

        et_personYearIncome.addTextChangedListener(new EditTwoDecimal(2));
        et_familyMonthIncome.addTextChangedListener(new EditTwoDecimal(2));
        et_familyMonthPay.addTextChangedListener(new EditTwoDecimal(2));
        et_familyTotalLiability.addTextChangedListener(new EditTwoDecimal(2));

        et_houseTel = (EditText) $(R.id.et_houseTel);
        et_email = (EditText) $(R.id.et_email);

        // Each builder is reused for every opening of its dialog type, and each call sets its
        // title and items again before showing it.
        dialog      = new AlertDialog.Builder(this);
        dialog_duo  = new AlertDialog.Builder(this);
    }

    @Override
    protected void initData() {
        tv_center.setText("客户申请表");
        applyInfo_sql   = SPUtils.getObject("applyInfo_loacl", ApplyInfo_sql.class);
        applyInfo_again = (ApplyInfo_sql) getIntent().getSerializableExtra("applyInfo_again");
        dataHelper = new DataHelper(context);

        // createDialog passes this tag to setSingleChoiceItems, where -1 shows the list with no
        // item checked; the customer source row uses the selected array instead of its tag.
        rl_residenceType.setTag(-1);
        rl_customerSource.setTag(-1);
        rl_customerDiff.setTag(-1);

        // This must come after dataHelper and applyInfo_again are set, because getListData queries
        // the one and checks the other before prefilling.
        getListData();
    }

    private void againData() {

        if((applyInfo_again.childNum != null) && (!applyInfo_again.childNum.equals(""))){
            et_childNum.setText(applyInfo_again.childNum);
        }
        if((applyInfo_again.provideNum != null) && (!applyInfo_again.provideNum.equals(""))){
            et_provideNum.setText(applyInfo_again.provideNum);
        }
        if((applyInfo_again.personYearIncome != null) && (!applyInfo_again.personYearIncome.equals(""))){
            et_personYearIncome.setText(applyInfo_again.personYearIncome);
        }
        if((applyInfo_again.familyMonthIncome != null) && (!applyInfo_again.familyMonthIncome.equals(""))){
            et_familyMonthIncome.setText(applyInfo_again.familyMonthIncome);
        }
        if((applyInfo_again.familyMonthPay != null) && (!applyInfo_again.familyMonthPay.equals(""))){
            et_familyMonthPay.setText(applyInfo_again.familyMonthPay);
        }
        if((applyInfo_again.familyTotalLiability != null) && (!applyInfo_again.familyTotalLiability.equals(""))){
            et_familyTotalLiability.setText(applyInfo_again.familyTotalLiability);
        }
        if((applyInfo_again.houseTel != null) && (!applyInfo_again.houseTel.equals(""))){
            et_houseTel.setText(applyInfo_again.houseTel);
        }
        if((applyInfo_again.email != null) && (!applyInfo_again.email.equals(""))){
            et_email.setText(applyInfo_again.email);
        }
        if((applyInfo_again.beginComeCityTime != null) && (!applyInfo_again.beginComeCityTime.equals(""))){
            tv_beginComeCityTime.setText(applyInfo_again.beginComeCityTime);
        }
        if((applyInfo_again.beginLiveTime != null) && (!applyInfo_again.beginLiveTime.equals(""))){
            tv_beginLiveTime.setText(applyInfo_again.beginLiveTime);
        }
        // j starts at 0, so a code missing from the list shows the first name, and when several
        // entries match, the last one wins; for example, codes [c0, c1, c2] and a stored c2 give j
        // = 2 and show name 2. The row tag stays -1 here, so the dialog opens with nothing
        // checked.
        if((applyInfo_again.residenceType != null) && (!applyInfo_again.residenceType.equals(""))){
            int j = 0;
            if(HousingPropertyListcode.size() > 0){
                for (int i = 0; i < HousingPropertyListcode.size(); i++) {
                    if(applyInfo_again.residenceType.equals(HousingPropertyListcode.get(i))){
                        j = i;
                    }
                }
                tv_residenceType.setText(HousingPropertyListname.get(j));
            }
        }
        if((applyInfo_again.customerSource != null) && (!applyInfo_again.customerSource.equals(""))){
            // The stored value may hold several codes, so it is split on commas and each code is
            // matched whole. Each matching code adds " name", which gives a leading space. The length() > 1 test
            // therefore means at least one code matched.
            String temp = "";
            if(customerSourceListcode.size() > 0){
                for (int i = 0; i < customerSourceListcode.size(); i++) {
                    if(Arrays.asList(applyInfo_again.customerSource.split(",")).contains(customerSourceListcode.get(i))){
                        int j = i;
                        temp = temp + " " +customerSourceListname.get(j);
                        // Marking the array here makes the multi-choice dialog open with the
                        // stored sources already checked; this works only because getListData
                        // sizes selected before it calls againData.
                        selected[j] = true;
                    }
                }
                if(temp.length() > 1){
                    tv_customerSource.setText(temp);
                }
            }
        }
        // Same lookup as for the residence type: j defaults to index 0 and the last matching code
        // decides which name is shown.
        if((applyInfo_again.customerDiff != null) && (!applyInfo_again.customerDiff.equals(""))){
            int j = 0;
            if(customerDiffListcode.size() > 0){
                for (int i = 0; i < customerDiffListcode.size(); i++) {
                    if(applyInfo_again.customerDiff.equals(customerDiffListcode.get(i))){
                        j = i;
                    }
                }
                tv_customerDiff.setText(customerDiffListname.get(j));
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {

            case R.id.but_next:// 保存
                // The steps run in the order validate, save, navigate. The edits go into the
                // object saved in preferences, while the extra passed on is the unchanged
                // applyInfo_again, which is null when this screen was opened without it.
                if (isRequiredTrue()) {
                    saveData();
                    intent = new Intent(this, LocalReInputCustomerApplyBasicThirdActivity.class);
                    intent.putExtra("applyInfo_again",applyInfo_again);
                }
                break;
            case R.id.rl_residenceType://居住性质
                createDialog(HousingPropertyListname,rl_residenceType,tv_residenceType);
                break;
            case R.id.rl_beginComeCityTime://来本市居住起时间:
                DatePickerUtil.chooseDate_loan(this, tv_beginComeCityTime,true);
                break;
            case R.id.rl_beginLiveTime://现住址居住起时间:
                DatePickerUtil.chooseDate_loan(this, tv_beginLiveTime,true);
                break;
            case R.id.rl_customerSource://客户来源:
                createDialogSource(customerSourceListname,tv_customerSource);
                break;
            case R.id.rl_customerDiff://户籍地与借款登记地差异说明
                createDialog(customerDiffListname,rl_customerDiff,tv_customerDiff);
                break;
            default:
                break;
        }
        // Only a next press that passes validation sets intent; the other branches just open a
        // picker.
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * This copies the raw field text into applyInfo_sql and maps each picked name back to its
     * code. It is called only after isRequiredTrue has passed, so every selector holds a real
     * choice.
     */
    private void saveData() {
        applyInfo_sql.childNum              = UIUtil.getText(et_childNum);
        applyInfo_sql.provideNum            = UIUtil.getText(et_provideNum);
        applyInfo_sql.personYearIncome      = UIUtil.getText(et_personYearIncome);
        applyInfo_sql.familyMonthIncome     = UIUtil.getText(et_familyMonthIncome);
        applyInfo_sql.familyMonthPay        = UIUtil.getText(et_familyMonthPay);
        applyInfo_sql.familyTotalLiability  = UIUtil.getText(et_familyTotalLiability);
        applyInfo_sql.houseTel              = UIUtil.getText(et_houseTel);
        applyInfo_sql.email                 = UIUtil.getText(et_email);
        applyInfo_sql.beginComeCityTime     = UIUtil.getText(tv_beginComeCityTime);
        applyInfo_sql.beginLiveTime         = UIUtil.getText(tv_beginLiveTime);

        // Labels are set only from the name lists, and "请选择" has already been rejected, so an
        // exact match is expected; the code stored is the one at the same index as the matched
        // name.
        int j = 0;
        if(HousingPropertyListname.size() > 0){
            for (int i = 0; i < HousingPropertyListname.size(); i++) {
                if(UIUtil.getText(tv_residenceType).equals(HousingPropertyListname.get(i))){
                    j = i;
                }
            }
            applyInfo_sql.residenceType = HousingPropertyListcode.get(j);
        }
        // This reverses the lookup from the label. Every name that occurs whole in the space-joined
        // label adds its code. For example, a label of " A B" with codes c1 and c2 becomes "c1,c2"
        // after trim and replace.
        if(customerSourceListname.size()>0){
            String cusSour = UIUtil.getText(tv_customerSource);
            String temp = "";
            for (int i = 0; i < customerSourceListname.size(); i++) {
                if((" " + cusSour + " ").contains(" " + customerSourceListname.get(i) + " ")){
                    j = i;
                    temp = temp + " " + customerSourceListcode.get(j);
                }
            }
            // When no name matched, temp is empty and an empty string is stored. Otherwise the
            // leading space is trimmed and the remaining spaces become commas, the same
            // comma-separated form that againData splits.
            if(temp.length() > 1) {
                temp = temp.trim();
                temp = temp.replace(" ", ",");
                applyInfo_sql.customerSource = temp;
            }else{
                applyInfo_sql.customerSource = temp.trim();
            }
        }
        // Same exact-name lookup as for the residence type, storing the code at the matching
        // index.
        if(customerDiffListname.size()>0){
            for (int i = 0; i < customerDiffListname.size(); i++) {
                if(UIUtil.getText(tv_customerDiff).equals(customerDiffListname.get(i))){
                    j = i;
                }
            }
            applyInfo_sql.customerDiff = customerDiffListcode.get(j);
        }

        // Saving under the key that initData reads means this screen loads the updated object the
        // next time it starts.
        SPUtils.setObject("applyInfo_loacl",applyInfo_sql);
    }

    /**
     * 多选列表对话框
     */
    private void createDialogSource(List<String> list, final TextView tv_customerSource) {
        // The keyboard is hidden first so it does not cover the dialog.
        hideSoftInput();
        // Both these items and selected are built from customerSourceListname, so a dialog index
        // addresses both of them.
        final String[] item = list.toArray(new String[list.size()]);

        DialogInterface.OnMultiChoiceClickListener mutiListener = new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Each tap is written to the shared array straight away, so the change stays even
                // if the dialog is closed without pressing the button.
                selected[which] = isChecked;
            }
        };
        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Each checked name adds a leading space, giving labels such as " A B", the format
                // that saveData parses; if nothing is checked, the label goes back to "请选择" and
                // validation then fails.
                String selectedStr = "";
                for (int i = 0; i < selected.length; i++) {
                    if (selected[i]) {
                        selectedStr += " " + item[i];
                        Log.i("selectedStr", selectedStr);
                    }
                }

                if (selectedStr.equals("")) {
                    tv_customerSource.setText("请选择");
                } else {
                    tv_customerSource.setText(selectedStr);
                }
            }
        };
        // Passing selected as the checked array makes the dialog open with the current checks; the
        // button that confirms the choice is registered as the negative button.
        dialog_duo.setTitle("多选列表对话框").setMultiChoiceItems(item, selected, mutiListener).setNegativeButton("确定", btnListener).show();
    }

    /**
     * 单选列表对话框
     */
    public void createDialog(List<String> list, final RelativeLayout rl, final TextView textView) {
        hideSoftInput();
        final String[] item = list.toArray(new String[list.size()]);

        // This reads the index stored on the last pick, or -1 before any pick, and uses it as the
        // checked item when the dialog opens.
        int scrollPositon = (Integer)rl.getTag();
        dialog.setTitle("请选择").setSingleChoiceItems(item, scrollPositon, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Only the index equal to which matches, so the loop just shows item[which].
                for(int i=0;i<item.length;i++){
                    if(i == which){
                        textView.setText(item[i]);


                    }
                }
                // The index is stored on the row so that the next opening of the dialog shows this
                // item as checked.
                rl.setTag(which);
                dialog.dismiss();

            }
        }).setNegativeButton("取消", null).show();
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows a toast and
     * leaves flag false; only a form that passes every check returns true.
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
        } else if(UIUtil.isFixedTelephont(et_houseTel.getText().toString().trim(),"宅电")){
            // The email and selector checks run only when UIUtil.isFixedTelephont returns true;
            // when it returns false, flag simply stays false.
            if (TextUtils.isEmpty(et_email.getText().toString().trim())) {
                toast("电子邮箱不能为空");
            } else if(UIUtil.isEmail(et_email.getText().toString().trim(),"电子邮箱")){
                // Any one of the five selectors still showing "请选择" blocks the step, and a single
                // toast covers all of them.
                if (tv_residenceType.getText().toString().equals("请选择") || tv_beginComeCityTime.getText().toString().equals("请选择") || tv_beginLiveTime.getText().toString().equals("请选择") || tv_customerSource.getText().toString().equals("请选择") || tv_customerDiff.getText().toString().equals("请选择")) {
                    UIUtil.toast("请选择未选项");
                } else {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Each call reads one column of one local table; the name list and code list of a pair are
     * read separately, so their indexes line up only if both tables store rows in the same order.
     */
    public void getListData() {
        HousingPropertyListname = dataHelper.queryAll("list_HousingPropertyListname", "name");
        HousingPropertyListcode = dataHelper.queryAll("list_HousingPropertyListcode", "code");
        customerSourceListname = dataHelper.queryAll("list_customerSourceListname", "name");
        customerSourceListcode = dataHelper.queryAll("list_customerSourceListcode", "code");
        customerDiffListname = dataHelper.queryAll("list_customerDiffListname", "name");
        customerDiffListcode = dataHelper.queryAll("list_customerDiffListcode", "code");

        // The array is sized to the number of customer source names and starts with every source
        // unchecked.
        selected = new boolean[customerSourceListname.size()];
        for (int i = 0; i < selected.length; i++) {
            selected[i] = false;
        }
        // The form is prefilled only when an applyInfo_again extra was passed, and only after the
        // lists and the selected array exist.
        if(applyInfo_again != null){
            againData();
        }

    }
}
