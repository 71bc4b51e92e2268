/*
 * Shows one person's monthly achievement, passed in as the intent extra "achievement", and lets
 * the user type a target amount and submit it as that person's assigned goal. Two requests share
 * the inherited map and getResultData: a finished-amount query sent from onStart and the
 * assignment submitted from onClick. The TAG field tells initResultData which of the two a result
 * answers. When isCaiFuClient is true, no query is sent and the finished amount comes from the
 * extra instead. A text watcher recomputes the completion percentage each time the target text
 * changes.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.bean.Achievement;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

public class YeJi_FenPei_DetilsActivity extends BaseActivity {

    /**
     * Read from the intent in initView and dereferenced by initData, onStart and onClick, so the
     * screen needs that extra; its finishedAchievement is overwritten by the query reply and then
     * read by the percent calculation.
     */
    private Achievement achievement;

    private ImageView iv_img;
    private TextView tv_name;// 姓名
    private TextView tv_number;// 工号
    private TextView tv_date;// 日期
    private EditText et_mubiao;// 输入目标业绩
    private TextView tv_wancheng;// 已完成业绩
    private TextView tv_percent;// 完成度
    private Button but_commit;// 分配业绩

    /**
     * Parsed finished amount, refreshed on every target edit and only read by afterTextChanged.
     */
    private int has;
    private UserInfo userInfo;

    /**
     * 0 while the finished-amount query is the latest request, 1 after an assignment is submitted.
     */
    private int TAG =0;
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            // TAG is 1 from the assignment request until onStart sends the finished-achievement
            // query again, so a successful result meanwhile is taken as the assignment reply and
            // closes the screen. Otherwise the result answers the finished-achievement query.
            if (TAG == 1){
                UIUtil.toast("分配成功");
                finish();
            }else {
                // Storing the reply on the achievement lets the text watcher use the server's
                // figure; the percent label only changes on the next edit of the target.
                achievement.finishedAchievement = result.finishedAchievement;
                if (isEmpty(result.finishedAchievement)) {
                    tv_wancheng.setText("0");
                } else {
                    tv_wancheng.setText(result.finishedAchievement);
                }
            }
        } else {
            UIUtil.toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_ye_ji__fen_pei__detils;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this, "业绩分配详情");

        achievement = (Achievement) getIntent().getSerializableExtra("achievement");

        iv_img = (ImageView)$(R.id.iv_img);
        tv_name = (TextView) $(R.id.tv_name);
        tv_number = (TextView) $(R.id.tv_number);
        tv_date = (TextView) $(R.id.tv_date);
        et_mubiao = (EditText) $(R.id.et_mubiao);
        tv_wancheng = (TextView) $(R.id.tv_wancheng);
        tv_percent = (TextView) $(R.id.tv_percent);
        but_commit = (Button) $(R.id.but_commit, true);

        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
    }

    @Override
    protected void initData() {
        tv_name.setText(achievement.userName);
        tv_number.setText(achievement.empCode);
        tv_date.setText(achievement.monthString);

        // Only this branch fills the finished amount from the extra; otherwise it is filled by the
        // query that onStart sends.
        if (isCaiFuClient()) {
            if (isEmpty(achievement.finishedAchievement)) {
                tv_wancheng.setText("0");
            } else {
                tv_wancheng.setText(achievement.finishedAchievement);
            }
        }
        RoleUitl.getInstance().getRoleIcon(iv_img,achievement.userName);
        et_mubiao.addTextChangedListener(new MyTextWatcher());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so the query is sent again and TAG
        // goes back to 0 on every return.
        if (!isCaiFuClient()) {
            // The map is shared with the submit request, so it is cleared first to keep assignment
            // keys out of the query.
            map.clear();
            TAG = 0;
            map.put("empCode", achievement.empCode);
            map.put("month", achievement.monthString);
            map.put("role", getUserRole());
            map.put("orgId", getUserOrgId());
            getResultData(URLHelper_ZhanYe.queryFinishedAchievement(), map);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_commit: // 分配业绩
                if (isEmpty(et_mubiao)) {
                    UIUtil.toast("请输入目标业绩");
                } else if (Integer.parseInt(UIUtil.getText(et_mubiao)) == 0) {
                    UIUtil.toast("目标业绩不能为0");
                } else {
                    map.clear();
                    // Set before the request so that a successful reply takes the branch that
                    // closes the screen.
                    TAG=1;
                    map.put("userName", achievement.userName);
                    map.put("empCode", achievement.empCode);
                    map.put("role", achievement.role);
                    map.put("month", achievement.monthString);
                    map.put("goalAchievement", UIUtil.getText(et_mubiao));
                    // The assigner fields come from RoleUitl's user info, not from the userInfo
                    // field loaded in initView.
                    map.put("assignerName",  RoleUitl.getInstance().getUserInfo().userName);
                    map.put("assignerEmpCode", RoleUitl.getInstance().getUserInfo().loginName);
                    map.put("assignerRole",  RoleUitl.getInstance().getUserInfo().role);
                    getResultData(URLHelper_ZhanYe.addAchievement(), map);
                }
                break;
        }
    }

    private class MyTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // The percent compares the finished amount of the achievement (as passed in, or as
            // returned by the server) with the typed target. An empty finished amount counts as 0.
            if (!isEmpty(UIUtil.getText(et_mubiao))) {
                int input = Integer.parseInt(UIUtil.getText(et_mubiao));
                if (!isEmpty(achievement.finishedAchievement)) {
                    has = Integer.parseInt(achievement.finishedAchievement);
                } else {
                    has = 0;
                }
                // Example: a finished amount of 30 and a typed target of 120 give 30 * 100 / 120 =
                // 25, shown as "25%".
                tv_percent.setText(getPercent(has, input) + "%");
            } else {
                tv_percent.setText("0%");
            }
        }
    }

    private int getPercent(int has, int input) {
        // Integer division truncates, so 1 of 3 gives 33, and 150 of 100 gives 150, above 100. A
        // target of 0 or less gives 0 rather than dividing.
        return input > 0 ? (has * 100 /input) : 0;
    }

}
