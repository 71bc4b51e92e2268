/*
 * Collects a co-borrower's details for the re-input loan flow, showing the main borrower's name
 * and ID number taken from the launching intent. The co-borrower's ID, name, age, sex and
 * household address can be typed or filled from an ID-card scan started through an action sheet.
 * The living-condition options come from DataHelper as two index-aligned lists, one of names and
 * one of codes, and the chosen index is kept in the row's view tag. On "next", the fields are
 * checked in a fixed order, copied into a CoBorrowingInfo_sql object saved through SPUtils under
 * "reinput_coBorrowingInfo", and CoBorrowingInfoActivity3_1 is started with only the main
 * borrower's name and ID number.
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

/**
 * @Description: 二代证扫描共借人信息记录页面（补录）
 */
public class CoBorrowingInfoActivity2_1 extends BaseActivity {
    private TextView apply_name;                        //主借人姓名
    private TextView apply_identity_num;                //主借人身份证号码
    private EditText bank_card_name;                    //共借人姓名
    private EditText bank_card_idcard_num;              //共借人身份证号码
    private RelativeLayout rl_sex;                      //性别
    private TextView tv_sex;                            //性别
    private RelativeLayout rl_livingConditions;         //居住情况
    private TextView tv_livingConditions;               //居住情况
    private DataHelper dataHelper;                      //数据库
    private List<String> livingConditionsListname;      //居住情况（名称）
    private List<String> livingConditionsListcode;      //居住情况（代码）
    private AlertDialog.Builder dialog;                 //dialog
    private EditText et_age;                            //年龄
    private EditText et_coLoanRegister;                 //户籍
    private EditText et_coLoanAddr;                     //现住址
    private EditText et_coLoanPhone;                    //本人电话
    private EditText et_coLoanMobile;                   //家庭电话

    private CoBorrowingInfo_sql coBorrowingInfo;              //用户信息
    /**
     * Views of the required fields, rebuilt in initView; it is cleared first so the list does not
     * grow if initView runs again.
     */
    private List<Object> ids = new ArrayList<>();        //必填项的id
    /**
     * ID number of another co-borrower passed in by the caller; isRequiredTrue rejects a
     * co-borrower ID equal to it.
     */
    private String coLoanCertNum;                  //共借人身份证号码

    @Override
    protected int getResId() {
        return R.layout.activity_credit_reinput_coborrow_info2_1;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);

        //主借人基本信息
        apply_name = $(R.id.apply_name);
        apply_identity_num = $(R.id.apply_identity_num);

        //共借人基本信息，身份证（二代证拍摄扫描）
        $(R.id.base_photo_card, true);//二代证扫描
        bank_card_name = $(R.id.bank_card_name);//共借人姓名
        bank_card_idcard_num = $(R.id.bank_card_idcard_num);//共借人身份证号码

        //下一步
        $(R.id.but_next, true);

        //性别
        rl_sex = $(R.id.rl_sex, true);
        tv_sex = $(R.id.tv_sex);

        //居住情况
        rl_livingConditions = $(R.id.rl_livingConditions, true);
        tv_livingConditions = $(R.id.tv_livingConditions);

        //dialog
        dialog = new AlertDialog.Builder(this);

        //年龄
        et_age = $(R.id.et_age);

        //户籍
        et_coLoanRegister = $(R.id.et_coLoanRegister);

        //现住址
        et_coLoanAddr = $(R.id.et_coLoanAddr);

        //本人电话
        et_coLoanPhone = $(R.id.et_coLoanPhone);

        //家庭电话
        et_coLoanMobile = $(R.id.et_coLoanMobile);

        //必填项(手动添加)
        ids.clear();
        // Both sex and living condition are TextViews that keep the placeholder "请选择" until the
        // user picks a value.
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
    }

    @Override
    protected void initData() {

        tv_center.setText("补录共借人信息(二)");

        //主借人基本信息
        apply_name.setText(getIntent().getStringExtra("name"));
        apply_identity_num.setText(getIntent().getStringExtra("certNum"));
        // Read here because the duplicate-person check in isRequiredTrue compares against it.
        coLoanCertNum = getIntent().getStringExtra("coLoanCertNum");

        //实例化获取用户信息
        coBorrowingInfo = new CoBorrowingInfo_sql();

        //实例化数据库
        dataHelper = new DataHelper(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //获取居住情况信息（名称、代码）
        livingConditionsListname = dataHelper.queryAll("list_livingConditionsListname", "name");
        livingConditionsListcode = dataHelper.queryAll("list_livingConditionsListcode", "code");
        // A tag of -1 makes the choice dialog open with no item checked; the shown text is kept,
        // but the highlight is lost after each resume.
        rl_livingConditions.setTag(-1);
    }

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //下一步
            case R.id.but_next:
                // Moves on only when every check passes; otherwise isRequiredTrue has already
                // shown why.
                if (isRequiredTrue()) {
                    skipActivity();
                }
                break;

            //二代证拍照(扫描)
            case R.id.base_photo_card:
                bottomArltView();
                break;

            //性别
            case R.id.rl_sex:
                dialog.setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"男", "女",}, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    tv_sex.setText("男");
                                } else if (1 == which) {
                                    tv_sex.setText("女");
                                }
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                break;

            //居住情况
            case R.id.rl_livingConditions:
                createDialog(livingConditionsListname, rl_livingConditions, tv_livingConditions);
                break;
        }
    }

    /**
     * @Description: 页面跳转
     */
    private void skipActivity() {

        //数据保存到JavaBean
        saveData();

        //跳转
        Intent intent = new Intent(this, CoBorrowingInfoActivity3_1.class);

        //主借人信息
        intent.putExtra("name", UIUtil.getText(apply_name));
        intent.putExtra("certNum", UIUtil.getText(apply_identity_num));

        startActivity(intent);
    }

    /**
     * @Description: 保存到JavaBean
     */
    private void saveData() {

        //主借人信息
        coBorrowingInfo.zhuLoanCertNum = apply_identity_num.getText().toString().trim();

        //共借人信息
        coBorrowingInfo.coLoanName = UIUtil.getText(bank_card_name);    //共借人姓名
        coBorrowingInfo.coLoanCertNum = UIUtil.getText(bank_card_idcard_num);    //共借人身份证号码
        // The placeholder is stored as an empty code, "男" as "1", and any other text, including a
        // sex filled from a scan, as "2".
        if (tv_sex.getText().toString().trim().equals("请选择")) {
            coBorrowingInfo.coLoanSex = "";
        } else {
            coBorrowingInfo.coLoanSex = tv_sex.getText().toString().trim().equals("男") ? "1" : "2";    //性别
        }
        coBorrowingInfo.coLoanAge = UIUtil.getText(et_age); //年龄
        coBorrowingInfo.coLoanRegister = UIUtil.getText(et_coLoanRegister); //户籍
        coBorrowingInfo.coLoanAddr = UIUtil.getText(et_coLoanAddr); //现住址
        coBorrowingInfo.coLoanPhone = UIUtil.getText(et_coLoanPhone); //本人电话
        coBorrowingInfo.coLoanMobile = UIUtil.getText(et_coLoanMobile); //家庭电话

        // Index of the chosen name; if no name matches, it stays 0 and the first code is used.
        int postion = 0;

        //居住情况
        if (tv_livingConditions.getText().toString().trim().equals("请选择")) {
            coBorrowingInfo.coLoanResideCondition = "";
        } else {
            // With an empty name list the field is not assigned, so it keeps whatever value the
            // object already held.
            if (livingConditionsListname.size() > 0) {
                for (int i = 0; i < livingConditionsListname.size(); i++) {
                    // The last matching name wins, and its index picks the code, so both lists
                    // must be in the same order; for names [A, B] and codes [c1, c2], text "B"
                    // gives index 1 and stores c2.
                    if (UIUtil.getText(tv_livingConditions).equals(livingConditionsListname.get(i))) {
                        postion = i;
                    }
                }
                coBorrowingInfo.coLoanResideCondition = livingConditionsListcode.get(postion);
                Log.i("source2", livingConditionsListcode.get(postion));
            }
        }


        //保存共借人信息
        SPUtils.setObject("reinput_coBorrowingInfo", coBorrowingInfo);
    }

    /**
     * @Description: 判断所有必填项是否有没填的项目
     * @return
     */
    private boolean isRequiredTrue() {
        // Each check is one branch of an else-if chain, so only the first failure shows a message,
        // and true is returned only at the innermost branch.
        boolean isRequired = false;

        //身份证号码
        String id_card_str = bank_card_idcard_num.getText().toString().trim();

        if (TextUtils.isEmpty(id_card_str)) {
            toast("身份证号码不能为空");
        } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {//验证合法性
            toast(IDCard.IDCardValidateStr);
        } else if (coLoanCertNum.equals(id_card_str)) {
            toast("共借人不能为同一人");
        } else if (apply_identity_num.getText().toString().trim().equals(id_card_str)) {
            toast("共借人与主借人不能为同一人");
        } else if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
            toast("姓名不能为空");
        } else if (UIUtil.isRequiredName(bank_card_name)) {
            if (TextUtils.isEmpty(et_age.getText().toString().trim())) {
                toast("年龄不能为空");
            } else if (et_age.getText().toString().trim().length() == 3 && Integer.valueOf(et_age.getText().toString()) > 120) {
                toast("年龄不能超过120");
            } else if (TextUtils.isEmpty(et_coLoanRegister.getText().toString().trim())) {
                toast("户籍不能为空");
            } else if (TextUtils.isEmpty(et_coLoanAddr.getText().toString().trim())) {
                toast("现住址不能为空");
            } else if (UIUtil.isMobileNum(et_coLoanPhone.getText().toString().trim())) {
                if (isEmpty(et_coLoanMobile)) {
                    toast("家庭电话不能为空");
                } else if (et_coLoanMobile.getText().toString().trim().length() < 10) {
                    toast("家庭电话位数不够");
                } else if (!tv_sex.getText().toString().equals("请选择")
                        && !tv_livingConditions.getText().toString().equals("请选择")) {
                    isRequired = true;
                } else {
                    //性别或居住情况未选择时进行提示
                    UIUtil.toast("请选择未选选项");
                }
            }
        }

        return isRequired;
    }

    /**
     * 下方弹出式dialog
     */
    private void bottomArltView() {

        //判断输入法是否显示中
        hideSoftInput();

        //下方弹出式dialog
        new AlertView(null, null, "取消", Constant_loan.OTHER, Constant_loan.OTHERS, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {

                //点击其他区域，dialog会收回
                if (position != AlertView.CANCELPOSITION) {
                    ((AlertView) o).dismiss();
                    select(position);
                }
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null result, such as from a cancelled scan, is ignored, and super is called only when
        // data is present; requestCode and resultCode are not checked.
        if (data != null) {
            EXIDCardResult info = data.getParcelableExtra("idcard_front_true");
            // Only type 1 results fill the form; any other type leaves the fields as they were.
            if (info.type == 1) {
                bank_card_idcard_num.setText(info.cardnum);
                bank_card_name.setText(info.name);
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                // Age is the current year minus characters 6 to 9 of the card number, the birth
                // year in an 18-digit resident ID, so birth year 1990 in year Y gives Y − 1990;
                // the text gets a leading space.
                et_age.setText(" " + (year - Integer.parseInt(info.cardnum.substring(6, 10))));
                tv_sex.setText(info.sex);
                et_coLoanRegister.setText(info.address);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 下拉选择框点击事件
     *
     * @param list
     * @param relativeLayout
     * @param textView
     */
    public void createDialog(List<String> list, final RelativeLayout relativeLayout, final TextView textView) {
        // The dialog opens on the index stored in the row's tag, which is -1 (none) after
        // onResume.
        final String[] item = list.toArray(new String[list.size()]);
        int checkedItem = (int) relativeLayout.getTag();
        dialog.setTitle("请选择")
                .setSingleChoiceItems(item, checkedItem, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        for (int i = 0; i < item.length; i++) {
                            // The loop only finds item[which], so the text becomes the name at the
                            // clicked index.
                            if (i == which) {
                                textView.setText(item[i]);
                            }
                        }
                        // Storing the index means the next opening pre-checks this choice until
                        // onResume resets it.
                        relativeLayout.setTag(which);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 进入扫码界面
     *
     * @param poi
     */
    private void select(int poi) {
        // Entry 0 starts CaptureActivity with no extra; any other entry passes its index as "poi".
        // Both use the same request code, which onActivityResult does not inspect.
        if (poi == 0) {//拍照获取图片
            // If the hardware check fails, showCameraNotify is called instead of opening the
            // scanner.
            if (!UIUtil.hardwareSupportCheck()) {//检查硬件是否支持
                showCameraNotify();
            } else {
                try {
                    Intent scanintent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(scanintent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } catch (Exception e) {
                    // A failure to start the scanner is only printed, so the form stays as it was.
                    e.printStackTrace();
                }
            }
        } else {
            if (!UIUtil.hardwareSupportCheck()) {//检查硬件是否支持
                showCameraNotify();
            } else {
                try {
                    Intent scanintent = new Intent(this, CaptureActivity.class);
                    scanintent.putExtra("poi", poi);
                    startActivityForResult(scanintent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
