/*
 * Drives the first page of a vehicle assessment: it shows the customer name, plate and certificate
 * number from an AssessMentInfo passed in as "localassess", and lets the user enter an inspection
 * note, five dates and four vehicle identifiers. The three photo buttons open the Car_XS_Back
 * scanner with the recognition engine started in initView. The scan result fills the frame, model
 * and engine fields and writes the scanned bitmaps to files through bc. On Next the fields are
 * validated, copied into a fresh AssessMentInfo and saved under the SPUtils key
 * "assessMentInfo_list" before the second page opens, because that page reads this key when it
 * starts.
 */
package com.telbelia.ocr.two.activity.car.car_assessinfo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.idcard.TRECAPIImpl;
import com.idcard.TStatus;
import com.idcard.TengineID;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.activity.car.reinputbackcard.Car_XS_Back;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.BitMaps;
import com.telbelia.ocr.two.util.BitmapConstant;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;

import java.util.List;

/**
 * 车辆评估第一页
 */

public class Local_Car_AssessmentInfo_First_Activity extends BaseActivity {

    private TextView name;//客户姓名
    private TextView carNum;//车牌号
    private TextView certNum;//身份证号
    private TextView tv_commericalInsuranceDeadLine;//商业保险期限
    private TextView tv_yearInsuranceTime;//本年年检到期时间
    private TextView tv_leaveFactoryTime;//车辆出厂日期
    private TextView tv_payInsuranceTime;//缴纳交强险到期时间
    private TextView tv_firstRegisterTime;//初次登记日期
    private EditText et_surfaceCheck;//外观检测
    private EditText et_carFrameNum;// 车架号
    private EditText et_carFactoryNum;//车辆厂牌型号
    private EditText et_engine;//发动机号
    private EditText et_ownCardNum;//权属证书编号
    private AssessMentInfo assessMentInfo;//暂定的车辆评估信息
    private AssessMentInfo again_assessment;//再次进入的车辆评估信息
    /**
     * Created once by gettStatus and handed to the scanner activity as the "engine" extra.
     */
    private TRECAPIImpl engineDemo;
    private List<AssessMentInfo> localListassessment;
    /**
     * Assigned only in againData, and only when the incoming record has a certificate number;
     * onActivityResult uses it to write the scanned bitmaps to files.
     */
    private BitmapConstant bc;
    /**
     * Keeps the latest non-null bitmaps copied from Car_XS_Back's static fields, so a scan that
     * leaves one bitmap null keeps the earlier one.
     */
    private BitMaps bitMaps;
    private Bitmap bitmap;
    /**
     * Records which photo button was pressed (4 frame, 2 model, 5 engine); all three lead to the
     * same scan and the same result handling.
     */
    private int Tag;


    @Override
    protected void initResultData(Result result) {
        // A true result shows the "valid, can enter" toast; otherwise the server's memo text is
        // shown.
        if (result.result) {
            toast("校验有效，可以录入");
        } else {
            toast(result.memo);
        }

    }


    @Override
    protected int getResId() {
        return R.layout.activity_car_assessment_first;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this);
        $(R.id.but_next, true);//下一步
        $(R.id.rl_commericalInsuranceDeadLine, true);//商业保险期限
        $(R.id.rl_yearInsuranceTime, true);//本年年检到期时间
        $(R.id.rl_leaveFactoryTime, true);//车辆出厂日期时间
        $(R.id.rl_payInsuranceTime, true);//缴纳交强险时间
        $(R.id.rl_firstRegisterTime, true);//初次登记日期

        $(R.id.car_carFrameNum_photo, true);//车架号照片
        $(R.id.car_carFactoryNum_photo, true);//车辆厂牌型号照片
        $(R.id.car_engine_photo, true);// 发动机照片
        name = (TextView) $(R.id.name);
        carNum = (TextView) $(R.id.carNum);
        certNum = (TextView) $(R.id.certNum);
        tv_commericalInsuranceDeadLine = (TextView) $(R.id.tv_commericalInsuranceDeadLine);
        tv_yearInsuranceTime = (TextView) $(R.id.tv_yearInsuranceTime);
        tv_leaveFactoryTime = (TextView) $(R.id.tv_leaveFactoryTime);
        tv_payInsuranceTime = (TextView) $(R.id.tv_payInsuranceTime);
        tv_firstRegisterTime = (TextView) $(R.id.tv_firstRegisterTime);
        et_surfaceCheck = (EditText) $(R.id.et_surfaceCheck);
        et_engine = (EditText) $(R.id.et_engine);
        et_ownCardNum = (EditText) $(R.id.et_ownCardNum);
        et_carFrameNum = (EditText) $(R.id.et_carFrameNum);
        et_carFactoryNum = (EditText) $(R.id.et_carFactoryNum);
        // The engine is started here, before any click, so engineDemo already exists when
        // directEnter puts it into the scanner intent.
        gettStatus();
        // Starts empty on every creation; saveData fills it from the views plus four identity
        // fields, so no other value from the incoming record is carried over.
        assessMentInfo = new AssessMentInfo();

        bitMaps = new BitMaps();

    }

    @Override
    protected void initData() {
        tv_center.setText("评估车辆信息");
        func.setVisibility(View.INVISIBLE);

        //再次进入
        again_assessment = (AssessMentInfo) getIntent().getSerializableExtra("localassess");
        // Null on a fresh entry; the header views then keep their layout text and bc stays unset.
        if (again_assessment != null) {
            againData();
        }


    }

    /**
     * Each view is overwritten only when its field is non-null, so a null field leaves the view's
     * current text, which isRequiredTrue and saveData then read.
     */
    private void againData() {
        if (again_assessment.customerName != null) {

            name.setText(again_assessment.customerName);
        }
        if (again_assessment.plateNumbers != null) {
            carNum.setText(again_assessment.plateNumbers);
        }
        if (again_assessment.customerCertNum != null) {
            certNum.setText(again_assessment.customerCertNum);
            // The BitmapConstant is looked up by certificate number, so the scanned pictures are
            // filed under this customer.
            bc = BitmapConstant.getInstance_certNum(again_assessment.customerCertNum);
        }
        if (again_assessment.outerInspection != null) {
            et_surfaceCheck.setText(again_assessment.outerInspection);
        }
        if (again_assessment.commercialMaturityDate != null) {
            tv_commericalInsuranceDeadLine.setText(again_assessment.commercialMaturityDate);
        }
        if (again_assessment.annualCheckDate != null) {
            tv_yearInsuranceTime.setText(again_assessment.annualCheckDate);
        }
        if (again_assessment.factoryDate != null) {
            tv_leaveFactoryTime.setText(again_assessment.factoryDate);
        }
        if (again_assessment.strongRiskMaturityDate != null) {
            tv_payInsuranceTime.setText(again_assessment.strongRiskMaturityDate);
        }
        if (again_assessment.firstRegistrationDate != null) {
            tv_firstRegisterTime.setText(again_assessment.firstRegistrationDate);
        }


        if (again_assessment.frameNumber != null) {
            et_carFrameNum.setText(again_assessment.frameNumber);
        }
        if (again_assessment.vehiclePlantModel != null) {
            et_carFactoryNum.setText(again_assessment.vehiclePlantModel);
        }
        if (again_assessment.engineNumber != null) {
            et_engine.setText(again_assessment.engineNumber);
        }
        if (again_assessment.ownershipCertificateNumber != null) {
            et_ownCardNum.setText(again_assessment.ownershipCertificateNumber);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_next:// 下一步
                // Validation runs first and saveData runs before startActivity, so the second page
                // finds this page's values under "assessMentInfo_list".
                if (isRequiredTrue()) {
                    saveData();
                    Intent intent = new Intent(context, Local_Car_AssessmentInfo_Second_Activity.class);
                    // Forwards the incoming record unchanged, possibly null, not the edited
                    // assessMentInfo; the second page uses it only to prefill its own fields.
                    intent.putExtra("again_assessment", again_assessment);
                    startActivity(intent);
                }

                break;
            case R.id.rl_commericalInsuranceDeadLine://商业保险期限
                // saveData later reads each chosen date back from the TextView passed here.
                DatePickerUtil.chooseDate_loan(Local_Car_AssessmentInfo_First_Activity.this, tv_commericalInsuranceDeadLine, true);
                break;
            case R.id.rl_yearInsuranceTime://本年年检到期时间
                DatePickerUtil.chooseDate_loan(Local_Car_AssessmentInfo_First_Activity.this, tv_yearInsuranceTime, true);
                break;
            case R.id.rl_leaveFactoryTime://车辆出厂日期时间
                DatePickerUtil.chooseDate_loan(Local_Car_AssessmentInfo_First_Activity.this, tv_leaveFactoryTime, true);
                break;
            case R.id.rl_payInsuranceTime://缴纳交强险日期时间
                DatePickerUtil.chooseDate_loan(Local_Car_AssessmentInfo_First_Activity.this, tv_payInsuranceTime, true);
                break;
            case R.id.rl_firstRegisterTime://初次登记日期
                DatePickerUtil.chooseDate_loan(Local_Car_AssessmentInfo_First_Activity.this, tv_firstRegisterTime, true);
                break;
            case R.id.car_carFrameNum_photo://车架号照片
                // Each photo case sets Tag before directEnter, so onActivityResult knows the scan
                // came from one of these buttons.
                Tag = 4;
                directEnter();
                break;
            case R.id.car_carFactoryNum_photo://车辆厂牌型号照片
                Tag = 2;
                directEnter();
                break;
            case R.id.car_engine_photo://发动机照片
                Tag = 5;
                directEnter();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the keyboard, then either shows the camera notice when the hardware check fails or
     * starts the driving-licence back-side scan with request code 2.
     */
    private void directEnter() {
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {
                // Every caller sets Tag to 4, 2 or 5 first, so this branch runs on each
                // supported-hardware call.
                if (Tag == 4 || Tag == 2 || Tag == 5) {
                    Intent intent = new Intent(context, Car_XS_Back.class);
                    intent.putExtra("status", TengineID.TIDXSZCARD);
                    intent.putExtra("engine", engineDemo);
                    startActivityForResult(intent, 2);
                }

            } catch (Exception e) {
                // A failing launch is only printed, and the page stays as it was.
                e.printStackTrace();
            }

        }
    }

    /**
     * The name, plate, certificate number and loan code are only shown or held, not edited, so
     * they are copied from the incoming record. Every other field is read from its view, with the
     * dates stored as the trimmed text the views display.
     */
    private void saveData() {
        if (again_assessment != null) {
            if (again_assessment.loanCode != null) {
                assessMentInfo.loanCode = again_assessment.loanCode;
            }
            if (again_assessment.customerName != null) {
                assessMentInfo.customerName = again_assessment.customerName;
            }
            if (again_assessment.plateNumbers != null) {
                assessMentInfo.plateNumbers = again_assessment.plateNumbers;
            }
            if (again_assessment.customerCertNum != null) {
                assessMentInfo.customerCertNum = again_assessment.customerCertNum;
            }
        }
        assessMentInfo.outerInspection = UIUtil.getText(et_surfaceCheck);
        assessMentInfo.commercialMaturityDate = tv_commericalInsuranceDeadLine.getText().toString().trim();
        assessMentInfo.annualCheckDate = tv_yearInsuranceTime.getText().toString().trim();
        assessMentInfo.factoryDate = tv_leaveFactoryTime.getText().toString().trim();
        assessMentInfo.strongRiskMaturityDate = tv_payInsuranceTime.getText().toString().trim();
        assessMentInfo.firstRegistrationDate = tv_firstRegisterTime.getText().toString().trim();
        assessMentInfo.frameNumber = UIUtil.getText(et_carFrameNum);
        assessMentInfo.vehiclePlantModel = UIUtil.getText(et_carFactoryNum);
        assessMentInfo.engineNumber = UIUtil.getText(et_engine);
        assessMentInfo.ownershipCertificateNumber = UIUtil.getText(et_ownCardNum);

        // Overwrites the same key on each Next; the second page reads it, adds its fields and
        // writes it back under the same key.
        SPUtils.setObject("assessMentInfo_list", assessMentInfo);

    }

    /**
     * true 判断控件不能为空
     */
    public boolean isRequiredTrue() {

        // Checks run in page order and stop at the first failure, so only that field's message is
        // shown.
        if (TextUtils.isEmpty(et_surfaceCheck.getText().toString().trim())) {
            toast("外观检测不能为空");
            return false;
        } else if (!UIUtil.isRequiredText(et_surfaceCheck)) {
            toast("外观检测不能包含文字以外的特殊符号");
            return false;
        } else if (tv_yearInsuranceTime.getText().toString().equals("请选择") || tv_leaveFactoryTime.getText().toString().equals("请选择")
                || tv_payInsuranceTime.getText().toString().equals("请选择") || tv_firstRegisterTime.getText().toString().equals("请选择")) {
            // The commercial insurance date is not among the four dates compared with "请选择", so it
            // can be saved with whatever text its view shows.
            UIUtil.toast("请选择未选项");
            return false;
        } else if (TextUtils.isEmpty(et_carFrameNum.getText().toString().trim())) {
            toast("车架号不能为空");
            return false;
        } else if (!UIUtil.isRequiredText_number(et_carFrameNum)) {
            toast("车架号不能包含字母、数字、文字以外的特殊符号");
            return false;
        } else if (et_carFrameNum.getText().toString().trim().length() != 17) {
            // Length is counted after trimming: a 16- or 18-character value is rejected and
            // exactly 17 passes.
            toast("车架号必须是17位");
            return false;
        } else if (TextUtils.isEmpty(et_carFactoryNum.getText().toString().trim())) {
            toast("车辆厂牌号不能为空");
            return false;
        } else if (!UIUtil.isRequiredText_number(et_carFactoryNum)) {
            toast("车辆厂牌号包含不能字母、数字、文字以外的特殊符号");
            return false;
        } else if (TextUtils.isEmpty(et_engine.getText().toString().trim())) {
            toast("发动机号不能为空");
            return false;
        } else if (!UIUtil.isRequiredText_number(et_engine)) {
            toast("发动机号包含不能字母、数字、文字以外的特殊符号");
            return false;
        } else if (TextUtils.isEmpty(et_ownCardNum.getText().toString().trim())) {
            toast("权属证书编号不能为空");
            return false;
        } else if (!UIUtil.isRequiredNumberZimu(et_ownCardNum)) {
            // The ownership number uses a letters-and-digits check, unlike the three fields before
            // it, which also allow Chinese text.
            toast("权属证书编号不能包含字母、数字以外的特殊符号");
            return false;
        } else {
            return true;
        }
    }


    /**
     * 初始化识别引擎
     */
    public void gettStatus() {
        // The null check makes startup run at most once per activity instance.
        if (engineDemo == null) {
            engineDemo = new TRECAPIImpl();
            // Startup is keyed with the engine's own time key; TR_TIME_OUT and TR_FAIL each show a
            // toast, other statuses are silent, and engineDemo is kept in every case.
            TStatus tStatus = engineDemo.TR_StartUP(this,
                    engineDemo.TR_GetEngineTimeKey());
            if (tStatus == TStatus.TR_TIME_OUT) {
                Toast.makeText(getBaseContext(), "引擎过期", Toast.LENGTH_SHORT).show();
            } else if (tStatus == TStatus.TR_FAIL) {
                Toast.makeText(getBaseContext(), "引擎初始化失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent is ignored, so the fields keep their old values.
        if (data != null) {
            if (requestCode == 2) {
                if (Tag == 4 || Tag == 2 || Tag == 5) {

                    // All three fields are replaced from the scan together, whichever of the three
                    // buttons was pressed.
                    et_carFrameNum.setText(data.getStringExtra("EditTextDP_VIN"));
                    et_carFactoryNum.setText(data.getStringExtra("EditTextDP_MODEL"));
                    et_engine.setText(data.getStringExtra("EditTextDP_ENGINENO"));


                    // The scanner exposes its crops as static fields of Car_XS_Back, read here
                    // right after it returns.
                    if (Car_XS_Back.vehicleBrandModelbitmap != null) {
                        bitMaps.setVehicleBrandModelbitmap(Car_XS_Back.vehicleBrandModelbitmap);
                    }
                    if (Car_XS_Back.frameNumberbitmap != null) {
                        bitMaps.setFrameNumberbitmap(Car_XS_Back.frameNumberbitmap);
                    }
                    if (Car_XS_Back.engineNumberbitmap != null) {
                        bitMaps.setEngineNumberbitmap(Car_XS_Back.engineNumberbitmap);
                    }
                    // Each stored bitmap is written to its fixed file path through bc, which only
                    // againData assigns.
                    if (bitMaps.getVehicleBrandModelbitmap() != null) {
                        bc.bitmap2File(bitMaps.getVehicleBrandModelbitmap(), BitmapConstant.vehicleBrandModelPicFile);
                    }
                    if (bitMaps.getFrameNumberbitmap() != null) {
                        bc.bitmap2File(bitMaps.getFrameNumberbitmap(), BitmapConstant.frameNumberPicFile);
                    }
                    if (bitMaps.getEngineNumberbitmap() != null) {
                        bc.bitmap2File(bitMaps.getEngineNumberbitmap(), BitmapConstant.engineNumberPicFile);
                    }

                }
            }
        }
    }
}
