/*
 * Collects a loan customer's identity details, either typed in or filled from an ID-card scan, and
 * checks them before the consultation flow moves on. The sex row and the end-date row open choice
 * dialogs, and the two photo buttons set the `front` flag and then launch IdCardDataBackActivity.
 * onActivityResult copies the recognised text into the fields and copies the captured bitmaps from
 * that activity's static fields into `bitmaps`. Next runs isRequiredTrue and then sends the ID
 * number with the user's login, role and org ids to the server check. On success, initResultData
 * calls saveData, which stores the form under the SPUtils key "consultationInfo" and the images in
 * SQLite and files, and then opens CustomerConsultationInfoSecondActivity.
 */
package com.telbelia.ocr.two.activity.credit.customer_consult_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.BitmapHelper;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.bean.Constant_loan;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import dalravex.exocrengine.EXIDCardResult;

/**
 * 客户基本信息
 *
 */
public class CustomerConsultationInfoFirstActivity extends BaseActivity {


    /**
     * Form snapshot filled only in saveData and persisted for the next screen to read back.
     */
    private ConsultationInfo_sql consultationInfo;
    /**
     * Holds the scanned front, back, name and ID-number bitmaps until saveData stores them.
     */
    private BitMaps bitmaps;
    private SQLiteData sqLiteData;
    private BitmapHelper bitmapHelper;
    /**
     * Set in saveData to an instance chosen by the ID number, then used to write the name and
     * ID-number crops to files.
     */
    private BitmapConstant bc;


    /**
     * Handles the response to the checkCertNum request sent from the Next click; nothing is saved
     * and no navigation happens unless the server accepts, otherwise its memo is shown.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            saveData();
            //跳转下一页
            Intent intent = new Intent(this, CustomerConsultationInfoSecondActivity.class);
            startActivity(intent);
        } else {
            toast(result.memo);
        }
    }


    @Override
    protected int getResId() {
        return R.layout.activity_credit_customer_info1;
    }

    private AlertDialog.Builder dialog;
    private TextView tv_sex;
    private TextView customer_validity1;//有效期开始
    private TextView customer_validity2;

    private EditText bank_card_name;//姓名
    private EditText bank_card_idcard_num;//身份证号码

    private EditText et_Register;//户籍
    private EditText et_mobilephone;
    private EditText customer_office;//签发机关

    private ImageView img_certerm_z;
    private ImageView img_certerm_f;
    private TextView pictext1;
    private TextView pictext2;

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        $(R.id.rl_sex, true);
        tv_sex = $(R.id.tv_sex);
        $(R.id.iv_sex, true);

        // One builder is reused each time the sex row is tapped.
        dialog = new AlertDialog.Builder(this);
        bank_card_name = $(R.id.bank_card_name);
        bank_card_idcard_num = $(R.id.bank_card_idcard_num);
        //照相机监听实现
        $(R.id.base_photo_card, true);
        $(R.id.base_photo_office, true);
        //户籍信息
        et_Register = $(R.id.et_Register);
        //电话号码
        et_mobilephone = $(R.id.et_mobilephone);
        //签发机关
        customer_office = $(R.id.customer_office);
        //有效期
        customer_validity1 = $(R.id.customer_validity1, true);
        customer_validity2 = $(R.id.customer_validity2, true);
        //图片保存
        img_certerm_z = $(R.id.img_certerm_z);
        img_certerm_f = $(R.id.img_certerm_f);
        pictext1 = $(R.id.pictext1);
        pictext2 = $(R.id.pictext2);
    }

    @Override
    protected void initData() {
        tv_center.setText("录入客户咨询");
        consultationInfo = new ConsultationInfo_sql();
        bitmaps = new BitMaps();
        sqLiteData = new SQLiteData(context);
        bitmapHelper = new BitmapHelper(context);

    }


    /**
     * Each clickable view was registered through `$(id, true)` in initView, and this switch routes
     * its taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // The server lookup only runs after every local check passes, and its outcome
                // arrives in initResultData.
                if (isRequiredTrue()) {
                    //判断身份证是否存在
                    map.clear();
                    map.put("certNum", UIUtil.getText(bank_card_idcard_num));
                    map.put("financingId", getUserLogName());
                    map.put("role", getUserRoleId());
                    map.put("orgId", getUserOrgId());
                    getResultData(URLHelper_Loan.checkCertNum(), map);
                }
                break;
            case R.id.base_photo_card:
                // The flag must be set before directEnter, which reads it to pick the request code
                // and the extra sent to the scan screen.
                front = true;
                directEnter();
                break;
            case R.id.base_photo_office:
                front = false;
                directEnter();
                break;
            case R.id.rl_sex:
                dialog.setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"男", "女"}, 0, new DialogInterface.OnClickListener() {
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
            case R.id.customer_validity1:
                // The start date always comes from the date picker; only the end date offers the
                // "长期" choice.
                DatePickerUtil.chooseDate_loan(this, customer_validity1, true);
                break;
            case R.id.customer_validity2:
                bottomArltView1();
                break;

        }
    }

    /**
     * Runs only after a successful server check, so the values it reads have already passed
     * isRequiredTrue.
     */
    private void saveData() {
        //基本信息1
        consultationInfo.financingId = getUserLogName();
        consultationInfo.role = getUserRoleId();
        consultationInfo.orgId = getUserOrgId();
        consultationInfo.certNum = UIUtil.getText(bank_card_idcard_num);
        consultationInfo.name = UIUtil.getText(bank_card_name);
        // The comparison uses the displayed text exactly as OCR or the dialog set it, so any text
        // other than "男" is stored as "1".
        consultationInfo.sex = UIUtil.getText(tv_sex).equals("男") ? "0" : "1";//保存的是0为男、1为女
        consultationInfo.address = UIUtil.getText(et_Register);
        consultationInfo.mobilephone = UIUtil.getText(et_mobilephone);
        consultationInfo.issuedAgency = UIUtil.getText(customer_office);
        consultationInfo.issuedate = UIUtil.getText(customer_validity1);
        consultationInfo.failuredate = UIUtil.getText(customer_validity2);
        // The image record is keyed by the same ID number as the form.
        bitmaps.certNum = consultationInfo.certNum;
        if(bitmaps.getFrontbitmap()!=null&&bitmaps.getBackbitmap()!=null&&bitmaps.certNum!=null){//当有客户照片及证件号的情况下存入bitmaps的Sqlite当中
            // Deletion by the ID number comes before the insert, so the stored images for that
            // number are rewritten on each save.
            bitmapHelper.delete(bitmaps.certNum);
            bitmapHelper.insert(bitmaps);
        }
        bc = BitmapConstant.getInstance_certNum(bitmaps.certNum);
        // The name and ID-number crops come only from a front-side scan, so without one no files
        // are written.
        if(bitmaps.getNamebitmap()!=null&&bitmaps.getCertNumbitmap()!=null) {
            bc.bitmap2File(bitmaps.getNamebitmap(), BitmapConstant.namePicFile);
            bc.bitmap2File(bitmaps.getCertNumbitmap(), BitmapConstant.certNumPicFile);
        }
        // CustomerConsultationInfoSecondActivity reads this same key, so the two names must stay
        // identical.
        SPUtils.setObject("consultationInfo", consultationInfo);
    }


    /**
     * True means the front (photo) side of the card, false the back (issuing office) side.
     */
    private boolean front;

    /**
     * 身份证正反面拍照（直接进入界面）
     */
    private void directEnter() {
        // The keyboard is hidden so it does not stay over the camera screen.
        hideSoftInput();
        //判断是否支持相机
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {
                if (front) {
                    Intent scanIntent = new Intent(this,IdCardDataBackActivity.class);
                    scanIntent.putExtra("front",front);
                    // Both sides launch the same activity; only the extra and the request code
                    // differ.
                    startActivityForResult(scanIntent,Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } else {
                    Intent scanIntent = new Intent(this,IdCardDataBackActivity.class);
                    scanIntent.putExtra("front",front);
                    startActivityForResult(scanIntent,Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 有效期结束时间：长期或选择年月日
     */

    private void bottomArltView1() {
        // The sheet shows Constant_loan.CQ and DATASELECTOR; the chosen position goes to select1,
        // and Cancel just closes the sheet.
        new AlertView(null, null, "取消", Constant_loan.CQ, Constant_loan.DATASELECTOR, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            public void onItemClick(Object o, int position) {
                if (position != AlertView.CANCELPOSITION) {
                    ((AlertView) o).dismiss();
                    select1(position);
                }
            }
        }).show();
    }

    /**
     * Position 0 writes the fixed text "长期", which isRequiredTrue recognises and exempts from the
     * date-order check; any other position opens the date picker.
     */
    private void select1(int poi) {
        if (poi == 0) {
            customer_validity2.setText("长期");
        } else {
            DatePickerUtil.chooseDate_loan(this, customer_validity2, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return without data, such as a cancelled scan, changes nothing and also skips the
        // super call.
        if (data != null) {
            // Both sides come back under the same extra key, so the side is chosen by info.type,
            // not by requestCode.
            EXIDCardResult info =  data.getParcelableExtra("idcard_front_true");
            if (info != null) {
                if (info.type == 1) {

                    bank_card_idcard_num.setText(info.cardnum);
                    bank_card_name.setText(info.name);
                    tv_sex.setText(info.sex);
                    et_Register.setText(info.address);
                    // Images are read from static fields of the scan activity; a null field leaves
                    // the previously captured image in place.
                    if(IdCardDataBackActivity.nameBitmap!=null){
                        bitmaps.setNamebitmap(IdCardDataBackActivity.nameBitmap);
                    }
                    if(IdCardDataBackActivity.certNumBitmap!=null){
                        bitmaps.setCertNumbitmap(IdCardDataBackActivity.certNumBitmap);
                    }
                    if(IdCardDataBackActivity.bitmap!=null){
                        bitmaps.setFrontbitmap(IdCardDataBackActivity.bitmap);
                        img_certerm_z.setImageBitmap(IdCardDataBackActivity.bitmap);
                    }
                    // Hiding this hint marks the front as captured; isRequiredTrue compares it
                    // with pictext2.
                    if (pictext1.getVisibility() == View.VISIBLE){
                        pictext1.setVisibility(View.GONE);
                    }
                } else {
                    customer_office.setText(info.office);
                    String validdate = info.validdate;
                    // Example: "20150101-20350101" gives split[0] "20150101", shown as
                    // "2015-01-01", and split[1] "20350101", eight characters, shown as
                    // "2035-01-01".
                    String[] split = validdate.split("-");
                    String s = split[0];
                    String year = s.substring(0,4);
                    String month = s.substring(4, 6);
                    String day = s.substring(6, 8);
                    customer_validity1.setText(year+"-"+month+"-"+day);
                    String substring1 = split[1];
                    if (!substring1.equals("长期")){
                        // An end part that is neither "长期" nor eight characters only shows a toast
                        // asking for a new photo and keeps the old end date.
                        if (substring1.length() != 8){
                            toast("请重新拍照");
                        } else {
                            String year1 = substring1.substring(0, 4);
                            String month1 = substring1.substring(4, 6);
                            String day1 = substring1.substring(6, substring1.length());
                            customer_validity2.setText(year1+"-"+month1+"-"+day1);
                        }
                    } else {
                        customer_validity2.setText(substring1);
                    }
                    // The back image comes from the same static field as the front, so it holds
                    // whichever side was scanned last.
                    if(IdCardDataBackActivity.bitmap!=null){
                        bitmaps.setBackbitmap(IdCardDataBackActivity.bitmap);
                        img_certerm_f.setImageBitmap(IdCardDataBackActivity.bitmap);
                    }
                    if (pictext2.getVisibility() == View.VISIBLE){
                        pictext2.setVisibility(View.GONE);
                    }
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 非空验证
     */
    public boolean isRequiredTrue() {
        // The checks run in order, and the first one that fails shows its message and ends in a
        // false result.
        String id_card_str = bank_card_idcard_num.getText().toString().trim();
        if (TextUtils.isEmpty(id_card_str)) {
            toast("身份证号码不能为空");
        } else if (!isEmpty(id_card_str) && !isEmpty(IDCard.IDCardValidate(id_card_str))) {
            toast(IDCard.IDCardValidateStr);
        } else if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
            toast("姓名不能为空");
        } else if (UIUtil.isRequiredName(bank_card_name)) {
            if (tv_sex.getText().toString().equals("请选择")) {
                UIUtil.toast("请选择性别");
            } else if (TextUtils.isEmpty(et_Register.getText().toString().trim())) {
                toast("户籍不能为空");
            } else if (UIUtil.isMobileNum(et_mobilephone.getText().toString().trim())) {
                if (TextUtils.isEmpty(customer_office.getText().toString().trim())) {
                    toast("签发机关不能为空");
                } else if (UIUtil.isRequiredText(customer_office)) {
                    // These placeholder texts mean the user never set a date.
                    if (customer_validity1.getText().toString().equals("请选择开始时间") || customer_validity2.getText().toString().equals("请选择结束时间")) {
                        UIUtil.toast("有效期限不能为空");
                    } else if (!UIUtil.getText(customer_validity2).equals("长期") && (Integer.valueOf(UIUtil.getText(customer_validity1).replace("-","")) >= Integer.valueOf(UIUtil.getText(customer_validity2).replace("-","")))) {
                        UIUtil.toast("有效期限的开始时间不能大于结束时间");
                    } else if (pictext1.getVisibility() != pictext2.getVisibility()){
                        UIUtil.toast("身份证正反面需两次同时拍照");
                    } else {
                        return true;
                    }
                } else {
                    toast("签发机关输入有误，请重新输入");
                }
            }
        }
        return false;
    }
}
