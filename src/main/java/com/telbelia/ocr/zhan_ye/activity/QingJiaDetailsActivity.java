/*
 * Shows one leave request and, when opened with "from" = "boss", lets the viewer approve or reject
 * it. initData fetches the record, and initResultData handles every reply from the inherited
 * getResultData. The shared TAG field records which request is pending: 1 is an applicant's fetch,
 * 2 is an approver's fetch and 3 is an approval submit. Agree and refuse open an AlertView with a
 * text field, and confirming it sends the decision. The screen shows the new status before the
 * reply arrives and restores the saved state if the submit fails.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnDismissListener;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

public class QingJiaDetailsActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {

    private ImageView iv_user_img, iv_state, iv_call_phone, iv_leader_img, iv_apply_img, iv_shenqing;
    private TextView tv_name_title, tv_number, tv_qingjia_type, tv_begin_date, tv_end_date, tv_begin_time,
            tv_end_time, tv_description, tv_leader_name, tv_apply_name, tv_leader_date, tv_leader_state,
            tv_all_days, tv_all_hours, tv_apply_date, tv_shenpi_comments;
    private Button btn_refuse, btn_agree;
    private LinearLayout ll_approve;
    //1：同意 2：拒绝
    private int IS_AGREE = 0;
    private Attendance attendance;
    /**
     * Set just before each getResultData call and read in initResultData, so only the most
     * recently sent request's reply is handled as intended.
     */
    private int TAG = 0;


    /**
     * Action sheet that lists the applicant's number; onItemClick tells it apart from
     * mAlertViewExt by identity.
     */
    private AlertView mPhoneAlert;
    /**
     * Reason dialog. initResultData clears it to null, which later onItemClick and onKeyDown
     * checks rely on.
     */
    private AlertView mAlertViewExt;//窗口拓展例子
    private EditText etName;//拓展View内容
    private InputMethodManager imm;
    /**
     * Colour and comment text saved before an approval changes the UI, so a failed submit can put
     * them back.
     */
    private ColorStateList mStateColor;
    private CharSequence mComment;

    /**
     * Any reply first closes a still-open reason dialog. On success the reply's attendance
     * replaces the one from the intent for the fetch cases, while TAG 3 only shows a toast.
     */
    @Override
    protected void initResultData(Result result) {
        if (mAlertViewExt != null) {
            mAlertViewExt.dismiss();
            mAlertViewExt = null;
        }
        if (result.result) {
            switch (TAG) {
                case 1:
                    attendance = result.attendance;
                    setDetilsData();
                    break;
                case 2:
                    attendance = result.attendance;
                    setLeaderData();
                    break;
                case 3:
                    UIUtil.toast("审批成功");
                    break;
            }
        } else {
            // On failure the server memo is shown, and a failed approval restores the earlier state.
            UIUtil.toast(result.memo);
            if (TAG == 3) {
                tv_leader_state.setTextColor(mStateColor);
                tv_shenpi_comments.setText(mComment);
                // Re-renders from the attendance fetched earlier, so status "0" shows ll_approve
                // again and the approver can retry.
                setLeaderData();
            }
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_leave_details;
    }

    @Override
    protected void initView() {
        initHeader("请假详情页");
        iv_user_img = (ImageView) $(R.id.iv_user_img);
        tv_name_title = (TextView) $(R.id.tv_name_title);
        tv_number = (TextView) $(R.id.tv_number);
        iv_state = (ImageView) $(R.id.iv_state);
        tv_qingjia_type = (TextView) $(R.id.tv_qingjia_type);
        tv_begin_date = (TextView) $(R.id.tv_begin_date);
        tv_end_date = (TextView) $(R.id.tv_end_date);
        tv_begin_time = (TextView) $(R.id.tv_begin_time);
        tv_end_time = (TextView) $(R.id.tv_end_time);
        tv_all_days = (TextView) $(R.id.tv_all_days);
        tv_all_hours = (TextView) $(R.id.tv_all_hours);
        tv_description = (TextView) $(R.id.tv_description);
        iv_leader_img = (ImageView) $(R.id.iv_leader_img);
        tv_apply_name = (TextView) $(R.id.tv_apply_name);
        tv_leader_state = (TextView) $(R.id.tv_leader_state);
        tv_leader_name = (TextView) $(R.id.tv_leader_name);
        iv_apply_img = (ImageView) $(R.id.iv_apply_img);
        ll_approve = (LinearLayout) $(R.id.ll_approve);
        iv_shenqing = (ImageView) $(R.id.iv_shenqing);
        tv_shenpi_comments = (TextView) $(R.id.tv_shenpi_comments);
        //同意/拒绝
        btn_agree = (Button) $(R.id.btn_agree, true);
        btn_refuse = (Button) $(R.id.btn_refuse, true);
        iv_call_phone = (ImageView) $(R.id.iv_call_phone, true);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Only the exact string "boss" selects the approver layout. A missing extra is null and
        // falls to the applicant branch.
        String from = intent.getStringExtra("from");
        attendance = (Attendance) intent.getSerializableExtra("attendance");
        if (!"boss".equals(from)) {
            $(R.id.v_line).setVisibility(View.GONE);
            $(R.id.iv_call_phone).setVisibility(View.GONE);
            $(R.id.ll_approve).setVisibility(View.GONE);
            $(R.id.iv_state).setVisibility(View.VISIBLE);
            TAG = 1;
            // map is the inherited request map shared with onItemClick, so it is cleared before
            // each request to drop keys from the previous one.
            map.clear();
            map.put("attendanceId", intent.getStringExtra("attendanceId"));
            getResultData(URLHelper_ZhanYe.getAttendance(), map);
        } else {
            $(R.id.v_line).setVisibility(View.VISIBLE);
            $(R.id.iv_call_phone).setVisibility(View.VISIBLE);
            $(R.id.iv_state).setVisibility(View.GONE);
            tv_leader_name.setText("我");
            // The approver is the logged-in user stored under "userInfo", so their name and icon
            // fill the leader row.
            UserInfo userInfo = SPUtils.getObject("userInfo", UserInfo.class);
            RoleUitl.getInstance().getRoleIcon(iv_leader_img, userInfo.userName);
            TAG = 2;
            map.clear();
            map.put("attendanceId", intent.getStringExtra("attendanceId"));
            getResultData(URLHelper_ZhanYe.getAttendance(), map);
        }
    }

    /**
     * Approver view. Status "1" is rejected, "2" is approved and "0" is pending, and ll_approve
     * stays visible only for pending. Any other status leaves the state row and buttons as they
     * were. attendanceStatus must be non-null, or equals throws.
     */
    private void setLeaderData() {
        setItemData();
        if (attendance.attendanceStatus.equals("1")) {
            tv_leader_state.setText("未通过");
            tv_leader_state.setTextColor(getResources().getColor(R.color.error_red));
            iv_shenqing.setImageResource(R.mipmap.examine_error);
            ll_approve.setVisibility(View.GONE);
            leaderPiZhu();
        } else if (attendance.attendanceStatus.equals("2")) {
            tv_leader_state.setText("已通过");
            tv_leader_state.setTextColor(getResources().getColor(R.color.apply_green));
            iv_shenqing.setImageResource(R.mipmap.examine_success_1);
            ll_approve.setVisibility(View.GONE);
            leaderPiZhu();
        } else if (attendance.attendanceStatus.equals("0")) {
            tv_leader_state.setText("待审核");
            iv_shenqing.setImageResource(R.mipmap.examine_wait_1);
            ll_approve.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applicant view. With no leaderName the row falls back to the label "领导" and its icon. Unlike
     * setLeaderData, this also sets the iv_state mark, which is hidden for pending.
     */
    private void setDetilsData() {
        setItemData();
        if (isEmpty(attendance.leaderName)) {
            tv_leader_name.setText("领导");
            RoleUitl.getInstance().getRoleIcon(iv_leader_img, "领导");
        } else {
            tv_leader_name.setText(attendance.leaderName);
            RoleUitl.getInstance().getRoleIcon(iv_leader_img, attendance.leaderName);
        }
        if (attendance.attendanceStatus.equals("0")) {
            tv_leader_state.setText("待审核");
            iv_state.setVisibility(View.GONE);
            iv_shenqing.setBackgroundResource(R.mipmap.examine_wait_1);
        } else if (attendance.attendanceStatus.equals("1")) {
            tv_leader_state.setText("未通过");
            iv_state.setImageResource(R.mipmap.checked_false);
            tv_leader_state.setTextColor(getResources().getColor(R.color.error_red));
            iv_shenqing.setImageResource(R.mipmap.examine_error);
            leaderPiZhu();
        } else if (attendance.attendanceStatus.equals("2")) {
            tv_leader_state.setText("已通过");
            tv_leader_state.setTextColor(getResources().getColor(R.color.apply_green));
            iv_state.setImageResource(R.mipmap.checked_true);
            iv_shenqing.setImageResource(R.mipmap.examine_success_1);
            leaderPiZhu();
        }
    }

    /**
     * Wraps the comment in parentheses. An empty comment leaves the existing text untouched.
     */
    private void leaderPiZhu() {
        if (!isEmpty(attendance.leaderComment)) {
            tv_shenpi_comments.setText("(" + attendance.leaderComment + ")");
        }
    }

    /**
     * Fills the fields that both views share. Both time strings must be at least 10 characters, or
     * substring throws.
     */
    private void setItemData() {
        tv_name_title.setText(attendance.userName);
        tv_number.setText(attendance.empCode);
        tv_qingjia_type.setText(attendance.leaveType);
        // For a value shaped "yyyy-MM-dd HH:mm", characters 0–9 are the date. The rest, taken from
        // index 10, is the time with its leading space.
        tv_begin_date.setText(attendance.applyBeginTimeString.substring(0, 10));
        tv_end_date.setText(attendance.applyEndTimeString.substring(0, 10));
        tv_begin_time.setText(attendance.applyBeginTimeString.substring(10, attendance.applyBeginTimeString.length()));
        tv_end_time.setText(attendance.applyEndTimeString.substring(10, attendance.applyEndTimeString.length()));
        tv_all_days.setText(attendance.totalDay);
        tv_all_hours.setText(attendance.totalWorkingHour);
        tv_description.setText(attendance.remark);
        tv_apply_name.setText(attendance.userName);
        RoleUitl.getInstance().getRoleIcon(iv_user_img, attendance.userName);
        RoleUitl.getInstance().getRoleIcon(iv_apply_img, attendance.userName);
        // Leave type "0" becomes 病假 and "1" becomes 事假. Any other value stays as the raw code set
        // above, and a null leaveType throws here.
        if (attendance.leaveType.equals("0")) {
            tv_qingjia_type.setText("病假");
        } else if (attendance.leaveType.equals("1")) {
            tv_qingjia_type.setText("事假");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call_phone:
                try {
                    // Used only as a digit check. null, an empty string or a number with dashes
                    // throws NumberFormatException and shows the toast instead of the sheet.
                    Long.parseLong(attendance.mobileNo);
                    mPhoneAlert = new AlertView(null, null, "取消", null,
                            new String[]{attendance.mobileNo}, this,
                            AlertView.Style.ActionSheet, this);
                    mPhoneAlert.show();
                } catch (NumberFormatException e) {
                    UIUtil.toast("手机号码为空");
                }
                break;
            case R.id.btn_agree://同意
                showmDialog("请输入同意的理由(必填)");
                // The choice is stored after the dialog opens, and onItemClick reads it only when
                // the dialog is confirmed.
                IS_AGREE = 1;
                break;
            case R.id.btn_refuse://拒绝
                showmDialog("请输入拒绝的理由(必填)");
                IS_AGREE = 2;
                break;
        }
    }

    /**
     * Creates a new dialog and EditText on each call. onItemClick reads etName, so it always uses
     * the field of the latest dialog.
     */
    private void showmDialog(String message) {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //窗口拓展例子
        mAlertViewExt = new AlertView(message, null, "取消", null,
                new String[]{"确定"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                boolean isOpen = imm.isActive();
                if (mAlertViewExt != null) {
                    // Lifts the dialog by 120 while the input method is active and the field has
                    // focus, so the keyboard does not cover it.
                    mAlertViewExt.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                }
            }
        });
        mAlertViewExt.addExtView(extView);
        mAlertViewExt.show();
    }

    @Override
    public void onItemClick(Object o, int position) {
        // The reason dialog and the phone sheet share this listener, so identity decides the
        // branch.
        if (o == mAlertViewExt) {
            // -1 is the cancel button
            if (position != AlertView.CANCELPOSITION) {
                String name = etName.getText().toString();
                if (isEmpty(name)) {
                    switch (IS_AGREE) {
                        case 1:
                            UIUtil.toast("请输入同意的理由");
                            break;
                        case 2:
                            UIUtil.toast("请输入拒绝的理由");
                            break;
                    }
                } else {
                    // The approver's name, role and login name go into the request as leader
                    // fields.
                    UserInfo userInfo = SPUtils.getObject("userInfo", UserInfo.class);
                    map.clear();
                    map.put("attendanceId", attendance.attendanceId);
                    map.put("leaderName", userInfo.userName);
                    map.put("leaderRole", userInfo.role);
                    map.put("leaderEmpCode", userInfo.loginName);
                    // Saved before the optimistic update below, so initResultData can undo it if
                    // the submit fails.
                    mStateColor = tv_leader_state.getTextColors();
                    mComment = tv_shenpi_comments.getText();
                    if (!name.isEmpty()) {
                        tv_shenpi_comments.setText("(" + name + ")");
                        map.put("leaderComment", name);
                    }
                    // Agree is sent as status "2" and refuse as "1", matching the codes
                    // setLeaderData displays.
                    switch (IS_AGREE) {
                        case 1:
                            iv_shenqing.setImageResource(R.mipmap.examine_success_1);
                            tv_leader_state.setText("已通过");
                            tv_leader_state.setTextColor(getResources().getColor(R.color.apply_green));
                            map.put("attendanceStatus", "2");
                            break;
                        case 2:
                            iv_shenqing.setImageResource(R.mipmap.examine_error);
                            tv_leader_state.setTextColor(getResources().getColor(R.color.error_red));
                            tv_leader_state.setText("未通过");
                            map.put("attendanceStatus", "1");
                            break;
                    }
                    TAG = 3;
                    // Hiding the buttons stops a second submit while this one is pending. A failed
                    // reply shows them again through setLeaderData.
                    ll_approve.setVisibility(View.GONE);
                    UIUtil.hideSoftInput(this);
                    getResultData(URLHelper_ZhanYe.approveAttendance(), map);
                }
            }
        } else {
            // Position 0 is the single phone entry. ACTION_CALL dials at once rather than opening
            // the dialer, which needs the CALL_PHONE permission.
            if (position == 0) {
                Intent intent = new Intent(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + attendance.mobileNo);
                intent.setData(data);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDismiss(Object o) {
    }

    //点击返回键关闭AlertView
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isKey = false;
        // Only the first back event counts, so holding the key does not close the dialog and then
        // leave the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertViewExt != null && mAlertViewExt.isShowing()) {
                mAlertViewExt.dismiss();
                // Returns before super.onKeyDown, so this press closes only the open dialog and
                // does not reach the activity's default back handling.
                return isKey;
            }
            if (mPhoneAlert != null && mPhoneAlert.isShowing()) {
                mPhoneAlert.dismiss();
                return isKey;
            }
        }
        isKey = super.onKeyDown(keyCode, event);
        return isKey;
    }
}
