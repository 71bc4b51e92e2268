/*
 * Screen for entering a car-loan customer consultation, typed by hand or filled from ID-card and
 * vehicle-licence scanner screens opened for a result. onActivityResult routes each scan by
 * request code: it copies recognised text into the form and takes cropped field images from static
 * fields of the scanner classes into a BitMaps holder. The next button runs isRequiredTrue, puts
 * three form values into the inherited map and sends a check request. On success initResultData
 * saves the form and images, replaces the stored bank lists and opens the next screen. The
 * recognition engine is started once in initView and passed to the licence scanner.
 */
package com.telbelia.ocr.two.activity.car.customer_consult_info;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class CustomerConsultActivity extends BaseActivity{
    /**
     * One builder is kept for the whole screen and reused each time the sex chooser is opened.
     */
    private AlertDialog.Builder dialog;
    /**
     * Form model: the sex chooser writes "0" or "1" into it, and saveData fills it before it is
     * stored through SPUtils.
     */
    private ConsultationInfo_sql consultationInfo;
    /**
     * Side of the ID card being scanned. onClick sets it just before directEnter, which picks the
     * request code from it.
     */
    private boolean front;
    /**
     * Holds the crops collected in onActivityResult; saveData writes only the non-null ones to
     * files.
     */
    private BitMaps bitMaps;

    private DataHelper dataHelper;
    /**
     * Kept parallel with accountBankListcode: both are filled from the same DictionaryInfo entries
     * in the same loop, so index i in one matches index i in the other.
     */
    private List<String> accountBankListname = new ArrayList<>();
    private List<String> accountBankListcode = new ArrayList<>();
    private TextView tv_sex,tv_planArriveTime;
    private RelativeLayout rl_sex,rl_planArriveTime;
    private EditText et_certNum,customer_office,et_name,et_phone,et_carType,et_carNum,et_carFrameNum,et_planLoanAmount;

    /**
     * Created and started by gettStatus, then handed to Car_XS_Back as an intent extra.
     */
    private TRECAPIImpl engineDemo;
    /**
     * Set to 2, 3 or 4 by the three vehicle buttons. All three lead to the same launch and the
     * same three field fills, so the value only gates directXSEnter and the request-code-2 branch.
     */
    private int Tag;
    /**
     * Obtained in saveData for the current certificate number and used to write the image files.
     */
    private BitmapConstant bc;

    /**
     * Handles the response to the check sent from the next button. Saving the form comes first, so
     * the stored record matches what passed validation. On failure only the response memo is
     * shown.
     */
    @Override
    protected void initResultData(Result result) {
        if(result.result) {
            saveData();
            Intent intent = new Intent(context, Customer_BackCard_Activity.class);
            // Cleared first so that a second successful check does not append the bank entries
            // again.
            accountBankListcode.clear();
            accountBankListname.clear();

            for (DictionaryInfo info : result.accountBankList) {
                accountBankListcode.add(info.code);
                accountBankListname.add(info.name);
            }
            // Each table is deleted before inserting, so it holds only the latest response's
            // entries and no rows from earlier runs.
            dataHelper.deleteAllData("list_accountBankListcode");
            dataHelper.deleteAllData("list_accountBankListname");
            dataHelper.insert(accountBankListcode, "list_accountBankListcode", "code");
            dataHelper.insert(accountBankListname, "list_accountBankListname", "name");
            startActivity(intent);
        }else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_car_customer_cosult;
    }

    /**
     * The views looked up with a second true argument are exactly the ids that onClick switches
     * on.
     */
    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        dataHelper = new DataHelper(context);

        $(R.id.but_next, true);
        $(R.id.base_photo_card, true);
        $(R.id.base_photo_office, true);
        $(R.id.base_photo_car_type, true);
        $(R.id.base_photo_car_num, true);
        $(R.id.base_photo_carFrame_num, true);

        rl_sex = (RelativeLayout) $(R.id.rl_sex, true);
        rl_planArriveTime = (RelativeLayout) $(R.id.rl_planArriveTime,true);

        tv_sex = (TextView) $(R.id.tv_sex);
        tv_planArriveTime = (TextView) $(R.id.tv_planArriveTime);

        et_certNum = (EditText) $(R.id.et_certNum);
        customer_office = (EditText) $(R.id.customer_office);
        et_name = (EditText) $(R.id.et_name);
        et_phone = (EditText) $(R.id.et_phone);
        et_carType = (EditText) $(R.id.et_carType);
        et_carNum = (EditText) $(R.id.et_carNum);
        et_carFrameNum = (EditText) $(R.id.et_carFrameNum);
        et_planLoanAmount = (EditText) $(R.id.et_planLoanAmount);
        // Both are created here, before any click can reach the sex chooser or saveData.
        dialog = new AlertDialog.Builder(this);
        consultationInfo = new ConsultationInfo_sql();

        // saveData strips commas from this field's text before storing the amount.
        et_planLoanAmount.addTextChangedListener(new MyTextWatcher(et_planLoanAmount,context));
        // Runs before any vehicle button can pass the engine to the scanner.
        gettStatus();//引擎初始化
        bitMaps = new BitMaps();
    }

    @Override
    protected void initData() {
        tv_center.setText("录入客户咨询");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.but_next://下一步
                // Only runs when every check passes; the result comes back in initResultData,
                // which saves the form.
                if(isRequiredTrue()){
                    map.put("customerCertNum",et_certNum.getText().toString().trim());
                    map.put("frameNumber",et_carFrameNum.getText().toString().trim());
                    map.put("plateNumbers",et_carNum.getText().toString().trim());
                    getResultData(URLHelper_Loan.checkCertNum_car(),map);
                }
                break;

            case R.id.base_photo_card://身份证识别正面
                front = true;
                directEnter();
                break;

            case R.id.base_photo_office://身份证识别反面
                front = false;
                directEnter();
                break;

            case R.id.rl_sex:
                // The checked item comes from consultationInfo.getSex(). Picking item 0 or 1 sets
                // both the label and the sex code, then closes the dialog.
                dialog.setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"男","女"}, consultationInfo.getSex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogg, int which) {
                        if(which == 0) {
                            tv_sex.setText("男");
                            consultationInfo.sex = "0";
                        }else if(1 == which){
                            tv_sex.setText("女");
                            consultationInfo.sex = "1";
                        }
                        dialogg.dismiss();
                    }
                }).setNegativeButton("取消",null).show();
                break;
            //车辆识别行驶证正本
            case R.id.base_photo_car_type:
                Tag = 2;
                directXSEnter();
                break;
            case R.id.base_photo_car_num:
                Tag = 3;
                directXSEnter();
                break;
            case R.id.base_photo_carFrame_num:
                Tag = 4;
                directXSEnter();
                break;
            case R.id.rl_planArriveTime://预计到店时间
                DatePickerUtil.chooseDate_loan(this, tv_planArriveTime, true);
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, usually with a toast. It
     * returns true only when it reaches the final else. Some failing branches (name, phone, plate)
     * show nothing from this method. An empty frame number passes both frame checks, because each
     * needs non-empty text; a 16-character one fails with the 17-digit message. The "请选择"
     * placeholder check for sex comes before the empty check.
     */
    private boolean isRequiredTrue() {
            if(TextUtils.isEmpty(et_certNum.getText().toString().trim())){
                toast("身份证号码不能为空");
            }else if(!isEmpty(et_certNum) && !isEmpty(IDCard.IDCardValidate(UIUtil.getText(et_certNum)))){
                toast(IDCard.IDCardValidateStr);
            }else if(TextUtils.isEmpty(customer_office.getText().toString().trim())){
                toast("签发机关不能为空");
            }else if(!UIUtil.isRequiredText(customer_office)){
                toast("签发机关输入有误，请重新输入");
            }else if(TextUtils.isEmpty(et_name.getText().toString().trim())){
                toast("姓名不能为空");
            }else if(!UIUtil.isRequiredName(et_name)){
            }else if(tv_sex.getText().toString().equals("请选择")){
                UIUtil.toast("请选择性别");
            }else if(TextUtils.isEmpty(tv_sex.getText().toString().trim())){
                toast("性别不能为空");
            }else if(!UIUtil.isMobileNum(et_phone.getText().toString().trim())){
                return false;
            }else if(TextUtils.isEmpty(et_carType.getText().toString().trim())){
                toast("车辆型号不能为空");
            }else if(!UIUtil.isRequiredText_number(et_carType)){
                toast("车辆型号不能包含文字、字母、数字以外的特殊符号");
            }else if(TextUtils.isEmpty(et_carNum.getText().toString().trim())){
                toast("车牌号不能为空");
            }else if(!UIUtil.isCarNumber(et_carNum.getText().toString().trim())){
            }else if(!TextUtils.isEmpty(et_carFrameNum.getText().toString().trim()) && !UIUtil.isRequiredText_number(et_carFrameNum)){
                toast("车架号不能包含文字、字母、数字以外的特殊符号");
            }else if(!TextUtils.isEmpty(et_carFrameNum.getText().toString().trim()) && et_carFrameNum.getText().toString().trim().length() != 17){
                toast("车架号必须是17位");
            }else if(tv_planArriveTime.getText().toString().equals("请选择")){
                UIUtil.toast("请选择预计到店时间");
            }else if(TextUtils.isEmpty(et_planLoanAmount.getText().toString().trim())){
                toast("预计借款金额不能为空");
            }else {
                return true;
            }
        return false;
    }

    /**
     * When the hardware check fails, only a notice is shown. Otherwise the same scanner is opened
     * for either side with the front flag. The side-specific request code lets onActivityResult
     * recognise the reply; both codes share one handling branch there.
     */
    private void directEnter() {
        hideSoftInput();
        boolean isLarge = UIUtil.hardwareSupportCheck();
        if(!isLarge){
            showCameraNotify();
        }else{
            try {
                if(front){
                    Intent intent = new Intent(this, IdCardDataBackActivity.class);
                    intent.putExtra("front",front);
                    startActivityForResult(intent, Constant.MY_SCAN_REQUEST_CODE_ID_UP);
                }else {
                    Intent intent = new Intent(this, IdCardDataBackActivity.class);
                    intent.putExtra("front",front);
                    startActivityForResult(intent, Constant.MY_SCAN_REQUEST_CODE_ID_DOWN);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every launch uses request code 2 with the licence card type and the started engine,
     * whichever of the three buttons set Tag.
     */
    private void directXSEnter() {
        hideSoftInput();
        boolean isLarge = UIUtil.hardwareSupportCheck();
        if(!isLarge){
            showCameraNotify();
        }else{
            try {
                if(Tag == 2 || Tag == 3 || Tag ==4) {
                    Intent intent = new Intent(context, Car_XS_Back.class);
                    intent.putExtra("status", TengineID.TIDXSZCARD);
                    intent.putExtra("engine", engineDemo);
                    startActivityForResult(intent, 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies the form into consultationInfo, writes the available crops to files through a
     * BitmapConstant tied to the certificate number, then stores the object under
     * "consultationInfo_car". The object is stored last, after the image files are written.
     */
    private void saveData() {
        consultationInfo.financingId = getUserLogName();
        consultationInfo.role = getUserRole();
        consultationInfo.orgId = getUserOrgId();
        consultationInfo.certNum = UIUtil.getText(et_certNum);
        consultationInfo.name = UIUtil.getText(et_name);
        consultationInfo.issuedAgency = UIUtil.getText(customer_office);
        // Any label other than "男" becomes "1", including sex text filled in by the ID-card scan.
        consultationInfo.sex = UIUtil.getText(tv_sex).equals("男") ? "0" : "1";
        consultationInfo.mobilephone = UIUtil.getText(et_phone);
        // Grouping commas are removed: for example "12,000" is stored as "12000".
        if(et_planLoanAmount.getText().toString().trim() != null){consultationInfo.planLoanMoney = et_planLoanAmount.getText().toString().trim().replace(",","");}
        consultationInfo.vehicleBrandModel =UIUtil.getText(et_carType);
        consultationInfo.plateNumbers =UIUtil.getText(et_carNum);
        consultationInfo.planLoanTime =UIUtil.getText(tv_planArriveTime);
        consultationInfo.frameNumber =UIUtil.getText(et_carFrameNum);
        bc = BitmapConstant.getInstance_certNum(consultationInfo.certNum);
        // The name and certificate-number crops are written only together; if either is missing,
        // neither is written.
        if(bitMaps.getNamebitmap() != null && bitMaps.getCertNumbitmap() != null){
            bc.bitmap2File(bitMaps.getNamebitmap(), BitmapConstant.namePicFile);
            bc.bitmap2File(bitMaps.getCertNumbitmap(), BitmapConstant.certNumPicFile);
        }
        if(bitMaps.getBirthdaybitmap() != null){bc.bitmap2File(bitMaps.getBirthdaybitmap(), BitmapConstant.birthdayPicFile);}
        if(bitMaps.getCustomerSexbitmap() != null){bc.bitmap2File(bitMaps.getCustomerSexbitmap(), BitmapConstant.customerSexPicFile);}
        if(bitMaps.getDomicileAddressbitmap() != null){bc.bitmap2File(bitMaps.getDomicileAddressbitmap(), BitmapConstant.domicileAddressPicFile);}
        if(bitMaps.getIssuedatebitmap() != null){bc.bitmap2File(bitMaps.getIssuedatebitmap(), BitmapConstant.issuedatePicFile);}
        if(bitMaps.getPlateNumbersbitmap() != null){bc.bitmap2File(bitMaps.getPlateNumbersbitmap(), BitmapConstant.plateNumbersPicFile);}
        if(bitMaps.getFrameNumberbitmap() != null){bc.bitmap2File(bitMaps.getFrameNumberbitmap(), BitmapConstant.frameNumberPicFile);}
        if(bitMaps.getVehicleBrandModelbitmap() != null){bc.bitmap2File(bitMaps.getVehicleBrandModelbitmap(), BitmapConstant.vehicleBrandModelPicFile);}

        SPUtils.setObject("consultationInfo_car",consultationInfo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if(requestCode == Constant.MY_SCAN_REQUEST_CODE_ID_UP || requestCode == Constant.MY_SCAN_REQUEST_CODE_ID_DOWN ) {
            // Both ID request codes read the same extra key; idCardResult.type, not the request
            // code, decides which side's fields are filled.
            EXIDCardResult idCardResult = data.getParcelableExtra("idcard_front_true");
            if (idCardResult != null) {

                if (idCardResult.type == 1) {
                    // 身份证号、姓名
                    et_certNum.setText(idCardResult.cardnum);
                    et_name.setText(idCardResult.name);
                    // 性别
                    tv_sex.setText(idCardResult.sex);
                    if(IdCardDataBackActivity.nameBitmap!=null) {
                        bitMaps.setNamebitmap(IdCardDataBackActivity.nameBitmap);
                    }
                    if(IdCardDataBackActivity.certNumBitmap!=null) {
                        bitMaps.setCertNumbitmap(IdCardDataBackActivity.certNumBitmap);
                    }
                    if(IdCardDataBackActivity.customerSexBitmap!=null) {
                        bitMaps.setCustomerSexbitmap(IdCardDataBackActivity.customerSexBitmap);
                    }
                    if(IdCardDataBackActivity.birthdayBitmap!=null) {
                        bitMaps.setBirthdaybitmap(IdCardDataBackActivity.birthdayBitmap);
                    }
                    if(IdCardDataBackActivity.domicileAddressBitmap!=null) {
                        bitMaps.setDomicileAddressbitmap(IdCardDataBackActivity.domicileAddressBitmap);
                    }
                } else {
                    //签发机关
                    customer_office.setText(idCardResult.office);
                    if(IdCardDataBackActivity.issuedateBitmap!=null){
                        bitMaps.setIssuedatebitmap(IdCardDataBackActivity.issuedateBitmap);
                    }
                }
            }
        }

        // The base class sees the result only after the ID-card fields have been filled.
        super.onActivityResult(requestCode, resultCode, data);

        // 1：卡片扫描，2：行驶证识别
        if (requestCode == 1 || requestCode == 2) {
            if (data != null) {
                if (requestCode == 1) {
                    CardInfo cardinfo = (CardInfo) data.getSerializableExtra("cardinfo");

                    // For request code 1 the plate number is only logged, and only when both the
                    // card info and TRCardScan.TakeBitmap are present; otherwise a "no data
                    // returned" toast is shown.
                    if (cardinfo != null && TRCardScan.TakeBitmap != null) {
                        Log.i("cardInfo","车牌号（号牌号码）"+cardinfo.getFieldString(TFieldID.DP_PLATENO));
                    } else {
                        toast("数据未返回");
                    }
                }

                if (requestCode == 2) {
                    // The same three fields and three crops are filled whichever vehicle button
                    // started the scan.
                    if(Tag ==2 || Tag ==4||Tag ==3) {
                        et_carType.setText(data.getStringExtra("EditTextDP_MODEL"));//车辆型号
                        et_carNum.setText(data.getStringExtra("EditTextDP_PLATENO"));//自动获取产生的车识别后的车牌号
                        et_carFrameNum.setText(data.getStringExtra("EditTextDP_VIN"));//车架号
                        if(Car_XS_Back.plateNumbersbitmap!=null){
                            bitMaps.setPlateNumbersbitmap(Car_XS_Back.plateNumbersbitmap);
                        }
                        if(Car_XS_Back.frameNumberbitmap!=null){
                            bitMaps.setFrameNumberbitmap(Car_XS_Back.frameNumberbitmap);
                        }
                        if(Car_XS_Back.vehicleBrandModelbitmap!=null){
                            bitMaps.setVehicleBrandModelbitmap(Car_XS_Back.vehicleBrandModelbitmap);
                        }
                    }
                }
            }
        }
    }

    /**
     * The null check makes repeated calls do nothing after the first. A timeout or failure only
     * shows a toast. engineDemo stays set either way, so directXSEnter still passes the engine
     * after a failed startup.
     */
    public void gettStatus() {
        if(engineDemo == null) {
            engineDemo = new TRECAPIImpl();
            TStatus status = engineDemo.TR_StartUP(this,
                    engineDemo.TR_GetEngineTimeKey());
            if (status == TStatus.TR_TIME_OUT) {
                Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
            }
            if (status == TStatus.TR_FAIL) {
                Toast.makeText(getBaseContext(), "引擎初始化失败",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }


}
