/*
 * Attendance entry screen. It reads the permission ids passed by its caller, shows a leave button
 * for id 4 and an outing button for id 3, and shows the current user's name and role. It stores
 * the ids in Constant.attendenceIds, which KaoQinListActivity reads to choose its tab layout, so
 * that assignment must happen before the history screen opens. The history link forwards this
 * screen's own intent to KaoQinListActivity.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

public class AttendanceActivity extends BaseActivity {
    private View kq_qj;
    private View kq_wc;
    private ImageView header;
    private TextView name;
    private TextView role;
    private View kq_middle_space;
    private int[] permissionIds;
    private TextView tv_detils;


    @Override
    protected int getResId() {
        return R.layout.activity_attendance;
    }

    @Override
    protected void initView() {

        initHeader($(R.id.head_view), this, "考勤");
        kq_qj = $(R.id.kq_qj, true);
        kq_wc = $(R.id.kq_wc, true);
        header = (ImageView) $(R.id.kq_header);
        name = (TextView) $(R.id.kq_name);
        role = (TextView) $(R.id.kq_role);
        kq_middle_space = $(R.id.kq_middle_space);
        tv_detils = (TextView) $(R.id.tv_detils, true);


    }

    @Override
    protected void initData() {
        // Expects the launching intent to carry the "permissionId" int array; the loop below
        // requires it to be non-null.
        permissionIds = getIntent().getIntArrayExtra("permissionId");
        Constant.attendenceIds = permissionIds;

        func.setVisibility(View.GONE);
        tv_detils.setVisibility(View.VISIBLE);
        tv_detils.setText("申请历史");


        // Ids other than 3 and 4 match no case and leave both buttons unchanged.
        for (int i : permissionIds) {
            switch (i) {
                case 4: // 请假
                    kq_qj.setVisibility(View.VISIBLE);
                    break;
                case 3: // 外出
                    kq_wc.setVisibility(View.VISIBLE);

                    break;
            }
        }

        // The spacer is hidden when exactly one id was passed, e.g. {4}. With {3, 4}, both buttons
        // and the spacer are shown.
        kq_middle_space.setVisibility(permissionIds.length == 1 ? View.GONE : View.VISIBLE);
        name.setText(RoleUitl.getInstance().getUserInfo().userName);
        role.setText(RoleUitl.getInstance().getUserInfo().role);

    }


    @Override
    protected void initResultData(Result result) {

    }

    @Override
    public void onClick(View v) {
        Class targetClass = null;
        switch (v.getId()) {

            case R.id.kq_qj:
                targetClass = QingJiaActivity.class;
                break;
            case R.id.kq_wc:
                targetClass = WaiChuActivity.class;
                break;
            case R.id.tv_detils:
                targetClass = KaoQinListActivity.class;
                // Reuses this activity's intent so its extras travel on. Clearing targetClass
                // afterwards stops the generic start call below from opening a second screen.
                Intent intent = getIntent();
                intent.setClass(context, targetClass);
                startActivity(intent);
                targetClass = null;
                break;
        }

        if (targetClass != null) {
            start(targetClass);
        }
    }
}
