/*
 * Collects the co-borrower's details on the second step of the co-borrower entry flow. It receives
 * the main borrower's name and ID, the current co-borrower count and an existing co-borrower's ID
 * from `CoBorrowingInfoActivity1`. `onResume` loads the living-condition names and codes that the
 * first screen cached in SQLite, and a chooser dialog shows those names. Scanning an ID card
 * prefills the name, ID number, age, sex and household register. The next button validates the
 * form, stores the filled `CoBorrowingInfo_sql` through `SPUtils`, and opens
 * `CoBorrowingInfoActivity3_0`.
 */
package com.telbelia.ocr.two.activity.credit.reinput.coborrowing;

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
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.bean.CoBorrowingInfo_sql;
import com.telbelia.ocr.two.bean.Constant_loan;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CoBorrowingInfoActivity2_0 extends BaseActivity {


    /**
     * The next button proceeds only when validation passes; the two row layouts open choice
     * dialogs that write their result into the matching `TextView`.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.but_next:
                if (isRequiredTrue()) {
                    skipActivity();
                }
                break;
            case R.id.base_photo_card:
                bottomArltView();
                break;
            case R.id.rl_sex:
                // The shared builder is reconfigured on each tap. Index 0 is shown as checked, but
                // `tv_sex` changes only when an item is actually tapped.
                dialog.setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"男", "女"}, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    tv_sex.setText("男");
                                } else if (1 == which) {
                                    tv_sex.setText("女");
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", null).show();
                break;
            case R.id.rl_livingConditions:
                // The row's tag carries the last chosen index so the dialog reopens with it
                // checked.
                createDialog(livingConditionsListname, rl_livingConditions, tv_livingConditions);
                break;
            default:
                break;
        }
    }


    /**
     * `saveData` runs before the intent so the stored object is complete when the next screen
     * starts. The extras carry the main borrower's name and ID, not the co-borrower's.
     */
    private void skipActivity() {
        saveData();
        Intent intent = new Intent(this, CoBorrowingInfoActivity3_0.class);
        intent.putExtra("name", UIUtil.getText(apply_name));
        intent.putExtra("certNum", UIUtil.getText(apply_identity_num));
        intent.putExtra("coBorrowingCount", coBorrowingCount);
        startActivity(intent);
    }


    /**
     * This screen makes no requests, so there is nothing to handle.
     */
    @Override
    protected void initResultData(Result result) {

    }

    /**
     * Created in `initData`; `saveData` overwrites its fields on every save.
     */
    private CoBorrowingInfo_sql coBorrowingInfo;

    private void saveData() {
        coBorrowingInfo.zhuLoanCertNum = apply_identity_num.getText().toString().trim();
        coBorrowingInfo.coLoanName = UIUtil.getText(bank_card_name);
        coBorrowingInfo.coLoanCertNum = UIUtil.getText(bank_card_idcard_num);
        // The "请选择" placeholder means nothing was chosen and is saved as an empty string; "男" maps
        // to "1" and any other text to "2".
        if (tv_sex.getText().toString().trim().equals("请选择")) {
            coBorrowingInfo.coLoanSex = "";
        } else {
            coBorrowingInfo.coLoanSex = tv_sex.getText().toString().trim().equals("男") ? "1" : "2";
        }
        coBorrowingInfo.coLoanAge = UIUtil.getText(et_age);
        coBorrowingInfo.coLoanRegister = UIUtil.getText(et_coLoanRegister);
        coBorrowingInfo.coLoanAddr = UIUtil.getText(et_coLoanAddr);
        coBorrowingInfo.coLoanPhone = UIUtil.getText(et_coLoanPhone);
        coBorrowingInfo.coLoanMobile = UIUtil.getText(et_coLoanMobile);
        if (tv_livingConditions.getText().toString().trim().equals("请选择")) {
            coBorrowingInfo.coLoanResideCondition = "";
        } else {
            // The code is found by matching the shown name against the name list; the last match
            // wins, and with no match the index stays 0. For example, names [A, B] with codes [01,
            // 02] and "B" shown saves "02". An empty list leaves the field as it was.
            int index = 0;
            if (livingConditionsListname.size() > 0) {
                for (int i = 0; i < livingConditionsListname.size(); i++) {
                    if (UIUtil.getText(tv_livingConditions).equals(livingConditionsListname.get(i))) {
                        index = i;
                    }
                }
                coBorrowingInfo.coLoanResideCondition = livingConditionsListcode.get(index);
                Log.i("source2", livingConditionsListcode.get(index));
            }
        }
        // The whole object is stored under the key "reinput_coBorrowingInfo".
        SPUtils.setObject("reinput_coBorrowingInfo", coBorrowingInfo);

    }

    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private RelativeLayout rl_livingConditions;
    private TextView tv_livingConditions;
    /**
     * Reloaded from SQLite in `onResume`; they are parallel lists, so the same index gives a name
     * and its code.
     */
    private List<String> livingConditionsListname;
    private List<String> livingConditionsListcode;
    /**
     * One builder is shared by the sex dialog and the living-condition dialog.
     */
    private AlertDialog.Builder dialog;
    private TextView apply_name;
    private TextView apply_identity_num;
    private EditText bank_card_name;
    private EditText bank_card_idcard_num;
    private EditText et_age;
    private EditText et_coLoanRegister;
    private EditText et_coLoanAddr;
    private EditText et_coLoanPhone;
    private EditText et_coLoanMobile;

    private DataHelper dataHelper;

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_coborrow_info2_1;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        apply_name = (TextView) $(R.id.apply_name);
        apply_identity_num = (TextView) $(R.id.apply_identity_num);
        $(R.id.base_photo_card, true);
        bank_card_name = (EditText) $(R.id.bank_card_name);
        bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);
        $(R.id.but_next, true);
        rl_sex = (RelativeLayout) $(R.id.rl_sex, true);
        tv_sex = (TextView) $(R.id.tv_sex);
        rl_livingConditions = (RelativeLayout) $(R.id.rl_livingConditions, true);
        tv_livingConditions = (TextView) $(R.id.tv_livingConditions);

        dialog = new AlertDialog.Builder(this);
        et_age = (EditText) $(R.id.et_age);
        et_coLoanRegister = (EditText) $(R.id.et_coLoanRegister);
        et_coLoanAddr = (EditText) $(R.id.et_coLoanAddr);
        et_coLoanPhone = (EditText) $(R.id.et_coLoanPhone);
        et_coLoanMobile = (EditText) $(R.id.et_coLoanMobile);
        // Cleared first so running `initView` again does not double the entries. `et_age` is added
        // twice, so an empty age adds 2 to `isAllNum`.
        ids.clear();

        ids.add(tv_sex);
        ids.add(tv_livingConditions);
        ids.add(bank_card_name);
        ids.add(bank_card_idcard_num);
        ids.add(et_age);
        ids.add(et_coLoanRegister);
        ids.add(et_coLoanAddr);
        ids.add(et_coLoanPhone);
        ids.add(et_coLoanMobile);
        ids.add(et_age);


        dataHelper = new DataHelper(context);
    }

    private String coBorrowingCount;
    private String coBorrowingCertNum;

    @Override
    protected void initData() {
        tv_center.setText("补录共借人信息");
        apply_name.setText(getIntent().getStringExtra("name"));
        apply_identity_num.setText(getIntent().getStringExtra("num"));
        coBorrowingCount = getIntent().getStringExtra("coBorrowingCount");
        coBorrowingCertNum = getIntent().getStringExtra("coBorrowingCertNum");
        coBorrowingInfo = new CoBorrowingInfo_sql();

        // A count of "0" means two co-borrowers can still be entered; any other value shows that
        // one remains.
        if (coBorrowingCount.equals("0")) {
            toast("该用户还可录入两位共借人");
        } else {
            toast("该用户还可录入一位共借人");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading on every resume picks up the latest dictionary that `CoBorrowingInfoActivity1`
        // stored.
        livingConditionsListname = dataHelper.queryAll("list_livingConditionsListname", "name");
        livingConditionsListcode = dataHelper.queryAll("list_livingConditionsListcode", "code");
        // A tag of -1 makes the single-choice dialog open with no item checked; `createDialog`
        // casts this tag to int, so it must be set before that dialog is opened.
        rl_livingConditions.setTag(-1);
    }

    private List<Object> ids = new ArrayList<>();
    private boolean isAll = false;

    /**
     * Counts entries in `ids` that are empty or still show the placeholder; 0 means every tracked
     * field is filled.
     */
    public int isAllNum() {
        int ok_false = 0;
        for (int i = 0; i < ids.size(); i++) {
            if (isEmpty(ids.get(i)) || UIUtil.getText(ids.get(i)).equals("请选择")) {
                ok_false++;
            }
        }

        return ok_false;
    }

    /**
     * ID checks come first, then the number is rejected if it matches the existing co-borrower or
     * the main borrower. Name, age, register, address, both phones and the two choices follow, and
     * the first failure returns false.
     */
    private boolean isRequiredTrue() {
        String id_card_str = bank_card_idcard_num.getText().toString().trim();
        if (TextUtils.isEmpty(id_card_str)) {
            toast("身份证号码不能为空");
        } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
            toast(IDCard.IDCardValidateStr);
        } else {
            if (coBorrowingCertNum.equals(id_card_str)) {
                toast("共借人不能为同一人");
                return false;
            }
            if (apply_identity_num.getText().toString().trim().equals(id_card_str)) {
                toast("共借人与主借人不能为同一人");
                return false;
            }
            if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
                toast("姓名不能为空");
                return false;
            }
            if (!UIUtil.isRequiredName(bank_card_name))
                return false;
            if (TextUtils.isEmpty(et_age.getText().toString().trim())) {
                toast("年龄不能为空");
                return false;
            }
            // Only a three-digit age is range-checked, so "121" fails while "99" passes with no
            // numeric check.
            if (et_age.getText().toString().trim().length() == 3) {
                if (Integer.valueOf(et_age.getText().toString().trim()) > 120) {
                    toast("年龄不能超过120");
                    return false;
                }
            }
            if (TextUtils.isEmpty(et_coLoanRegister.getText().toString().trim())) {
                toast("户籍不能为空");
                return false;
            }
            if (TextUtils.isEmpty(et_coLoanAddr.getText().toString().trim())) {
                toast("现住址不能为空");
                return false;
            }
            // A false result from `isMobileNum` returns here with no toast of its own.
            if (!UIUtil.isMobileNum(et_coLoanPhone.getText().toString().trim())) {
                return false;
            }
            if (isEmpty(et_coLoanMobile)) {
                toast("家庭电话不能为空");
                return false;
            } else {
                // The home phone needs at least 10 characters after trimming; "123456789" fails.
                if (et_coLoanMobile.getText().toString().trim().length() < 10) {
                    toast("家庭电话位数不够");
                    return false;
                }
            }
            // This reads the untrimmed text, so it compares the exact placeholder.
            if (tv_sex.getText().toString().equals("请选择") || tv_livingConditions.getText().toString().equals("请选择")) {
                UIUtil.toast("请选择未选项");
                return false;
            }
            return true;
        }
        return false;
    }


    /**
     * Same action sheet as the first screen; a non-cancel index goes to `select`.
     */
    private void bottomArltView() {
        hideSoftInput();
        new AlertView(null, null, "取消", Constant_loan.OTHER,
                Constant_loan.OTHERS, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    ((AlertView) o).dismiss();
                    select(position);
                }
            }
        }).show();
    }

    /**
     * A type 1 scan also derives the age: the current year minus the four digits at positions 7–10
     * of the ID number. The age is written with a leading space. The scanned address goes into the
     * household register field.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 身份证识别返回数据
        if (data != null) {
            EXIDCardResult info = (EXIDCardResult) data.getParcelableExtra("idcard_front_true");
            if (info.type == 1) {

                bank_card_idcard_num.setText(info.cardnum);
                bank_card_name.setText(info.name);
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                // 证件号第7到10位为出生年份
                int age = year - Integer.parseInt(info.cardnum.substring(6, 10));
                et_age.setText(" " + age);
                tv_sex.setText(info.sex);
                et_coLoanRegister.setText(info.address);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * The list is copied to an array so the click handler can index it. The checked item comes
     * from the row's tag, and the picked index is written back to that tag so reopening highlights
     * it.
     */
    public void createDialog(final List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < item.length; i++) {
                            if (i == which) {
                                textView.setText(item[i]);
                            }

                        }
                        relativeLayout.setTag(which);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Identical to the first screen's launcher: index 0 starts the scan without a "poi" extra, and
     * other indices pass the index as "poi".
     */
    private void select(int poi) {
        // 是否支持相机
        if (poi == 0) { // 没有传递poi 识别身份证
            if (!UIUtil.hardwareSupportCheck()) {
                showCameraNotify();
            } else {
                try {
                    Intent scanIntent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (!UIUtil.hardwareSupportCheck()) {
                showCameraNotify();
            } else {

                try {
                    Intent scanIntent = new Intent(this, CaptureActivity.class);
                    scanIntent.putExtra("poi", poi);
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
