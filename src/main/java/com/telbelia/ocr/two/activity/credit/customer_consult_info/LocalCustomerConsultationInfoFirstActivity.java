/*
 * Collects a customer's ID-card details for a consultation, either blank or prefilled from a
 * locally stored record passed in as "localconsult". Fields are typed in, picked from dialogs, or
 * filled by the card scanner, which is opened for a result once per card side. Scanned images
 * build up in one BitMaps across the two scans. On Next, isRequiredTrue checks the fields in
 * order, savedata builds the record, stores its images by ID number and saves it through SPUtils,
 * and then the second consultation screen opens.
 */
package com.telbelia.ocr.two.activity.credit.customer_consult_info;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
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
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.bean.Constant_loan;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.two.util.DialogUtil;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import dalravex.exocrengine.EXIDCardResult;

import java.util.List;

/**
 * 客户咨询，本地的客户
 */
public class LocalCustomerConsultationInfoFirstActivity extends BaseActivity {

    /**
     * Built in againData from the draft's ID number; onActivityResult uses it to write re-scanned
     * name and number crops to files.
     */
    private BitmapConstant bc;


    private AlertDialog.Builder dialog;
    private EditText bank_card_name, et_Register, et_mobilephone, bank_card_idcard_num, customer_office;
    private TextView tv_sex, customer_validity1, customer_validity2;
    private ImageView img_certerm_z, img_certerm_f;//身份证正反面的图片
    private TextView pictext1, pictext2;
    /**
     * Set by the two photo buttons before directEnter; it picks the request code and is passed to
     * the scanner as "front".
     */
    private boolean front;
    private Bitmap bitmap;
    //存放身份证图片

    private BitmapHelper bitmapHelper;

    /**
     * Holds the crops and both card images gathered over separate scans; savedata stores them only
     * once a back image is present.
     */
    private BitMaps bitMaps;
    private ConsultationInfo_sql consultationInfo;
    /**
     * Non-null only when the screen is opened with a "localconsult" extra. It drives the prefill,
     * locks the ID number, supplies fallback pictures and is passed on to the next screen.
     */
    private ConsultationInfo_sql again_consultInfo;
    public List<ConsultationInfo_sql> localListconsult;


    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_credit_customer_info1;
    }

    @Override
    protected void initView() {

        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        $(R.id.rl_sex, true);
        tv_sex = (TextView) $(R.id.tv_sex);
        $(R.id.iv_sex, true);
        dialog = new AlertDialog.Builder(this);


        bank_card_name = (EditText) $(R.id.bank_card_name);
        bank_card_idcard_num = (EditText) $(R.id.bank_card_idcard_num);
        $(R.id.base_photo_card, true);
        $(R.id.base_photo_office, true);
        et_Register = (EditText) $(R.id.et_Register);

        et_mobilephone = (EditText) $(R.id.et_mobilephone);
        customer_office = (EditText) $(R.id.customer_office);
        customer_validity1 = (TextView) $(R.id.customer_validity1, true);
        customer_validity2 = (TextView) $(R.id.customer_validity2, true);
        img_certerm_z = (ImageView) $(R.id.img_certerm_z);
        img_certerm_f = (ImageView) $(R.id.img_certerm_f);
        pictext1 = (TextView) $(R.id.pictext1);
        pictext2 = (TextView) $(R.id.pictext2);
    }

    @Override
    protected void initData() {
        // Header title, meaning "enter customer consultation".
        tv_center.setText("录入客户咨询");

        consultationInfo = new ConsultationInfo_sql();
        bitmapHelper = new BitmapHelper(context);
        bitMaps = new BitMaps();
        // Without the extra this is null and the form starts empty.
        again_consultInfo = (ConsultationInfo_sql) getIntent().getSerializableExtra("localconsult");

        if (again_consultInfo != null) {
            againData();
        }


        // The reminder dialog appears on every open, prefilled or not; its button only dismisses
        // it.
        dialog();

    }


    private void dialog() {
        DialogUtil.show(this, "请核对信息并及时提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.dismiss();
            }
        });

    }


    /**
     * 如果是再次咨询
     *
     */
    private void againData() {
        // The file helper is tied to the draft's ID number, so files written later land under that
        // number.
        bc = BitmapConstant.getInstance_certNum(again_consultInfo.certNum);

        bank_card_idcard_num.setText(again_consultInfo.certNum);

        // The number cannot be edited on a prefilled draft because its stored images and files are
        // keyed by it.
        bank_card_idcard_num.setEnabled(false);

        bank_card_name.setText(again_consultInfo.name);
        // Sex is stored as "0" for male; any other value shows as female.
        tv_sex.setText(again_consultInfo.sex.equals("0") ? "男" : "女");
        et_Register.setText(again_consultInfo.address);
        et_mobilephone.setText(again_consultInfo.mobilephone);
        customer_office.setText(again_consultInfo.issuedAgency);
        customer_validity1.setText(again_consultInfo.issuedate);
        customer_validity2.setText(again_consultInfo.failuredate);


        // Only the first stored row for this ID number is shown.
        List<BitMaps> bitMapses = bitmapHelper.queryBycertNum(again_consultInfo.certNum);
        if (bitMapses != null && bitMapses.size() != 0) {
            img_certerm_z.setImageBitmap(bitMapses.get(0).getFrontbitmap());
            img_certerm_f.setImageBitmap(bitMapses.get(0).getBackbitmap());
            // Hiding both placeholder labels lets the matching-visibility check in isRequiredTrue
            // pass without rescanning.
            if (pictext1.getVisibility() == View.VISIBLE) {
                pictext1.setVisibility(View.GONE);
            }
            if (pictext2.getVisibility() == View.VISIBLE) {
                pictext2.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                // savedata runs first, so the record is saved under "again_consulation" before the
                // next screen opens.
                if (isRequiredTrue()) {
                    savedata();

                    Intent intent = new Intent(this, LocalCustomerConsultationInfoSecondActivity.class);
                    // Passes the original draft, or null for a new customer.
                    intent.putExtra("consult", again_consultInfo);
                    startActivity(intent);
                }
                break;
            case R.id.base_photo_card:
                front = true;

                directEnter();
                break;
            case R.id.base_photo_office:
                front = false;

                directEnter();
                break;
            case R.id.rl_sex:
            {

                // The choice list always starts on index 0, whatever the current text is. Cancel
                // leaves the text unchanged.
                dialog.setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"男", "女"}, 0,
                                new DialogInterface.OnClickListener() {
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
            }

            case R.id.customer_validity1:
                // Start date of the card's validity.
                DatePickerUtil.chooseDate_loan(this, customer_validity1, true);

                break;
            case R.id.customer_validity2:
                // The end date first goes through an action sheet, so that "长期" (long-term) can be
                // chosen instead of a date.
                bottomArltView1();
                break;
        }
    }

    /**
     * 存入临时存储中
     */
    private void savedata() {
        // Owner fields come from the logged-in user, not from the form.
        consultationInfo.financingId = getUserLogName();
        consultationInfo.role = getUserRole();
        consultationInfo.orgId = getUserOrgId();

        consultationInfo.certNum = UIUtil.getText(bank_card_idcard_num);
        consultationInfo.name = UIUtil.getText(bank_card_name);

        // This is the reverse of the mapping in againData: "男" becomes "0" and anything else
        // becomes "1".
        consultationInfo.sex = UIUtil.getText(tv_sex).equals("男") ? "0" : "1";

        consultationInfo.address = UIUtil.getText(et_Register);
        consultationInfo.mobilephone = UIUtil.getText(et_mobilephone);
        consultationInfo.issuedAgency = UIUtil.getText(customer_office);
        consultationInfo.issuedate = UIUtil.getText(customer_validity1);
        consultationInfo.failuredate = UIUtil.getText(customer_validity2);

        // Images are saved only if a back image was scanned on this screen. Otherwise a prefilled
        // draft keeps its earlier name and number pictures.
        if (bitMaps.getBackbitmap() != null){
            consultationInfo.namePic = Bitmap2Bytes(bitMaps.getNamebitmap());
            consultationInfo.certNumPic = Bitmap2Bytes(bitMaps.getCertNumbitmap());
            bitMaps.certNum = consultationInfo.certNum;

            //在这保存图片的信息
            if (bitMaps.getFrontbitmap() != null && bitMaps.getBackbitmap() != null && bitMaps.certNum != null) {
                // Earlier rows for the same ID number are deleted before the insert, so the new
                // images replace them.
                List<BitMaps> infos = bitmapHelper.queryBycertNum(consultationInfo.certNum);
                if (infos.size() != 0) {
                    for (BitMaps info : infos) {
                        bitmapHelper.delete(info.certNum);
                        Log.d("debug", info.toString());
                    }
                }
                bitmapHelper.insert(bitMaps);
            }
        }else if (again_consultInfo != null) {
            consultationInfo.namePic = again_consultInfo.namePic;
            consultationInfo.certNumPic = again_consultInfo.certNumPic;
        }





        // Every valid Next overwrites this one stored record.
        SPUtils.setObject("again_consulation", consultationInfo);

    }


    /**
     * 进入身份证扫描界面
     */
    private void directEnter() {
        // The keyboard is hidden before the scanner covers the form. Without camera support, only
        // a notice is shown.
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {
                Intent scanIntent = new Intent(this, IdCardDataBackActivity.class);
                scanIntent.putExtra("front", front);
                if (front) {
                    // The two request codes differ by side, but onActivityResult tells the sides
                    // apart by info.type instead.
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } else {
                    startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    private void bottomArltView1() {

        new AlertView(null, null, "取消",
                Constant_loan.CQ, Constant_loan.DATASELECTOR, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Cancel does nothing here; any other choice closes the sheet and is handled by
                // select1.
                if (position != AlertView.CANCELPOSITION) {
                    ((AlertView) o).dismiss();
                    select1(position);
                }
            }
        }).show();
    }


    private void select1(int poi) {

        // Position 0 sets long-term; any other position opens the date picker for the end date.
        if (poi == 0) {
            customer_validity2.setText("长期");
        } else {
            DatePickerUtil.chooseDate_loan(this, customer_validity2, true);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // With no returned data, nothing changes on the form.
        if (data != null) {

            // Both sides come back under the same key; type 1 marks the front.
            EXIDCardResult info = (EXIDCardResult) data.getParcelableExtra("idcard_front_true");
            if (info != null) {
                //在这拿到身份证正面的信息
                if (info.type == 1) {
                    bank_card_name.setText(info.name);
                    tv_sex.setText(info.sex);
                    et_Register.setText(info.address);

                    // Images are read from static fields of the scanner activity, not from the
                    // intent.
                    bitMaps.setNamebitmap(IdCardDataBackActivity.nameBitmap);

                    if (IdCardDataBackActivity.nameBitmap != null) {
                        bitMaps.setNamebitmap(IdCardDataBackActivity.nameBitmap);
                    }
                    if (IdCardDataBackActivity.certNumBitmap != null) {
                        bitMaps.setCertNumbitmap(IdCardDataBackActivity.certNumBitmap);
                    }

                    if (IdCardDataBackActivity.bitmap != null) {
                        bitMaps.setFrontbitmap(IdCardDataBackActivity.bitmap);
                        img_certerm_z.setImageBitmap(IdCardDataBackActivity.bitmap);
                    }

                    // Hiding this label records that the front side was scanned.
                    if (pictext1.getVisibility() == View.VISIBLE) {
                        pictext1.setVisibility(View.GONE);
                    }
                    // The re-scanned name and ID-number crops replace the draft's files (named by
                    // its certNum) when both exist.
                    if (bitMaps.getNamebitmap() != null && bitMaps.getCertNumbitmap() != null && again_consultInfo.certNum != null) {
                        bc.bitmap2File(bitMaps.getNamebitmap(), BitmapConstant.namePicFile);
                        bc.bitmap2File(bitMaps.getCertNumbitmap(), BitmapConstant.certNumPicFile);
                    }
                } else {
                    //在这拿到身份证反面的信息
                    customer_office.setText(info.office);
                    // The validity is split on "-" and each part is reformatted. For example,
                    // "20150301-20350301" gives "2015-03-01" and "2035-03-01". A second part of
                    // "长期" is copied unchanged.
                    String[] split = info.validdate.split("-");
                    String s = split[0];
                    String year = s.substring(0, 4);
                    String month = s.substring(4, 6);
                    String day = s.substring(6, 8);
                    customer_validity1.setText(year + "-" + month + "-" + day);
                    s = split[1];
                    if (!s.equals("长期")) {
                        year = s.substring(0, 4);
                        month = s.substring(4, 6);
                        day = s.substring(6, 8);
                        customer_validity2.setText(year + "-" + month + "-" + day);
                    } else {
                        customer_validity2.setText(s);
                    }

                    // The back image replaces the shown back picture and fills the slot that
                    // savedata checks.
                    if (IdCardDataBackActivity.bitmap != null) {

                        bitMaps.setBackbitmap(IdCardDataBackActivity.bitmap);
                        img_certerm_f.setImageBitmap(IdCardDataBackActivity.bitmap);
                    }
                    if (pictext2.getVisibility() == View.VISIBLE) {
                        pictext2.setVisibility(View.GONE);
                    }
                }
            }

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Checks run in order, and the first one that fails returns false. The name-format and mobile
     * branches show no toast of their own here.
     */
    private boolean isRequiredTrue() {

        // A non-empty result from IDCardValidate counts as failure, and IDCard.IDCardValidateStr
        // is shown.
        if (!isEmpty(bank_card_idcard_num) && !isEmpty(IDCard.IDCardValidate(UIUtil.getText(bank_card_idcard_num)))) {
            toast(IDCard.IDCardValidateStr);
        } else if (TextUtils.isEmpty(bank_card_name.getText().toString().trim())) {
            toast("姓名不能为空");
        } else if (!UIUtil.isRequiredName(bank_card_name)) {

        } else if (!UIUtil.isMobileNum(et_mobilephone.getText().toString().trim())) {

        } else if (tv_sex.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择性别");
        } else if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
            toast("性别不能为空");
        } else if (TextUtils.isEmpty(et_Register.getText().toString().trim())) {
            toast("户籍不能为空");
        } else if (TextUtils.isEmpty(customer_office.getText().toString().trim())) {
            toast("签发机关不能为空");
        } else if (!UIUtil.isRequiredText(customer_office)) {
            toast("签发机关输入有误，请重新输入");
        } else if (customer_validity1.getText().toString().equals("请选择开始时间") || customer_validity2.getText().toString().equals("请选择结束时间")) {
            UIUtil.toast("有效期限不能为空");
        } else if (!UIUtil.getText(customer_validity2).equals("长期") && Integer.valueOf(UIUtil.getText(customer_validity1).replace("-", "")) >= Integer.valueOf(UIUtil.getText(customer_validity2).replace("-", ""))) {
            UIUtil.toast("有效期限的开始时间不能大于结束时间");

        } else if (pictext1.getVisibility() != pictext2.getVisibility()) {
            UIUtil.toast("身份证正反面需两次同时拍照");

        } else {
            return true;
        }
        return false;
    }
}
