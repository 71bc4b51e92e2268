/*
 * Collects a leave request and submits it. initData fills mUseInfo with the stored user's name,
 * mobile number, login name and role. onClick opens the type dialog and the date and time pickers,
 * each of which writes into a TextView, and it records the leave type. setData validates the form,
 * adds the remaining fields to the same map and passes it with the addAttendance address to
 * getResultData. initResultData handles a Result by opening KaoQinListActivity and closing this
 * screen on success, or by toasting its memo.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.TimePickerUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.util.CompareDateUtil;

import java.util.HashMap;
import java.util.Map;

public class QingJiaActivity extends BaseActivity {

    private RelativeLayout rl_qingjia_type;
    private RelativeLayout rl_begin_date;
    private RelativeLayout rl_end_date;
    private RelativeLayout rl_begin_time;
    private RelativeLayout rl_end_time;

    private TextView tv_qingjia_type;
    private ImageView iv_qingjia_type;
    private TextView tv_begin_date;
    private ImageView iv_begin_date;
    private TextView tv_end_date;
    private ImageView iv_end_date;
    private TextView tv_begin_time;
    private ImageView iv_begin_time;
    private TextView tv_end_time;
    private ImageView iv_end_time;
    private Button btn_commit;


    private EditText et_all_days;


    private EditText et_all_hours;
    private EditText et_description;

    /**
     * Holds the request parameters shared by initData, the type dialog and setData. The map is
     * created in initData, so the other two need initData to have run first.
     */
    private Map<String,String> mUseInfo = null;

    /**
     * Each of these holds the date text, a space and then the time text, as built in setData.
     * CompareDateUtil later checks the two against each other.
     */
    private String mBegin_Date = "";
    private String mEnd_Data = "";
    /**
     * This flag is set to 1 only by the leave-type dialog, and setData will not submit while it is
     * still 0.
     */
    private int TYPE_TAG = 0 ;  //  0 初始化 1 已选择请假类型

    @Override
    protected void initResultData(Result data) {
        // On success the list screen is started and this one finishes, so pressing Back does not
        // return to the submitted form.
        if(data.result){
            Intent intent = new Intent(this,KaoQinListActivity.class);
            startActivity(intent);
            finish();
        }else{

            UIUtil.toast(data.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_leave_list;
    }

    @Override
    protected void initView() {

        initHeader($(R.id.head_view), this, "申请页");
        // The ids fetched here with the second argument true are the rows, icons and button that
        // onClick's switch handles.
        rl_qingjia_type = (RelativeLayout) $(R.id.rl_qingjia_type,true);
        rl_begin_date = (RelativeLayout) $(R.id.rl_begin_date,true);
        rl_end_date = (RelativeLayout) $(R.id.rl_end_date,true);
        rl_begin_time = (RelativeLayout) $(R.id.rl_begin_time,true);
        rl_end_time = (RelativeLayout) $(R.id.rl_end_time,true);


        tv_qingjia_type = (TextView) $(R.id.tv_qingjia_type);
        iv_qingjia_type = (ImageView) $(R.id.iv_qingjia_type,true);
        tv_begin_date = (TextView) $(R.id.tv_begin_date);
        iv_begin_date = (ImageView) $(R.id.iv_begin_date,true);
        tv_end_date = (TextView) $(R.id.tv_end_date);
        iv_end_date = (ImageView) $(R.id.iv_end_date,true);

        tv_begin_time = (TextView) $(R.id.tv_begin_time);
        iv_begin_time = (ImageView) $(R.id.iv_begin_time,true);
        tv_end_time = (TextView) $(R.id.tv_end_time);
        iv_end_time = (ImageView) $(R.id.iv_end_time,true);

        btn_commit = (Button) $(R.id.btn_commit,true);


        // These three fields are read only when setData runs.
        et_all_days = (EditText) findViewById(R.id.et_all_days);

        et_all_hours = (EditText) findViewById(R.id.et_all_hours);
        et_description = (EditText) findViewById(R.id.et_description);

    }

    @Override
    protected void initData() {


        mUseInfo = new HashMap<>();
        mUseInfo.clear();
        // The stored UserInfo is dereferenced without a check, so a user must already be saved
        // under "userInfo" before this screen opens.
        UserInfo  userInfo = SPUtils.getObject("userInfo",UserInfo.class);
        mUseInfo.put("userName",userInfo.userName);
        if(!isEmpty(userInfo.mobileNo)){
            mUseInfo.put("mobileNo",userInfo.mobileNo);
        }else {

            // An empty mobile number is sent as a single space rather than being left out of the
            // map.
            mUseInfo.put("mobileNo"," ");
        }
        mUseInfo.put("empCode",userInfo.loginName);
        mUseInfo.put("role",userInfo.role);
        // Every request sent from this screen carries attendanceType "0".
        mUseInfo.put("attendanceType","0");


        // A tag of -1 opens the dialog with no item checked. After a choice the tag holds that
        // index, so reopening the dialog checks the previous choice.
        rl_qingjia_type.setTag(-1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qingjia_type:
            case R.id.rl_qingjia_type:
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setTitle("请选择")
                        .setSingleChoiceItems(new String[]{"病假", "事假"}, (int) rl_qingjia_type.getTag(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    tv_qingjia_type.setText("病假");
                                } else if (1 == which) {
                                    tv_qingjia_type.setText("事假");
                                }
                                // The index becomes leaveType as a string, so choosing "事假" (index
                                // 1) puts "1" in the map.
                                if((which == 0) || (1 == which)){
                                    TYPE_TAG = 1;  // 表示选择了 病假  或者是事假

                                    mUseInfo.put("leaveType",""+which);
                                }

                                rl_qingjia_type.setTag(which);

                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton("取消", null);
                builder.show();

                break;

            case R.id.iv_begin_date:
            case R.id.rl_begin_date:


                // The picker receives the TextView whose text setData later reads and compares
                // with the placeholder.
                DatePickerUtil.chooseDate_zy(this, tv_begin_date, true);

                break;
            case R.id.iv_end_date:
            case R.id.rl_end_date:
                DatePickerUtil.chooseDate_zy(this, tv_end_date, true);
                break;


            case R.id.iv_begin_time:
            case R.id.rl_begin_time:

                // A new picker is created on each click with the TextView it fills, and it is
                // shown under its own tag.
                TimePickerUtils timePickerBegin = new TimePickerUtils(tv_begin_time);
                timePickerBegin.show(getFragmentManager(), "timePickerBegin");

                break;

            case R.id.iv_end_time:
            case R.id.rl_end_time:

                TimePickerUtils timePickerEnd = new TimePickerUtils(tv_end_time);
                timePickerEnd.show(getFragmentManager(), "timePickerEnd");
                break;
            case R.id.btn_commit:  // 提交申请
                setData();
                break;
            default:
                break;

        }
    }

    private void setData() {

        // Any of the four fields still showing the placeholder "请选择(必填)" counts as unset and
        // blocks submission.
        if(tv_begin_date.getText().toString().equals("请选择(必填)")||tv_begin_time.getText().toString().equals("请选择(必填)")||tv_end_date.getText().toString().equals("请选择(必填)")||tv_end_time.getText().toString().equals("请选择(必填)")){
            UIUtil.toast("请选择日期或时间");
        }else{

            // The begin value is, for example, the date text plus " " plus the time text. The end
            // value is built the same way just below.
            mBegin_Date = tv_begin_date.getText().toString()+" "+tv_begin_time.getText().toString();
            mUseInfo.put("applyBeginTime",mBegin_Date);
            mEnd_Data = tv_end_date.getText().toString()+" "+tv_end_time.getText().toString();
            mUseInfo.put("applyEndTime",mEnd_Data);
            // Days, hours and remark must each be non-blank after trimming, and they are checked
            // in that order. Each value is put into the map as soon as it passes, so a failed
            // attempt can leave earlier keys behind until a later attempt overwrites them.
            if(!isEmpty(et_all_days.getText().toString().trim())){
                mUseInfo.put("totalDay",et_all_days.getText().toString().trim());
             if(!isEmpty(et_all_hours.getText().toString().trim())){
                 mUseInfo.put("totalWorkingHour",et_all_hours.getText().toString().trim());
              if(!isEmpty(et_description.getText().toString().trim())){
                  mUseInfo.put("remark",et_description.getText().toString().trim());


                  // The leave type is checked only after all three text fields have passed.
                  if(TYPE_TAG!=1){
                      UIUtil.toast("请选择请假类型");
                  }else{
                   // A false result from isDateOK on the two combined strings stops the request
                   // with a toast.
                   if(!CompareDateUtil.isDateOK(mBegin_Date,mEnd_Data)){
                       UIUtil.toast("请选择正确的日期或时间");

                   }else{
                          // The request is sent only after every check above has passed, using the
                          // full mUseInfo map.
                          getResultData(URLHelper_ZhanYe.addAttendance(),mUseInfo);
                       }
                  }



              }else{
                  UIUtil.toast("申请信息不完善");

              }
             }else {
                 UIUtil.toast("申请信息不完善");

             }
            }else {
                UIUtil.toast("申请信息不完善");

            }
        }



    }
}
