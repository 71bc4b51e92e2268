/*
 * Shows one employee's progress for a month: name, employee code, month label, goal, finished
 * amount and percentage, plus a role icon looked up by user name. All data comes from the
 * Achievement object passed in the intent and nothing is requested from the server, so
 * initResultData and onClick stay empty.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.bean.Achievement;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

public class Jindu_Select_DetilsActivity extends BaseActivity {


    private TextView tv_wancheng;
    private TextView tv_mubiao;
    private TextView tv_percent;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_number;
    private TextView tv_date;
    private Achievement achievement;

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_jindu__select__detils;
    }

    @Override
    protected void initView() {
        initHeader($(R.id.head_view), this, "进度查询详情");
        iv_img = (ImageView) $(R.id.iv_img);
        tv_name = (TextView) $(R.id.tv_name);
        tv_number = (TextView) $(R.id.tv_number);
        tv_date = (TextView) $(R.id.tv_date);


        tv_mubiao = (TextView) $(R.id.tv_mubiao);
        tv_wancheng = (TextView) $(R.id.tv_wancheng);
        tv_percent = (TextView) $(R.id.tv_percent);


        // initData reads every field of this object. The caller must put a non-null Achievement
        // under "achievement", and initView must run before initData.
        achievement = (Achievement) getIntent().getSerializableExtra("achievement");
    }

    @Override
    protected void initData() {
        tv_name.setText(achievement.userName);
        tv_number.setText(achievement.empCode);
        tv_date.setText(achievement.monthString);

        tv_mubiao.setText(achievement.goalAchievement);
        tv_wancheng.setText(achievement.finishedAchievement);
        tv_percent.setText(achievement.percent);


        RoleUitl.getInstance().getRoleIcon(iv_img, achievement.userName);
    }

    @Override
    public void onClick(View v) {

    }


}
