/*
 * Shows an ID-card recognition screen for one side of the card, chosen by the boolean "front"
 * extra, and starts the OCR engine when the screen is created. When onCardDetected reports
 * success, it fills editable fields and crop images from the engine's result. The user may correct
 * the fields. The confirm button then runs that side's validation chain, copies the fields into
 * editResult and returns it to the caller with RESULT_OK. initView and InitEngineManager read the
 * front flag that getResId sets, so they depend on getResId having run first. Recognized crops are
 * also stored in public static fields that any class can read after a scan.
 */
package com.telbelia.ocr.two;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.two.bean.Constant_loan;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.UIUtil;

import dalravex.engine.DataCallBack;
import dalravex.engine.EngineManager;
import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.IDCardManager;

import org.xutils.common.util.LogUtil;

/**
 * Acts as the DataCallBack for IDCardManager, so recognition outcomes and camera denial arrive in
 * onCardDetected and onCameraDenied.
 */
public class IdCardDataBackActivity extends BaseActivity implements DataCallBack {

    //正面的属性
    private EditText nameValue, sexValue, cardnumValue, birthdayValue, addressValue;

    /**
     * Front-side image views that display the per-field crops cut from the scanned card.
     */
    private ImageView img_Name, img_Sex, img_CardNum, img_Birthday, img_Address;
    //背面的属性
    private EditText officeValue;

    private ImageView img_Office, img_Validaity;

    private TextView customer_validity1;
    private TextView customer_validity2;
    /**
     * Raw engine output, null until a successful detection; onRestart uses its absence to close
     * the screen.
     */
    private EXIDCardResult result;
    /**
     * Built only from what the user sees in the fields when confirming, not from result, so manual
     * corrections are what the caller receives.
     */
    private EXIDCardResult editResult;
    private Intent completion;  //接收intent
    private IDCardManager idCardManager;
    private boolean front;

    /**
     * Overwritten on each scan. Front scans set the name, number, sex, birthday and address crops,
     * back scans set issuedateBitmap, and both set bitmap to the engine's standard card image.
     */
    public static Bitmap nameBitmap;
    public static Bitmap certNumBitmap;
    public static Bitmap customerSexBitmap;
    public static Bitmap birthdayBitmap;
    public static Bitmap domicileAddressBitmap;
    public static Bitmap issuedateBitmap;
    public static Bitmap bitmap;

    @Override
    protected int getResId() {
        // Defaults to the front side when the extra is absent.
        front = getIntent().getBooleanExtra("front", true);
        return front ? R.layout.activity_ocr_idcard_up : R.layout.activity_ocr_idcard_down;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the foreground with nothing recognized closes the screen instead of
        // leaving empty fields.
        if (result == null) {
            finish();
        }
    }

    @Override
    protected void initView() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A fresh result object per creation, so no values carry over from an earlier screen.
        editResult = new EXIDCardResult();
        // Only the chosen side's views are looked up; the other side's fields stay null.
        if (front) {
            nameValue = (EditText) $(R.id.IDCardNameEditText);
            img_Name = (ImageView) $(R.id.IDCardFullImage);
            img_Sex = (ImageView) $(R.id.ocr_sex_iv);
            sexValue = (EditText) $(R.id.IDCardSexEditText);
            img_Birthday = (ImageView) $(R.id.ocr_brithday_iv);
            birthdayValue = (EditText) $(R.id.IDCardBirthdayEditText);
            img_CardNum = (ImageView) $(R.id.ocr_idcard_num_iv);
            cardnumValue = (EditText) $(R.id.IDCardCodeEditText);
            img_Address = (ImageView) $(R.id.ocr_idcard_addres);
            addressValue = (EditText) $(R.id.IDCardAddressEditText);
            $(R.id.idcardFrontReturn, true);
            $(R.id.back, true);
        } else {
            img_Office = (ImageView) $(R.id.ocr_office);
            officeValue = (EditText) $(R.id.IDCardOfficeEditText);
            img_Validaity = (ImageView) $(R.id.ocr_va);
            customer_validity1 = (TextView) $(R.id.customer_validity1);
            customer_validity2 = (TextView) $(R.id.customer_validity2);
            $(R.id.idcardBackReturn, true);
            $(R.id.back, true);
        }
    }

    @Override
    protected void initData() {
        InitEngineManager();
    }

    /**
     * Splits result.validdate on "-" and reformats each 8-digit part; for example
     * "20150101-20350101" shows "2015-01-01" and "2035-01-01".
     */
    private void setValidity() {
        String validdate = result.validdate;

        String[] split = validdate.split("-");
        String i2 = split[0];
        final String year1 = i2.substring(0, 4);
        final String month1 = i2.substring(4, 6);
        final String day1 = i2.substring(6, 8);
        customer_validity1.setText(year1 + "-" + month1 + "-" + day1);

        i2 = split[1];
        // The long-term marker is shown as is, since it has no digits to reformat.
        if (i2.equals("长期")) {
            customer_validity2.setText("长期");
        } else {
            final String year2 = i2.substring(0, 4);
            final String month2 = i2.substring(4, 6);
            final String day2 = i2.substring(6, 8);
            customer_validity2.setText(year2 + "-" + month2 + "-" + day2);
        }
        // The start date opens the date picker directly, while the end date goes through an action
        // sheet that also offers long-term.
        customer_validity1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerUtil.chooseDate_loan(IdCardDataBackActivity.this, customer_validity1, true);
            }
        });
        customer_validity2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomArltView1();
            }
        });
    }

    private void bottomArltView1() {
        new AlertView(null, null, "取消", Constant_loan.CQ, Constant_loan.DATASELECTOR, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // The cancel entry does nothing; for other entries the sheet is dismissed before
                // the choice is applied.
                if (position != AlertView.CANCELPOSITION) {
                    ((AlertView) o).dismiss();
                    select1(position);
                }
            }
        }).show();
    }

    private void select1(int poi) {
        // Entry 0 sets long-term; any other entry opens the date picker for the end date.
        if (poi == 0) {
            customer_validity2.setText("长期");
        } else {
            DatePickerUtil.chooseDate_loan(this, customer_validity2, true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each confirm button validates first; on failure a toast has already been shown and
        // nothing is returned.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.idcardBackReturn:
                if (isRequiredTrueBack()) {
                    saveDataBack();
                    idcardBackReturn_backdata();
                }
                break;
            case R.id.idcardFrontReturn:
                if (isRequiredTrueFront()) {
                    saveDataFront();
                    idcardFrontReturn_backdata();
                }
                break;
        }

    }

    private void saveDataBack() {
//     type=0 背面
        editResult.type = 0;
        editResult.office = UIUtil.getText(officeValue);
        // Dashes are stripped so validdate returns to the engine's shape: "2015-01-01" and "长期"
        // become "20150101-长期".
        String year1 = customer_validity1.getText().toString().trim().replaceAll("-", "");
        String year2 = customer_validity2.getText().toString().trim().replaceAll("-", "");
        editResult.validdate = year1 + "-" + year2;
    }

    private void saveDataFront() {
        //type=1 正面
        editResult.type = 1;
        editResult.name = UIUtil.getText(nameValue);
        editResult.sex = UIUtil.getText(sexValue);
        editResult.cardnum = UIUtil.getText(cardnumValue);
        editResult.birth = UIUtil.getText(birthdayValue);
        editResult.address = UIUtil.getText(addressValue);
    }

    private void InitEngineManager() {
        // The engine is initialized before recognition starts and released in onDestroy.
        EngineManager.getInstance().initEngine(this);
        idCardManager = IDCardManager.getInstance();
        //设置是否正面 (before recognize, which hands the side to the capture screen)
        idCardManager.setFront(front);
        // This activity is passed as the callback, so the scan outcome comes back through
        // onCardDetected.
        IDCardManager.getInstance().recognize(this, this);
        // 关闭logo
        idCardManager.setShowLogo(false);
    }

    private void idcardBackReturn_backdata() {
        completion = new Intent();
        // Both sides use the same extra key; the caller tells them apart by editResult.type (1
        // front, 0 back).
        completion.putExtra("idcard_front_true", editResult);
        //调用setResult方法表示得到新的数据并保存到Intent中，返回到上一个Activity
        setResult(Activity.RESULT_OK, completion);
        finish();
    }

    private void idcardFrontReturn_backdata() {
        completion = new Intent();
        completion.putExtra("idcard_front_true", editResult);
        //调用setResult方法表示得到新的数据并保存到Intent中，返回到上一个Activity
        setResult(Activity.RESULT_OK, completion);
        finish();
    }

    @Override
    public void onCardDetected(boolean b) {
        // A false detection is ignored silently; only a true detection with a null result shows a
        // toast.
        if (b) {
            result = IDCardManager.getInstance().getResult();
            if (result != null) {
                // Type 1 fills the front fields; any other type takes the back-side branch.
                if (result.type == 1) {
                    nameValue.setText(result.name);
                    img_Name.setImageBitmap(result.GetNameBitmap());
                    sexValue.setText(result.sex);
                    img_Sex.setImageBitmap(result.GetSexBitmap());
                    birthdayValue.setText(result.birth);
                    img_Birthday.setImageBitmap(result.GetIDNumBitmap());
                    cardnumValue.setText(result.cardnum);
                    img_CardNum.setImageBitmap(result.GetIDNumBitmap());
                    addressValue.setText(result.address);
                    img_Address.setImageBitmap(result.GetAddressBitmap());
                    nameBitmap = result.GetNameBitmap();
                    certNumBitmap = result.GetIDNumBitmap();
                    customerSexBitmap = result.GetSexBitmap();
                    birthdayBitmap = result.GetIDNumBitmap();
                    domicileAddressBitmap = result.GetAddressBitmap();
                    bitmap = result.stdCardIm;
                } else {
                    issuedateBitmap = result.GetValidBitmap();
                    bitmap = result.stdCardIm;
                    officeValue.setText(result.office);
                    img_Office.setImageBitmap(result.GetOfficeBitmap());
                    img_Validaity.setImageBitmap(result.GetValidBitmap());
                    // Expects validdate to contain "-" with at least 8 characters in each part, or
                    // the split and substring calls throw.
                    setValidity();
                }
            } else {
                toast("未扫描成功");
            }
        }
    }

    @Override
    public void onCameraDenied() {
        LogUtil.e("====================相机问题");
        finish();
    }

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with initEngine in InitEngineManager.
        EngineManager.getInstance().finishEngine();
    }

    /**
     * The checks run in a fixed order, and the first failing one shows its own toast and leaves
     * the result false; an invalid name stops the chain without a toast here.
     */
    public boolean isRequiredTrueFront() {
        boolean RequiredTrue = false;
        String TrueName = nameValue.getText().toString().trim();
        String TrueSex = sexValue.getText().toString().trim();
        String TrueBirthday = birthdayValue.getText().toString().trim();
        String TrueId_card_str = cardnumValue.getText().toString().trim();
        String TrueAddress = addressValue.getText().toString().trim();

        if (TextUtils.isEmpty(TrueName)) {
            toast("姓名不能为空");
        } else if (!UIUtil.isRequiredName(nameValue)) {
            // 姓名格式不符，不再继续校验
        } else if (TextUtils.isEmpty(TrueSex)) {
            toast("性别不能为空");// sex
        } else if (!"男".equals(UIUtil.getText(sexValue)) && !"女".equals(UIUtil.getText(sexValue))) {
            toast("性别填写不正确");// sex
        } else if (TextUtils.isEmpty(TrueBirthday)) {
            toast("出生不能为空");
        } else if (TextUtils.isEmpty(TrueId_card_str)) {
            toast("身份证号码不能为空");
        } else if (!isEmpty(TrueId_card_str) && !isEmpty(IDCard.IDCardValidate(TrueId_card_str))) {
            toast(IDCard.IDCardValidateStr);//验证身份证是否正确
        } else if (TextUtils.isEmpty(TrueAddress)) {
            toast("住址不能为空");
        } else {
            RequiredTrue = true;
        }

        return RequiredTrue;
    }

    public boolean isRequiredTrueBack() {
        boolean RequiredTrue = false;

        String office_TrueOffice = officeValue.getText().toString().trim();
        String office_Truevalidate1 = customer_validity1.getText().toString();
        String office_Truevalidate2 = customer_validity2.getText().toString();

        if (TextUtils.isEmpty(office_TrueOffice)) {
            toast("签发机关不能为空");
        } else if (!UIUtil.isRequiredText(officeValue)) {
            toast("签发机关输入有误，请重新输入");
        } else if (office_Truevalidate1.equals("请选择开始时间")) {
            UIUtil.toast("请选择开始时间");
        } else if (office_Truevalidate2.equals("请选择结束时间")) {
            UIUtil.toast("请选择结束时间");
        } else if (!UIUtil.getText(customer_validity2).equals("长期") && Integer.valueOf(UIUtil.getText(customer_validity1).replace("-", "")) >= Integer.valueOf(UIUtil.getText(customer_validity2).replace("-", ""))) {
            UIUtil.toast("开始时间不能大于结束时间");
        } else {
            RequiredTrue = true;
        }

        return RequiredTrue;
    }
}
