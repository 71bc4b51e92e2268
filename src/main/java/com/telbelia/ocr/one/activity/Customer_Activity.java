/*
 * Collects a customer's identity details for the next entry step. initData puts a fresh
 * CustomerInfo into the static BaseApplication.customerInfo, and onDestroy sets it to null. Both
 * photo buttons open the same CaptureActivity; the returned EXIDCardResult fills the front-side
 * fields (number, name, gender, birthday, address) or the back-side fields (issuing office,
 * validity dates) according to its type. "Next" validates through isRequiredTrue, copies the
 * fields with saveData and opens Customer_Invest_Activity. The check button posts the mobile
 * number and login name to checkMobilephone, and initResultData toasts the reply.
 */
package com.telbelia.ocr.one.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.base.BaseApplication;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.CustomerInfo;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.GetCity;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_OCR;

import dalravex.exocrengine.EXIDCardResult;
import dalravex.idcard.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Customer_Activity extends BaseActivity {


    private ImageView base_cancle;
    private EditText customer_card_num, customer_name, customer_office, customer_tel_num, customer_address;
    private Spinner customer_gender;
    private TextView customer_birthday, customer_validity1, customer_validity2, customer_city;

    @Override
    protected void initResultData(Result result) {
        // The only request this screen sends is the phone check, so every reply is shown as a
        // toast.
        if (result.result) toast("校验有效，可以录入");
        else toast(result.memo);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer;
    }

    @Override
    protected void initView() {

        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);
        $(R.id.but_jiaoyan, true);
        $(R.id.base_photo_card, true);
        $(R.id.base_photo_office, true);
        base_cancle = (ImageView) $(R.id.base_cancle, true);
        customer_card_num = (EditText) $(R.id.customer_card_num);
        customer_name = (EditText) $(R.id.customer_name);
        customer_gender = (Spinner) $(R.id.customer_gender);
        customer_birthday = (TextView) $(R.id.customer_birthday, true);
        customer_office = (EditText) $(R.id.customer_office);
        customer_validity1 = (TextView) $(R.id.customer_validity1, true);
        customer_validity2 = (TextView) $(R.id.customer_validity2, true);
        customer_tel_num = (EditText) $(R.id.customer_tel_num);
        customer_city = (TextView) $(R.id.customer_city, true);
        customer_address = (EditText) $(R.id.customer_address);

    }


    @Override
    protected void initListener() {

        customer_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        // A new empty record is created each time this screen's data is initialised, so values
        // from a previous customer are not carried over.
        BaseApplication.customerInfo = new CustomerInfo();
        tv_center.setText("录入客户信息");
        // The clear button stays in the layout but is hidden, so its click case is unreachable
        // while it is invisible.
        base_cancle.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:
                if (isRequiredTrue()) {
                    saveData();
                    startActivity(new Intent(context, Customer_Invest_Activity.class));
                }
                break;
            case R.id.base_photo_card:
                if (!UIUtil.hardwareSupportCheck()) {//这个是为了防止无相机设备程序崩溃
                    showCameraNotify();
                } else {
                    try {
                        Intent sacnIntent = new Intent(this, CaptureActivity.class);
                        // The request code differs between the two buttons, but onActivityResult
                        // ignores it and branches on the returned card type instead.
                        startActivityForResult(sacnIntent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.base_photo_office:
                if (!UIUtil.hardwareSupportCheck()) {//这个是为了防止无相机设备程序崩溃
                    showCameraNotify();
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);

                }
                break;
            case R.id.base_cancle:
                customer_name.setText("");
                break;
            case R.id.customer_validity1:
                DatePickerUtil.chooseDate(this, customer_validity1);
                break;
            case R.id.customer_validity2:
                DatePickerUtil.chooseDate(this, customer_validity2);
                break;
            case R.id.but_jiaoyan:
                hideSoftInput();
                test();
                break;
            case R.id.customer_birthday:
                DatePickerUtil.chooseDate(this, customer_birthday);
                break;
            case R.id.customer_city:
                new GetCity(this, customer_city);
                break;
        }
    }

    private void test() {
        // An invalid number sends nothing and shows no message from this method.
        boolean mobileNum = UIUtil.isMobileNum(UIUtil.getText(customer_tel_num));
        if (mobileNum) {
            Map<String, String> map = new HashMap<>();
            map.put("mobilephone", UIUtil.getText(customer_tel_num));
            map.put("loginName", getUserLogName());
            getResultData(URLHelper_OCR.checkMobilephone(), map);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The scanner may return no data, for example when it is cancelled; the fields are then
        // left unchanged and super is not called.
        if (data != null) {
            EXIDCardResult info = data.getParcelableExtra("idcard_front_true");

            if (info.type == 1) {//身份证正面信息
                customer_card_num.setText(info.cardnum);
                customer_name.setText(info.name);
                // Selection 0 is used when sex equals the first spinner label's string, and 1
                // otherwise.
                customer_gender.setSelection(info.sex.equals("男") ? 0 : 1);
                // Characters 6 to 13 of the card number hold the birth date as yyyyMMdd; for
                // example, if they are 19900307, the birthday shows as 1990.03.07.
                final String year = info.cardnum.substring(6, 10);
                final String month = info.cardnum.substring(10, 12);
                final String day = info.cardnum.substring(12, 14);
                customer_birthday.setText(year + "." + month + "." + day);
                customer_address.setText(info.address);
                // The name and number crops go to the files that saveCustomerInfo uploads.
                BitmapConstant bc = BitmapConstant.getInstance(this);
                if (info.GetNameBitmap() != null) bc.bitmap2File(info.GetNameBitmap(), BitmapConstant.namePicFile);
                if (info.GetIDNumBitmap() != null) bc.bitmap2File(info.GetIDNumBitmap(), BitmapConstant.certNumPicFile);
            } else {
                customer_office.setText(info.office);
                // validdate holds "start-end" with each part as yyyyMMdd; "20150101-20350101"
                // gives 2015.01.01 and 2035.01.01, while a non-date end value "长期" is copied
                // unchanged.
                String[] split = info.validdate.split("-");
                String s = split[0];
                String year = s.substring(0, 4);
                String month = s.substring(4, 6);
                String day = s.substring(6, 8);
                customer_validity1.setText(year + "." + month + "." + day);
                s = split[1];
                if (!s.equals("长期")) {
                    year = s.substring(0, 4);
                    month = s.substring(4, 6);
                    day = s.substring(6, 8);
                    customer_validity2.setText(year + "." + month + "." + day);
                } else {
                    customer_validity2.setText(s);
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checks run in order, and the first failure toasts and returns false. The phone must be
     * non-empty and exactly 11 characters long. A card number is validated only when it is
     * entered, with any non-empty result from IDCardValidate counting as an error. The name must
     * be non-empty and pass isRequiredName, and the gender must be non-empty. If both dates are
     * present and the end date is earlier than the start date, the check fails; if either date
     * cannot be parsed as yyyy.MM.dd, such as the "长期" end value, the comparison is skipped and
     * the form passes.
     */
    private boolean isRequiredTrue() {
        boolean b = false;
        if (TextUtils.isEmpty(customer_tel_num.getText().toString().trim())) {
            toast("手机号码不能为空");
        } else if (UIUtil.getText(customer_tel_num).length() != 11) {
            toast("手机号码位数不够");
        } else if (!isEmpty(customer_card_num) && !isEmpty(IDCard.IDCardValidate(UIUtil.getText(customer_card_num)))) {
            toast(IDCard.IDCardValidateStr);
        } else if (TextUtils.isEmpty(customer_name.getText().toString().trim())) {
            toast("姓名不能为空");
        } else if (!UIUtil.isRequiredName(customer_name)) {
        } else if (TextUtils.isEmpty(customer_gender.getSelectedItem().toString().trim())) {
            toast("性别不能为空");
        } else {
            if (!isEmpty(customer_validity1) && !isEmpty(customer_validity2)) {
                try {
                    // This pattern matches the dotted dates written by the scan handler, so
                    // scanned dates can be compared.
                    SimpleDateFormat utilFormat = new SimpleDateFormat("yyyy.MM.dd");
                    Date date1 = utilFormat.parse(UIUtil.getText(customer_validity1));
                    Date date2 = utilFormat.parse(UIUtil.getText(customer_validity2));
                    if (date2.getTime() < date1.getTime()) {
                        toast("结束日期不能小于开始日期");
                        return b;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            b = true;
        }
        return b;
    }

    private void saveData() {
        BaseApplication.customerInfo.mobilephone = UIUtil.getText(customer_tel_num);    //手机号码
        BaseApplication.customerInfo.certNum = UIUtil.getText(customer_card_num);       //证件号
        BaseApplication.customerInfo.name = UIUtil.getText(customer_name);              //姓名
        // Sex is stored as the 1-based spinner position, so position 0 becomes "1"; fillData
        // subtracts 1 to restore it.
        BaseApplication.customerInfo.sex = "" + (customer_gender.getSelectedItemPosition() + 1);       //性别
        BaseApplication.customerInfo.birthday = UIUtil.getText(customer_birthday);      //生日
        BaseApplication.customerInfo.certOrg = UIUtil.getText(customer_office);         //签发机关
        BaseApplication.customerInfo.idStartDate = UIUtil.getText(customer_validity1);  //有效期
        BaseApplication.customerInfo.idEndDate = UIUtil.getText(customer_validity2);    //有效期
        if (!TextUtils.isEmpty(UIUtil.getText(customer_city))) {
            // Expects "province-city" text, so "A-B" gives province A and city B; an empty city
            // leaves both fields unset.
            BaseApplication.customerInfo.addressProvince = UIUtil.getText(customer_city).split("-")[0];
            BaseApplication.customerInfo.addressCity = UIUtil.getText(customer_city).split("-")[1];
        }
        BaseApplication.customerInfo.address = UIUtil.getText(customer_address);        //地址
    }

    /**
     * The reverse of saveData: sex is parsed back to a 0-based position, and the dates are written
     * only when they are non-empty, so the view's current text is otherwise kept.
     */
    private void fillData() {
        customer_tel_num.setText(BaseApplication.customerInfo.mobilephone);    //手机号码
        customer_card_num.setText(BaseApplication.customerInfo.certNum);       //证件号
        customer_name.setText(BaseApplication.customerInfo.name);              //姓名
        if (!TextUtils.isEmpty(BaseApplication.customerInfo.sex)) {
            int i = Integer.parseInt(BaseApplication.customerInfo.sex);
            customer_gender.setSelection(i - 1);       //性别
        }

        customer_birthday.setText(BaseApplication.customerInfo.birthday);      //生日
        customer_office.setText(BaseApplication.customerInfo.certOrg);         //签发机关
        if (!TextUtils.isEmpty(BaseApplication.customerInfo.idStartDate))
            customer_validity1.setText(BaseApplication.customerInfo.idStartDate);  //有效期
        if (!TextUtils.isEmpty(BaseApplication.customerInfo.idEndDate))
            customer_validity2.setText(BaseApplication.customerInfo.idEndDate);    //有效期
        customer_address.setText(BaseApplication.customerInfo.address);        //地址
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once this screen is destroyed the shared record is null, so any later reader of
        // BaseApplication.customerInfo must handle null.
        BaseApplication.customerInfo = null;
    }
}
