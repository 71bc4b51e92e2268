/*
 * Shows the details of one WorkPlan taken from the arguments and lets the user delete it.
 * newInstance stores the type, the done state under "isOk" and the plan, and onCreate reads them
 * back. initView finds the text views and calls initData to fill them. Tapping func asks for
 * confirmation and then sends removeWorkPlan; on success it sets the "plan_need_request_again"
 * flag, which Plantform_Plan checks in onActivityResult, and finishes the host activity.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DiaUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.WorkPlan;
import com.telbelia.ocr.zhan_ye.util.PlanUtil;

import java.io.Serializable;

/**
 * 平台 - 计划 - 详情
 */
public class Plantform_Plan_Detail extends PlantBaseFragment {
    private static final String TYPE = "param1";
    private static final String BEAN = "param2";

    private int fragmentType;
    private TextView fragType;
    private TextView date;
    private TextView date_create;
    private TextView date_update;
    private TextView date_over;
    private TextView content;
    private WorkPlan bean;
    private boolean isDone;//展示是否为完成态

    public static Plantform_Plan_Detail newInstance(boolean isDone, int fragmentType, Serializable bean) {
        Plantform_Plan_Detail fragment = new Plantform_Plan_Detail();
        Bundle args = new Bundle();
        args.putInt(TYPE, fragmentType);
        args.putBoolean("isOk", isDone);
        args.putSerializable(BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentType = getArguments().getInt(TYPE);
            // initData dereferences bean without a check, so the arguments must carry a WorkPlan.
            bean = (WorkPlan) getArguments().getSerializable(BEAN);
            isDone = getArguments().getBoolean("isOk", false);
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_plan_detail);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        // func is made visible here as the delete trigger handled in onClick.
        tv.setText(isDone ? "已完成详情" : "进行中详情");
        func.setVisibility(View.VISIBLE);
        fragType = (TextView) $(view, R.id.plan_detail_type);
        date = (TextView) $(view, R.id.plan_detail_type_date);
        date_create = (TextView) $(view, R.id.plan_detail_date_create);
        date_update = (TextView) $(view, R.id.plan_detail_date_update);
        date_over = (TextView) $(view, R.id.plan_detail_date_over);
        // The completion-time row appears only for done plans.
        $(view, R.id.plan_detail_over_rl).setVisibility(isDone ? View.VISIBLE : View.GONE);
        content = (TextView) $(view, R.id.plan_detail_content);
        initData();
    }

    private void initData() {
        // Day types label the date and format it down to the day, e.g. "yyyy.MM.dd"; other types
        // show only the year and month.
        fragType.setText(PlanUtil.isDayType(fragmentType) ? "计划日期" : "计划月");
        date.setText(getDateString(bean.planTimeString, PlanUtil.isDayType(fragmentType) ? "yyyy.MM.dd" : "yyyy.MM"));
        date_create.setText(bean.createTimeString);
        date_update.setText(bean.modifyTimeString);
        date_over.setText(bean.endTimeString);
        content.setText(bean.planContent);

        // For in-progress plans the end-time text is hidden as well as its row.
        if (!isDone) {
            date_over.setVisibility(View.GONE);
        }
    }

    /**
     * 多click处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.func:
                // The delete request is sent only from the dialog's confirm action, and the dialog
                // is then dismissed.
                DiaUtil.show(getActivity(), "确定删除该任务？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getData();
                        DiaUtil.dismiss();
                    }
                });
                break;
        }
    }

    private void getData() {
        map.clear();
        map.put("workPlanId", bean.workPlanId);
        map.put("status", String.valueOf((fragmentType <= 1 ? 0 : 1)));//fragmentType为0、1（日/月计划）时为0,否则为1
        getNetData(URLHelper_ZhanYe.removeWorkPlan(), map);
    }

    @Override
    public void initResultData(Result result) {
        if (result.result) {//成功
            UIUtil.toast("删除成功");
            // The host activity's own intent is reused as the result data; it is returned with
            // result code 22, and the list screen reloads because of the flag alone.
            Intent intent = getActivity().getIntent();
            intent.putExtra("plan_need_request_again", true);
            getActivity().setResult(22, intent);
            getActivity().finish();//销毁当前act
        } else {
            UIUtil.toast("失败：" + result.memo);
        }
    }
}
