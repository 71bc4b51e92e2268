/*
 * First page of the car assessment. It shows the customer name, plate and cert number passed in
 * the intent and collects the inspection text, five dates, frame number, factory model, engine
 * number and ownership certificate number. The three photo buttons open Car_XS_Back with the
 * recognition engine started in initView. The result fills the frame, model and engine fields, and
 * the captured bitmaps are written to files through a BitmapConstant bound to the cert number.
 * Next validates the input, fills a new AssessMentInfo, stores it in SPUtils under
 * "assessMentInfo_list" and opens the second page.
 */
package com.telbelia.ocr.two.activity.car.car_assessinfo;

import android.content.Intent;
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

//汽车贷款：评估信息首页
public class Car_AssessmentInfo_First_Activity extends BaseActivity {

    /**
     * Set to 4, 2 or 5 by the three photo buttons. All three values lead to the same launch and
     * the same result handling, so it only gates those paths.
     */
    private int Tag;
    private TextView name, carNum, certNum, tv_commericalInsuranceDeadLine,
            tv_yearInsuranceTime, tv_leaveFactoryTime, tv_payInsuranceTime,
            tv_firstRegisterTime;
    private EditText et_surfaceCheck, et_engine, et_ownCardNum, et_carFrameNum,
            et_carFactoryNum;

    //定义一个评估信息的bean对象
    private AssessMentInfo assessMentInfo;
    /**
     * Created once by gettStatus and passed to Car_XS_Back as the "engine" extra with every photo
     * request.
     */
    private TRECAPIImpl engineDemo;
    /**
     * Holds the most recent non-null bitmap of each kind across scans, so a later scan that lacks
     * one picture keeps the earlier one.
     */
    private BitMaps bitMaps;
    /**
     * Bound in initData to the cert number on screen; onActivityResult writes the scanned pictures
     * through it.
     */
    private BitmapConstant bc;

    /**
     * 评估师信息校验发送数据
     */
    @Override
    protected void initResultData(Result result) {
        // Shows a fixed message on success and the server's memo otherwise; nothing else is
        // updated.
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
        $(R.id.but_next, true);
        $(R.id.rl_commericalInsuranceDeadLine, true);
        $(R.id.rl_yearInsuranceTime, true);
        $(R.id.rl_leaveFactoryTime, true);
        $(R.id.rl_payInsuranceTime, true);
        $(R.id.rl_firstRegisterTime, true);
        $(R.id.car_carFrameNum_photo, true);
        $(R.id.car_carFactoryNum_photo, true);
        $(R.id.car_engine_photo, true);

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

        // The engine is started while the views are set up, so it exists before any photo button
        // can launch the scanner.
        gettStatus();
        // A fresh object for each creation of this screen; saveData fills it and SPUtils keeps the
        // copy.
        assessMentInfo = new AssessMentInfo();
        bitMaps = new BitMaps();

    }

    @Override
    protected void initData() {
        tv_center.setText("评估车辆信息");
        func.setVisibility(View.INVISIBLE);

        name.setText(getIntent().getStringExtra("name"));
        carNum.setText(getIntent().getStringExtra("carNum"));
        certNum.setText(getIntent().getStringExtra("certNum"));
        // Uses the cert number only after it has been written to the TextView on the line above.
        bc = BitmapConstant.getInstance_certNum(certNum.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.but_next:
                //校验完成
                if (isRequiredTrue()) {
                    saveData();
                    startActivity(new Intent(context, Car_AssessmentInfo_Second_Activity.class));
                }

                break;

            // The chosen date is read back from this TextView's text in saveData and
            // isRequiredTrue.
            case R.id.rl_commericalInsuranceDeadLine:
                //保险 商业险 到期日
                DatePickerUtil
                        .chooseDate_loan(this, tv_commericalInsuranceDeadLine, true);
                break;

            case R.id.rl_yearInsuranceTime:
                //保险 年检  到期日
                DatePickerUtil.chooseDate_loan(this, tv_yearInsuranceTime, true);
                break;

            case R.id.rl_leaveFactoryTime:
                //保险 离厂时间
                DatePickerUtil.chooseDate_loan(this, tv_leaveFactoryTime, true);
                break;

            case R.id.rl_payInsuranceTime:
                //保险 交强险
                DatePickerUtil.chooseDate_loan(this, tv_payInsuranceTime, true);
                break;

            case R.id.rl_firstRegisterTime:
                //保险 首次登记时间
                DatePickerUtil.chooseDate_loan(this, tv_firstRegisterTime, true);
                break;

            case R.id.car_carFrameNum_photo:
                // All three photo buttons scan the same card type, and any one of them fills all
                // three fields.
                Tag = 4;
                directEnter();
                break;

            case R.id.car_carFactoryNum_photo:
                Tag = 2;
                directEnter();
                break;

            case R.id.car_engine_photo:
                Tag = 5;
                directEnter();
                break;


            default:
                break;
        }
    }

    //拍照识别行驶证
    private void directEnter() {
        // The keyboard is hidden before the camera check, so it does not cover the device-notice
        // or scanner screen. Request code 2 is what onActivityResult matches.
        hideSoftInput();
        if (!UIUtil.hardwareSupportCheck()) {
            showCameraNotify();
        } else {
            try {

                // Always true for the three buttons that call this method.
                if (Tag == 4 || Tag == 2 || Tag == 5) {
                    Intent intent = new Intent(
                            context,
                            Car_XS_Back.class);
                    intent.putExtra("status", TengineID.TIDXSZCARD);
                    intent.putExtra("engine", engineDemo);
                    startActivityForResult(intent, 2);
                }

            } catch (Exception e) {
                // A failed launch is only printed to the log, and the user sees nothing.
                e.printStackTrace();
            }
        }

    }

    /**
     * 验证通过后数据添加,封装成对象
     */
    private void saveData() {
        // Identity data comes from the intent extras, not the TextViews, with the loan code taken
        // from the "carInfoId" extra.
        assessMentInfo.loanCode=getIntent().getStringExtra("carInfoId");
        assessMentInfo.plateNumbers=getIntent().getStringExtra("carNum");
        assessMentInfo.customerName = getIntent().getStringExtra("name");
        assessMentInfo.customerCertNum = getIntent().getStringExtra("certNum");
        assessMentInfo.outerInspection = UIUtil.getText(et_surfaceCheck);
        // The commercial insurance date is not in the placeholder check, so it can be stored as
        // whatever text the TextView holds.
        assessMentInfo.commercialMaturityDate = tv_commericalInsuranceDeadLine.getText().toString().trim();
        assessMentInfo.annualCheckDate = tv_yearInsuranceTime.getText().toString().trim();
        assessMentInfo.factoryDate = tv_leaveFactoryTime.getText().toString().trim();
        assessMentInfo.strongRiskMaturityDate = tv_payInsuranceTime.getText().toString().trim();
        assessMentInfo.firstRegistrationDate = tv_firstRegisterTime.getText().toString().trim();
        assessMentInfo.frameNumber = UIUtil.getText(et_carFrameNum);
        assessMentInfo.vehiclePlantModel = UIUtil.getText(et_carFactoryNum);
        assessMentInfo.engineNumber = UIUtil.getText(et_engine);
        assessMentInfo.ownershipCertificateNumber = UIUtil.getText(et_ownCardNum);

        // The end page's initData reads this key.
        SPUtils.setObject("assessMentInfo_list", assessMentInfo);
    }

    /**
     * 验证是否为空
     */
    public boolean isRequiredTrue() {
        // Checks run in screen order and stop at the first failure with its own message.
        if (TextUtils.isEmpty(et_surfaceCheck.getText().toString().trim())) {
            toast("外观检测不能为空");
            return false;
        } else if (!UIUtil.isRequiredText(et_surfaceCheck)) {
            toast("外观检测不能包含文字以外的特殊符号");
            return false;
        } else if (tv_yearInsuranceTime.getText().toString().equals("请选择") || tv_leaveFactoryTime.getText().toString().equals("请选择") || tv_payInsuranceTime.getText().toString().equals("请选择") || tv_firstRegisterTime.getText().toString().equals("请选择")) {
            UIUtil.toast("请选择未选项");
            return false;
        } else if (TextUtils.isEmpty(et_carFrameNum.getText().toString().trim())) {
            toast("车架号不能为空");
            return false;
        } else if (!UIUtil.isRequiredText_number(et_carFrameNum)) {
            toast("车架号不能包含字母、数字、文字以外的特殊符号");
            return false;
        } else if (et_carFrameNum.getText().toString().trim().length() != 17) {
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
            toast("权属证书编号不能包含字母、数字以外的特殊符号");
            return false;
        }
        return true;
    }


    public void gettStatus() {
        // The engine is started only while engineDemo is null. After a timeout or failure it stays
        // non-null, so the start is not retried and only a toast is shown.
        if (engineDemo == null) {
            engineDemo = new TRECAPIImpl();
            TStatus tStatus = engineDemo.TR_StartUP(
                    Car_AssessmentInfo_First_Activity.this,
                    engineDemo.TR_GetEngineTimeKey());
            if (tStatus == TStatus.TR_TIME_OUT) {
                /*提示过期*/
                Toast.makeText(super.getBaseContext(), "引擎过期",
                        Toast.LENGTH_SHORT).show();
            } else if (tStatus == TStatus.TR_FAIL) {
                /*提示初始化失败*/
                Toast.makeText(super.getBaseContext(), "引擎初始化失败",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan with no data changes nothing. Otherwise the three fields are
        // overwritten with the scanner's values, replacing anything typed.
        if (data != null&&requestCode == 2&&(Tag == 4|| Tag == 2 || Tag == 5)) {
            et_carFrameNum.setText(data.getStringExtra("EditTextDP_VIN"));
            et_carFactoryNum.setText(data.getStringExtra("EditTextDP_MODEL"));
            et_engine.setText(data.getStringExtra("EditTextDP_ENGINENO"));
            // The bitmaps come from static fields on Car_XS_Back, and only non-null ones replace
            // what bitMaps already holds.
            if (Car_XS_Back.vehicleBrandModelbitmap != null) {
                bitMaps.setVehicleBrandModelbitmap(Car_XS_Back.vehicleBrandModelbitmap);
            }
            if (Car_XS_Back.frameNumberbitmap != null) {
                bitMaps.setFrameNumberbitmap(Car_XS_Back.frameNumberbitmap);
            }
            if (Car_XS_Back.engineNumberbitmap != null) {
                bitMaps.setEngineNumberbitmap(Car_XS_Back.engineNumberbitmap);
            }
            // Every bitmap held, including ones from earlier scans, is written again to its fixed
            // file name for this cert number.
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
