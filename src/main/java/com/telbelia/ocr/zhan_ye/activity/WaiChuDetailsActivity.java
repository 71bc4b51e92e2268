/*
 * Shows one out-of-office attendance record and lets a leader approve or refuse it. onStart picks
 * a mode from the "from" extra. "waichulist" and "boss" fetch the record by attendanceId through
 * getResultData, and the reply arrives in initResultData; any other value reads a serialized
 * Attendance from the intent and renders it at once. TAG records which request is in flight so the
 * reply can be routed: 1 renders the applicant view with setDetilsData, 3 renders the leader view
 * with setLeaderData, and 2 handles the answer to an approval sent from onItemClick. Each show*
 * method sets the approval and sign-in sections for one attendanceStatus value.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnDismissListener;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.map.QianDaoDetilsMapAcitivty;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.HashMap;

/**
 * 外出详情页面
 */

public class WaiChuDetailsActivity extends BaseActivity implements OnItemClickListener, OnDismissListener {

    /**
     * Link that opens QianDaoDetilsAcitivty with the current attendance; each status method
     * decides whether it is shown.
     */
    private TextView tv_detils;
    /**
     * Mode taken from the "from" extra in initData; read in onStart, showCompleted and
     * showApproved to tell the leader ("boss") view apart from the applicant view.
     */
    private String from;
    private ImageView iv_call_phone, iv_user_img, iv_shenqing;
    private Button btn_agree, btn_refuse;
    private TextView tv_name_title, tv_number, tv_customer_name, tv_customer_id, tv_customer_phone, tv_address, tv_begin_date;
    private TextView tv_end_date, tv_start_time, tv_end_time, tv_description, tv_shenpi_state;
    private ImageView iv_state;

    private LinearLayout ll_approve;
    /**
     * mAlertView is the reason-input dialog and mPhoneAlert the dial sheet; onItemClick tells them
     * apart by reference, and onKeyDown closes whichever is showing.
     */
    private AlertView mAlertView, mPhoneAlert;
    private Intent intent;
    private UserInfo userInfo;
    /**
     * Set by the agree or refuse button before the reason dialog opens, then read by onItemClick
     * to pick the status code and by initResultData to pick the result UI.
     */
    private int IS_AGREE = 0;//0:默认,1:同意,2:拒绝
    /**
     * Must be set before each getResultData call, because initResultData only sees the Result and
     * uses this value to know which request it answers.
     */
    private int TAG = 0;//1:详细信息，2:审核结果，3:领导查看
    private InputMethodManager imm;
    /**
     * Recreated with every reason dialog in showmDialog; onItemClick reads its text only after the
     * dialog has been shown.
     */
    private EditText etName;
    private TextView tv_qiandao_state, tv_leader_name, tv_shenpi_comments;
    private ImageView iv_leader_img, iv_user_img_1, iv_user_img_2;
    private View v_line_4, v_line_5;
    private ImageView iv_result;
    private LinearLayout ll_result;
    /**
     * Null until loaded from the intent or the server; every render method and most click handlers
     * dereference it.
     */
    private Attendance attendance;
    /**
     * Result of operateHideBut; it is only meaningful after attendance has been set.
     */
    private boolean hideBut;


    /**
     * Receives every server reply. A success is dispatched on TAG. A failure shows the server
     * memo, closes the reason dialog and, for an approval, restores the approval buttons.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            switch (TAG) {
                case 1://详细信息
                    // attendance has to be stored before operateHideBut, which reads its sign
                    // flags.
                    attendance = result.attendance;
                    operateHideBut();
                    setDetilsData();
                    break;
                case 2://审核结果
                    UIUtil.toast("审核成功");
                    // An agree was sent as status "3", so the approved look is applied locally
                    // without fetching the record again.
                    if (IS_AGREE == 1) {
                        iv_shenqing.setImageResource(R.mipmap.examine_success_1);
                        tv_shenpi_state.setText("进行中");
                        tv_shenpi_state.setTextColor(getResources().getColor(R.color.apply_green));
                        showItem();
                        TextView tv_apple_name = (TextView) $(R.id.tv_apple_name);
                        tv_apple_name.setText(attendance.userName);
                        tv_qiandao_state.setText("进行中");
                    } else if (IS_AGREE == 2) {
                        iv_shenqing.setImageResource(R.mipmap.examine_error);
                        tv_shenpi_state.setTextColor(getResources().getColor(R.color.error_red));
                        tv_shenpi_state.setText("未通过");
                    }
                    // Dropping the reference also stops onKeyDown and onItemClick from acting on a
                    // dialog that has already closed.
                    if (mAlertView != null) {
                        mAlertView.dismiss();
                        mAlertView = null;
                    }

                    break;
                case 3:
                    attendance = result.attendance;
                    operateHideBut();
                    setLeaderData();
                    break;
            }
        } else {
            UIUtil.toast(result.memo);
            if (mAlertView != null) {
                mAlertView.dismiss();
                mAlertView = null;
            }
            // The approval failed, so the buttons hidden in onItemClick come back, and the comment
            // preview written there is cleared. leaderPiZhu then puts back the record's stored
            // comment, if it has one.
            if (TAG == 2) {
                ll_approve.setVisibility(View.VISIBLE);
                tv_shenpi_comments.setText("");
                leaderPiZhu();
            }
        }
    }


    @Override
    protected int getResId() {
        return R.layout.activity_wai_chu_details;
    }

    @Override
    protected void initView() {
        initHeader("外出详情页");
        // func stays hidden until showApproved decides, from hideBut, whether to show it.
        func.setVisibility(View.GONE);
        tv_detils = (TextView) $(R.id.tv_detils, true);
        tv_detils.setVisibility(View.VISIBLE);
        tv_detils.setText("签到详情");
        func.setText("签到");

        iv_call_phone = (ImageView) $(R.id.iv_call_phone, true);

        iv_user_img = (ImageView) $(R.id.iv_user_img);
        btn_agree = (Button) $(R.id.btn_agree, true);
        btn_refuse = (Button) $(R.id.btn_refuse, true);

        tv_name_title = (TextView) $(R.id.tv_name_title);
        tv_number = (TextView) $(R.id.tv_number);
        tv_customer_name = (TextView) $(R.id.tv_customer_name);
        tv_customer_id = (TextView) $(R.id.tv_customer_id);
        tv_customer_phone = (TextView) $(R.id.tv_customer_phone);
        tv_address = (TextView) $(R.id.tv_address);
        tv_begin_date = (TextView) $(R.id.tv_begin_date);
        tv_end_date = (TextView) $(R.id.tv_end_date);
        tv_start_time = (TextView) $(R.id.tv_start_time);
        tv_end_time = (TextView) $(R.id.tv_end_time);
        tv_description = (TextView) $(R.id.tv_description);
        tv_shenpi_state = (TextView) $(R.id.tv_shenpi_state);
        iv_state = (ImageView) $(R.id.iv_state);
        iv_shenqing = (ImageView) $(R.id.iv_shenqing);
        ll_approve = (LinearLayout) $(R.id.ll_approve);

        tv_qiandao_state = (TextView) $(R.id.tv_qiandao_state);
        tv_leader_name = (TextView) $(R.id.tv_leader_name);
        tv_shenpi_comments = (TextView) $(R.id.tv_shenpi_comments);
        iv_leader_img = (ImageView) $(R.id.iv_leader_img);
        iv_user_img_1 = (ImageView) $(R.id.iv_user_img_1);
        iv_user_img_2 = (ImageView) $(R.id.iv_user_img_2);
        v_line_4 = $(R.id.v_line_4);
        v_line_5 = $(R.id.v_line_5);
        iv_result = (ImageView) $(R.id.iv_result);
        ll_result = (LinearLayout) $(R.id.ll_result);
    }

    @Override
    protected void initData() {
        // initData stores the intent and its mode; onStart reads both when it chooses which
        // request to send.
        intent = getIntent();

        from = intent.getStringExtra("from");
    }

    /**
     * 隐藏新建签到按钮
     */
    private void operateHideBut() {
        // The new-sign-in button is hidden only when neither the begin nor the end sign flag is
        // set and Constant.canShowSignOrCheck is false. showApproved reads this to show or hide func, and
        // showCompleted reads it to show or hide tv_detils, so it must be computed before those run.
        hideBut = TextUtils.equals(attendance.signFlagBegin, "0") && TextUtils.equals(attendance.signFlagEnd, "0") && !Constant.canShowSignOrCheck;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs on every start, including a return from the activities opened by onClick, so the record
     * is fetched or rendered again each time.
     */
    @Override
    protected void onStart() {
        if ("waichulist".equals(from)) {//详细信息
            TAG = 1;
            //请求详细信息
            map.clear();
            map.put("attendanceId", intent.getStringExtra("attendanceId"));
            getResultData(URLHelper_ZhanYe.getAttendance(), map);

        } else if ("boss".equals(from)) {
            // The leader view shows the call icon and hides the applicant's status icon, the
            // sign-in details link and the result section until the reply arrives.
            $(R.id.v_line).setVisibility(View.VISIBLE);
            $(R.id.iv_call_phone).setVisibility(View.VISIBLE);
            $(R.id.iv_state).setVisibility(View.GONE);
            tv_detils.setVisibility(View.GONE);
            hideItem();
            TAG = 3;

            map.clear();
            map.put("attendanceId", intent.getStringExtra("attendanceId"));
            getResultData(URLHelper_ZhanYe.getAttendance(), map);
        } else {//直接传对象
            // No request is sent in this branch, so TAG is left unchanged and the record is
            // rendered at once.
            attendance = (Attendance) intent.getSerializableExtra("attendance");
            operateHideBut();
            setDetilsData();
        }


        super.onStart();
    }

    /**
     * Builds the leader view. The reviewer is labelled "我", and the icon comes from the userInfo
     * stored in SPUtils. A switch on a null attendanceStatus throws NullPointerException, and
     * values not listed, such as "2", leave the views as they are.
     */
    private void setLeaderData() {

        setItemData();
        tv_leader_name.setText("我");
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        RoleUitl.getInstance().getRoleIcon(iv_leader_img, userInfo.userName);
        switch (attendance.attendanceStatus) {
            case "0":
                // approveFlag must be non-null here. "1" still allows a decision, so the approval
                // buttons are shown; "0" means the request can no longer be approved.
                if (attendance.approveFlag.equals("1")) {
                    tv_shenpi_state.setText("待审核");
                    iv_shenqing.setImageResource(R.mipmap.examine_wait_1);
                    ll_approve.setVisibility(View.VISIBLE);
                } else if (attendance.approveFlag.equals("0")) {
                    tv_shenpi_state.setText("已过期");
                    tv_shenpi_state.setTextColor(getResources().getColor(R.color.error_red));
                    iv_shenqing.setImageResource(R.mipmap.examine_error);
                    ll_approve.setVisibility(View.GONE);
                }
                break;
            case "1":
                tv_shenpi_state.setText("未通过");
                tv_shenpi_state.setTextColor(getResources().getColor(R.color.error_red));
                iv_shenqing.setImageResource(R.mipmap.examine_error);
                ll_approve.setVisibility(View.GONE);
                leaderPiZhu();
                break;
            case "3":
                // showApproved runs after leaderAgree, so its settings win wherever both touch the same
                // view.
                leaderAgree();
                showApproved();
                break;
            case "4":
                // The status text set by leaderAgree is overwritten here and again by showCompleted.
                leaderAgree();
                tv_shenpi_state.setText("已完成");
                showCompleted();
                break;
            // expired sets the approval header, then showExpired fills in the sign-in result
            // section.
            case "5"://过期
                expired();
                showExpired();
                break;

        }
    }

    /**
     * Shared approved look for the leader view; the case "3" and "4" branches then refine it.
     */
    private void leaderAgree() {
        tv_shenpi_state.setText("进行中");
        ll_approve.setVisibility(View.GONE);
        tv_shenpi_state.setTextColor(getResources().getColor(R.color.apply_green));
        iv_shenqing.setImageResource(R.mipmap.examine_success_1);
        leaderPiZhu();
    }

    private void expired() {
        tv_shenpi_state.setText("未完成");
        ll_approve.setVisibility(View.GONE);
        tv_shenpi_state.setTextColor(getResources().getColor(R.color.error_red));
        iv_shenqing.setImageResource(R.mipmap.examine_error);
        leaderPiZhu();
    }

    /**
     * Builds the applicant view: the call icon and the approval buttons are hidden and the status
     * icon is shown, then the section for attendanceStatus is rendered.
     */
    private void setDetilsData() {

        $(R.id.v_line).setVisibility(View.GONE);
        $(R.id.iv_call_phone).setVisibility(View.GONE);
        $(R.id.ll_approve).setVisibility(View.GONE);
        $(R.id.iv_state).setVisibility(View.VISIBLE);

        setItemData();

        // With no leader assigned, the generic "领导" label and its icon are shown instead.
        if (isEmpty(attendance.leaderName)) {
            tv_leader_name.setText("领导");
            RoleUitl.getInstance().getRoleIcon(iv_leader_img, "领导");
        } else {
            tv_leader_name.setText(attendance.leaderName);
            RoleUitl.getInstance().getRoleIcon(iv_leader_img, attendance.leaderName);

        }

        switch (attendance.attendanceStatus) {//0:未审核,1:审核未通过,3:审核通过,4:完成,5:过期
            case "0":  //未审核
                showPending();
                break;
            case "1":  //审核未通过
                showRefused();
                break;
            case "3":  // 审核通过
                showApproved();
                break;
            case "4":  // 完成
                showCompleted();
                break;
            case "5":  // 过期
                showExpired();
                break;

        }

    }

    /**
     * Fills the fields common to both views. The time strings must hold a 10-character date, one
     * separator, then the time: for "yyyy-MM-dd HH:mm", substring(0, 10) gives "yyyy-MM-dd" and
     * substring(11) gives "HH:mm". A string shorter than 11 characters throws
     * StringIndexOutOfBoundsException.
     */
    private void setItemData() {
        tv_name_title.setText(attendance.userName);
        tv_number.setText(attendance.empCode);
        tv_customer_name.setText(attendance.customerName);
        tv_customer_id.setText(attendance.customerIdCard);
        tv_customer_phone.setText(attendance.customerMobileNo);
        tv_address.setText(attendance.address);
        tv_begin_date.setText(attendance.applyBeginTimeString.substring(0, 10));
        tv_end_date.setText(attendance.applyEndTimeString.substring(0, 10));
        tv_start_time.setText(attendance.applyBeginTimeString.substring(11, attendance.applyBeginTimeString.length()));
        tv_end_time.setText(attendance.applyEndTimeString.substring(11, attendance.applyEndTimeString.length()));
        tv_description.setText(attendance.remark);

        RoleUitl.getInstance().getRoleIcon(iv_user_img, attendance.userName);
        RoleUitl.getInstance().getRoleIcon(iv_user_img_1, attendance.userName);
        TextView tv_apply_name = (TextView) $(R.id.tv_apply_name);
        tv_apply_name.setText(attendance.userName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The number becomes the only item of an action sheet; choosing it reaches onItemClick
            // at position 0.
            case R.id.iv_call_phone:
                if (!isEmpty(attendance.mobileNo)) {
                    mPhoneAlert = new AlertView(null, null, "取消", null, new String[]{attendance.mobileNo}, this, AlertView.Style.ActionSheet, this);
                    mPhoneAlert.show();
                } else {
                    UIUtil.toast("手机号码为空");
                }
                break;

            // The choice is recorded before the dialog opens, because the dialog's confirm button
            // only reports a position.
            case R.id.btn_agree:
                IS_AGREE = 1;
                showmDialog("请输入同意的理由(必填)");
                break;

            case R.id.btn_refuse:
                IS_AGREE = 2;
                showmDialog("请输入拒绝的理由(必填)");
                break;

            // The attendance is passed as a Serializable extra, so the receiving activity gets its
            // own deserialized copy.
            case R.id.tv_detils:
                Intent intent = new Intent(context, QianDaoDetilsAcitivty.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("attendance", attendance);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.func:
                start(QianDaoDetilsMapAcitivty.class, attendance);
                break;

        }
    }

    @Override
    public void onDismiss(Object o) {

    }

    /**
     * One listener serves both the reason dialog and the phone sheet. Confirming the dialog with a
     * non-empty reason sends an approval; otherwise position 0 dials the applicant.
     */
    @Override
    public void onItemClick(Object o, int position) {
        if (o == mAlertView && position != AlertView.CANCELPOSITION) {
            String name = etName.getText().toString();
            // With an empty reason the method returns before any request, so nothing is submitted.
            if (isEmpty(name)) {
                switch (IS_AGREE) {
                    case 1:
                        UIUtil.toast("请输入同意的理由");
                        break;
                    case 2:
                        UIUtil.toast("请输入拒绝的理由");
                        break;

                }
                return;
            }

            UserInfo userInfo = SPUtils.getObject("userInfo", UserInfo.class);
            // A new map replaces the shared one, so keys from the earlier attendance fetch are not
            // sent.
            map = new HashMap<>();
            map.put("attendanceId", attendance.attendanceId);
            map.put("leaderName", userInfo.userName);
            map.put("leaderRole", userInfo.role);
            map.put("leaderEmpCode", userInfo.loginName);
            if (!name.isEmpty()) {
                // The reason is shown in brackets before the server answers; initResultData clears
                // it if the approval fails.
                tv_shenpi_comments.setText("(" + name + ")");
                map.put("leaderComment", name);
            }

            // Agree sends "3" and refuse sends "1", the same codes that setDetilsData and
            // setLeaderData switch on.
            switch (IS_AGREE) {
                case 1:
                    map.put("attendanceStatus", "3");
                    break;
                case 2:
                    map.put("attendanceStatus", "1");

                    break;
            }
            // The buttons are hidden at once so a second decision cannot be sent while this one is
            // pending.
            ll_approve.setVisibility(View.GONE);
            // TAG is set before the request so initResultData treats the reply as an approval
            // result.
            TAG = 2;
            UIUtil.hideSoftInput(this);
            getResultData(URLHelper_ZhanYe.approveAttendance(), map);
        } else if (position == 0) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            Uri data = Uri.parse("tel:" + attendance.mobileNo);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * 审核理由输入框
     */
    private void showmDialog(String string) {
        // Each call builds a new dialog and input field, replacing mAlertView and etName, so no
        // text from an earlier dialog remains.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mAlertView = new AlertView(string, null, "取消", null, new String[]{"确定"}, this, AlertView.Style.Alert, this);
        ViewGroup extView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.alertext_form, null);
        etName = (EditText) extView.findViewById(R.id.etName);
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The dialog is lifted 120 while the input method is active and the field has
                // focus, so the keyboard does not cover it, and drops back to 0 otherwise.
                boolean isOpen = imm.isActive();
                if (mAlertView != null) {
                    mAlertView.setMarginBottom(isOpen && hasFocus ? 120 : 0);
                }
            }
        });
        mAlertView.addExtView(extView);
        mAlertView.show();
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat-count check ignores auto-repeated back events, so one press closes at most
        // one dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
                // super is skipped, so this press only closes the dialog and the activity stays
                // open.
                return false;
            }
            if (mPhoneAlert != null && mPhoneAlert.isShowing()) {
                mPhoneAlert.dismiss();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Status "5": the sign-in result section is shown marked as unfinished in red, and neither
     * sign-in action is offered.
     */
    private void showExpired() {
        iv_state.setImageResource(R.mipmap.checked_false);
        tv_shenpi_state.setText("未完成");
        tv_shenpi_state.setTextColor(getResources().getColor(R.color.error_red));
        leaderPiZhu();
        iv_shenqing.setImageResource(R.mipmap.examine_error);
        tv_detils.setVisibility(View.GONE);
        func.setVisibility(View.GONE);
        showItem();
        iv_result.setImageResource(R.mipmap.examine_error);
        TextView tv_apple_name = (TextView) $(R.id.tv_apple_name);
        tv_apple_name.setText(attendance.userName);
        tv_qiandao_state.setText("未完成");
        tv_qiandao_state.setTextColor(getResources().getColor(R.color.error_red));
    }

    /**
     * Status "4": in the applicant view the sign-in details link is shown unless hideBut is set;
     * the leader view shows neither link nor button.
     */
    private void showCompleted() {
        iv_state.setImageResource(R.mipmap.checked_true);
        tv_shenpi_state.setText("已完成");
        tv_shenpi_state.setTextColor(getResources().getColor(R.color.apply_green));
        leaderPiZhu();
        iv_shenqing.setImageResource(R.mipmap.examine_success_1);
        if ("boss".equals(from)) {
            tv_detils.setVisibility(View.GONE);
            func.setVisibility(View.GONE);
        } else {
            tv_detils.setVisibility(hideBut ? View.GONE : View.VISIBLE);
            func.setVisibility(View.GONE);
        }
        showItem();
        iv_result.setImageResource(R.mipmap.examine_success_1);
        TextView tv_apple_name = (TextView) $(R.id.tv_apple_name);
        tv_apple_name.setText(attendance.userName);
        tv_qiandao_state.setText("已完成");
        tv_qiandao_state.setTextColor(getResources().getColor(R.color.apply_green));
    }

    /**
     * Status "3": in the applicant view func, the new sign-in button, is shown unless hideBut is
     * set. The details link stays hidden in both views.
     */
    private void showApproved() {
        tv_shenpi_state.setText("进行中");
        tv_shenpi_state.setTextColor(getResources().getColor(R.color.apply_green));
        leaderPiZhu();
        iv_state.setVisibility(View.GONE);
        iv_shenqing.setImageResource(R.mipmap.examine_success_1);
        if ("boss".equals(from)) {
            tv_detils.setVisibility(View.GONE);
            func.setVisibility(View.GONE);
        } else {
            tv_detils.setVisibility(View.GONE);
            func.setVisibility(hideBut ? View.GONE : View.VISIBLE);
        }
        showItem();
        TextView tv_apple_name = (TextView) $(R.id.tv_apple_name);
        tv_apple_name.setText(attendance.userName);
        tv_qiandao_state.setText("进行中");
    }

    /**
     * Status "1": the result section is hidden, since a refused request has no sign-in to report.
     */
    private void showRefused() {
        tv_shenpi_state.setText("未通过");
        tv_shenpi_state.setTextColor(getResources().getColor(R.color.error_red));
        leaderPiZhu();
        iv_state.setImageResource(R.mipmap.checked_false);
        iv_shenqing.setImageResource(R.mipmap.examine_error);
        tv_detils.setVisibility(View.GONE);
        func.setVisibility(View.GONE);
        hideItem();

    }

    /**
     * Status "0" only changes the status text; its colour and the approval image stay as the
     * layout defines them.
     */
    private void showPending() {
        tv_shenpi_state.setText("待审核");
        tv_detils.setVisibility(View.GONE);
        iv_state.setVisibility(View.GONE);
        hideItem();

    }

    /**
     * Hides the separator and the sign-in result block together; showItem reverses both.
     */
    private void hideItem() {
        v_line_4.setVisibility(View.GONE);
        ll_result.setVisibility(View.GONE);
    }

    /**
     * Besides showing the block, showItem loads the applicant's icon into it, so attendance must
     * already be set.
     */
    private void showItem() {
        v_line_4.setVisibility(View.VISIBLE);
        ll_result.setVisibility(View.VISIBLE);
        RoleUitl.getInstance().getRoleIcon(iv_user_img_2, attendance.userName);
    }

    /**
     * Writes the stored leader comment in brackets only when it is non-empty; otherwise the
     * current text stays, such as the "" set on a failed approval.
     */
    private void leaderPiZhu() {
        if (!isEmpty(attendance.leaderComment)) {
            tv_shenpi_comments.setText("(" + attendance.leaderComment + ")");
        }

    }
}
