/*
 * Builds and submits an attendance record of type "1" with a begin and end date-time, an address,
 * a remark and optional customer details. initData puts the user's name, login name, role and
 * phone into mUserInfo. Each commit adds the form values to that map, validates them and posts it
 * with getResultData. On success initResultData opens KaoQinListActivity with from = "waichu" and
 * closes this screen. On failure it shows the server memo.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class WaiChuActivity extends BaseActivity {

    private TextView tv_begin_date, tv_begin_time, tv_end_date, tv_end_time;
    private EditText et_cus_name, et_cus_card, et_phone, et_address,et_description;
    private RelativeLayout rl_begin_date, rl_end_date, rl_begin_time, rl_end_time;
    private Button btn_commit;

    /**
     * Request body kept across commit attempts. Each attempt overwrites the time, address and
     * remark keys, and setData removes the customer keys first.
     */
    private Map<String, String> mUserInfo = null;
    private String mBegin_Date="";
    private String mEnd_Data="";

    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            Intent intent = new Intent((new Intent(this, KaoQinListActivity.class)));
            intent.putExtra("from", "waichu");
            startActivity(intent);
            finish();
        } else {
            UIUtil.toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_waichu_apply;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this, "申请页");
        et_cus_name = (EditText) $(R.id.et_cus_name);
        et_cus_card = (EditText) $(R.id.et_cus_card);
        et_phone = (EditText) $(R.id.et_phone);
        et_address = (EditText) $(R.id.et_address);
        rl_begin_date = (RelativeLayout) $(R.id.rl_begin_date, true);
        tv_begin_date = (TextView) $(R.id.tv_begin_date);
        rl_end_date = (RelativeLayout) $(R.id.rl_end_date, true);
        tv_end_date = (TextView) $(R.id.tv_end_date);
        rl_begin_time = (RelativeLayout) $(R.id.rl_begin_time, true);
        tv_begin_time = (TextView) $(R.id.tv_begin_time);
        rl_end_time = (RelativeLayout) $(R.id.rl_end_time, true);
        tv_end_time = (TextView) $(R.id.tv_end_time);
        et_description=(EditText)$(R.id.et_description);
        btn_commit = (Button) $(R.id.btn_commit, true);
    }

    @Override
    protected void initData() {
        // This map is new, so clear() has nothing to remove.
        mUserInfo = new HashMap<>();
        mUserInfo.clear();
        UserInfo userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        mUserInfo.put("userName", userInfo.userName);
        mUserInfo.put("empCode", userInfo.loginName);
        mUserInfo.put("role", userInfo.role);
        mUserInfo.put("attendanceType","1");
        if (!isEmpty(userInfo.mobileNo)){
            mUserInfo.put("mobileNo", userInfo.mobileNo);
        }else {
            // An empty phone is sent as a single space rather than left out.
            mUserInfo.put("mobileNo", " ");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_begin_date:
                // The pickers write their result straight into these TextViews, and setData later
                // reads that text back.
                DatePickerUtil.chooseDate_zy(this, tv_begin_date, true);
                break;
            case R.id.rl_end_date:
                DatePickerUtil.chooseDate_zy(this, tv_end_date, true);
                break;
            case R.id.rl_begin_time:
                TimePickerUtils timePickerBegin = new TimePickerUtils(tv_begin_time);
                timePickerBegin.show(getFragmentManager(), "timePickerBegin");
                break;
            case R.id.rl_end_time:
                TimePickerUtils timePickerEnd = new TimePickerUtils(tv_end_time);
                timePickerEnd.show(getFragmentManager(), "timePickerEnd");
                break;
            case R.id.btn_commit:
                setData();
                break;
        }
    }

    /**
     * Validation order is pickers, then address and remark, then customer fields, then the date
     * range. The first failure shows a toast, or returns silently after isMobileNum, and nothing
     * is sent.
     */
    private void setData() {
        // A picker still showing its placeholder text has not been chosen.
        if (tv_begin_date.getText().toString().equals("请选择(必填)")
                || tv_begin_time.getText().toString().equals("请选择(必填)")
                || tv_end_date.getText().toString().equals("请选择(必填)")
                || tv_end_time.getText().toString().equals("请选择(必填)")) {
            UIUtil.toast("请选择日期或时间");
        } else {
            // Date and time are joined with one space. Both pairs feed the request and the
            // CompareDateUtil check.
            mBegin_Date = tv_begin_date.getText().toString() + " " + tv_begin_time.getText().toString();
            mUserInfo.put("applyBeginTime", mBegin_Date);
            mEnd_Data = tv_end_date.getText().toString() + " " + tv_end_time.getText().toString();
            mUserInfo.put("applyEndTime", mEnd_Data);
            if (isEmpty(et_address.getText().toString().trim())
                    || isEmpty(et_description.getText().toString().trim())) {
                UIUtil.toast("申请信息不完善");
            } else {
                mUserInfo.put("address", et_address.getText().toString().trim());
                mUserInfo.put("remark", et_description.getText().toString().trim());
                // Removing these first stops customer data from an earlier attempt being sent
                // after the fields are cleared.
                mUserInfo.remove("customerName");
                mUserInfo.remove("customerIdCard");
                mUserInfo.remove("customerMobileNo");
                // Customer details are all or none. If all three are filled, the phone and ID are
                // checked. If only some are filled, submission is refused.
                if (!isEmpty(et_cus_name.getText().toString().trim())
                        && !isEmpty(et_cus_card.getText().toString().trim())
                        && !isEmpty(et_phone.getText().toString().trim())) {
                    if (!UIUtil.isMobileNum(et_phone.getText().toString().trim())){
                        return;
                    }
                    // Only the length is checked: 18 or more characters passes and the content is
                    // not checked.
                    if (et_cus_card.getText().toString().trim().length() < 18) {
                        UIUtil.toast("身份证格式有误");
                        return;
                    }
                    mUserInfo.put("customerName", et_cus_name.getText().toString().trim());
                    mUserInfo.put("customerIdCard", et_cus_card.getText().toString().trim());
                    mUserInfo.put("customerMobileNo", et_phone.getText().toString().trim());
                } else if (!isEmpty(et_cus_name.getText().toString().trim())
                        || !isEmpty(et_cus_card.getText().toString().trim())
                        || !isEmpty(et_phone.getText().toString().trim())) {
                    UIUtil.toast("客户信息不全");
                    return;
                }
                // The joined begin and end strings must pass CompareDateUtil.isDateOK before the
                // request is sent.
                if (!CompareDateUtil.isDateOK(mBegin_Date,mEnd_Data)){
                    UIUtil.toast("请选择正确的日期或时间");
                }else {
                    getResultData(URLHelper_ZhanYe.addAttendance(),mUserInfo);
                }
            }
        }
    }
}
