/*
 * Lets the user complete a customer's ID card details by typing, by picking dates in dialogs, or
 * by scanning the card's front and back. Scan results arrive in onActivityResult, which copies the
 * text into the fields and saves the image crops. On submit, isRequiredTrue both validates and
 * fills the shared map field, and only then is that map uploaded to saveCertInfo; a successful
 * reply opens MainActivity.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.CustomerInfo;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @类名: ReInputIdCardDetailActivity
 * @描述: 补录核对身份证信息(身份证信息)
 */

public class ReInputIdCardDetailActivity extends BaseActivity {
    private EditText id_card_name;
    private EditText id_card_phone_num;
    private EditText id_card_card_num;
    private EditText id_card_office;
    private TextView id_card_birthday;
    private TextView id_card_date_start;
    private TextView id_card_date_end;
    private View id_card_photo1;
    private View id_card_photo2;
    private CustomerInfo info;
    /**
     * Last scan result; replaced by the back-side parcel when the front key does not hold a front
     * side.
     */
    private EXIDCardResult cardInfo;
    private View cusheng;
    private View id_card_submit;
    /**
     * Request body, rebuilt by isRequiredTrue on each submit; it must run before upLoadData reads
     * the map.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Name read from a front scan; it stays null until one is scanned and is then compared with
     * the name passed in.
     */
    private String mName;


    @Override
    protected void initResultData(Result result) {

        // The memo is shown whether or not the save succeeded.
        if (result.result) {
            startActivity(new Intent(context, MainActivity.class));
        }
        toast(result.memo);
    }


    @Override
    protected int getResId() {
        return R.layout.activity_re_input_id_card_detail;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        id_card_name = $(R.id.id_card_name);
        id_card_phone_num = $(R.id.id_card_phone_num);
        id_card_card_num = $(R.id.id_card_card_num);
        id_card_office = $(R.id.id_card_office);
        id_card_birthday = $(R.id.id_card_birthday, true);
        id_card_date_start = $(R.id.id_card_date_start, true);
        id_card_date_end = $(R.id.id_card_date_end, true);
        id_card_photo1 = $(R.id.id_card_photo1, true);
        id_card_photo2 = $(R.id.id_card_photo2, true);
        cusheng = $(R.id.cusheng);
        id_card_submit = $(R.id.id_card_submit, true);
    }

    @Override
    protected void initData() {
        tv_center.setText("补录身份证信息");

        info = (CustomerInfo) getIntent().getSerializableExtra("info");
        // name and phone_num are the values ReInputIdCardActivity collected and sent along.
        id_card_name.setText(getIntent().getStringExtra("name"));
        id_card_phone_num.setText(getIntent().getStringExtra("phone_num"));

        if (info != null) {//部分用户信息
            fillData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_card_photo1://拍身份证
                // Both photo buttons open the same capture screen and differ only in request code;
                // onActivityResult decides front or back from the returned data.
                Intent scanIntent = new Intent(this, CaptureActivity.class);
                startActivityForResult(scanIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                break;
            case R.id.id_card_birthday://出生日期
                DatePickerUtil.chooseDate(this, id_card_birthday);
                break;
            case R.id.id_card_photo2://拍身份证
                startActivityForResult(new Intent(this, CaptureActivity.class), Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);
                break;
            case R.id.id_card_date_start://身份证有效期（开始）
                DatePickerUtil.chooseDate(this, id_card_date_start);
                break;
            case R.id.id_card_date_end://身份证有效期（结束）
                DatePickerUtil.chooseDate(this, id_card_date_end);
                break;
            case R.id.id_card_submit://提交信息
                if (isRequiredTrue()) {
                    try {
                        // map holds the fields that isRequiredTrue collected just above.
                        upLoadData(URLHelper_OCR.saveCertInfo(isCaiFuClient()), map);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private boolean isRequiredTrue() {
        //检查必填项是否为空

        map.clear();

        map.put("customerId", info.customerId);

        // Applies only after a front scan: a scanned name that differs from the name passed in
        // blocks submission, and with no scan the check is skipped.
        if (!TextUtils.isEmpty(mName) && !TextUtils.equals(mName, getIntent().getStringExtra("name"))) {
            toast("姓名信息不一致,不能提交");
            return false;
        }


        if (TextUtils.isEmpty(id_card_card_num.getText().toString().trim())) {
            toast("身份证号码不能为空");
            return false;
        } else {
            map.put("certNum", id_card_card_num.getText().toString().trim());
        }

        if (TextUtils.isEmpty(id_card_birthday.getText().toString().trim())) {
            toast("出生日期不能为空");
            return false;
        } else {
            map.put("birthday", id_card_birthday.getText().toString().trim());
        }


        if (TextUtils.isEmpty(id_card_office.getText().toString().trim())) {
            toast("签发机关不能为空");
            return false;
        } else {
            map.put("certOrg", id_card_office.getText().toString().trim());
        }

        if (TextUtils.isEmpty(id_card_date_start.getText().toString().trim())) {
            toast("有效期开始时间不能为空");
            return false;
        } else {
            map.put("idStartDate", id_card_date_start.getText().toString().trim());
        }

        if (isEmpty(id_card_date_end)) {
            toast("有效期结束时间不能为空");
            return false;
        } else {
            //比较身份证的时间合理性
            String cardEndDate = UIUtil.getText(id_card_date_end);
            map.put("idEndDate", cardEndDate);
            // The mobile number comes from info, not from the phone field on screen.
            map.put("mobilephone", info.mobilephone);
            try {
                // Dates are compared in the yyyy.MM.dd form that onActivityResult writes; a start
                // of 2020.05.01 with an end of 2010.05.01 is rejected. If either date fails to
                // parse, for example an end of 长期 from a back scan, the exception is caught and
                // the dates are accepted without comparison.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
                Date start = formatter.parse(UIUtil.getText(id_card_date_start));
                Date end = formatter.parse(UIUtil.getText(id_card_date_end));

                if (end.getTime() < start.getTime()) {
                    toast("结束日期不能小于开始日期");
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    private void fillData() {
        // Lender records are read-only: the photo buttons and the cusheng view are hidden, and
        // submit, the date fields and the office field are disabled.
        if (info.isLender) {
            id_card_photo1.setVisibility(View.INVISIBLE);
            id_card_photo2.setVisibility(View.INVISIBLE);
            cusheng.setVisibility(View.INVISIBLE);
            id_card_submit.setEnabled(false);
            id_card_birthday.setEnabled(false);
            id_card_office.setEnabled(false);
            id_card_date_start.setEnabled(false);
            id_card_date_end.setEnabled(false);
        }

        if (!TextUtils.isEmpty(info.certNum))
            id_card_card_num.setText(info.certNum);
        if (!TextUtils.isEmpty(info.birthday))
            id_card_birthday.setText(info.birthday);

        if (!TextUtils.isEmpty(info.certOrg))
            id_card_office.setText(info.certOrg);

        if (!TextUtils.isEmpty(info.idStartDate))
            id_card_date_start.setText(info.idStartDate);

        if (!TextUtils.isEmpty(info.idEndDate))
            id_card_date_end.setText(info.idEndDate);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any returned data is handled whatever the request code; type 1 in the idcard_front_true
        // parcel marks a front-side scan.
        if (null != data) {
            cardInfo = data.getParcelableExtra("idcard_front_true");
            if (cardInfo.type == 1) {

                id_card_card_num.setText(cardInfo.cardnum);//身份证号码

                mName = cardInfo.name;
                // The name and number crops go to the files that saveCertInfo uploads.
                BitmapConstant bc = BitmapConstant.getInstance(this);
                if (cardInfo.GetNameBitmap() != null) bc.bitmap2File(cardInfo.GetNameBitmap(), BitmapConstant.namePicFile);
                if (cardInfo.GetIDNumBitmap() != null) bc.bitmap2File(cardInfo.GetIDNumBitmap(), BitmapConstant.certNumPicFile);


                // Birth date comes from the certificate number: characters 6-9 give the year,
                // 10-11 the month and 12-13 the day, so 19900307 in those places gives 1990.03.07.
                String year = cardInfo.cardnum.substring(6, 10);
                String month = cardInfo.cardnum.substring(10, 12);
                String day = cardInfo.cardnum.substring(12, 14);

                id_card_birthday.setText(year + "." + month + "." + day);


            } else {
                cardInfo = data.getParcelableExtra("idcard_back_true");//身份证签发机关

                //签发机关
                id_card_office.setText(cardInfo.office);

                //有效期
                String[] split = cardInfo.validdate.split("-");

                String s = split[0];
                String year = s.substring(0, 4);
                String month = s.substring(4, 6);
                String day = s.substring(6, 8);
                id_card_date_start.setText(year + "." + month + "." + day);

                s = split[1];
                if (!s.equals("长期")) {
                    year = s.substring(0, 4);
                    month = s.substring(4, 6);
                    day = s.substring(6, 8);
                    id_card_date_end.setText(year + "." + month + "." + day);
                } else {
                    id_card_date_end.setText(s);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
