/*
 * Shows one attendance record that the launching Intent passes under the "attendance" extra.
 * initView binds the views and reads the record, and initData then fills in the name, distance,
 * start and end addresses, duration and a route image. initData depends on the field that initView
 * sets.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.manager.ProtocolManager;

/**
 * 签到 详情
 * */
public class QianDaoDetilsAcitivty extends BaseActivity {


    private Attendance attendance;
    private TextView tv_xingcheng;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_all_time;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private ImageView iv_map;

    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_qian_dao_detils;
    }

    @Override
    protected void initView() {
        initHeader("签到详情");
        tv_xingcheng = (TextView) $(R.id.tv_xingcheng);
        iv_icon = (ImageView) $(R.id.iv_icon);
        tv_name = (TextView) $(R.id.tv_name);
        tv_all_time = (TextView) $(R.id.tv_all_time);
        tv_start_address = (TextView) $(R.id.tv_start_address);
        tv_end_address = (TextView) $(R.id.tv_end_address);
        iv_map = (ImageView) $(R.id.iv_map);
        // initData reads this field with no null check, so every caller must supply an Attendance
        // extra under this key.
        attendance = (Attendance) this.getIntent().getSerializableExtra("attendance");
    }

    @Override
    protected void initData() {
        tv_name.setText(attendance.userName);

        // The distance is shown with a kilometre suffix, so a distance of 3.5 displays as "3.5公里".
        tv_xingcheng.setText(attendance.distance+"公里");
        tv_start_address.setText(attendance.addressBegin);
        tv_end_address.setText(attendance.addressEnd);

        // When the minutes value is empty, only the unit is shown: "" displays "分钟", while "45"
        // displays "45分钟".
        if (isEmpty(attendance.outMinute)) {
            tv_all_time.setText("分钟");
        } else {
            tv_all_time.setText(attendance.outMinute + "分钟");
        }

        // The record's relative image path is appended to the base address from getHome(), and
        // ProtocolManager loads the result into iv_map.
        ProtocolManager.getInstance().bingImage(iv_map, URLHelper_ZhanYe.getHome()+attendance.addressRoadImage);

    }

    @Override
    public void onClick(View v) {

    }
}
