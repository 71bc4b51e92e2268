/*
 * Runs the local-mode car-loan screen for entering a customer consultation: ID number, name,
 * issuing office, sex, phone, vehicle model, plate, frame number, planned visit date and planned
 * loan amount. Fields are typed by hand or filled from an ID-card scanner or a driving-licence
 * scanner, and scanned field crops are written to files through bc. initView binds views and
 * starts the licence recognition engine, and initData refills the form from a record passed in the
 * intent. On "next", isRequiredTrue validates, saveData copies the form into consultationInfo and
 * stores it through SPUtils, and a cert-number check request is sent. initResultData then saves
 * again, rewrites two bank dictionary tables and opens the back-card screen.
 */
package com.telbelia.ocr.two.activity.car.customer_consult_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.IdCardDataBackActivity;
import com.telbelia.ocr.two.SQLite.DataHelper;
import com.telbelia.ocr.two.activity.car.reinputbackcard.Car_XS_Back;
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.bean.DictionaryInfo;
import com.telbelia.ocr.two.card.TRCardScan;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.two.util.MyTextWatcher;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.IDCard;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import dalravex.exocrengine.EXIDCardResult;

import java.util.ArrayList;
import java.util.List;

/**
 * description：本地模式(车贷)--录入客户咨询
 */
public class Local_CustomerConsultActivity extends BaseActivity {


    private RelativeLayout rl_sex, rl_planArriveTime;
    private ImageView base_cancle;
    private EditText et_certNum, et_name, et_phone, et_carType, et_carNum, et_planLoanAmount, customer_office, et_carFrameNum;
    private TextView tv_sex, tv_planArriveTime;
    private AlertDialog.Builder dialog;
    /**
     * Record filled by saveData; created once in initView and overwritten field by field on every
     * save, so it always mirrors the form as last saved.
     */
    private ConsultationInfo_sql consultationInfo;
    /**
     * Record received as the "localcarconsult" extra. It is null for a fresh entry and is passed
     * on as the "consult" extra in initResultData.
     */
    private ConsultationInfo_sql again_consultInfo;
    public List<ConsultationInfo_sql> localListconsult;
    /**
     * Assigned only in againData, from the restored cert number; each bitmap2File call in
     * onActivityResult goes through it.
     */
    private BitmapConstant bc;
    private DataHelper dataHelper;  // 数据库帮助类
    /**
     * Parallel to accountBankListname: entry i of the codes and entry i of the names come from the
     * same dictionary item, because both are filled in one loop.
     */
    private List<String> accountBankListname = new ArrayList<>();
    private List<String> accountBankListcode = new ArrayList<>();
    /**
     * Request code checked in onActivityResult for a CardInfo plate result.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * Request code for the driving-licence scanner started by directXSEnter.
     */
    private static final int XS_REQUEST_CODE = 2;
    /**
     * Set by the ID-card photo buttons before directEnter; true picks the front-side request code,
     * false the back side.
     */
    private boolean front;
    /**
     * Created once by gettStatus and handed to the licence scanner as the "engine" extra.
     */
    private TRECAPIImpl engineDemo;
    /**
     * Which licence photo button was pressed (2 model, 3 plate, 4 frame). All three values lead to
     * the same scan and the same result handling.
     */
    private int Tag;
    private Bitmap bitmap;
    /**
     * Holds the latest field crops from both scanners; a crop is replaced only when the scanner
     * supplies a new non-null one.
     */
    private BitMaps bitMaps;



    /**
     * Handles the cert-number check response. On success, the form is saved a second time before
     * moving on.
     */
    @Override
    protected void initResultData(Result result) {
        // 调接口、存数据
        if (result.result){
            // 保存数据到本地
            saveData();
            Intent intent = new Intent(context, Local_Customer_BackCard_Activity.class);

            // Cleared before refilling so a repeated success does not append the same banks twice.
            accountBankListcode.clear();
            accountBankListname.clear();
            // Iteration order is kept in both lists, so the code and name tables stay
            // index-aligned, e.g. item 0 goes to row 0 of each.
            for (DictionaryInfo dictionaryInfo : result.accountBankList){
                accountBankListcode.add(dictionaryInfo.code);
                accountBankListname.add(dictionaryInfo.name);
            }
            // 先删表，再插入，达到覆盖前面数据的目的
            dataHelper.deleteAllData("list_accountBankListcode");
            dataHelper.deleteAllData("list_accountBankListname");
            // Codes go to column "code" and names to column "name" in their own tables; the
            // deletes above make this a full replacement.
            dataHelper.insert(accountBankListcode,"list_accountBankListcode","code");
            dataHelper.insert(accountBankListname,"list_accountBankListname","name");

            // Forwards the restored record, not the freshly saved consultationInfo; for a new
            // entry this extra is null.
            intent.putExtra("consult",again_consultInfo);
            startActivity(intent);

        }else {
            // On failure the server memo is shown and the screen stays open.
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_car_customer_cosult;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        // Must exist before initResultData runs, since that method rewrites the dictionary tables
        // through it.
        dataHelper = new DataHelper(context);
        // 下一步按钮
        $(R.id.but_next, true);
        // 身份证照片正面
        $(R.id.base_photo_card, true);
        // Each id passed with true is one that onClick handles; these photo buttons open either
        // the ID-card scanner or the licence scanner.
        $(R.id.base_photo_office, true);
        $(R.id.base_photo_car_type, true);
        $(R.id.base_photo_car_num, true);
        $(R.id.base_photo_carFrame_num,true);

        base_cancle = $(R.id.base_cancle, true);

        // 性别
        rl_sex = $(R.id.rl_sex, true);

        // 预计到店时间
        rl_planArriveTime = $(R.id.rl_planArriveTime, true);
        tv_sex = $(R.id.tv_sex);
        tv_planArriveTime = $(R.id.tv_planArriveTime);


        // 证件号码
        et_certNum = $(R.id.et_certNum);
        // 客户姓名
        et_name = $(R.id.et_name);
        // 电话号码
        et_phone = $(R.id.et_phone);
        // 车辆型号
        et_carType = $(R.id.et_carType);

        // 车牌号
        et_carNum = $(R.id.et_carNum);
        // 车架号
        et_carFrameNum = $(R.id.et_carFrameNum);

        // 预计贷款
        et_planLoanAmount = $(R.id.et_planLoanAmount);
        customer_office = $(R.id.customer_office);
        // One builder is reused for every sex dialog opened from onClick.
        dialog = new AlertDialog.Builder(this);

        // Starts empty; saveData fills it on each save.
        consultationInfo = new ConsultationInfo_sql();

        // 预计贷款金额输入监听
        et_planLoanAmount.addTextChangedListener(new MyTextWatcher(et_planLoanAmount,context));

        // Starts the recognition engine here so engineDemo is already set before any licence
        // button can pass it to the scanner.
        gettStatus();

        bitMaps = new BitMaps();
    }

    @Override
    protected void initData() {
        // 标题
        tv_center.setText("录入客户咨询");

        // 恢复数据
        again_consultInfo = (ConsultationInfo_sql) getIntent().getSerializableExtra("localcarconsult");
        // Fields are refilled only when a saved record was passed in; otherwise the layout
        // defaults stay.
        if (again_consultInfo != null) {
            againData();
        }
    }


    /**
     * description ：恢复保存过的数据
     */
    private void againData() {
        // 证件号
        if (again_consultInfo.certNum != null && !again_consultInfo.certNum.equals("")) {
            // A restored record keeps its ID number: the field is filled and locked, and bc is
            // keyed by that number.
            et_certNum.setText(again_consultInfo.certNum);
            et_certNum.setEnabled(false);
            bc = BitmapConstant.getInstance_certNum(again_consultInfo.certNum);
        }

        // 姓名
        if (again_consultInfo.name != null && !again_consultInfo.name.equals("")) {
            et_name.setText(again_consultInfo.name);
        }

        // 客户签发机关
        if (again_consultInfo.issuedAgency != null && !again_consultInfo.issuedAgency.equals("")) {
            customer_office.setText(again_consultInfo.issuedAgency);
        }

        // 性别
        if (again_consultInfo.sex != null && !again_consultInfo.sex.equals("")) {
            // Decodes the stored sex code: "0" shows 男 and any other value shows 女. This mirrors
            // the encoding in saveData.
            tv_sex.setText(again_consultInfo.sex.equals("0") ? "男" : "女");
        }

        // 手机号码
        if (again_consultInfo.mobilephone != null && !again_consultInfo.mobilephone.equals("")) {
            et_phone.setText(again_consultInfo.mobilephone);
        }

        // 预计贷款
        if (again_consultInfo.planLoanMoney != null && !again_consultInfo.planLoanMoney.equals("")) {
            et_planLoanAmount.setText(again_consultInfo.planLoanMoney);
        }

        // 客户车型
        if (again_consultInfo.vehicleBrandModel != null && !again_consultInfo.vehicleBrandModel.equals("")) {
            et_carType.setText(again_consultInfo.vehicleBrandModel);
        }

        // 客户车牌号码
        if (again_consultInfo.plateNumbers != null && !again_consultInfo.plateNumbers.equals("")) {
            et_carNum.setText(again_consultInfo.plateNumbers);
        }

        // 预计到店时间
        if (again_consultInfo.planLoanTime != null && !again_consultInfo.planLoanTime.equals("")) {
            // Each field is set only for a non-null, non-empty value, so a missing visit date
            // leaves the layout's placeholder text in place.
            tv_planArriveTime.setText(again_consultInfo.planLoanTime);
        }

        // 客户车架号码
        if (again_consultInfo.frameNumber != null && !again_consultInfo.frameNumber.equals("")) {
            et_carFrameNum.setText(again_consultInfo.frameNumber);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 下一步
            case R.id.but_next:
                // isRequiredTrue stops at the first failed rule, so nothing is saved or sent until
                // every rule passes.
                if (isRequiredTrue()) {
                    // The form is stored locally before the request, so the local copy exists even
                    // if the check fails.
                    saveData();
                    // 调客户身份证号验重接口
                    map.put("customerCertNum", et_certNum.getText().toString().trim());
                    map.put("frameNumber", et_carFrameNum.getText().toString().trim() == null ? "" : et_carFrameNum.getText().toString().trim());
                    map.put("plateNumbers", et_carNum.getText().toString().trim());
                    // Sends the ID number, frame number and plate in map to the car cert-number
                    // check endpoint.
                    getResultData(URLHelper_Loan.checkCertNum_car(), map);
                }
                break;
            // 进入身份证照相机 拍照
            case R.id.base_photo_card:
                // Front-side scan: the scanner gets front=true and the result comes back under the
                // ID_UP request code.
                front = true;
                directEnter();
                break;
            case R.id.base_photo_office:
                front = false;
                directEnter();
                break;

            // 性别
            case R.id.rl_sex:
                // The dialog always preselects 男 (index 0), whatever is currently shown in tv_sex.
                dialog.setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"男", "女"}, 0, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Index 0 writes 男 and index 1 writes 女; the dialog closes right
                                // after a choice.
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

            case R.id.base_photo_car_type:
                // All three licence buttons open the same scanner; on return the model, frame
                // number and plate are all overwritten, not just the tapped field.
                Tag=2;
                directXSEnter();
                break;
            case R.id.base_photo_car_num:
                Tag=3;
                directXSEnter();
                break;
            case R.id.base_photo_carFrame_num:
                Tag=4;
                directXSEnter();
                break;


            // 预计到店时间
            case R.id.rl_planArriveTime:
                // The date chosen in the picker is written straight into tv_planArriveTime, which
                // saveData then reads.
                DatePickerUtil.chooseDate_loan(this, tv_planArriveTime, true);
                break;

        }
    }

    /**
     * description ：判断非空
     */
    private boolean isRequiredTrue() {

        // Checks run in order and the first failure wins. Branches with a toast fall through to
        // return false at the end; the UIUtil checks that return false directly show no toast
        // here.
        if (TextUtils.isEmpty(et_certNum.getText().toString().trim())) {
            toast("身份证号码不能为空");
        } else if (!isEmpty(et_certNum ) && !isEmpty(IDCard.IDCardValidate(UIUtil.getText(et_certNum)))) {
            toast(IDCard.IDCardValidateStr);
        } else if (TextUtils.isEmpty(customer_office.getText().toString().trim())) {
            toast("签发机关不能为空");
        } else if (!UIUtil.isRequiredText(customer_office)) {
            toast("签发机关输入有误，请重新输入");
        } else if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
            toast("姓名不能为空");
        } else if (!UIUtil.isRequiredName(et_name)) {
            return false;
        } else if (tv_sex.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择性别");
        } else if (TextUtils.isEmpty(tv_sex.getText().toString().trim())) {
            toast("性别不能为空");
        } else if (!UIUtil.isMobileNum(et_phone.getText().toString().trim())) {
            return false;
        }else if (TextUtils.isEmpty(et_carType.getText().toString().trim())) {
            toast("车辆型号不能为空");
        } else if (!UIUtil.isRequiredText_number(et_carType)) {
            toast("车辆型号不能包含文字、字母、数字以外的特殊符号");
        }else if (TextUtils.isEmpty(et_carNum.getText().toString().trim())) {
            toast("车牌号不能为空");
        }else if (!UIUtil.isCarNumber(et_carNum.getText().toString().trim())) {
            return false;
        } else if (!TextUtils.isEmpty(et_carFrameNum.getText().toString().trim()) && !UIUtil.isRequiredText_number(et_carFrameNum)) {
            toast("车架号不能包含文字、字母、数字以外的特殊符号");
        } else if (!TextUtils.isEmpty(et_carFrameNum.getText().toString().trim()) && et_carFrameNum.getText().toString().trim().length() != 17) {
            toast("车架号必须是17位");
        } else if (tv_planArriveTime.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择预计到店时间");
        } else if (TextUtils.isEmpty(tv_planArriveTime.getText().toString().trim())) {
            toast("预计到店时间不能为空");
        } else if (TextUtils.isEmpty(et_planLoanAmount.getText().toString().trim())) {
            toast("预计借款金额不能为空");
        } else {
            // The only path that returns true, reached once every rule above has passed.
            return true;
        }
        return false;
    }

    /**
     * description ：直接进入相机拍照页面
     */
    private void directEnter() {
        hideSoftInput();
        // Without camera support a notice is shown and no scanner starts.
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {
                // Both branches start the same scanner and differ only in the "front" extra and
                // the request code; onActivityResult accepts both codes.
                if (front) {
                    Intent inten1 = new Intent(this, IdCardDataBackActivity.class);
                    inten1.putExtra("front",front);
                    startActivityForResult(inten1, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                } else {
                    Intent inten1 = new Intent(this, IdCardDataBackActivity.class);
                    inten1.putExtra("front",front);
                    startActivityForResult(inten1, Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);
                }

            } catch (Exception e) {
                // Any failure to start the scanner is only printed; the user gets no message.
                e.printStackTrace();
            }
        }
    }

    private void directXSEnter() {
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {
                // Tag is always one of 2, 3 or 4 when reached from onClick, so the licence scanner
                // opens for each licence button.
                if (Tag==2||Tag==3||Tag==4){
                    Intent intent = new Intent(context, Car_XS_Back.class);
                    // Tells the scanner to read a driving licence and passes the engine started in
                    // gettStatus.
                    intent.putExtra("status", TengineID.TIDXSZCARD);
                    intent.putExtra("engine", engineDemo);
                    startActivityForResult(intent, XS_REQUEST_CODE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * description ：保存数据到本地内存
     */
    private void saveData() {

        // Fields are copied exactly as shown, with user identity taken from the base class. Sex
        // becomes "0" for 男 and "1" for any other text, including the placeholder.
        consultationInfo.financingId = getUserLogName();
        consultationInfo.role = getUserRole();
        consultationInfo.orgId = getUserOrgId();
        // 身份证号码
        consultationInfo.certNum = UIUtil.getText(et_certNum);
        // 姓名
        consultationInfo.name = UIUtil.getText(et_name);
        // 客户签发机关
        consultationInfo.issuedAgency = UIUtil.getText(customer_office);

        // 性别
        consultationInfo.sex = UIUtil.getText(tv_sex).equals("男") ? "0" : "1";

        // 手机号码
        consultationInfo.mobilephone = UIUtil.getText(et_phone);

        // 预计贷款
        if (et_planLoanAmount.getText().toString().trim() != null) {
            // Removes grouping commas so the stored amount is plain digits, e.g. "12,000" becomes
            // "12000".
            consultationInfo.planLoanMoney = et_planLoanAmount.getText().toString().trim().replace(",", "");
        }

        // 客户车型
        consultationInfo.vehicleBrandModel = UIUtil.getText(et_carType);
        // 客户车牌号码
        consultationInfo.plateNumbers = UIUtil.getText(et_carNum);

        // 预计到店时间
        consultationInfo.planLoanTime = UIUtil.getText(tv_planArriveTime);
        // The SPUtils key "consultationInfo_car" is overwritten on every save, so only the latest
        // form is kept.
        consultationInfo.frameNumber = UIUtil.getText(et_carFrameNum);
        //存数据到本地内存
        SPUtils.setObject("consultationInfo_car", consultationInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {


        // All result handling, including the super call, happens only when an intent is returned;
        // a result without data is ignored.
        if (data != null) {
            if (requestCode == Constant.MY_SCAN_REQUEST_CODE_ID_UP || requestCode == Constant.MY_SCAN_REQUEST_CODE_ID_DOWN) {

                // Both ID sides arrive under the "idcard_front_true" extra; info.type 1 marks the
                // front, and any other type is handled as the back.
                EXIDCardResult info = data.getParcelableExtra("idcard_front_true");
                if (info != null) {
                    if (info.type == 1) {
                        //正面
                        // 更新页面
                        et_certNum.setText(info.cardnum);
                        et_name.setText(info.name);
                        tv_sex.setText(info.sex);
                        // 存数据到内存----图片
                        if (IdCardDataBackActivity.nameBitmap != null) {
                            bitMaps.setNamebitmap(IdCardDataBackActivity.nameBitmap);
                        }
                        if (IdCardDataBackActivity.certNumBitmap != null) {
                            bitMaps.setCertNumbitmap(IdCardDataBackActivity.certNumBitmap);
                        }
                        if (IdCardDataBackActivity.customerSexBitmap != null) {
                            bitMaps.setCustomerSexbitmap(IdCardDataBackActivity.customerSexBitmap);
                        }
                        if (IdCardDataBackActivity.birthdayBitmap != null) {
                            bitMaps.setBirthdaybitmap(IdCardDataBackActivity.birthdayBitmap);
                        }
                        if (IdCardDataBackActivity.domicileAddressBitmap != null) {
                            bitMaps.setDomicileAddressbitmap(IdCardDataBackActivity.domicileAddressBitmap);
                        }

                        //图片写入文件
                        if (bitMaps.getNamebitmap()!=null&&bitMaps.getCertNumbitmap()!=null){
                            bc.bitmap2File(bitMaps.getNamebitmap(),BitmapConstant.namePicFile);
                            bc.bitmap2File(bitMaps.getCertNumbitmap(),BitmapConstant.certNumPicFile);
                        }
                        if (bitMaps.getBirthdaybitmap()!=null){
                            bc.bitmap2File(bitMaps.getBirthdaybitmap(),BitmapConstant.birthdayPicFile);
                        }
                        if (bitMaps.getCustomerSexbitmap()!=null){
                            bc.bitmap2File(bitMaps.getCustomerSexbitmap(),BitmapConstant.customerSexPicFile);
                        }
                        if (bitMaps.getDomicileAddressbitmap()!=null){
                            bc.bitmap2File(bitMaps.getDomicileAddressbitmap(),BitmapConstant.domicileAddressPicFile);
                        }




                    } else {
                        // Back side: only the issuing office and the issue-date crop are taken.
                        customer_office.setText(info.office);
                        // 存数据到内存----图片
                        if (IdCardDataBackActivity.issuedateBitmap != null) {
                            bitMaps.setIssuedatebitmap(IdCardDataBackActivity.issuedateBitmap);
                        }
                        if (bitMaps.getIssuedatebitmap()!=null){
                            bc.bitmap2File(bitMaps.getIssuedatebitmap(),BitmapConstant.issuedatePicFile);
                        }
                    }

                }
            }

            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == REQUEST_CODE || requestCode == XS_REQUEST_CODE
                    ) {
                if ( data != null) {
                    if (requestCode == REQUEST_CODE) {
                        // The plate text comes from the LPR_NUM field, and the scanner's
                        // TakeBitmap is stored as bytes in plateNumbersPic.
                        CardInfo cardInfo = (CardInfo) data.getSerializableExtra("cardinfo");
                        if (cardInfo != null && TRCardScan.TakeBitmap != null) {
                            Log.i("cardInfo", "车牌号（号牌号码）" + cardInfo.getFieldString(TFieldID.LPR_NUM));
                            consultationInfo.plateNumbersPic = Bitmap2Bytes(TRCardScan.TakeBitmap);
                            et_carNum.setText(cardInfo.getFieldString(TFieldID.LPR_NUM));
                        } else {
                            // Shown when either the CardInfo or the captured bitmap is missing.
                            toast("数据未返回");
                        }
                    }
                    if (requestCode == XS_REQUEST_CODE ) {
                        if (Tag==2||Tag==4||Tag==3){

                            // Each extra is written even if absent; a missing extra gives null,
                            // which a TextView shows as empty, clearing that field.
                            et_carType.setText(data.getStringExtra("EditTextDP_MODEL"));
                            et_carFrameNum.setText(data.getStringExtra("EditTextDP_VIN"));
                            et_carNum.setText(data.getStringExtra("EditTextDP_PLATENO"));

                            // Licence crops come from static fields of Car_XS_Back and follow the
                            // same keep-if-null rule as the ID crops.
                            if (Car_XS_Back.plateNumbersbitmap != null) {
                                bitMaps.setPlateNumbersbitmap(Car_XS_Back.plateNumbersbitmap);
                            }
                            if (Car_XS_Back.frameNumberbitmap != null) {
                                bitMaps.setFrameNumberbitmap(Car_XS_Back.frameNumberbitmap);
                            }
                            if (Car_XS_Back.vehicleBrandModelbitmap != null) {
                                bitMaps.setVehicleBrandModelbitmap(Car_XS_Back.vehicleBrandModelbitmap);
                            }
                            if (bitMaps.getPlateNumbersbitmap()!=null){
                                bc.bitmap2File(bitMaps.getPlateNumbersbitmap(),BitmapConstant.plateNumbersPicFile);
                            }
                            if (bitMaps.getFrameNumberbitmap()!=null){
                                bc.bitmap2File(bitMaps.getFrameNumberbitmap(),BitmapConstant.frameNumberPicFile);
                            }
                            if (bitMaps.getVehicleBrandModelbitmap()!=null){
                                bc.bitmap2File(bitMaps.getVehicleBrandModelbitmap(),BitmapConstant.vehicleBrandModelPicFile);
                            }
                        }
                    }
                }
            }
        }
    }

    //初始化行驶证引擎
    public void gettStatus() {
        // The engine is built only on the first call; later calls reuse it.
        if (null == engineDemo) {
            engineDemo = new TRECAPIImpl();
            //获取引擎时间key并验证
            TStatus status = engineDemo.TR_StartUP(Local_CustomerConsultActivity.this, engineDemo.TR_GetEngineTimeKey());
            if (status == TStatus.TR_TIME_OUT) {
                Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
            } else if (status == TStatus.TR_FAIL) {
                Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
