/*
 * Shows work plans or workload reports for one of six fragment types, with 进行中/已完成 tabs over a
 * ViewPager. For plan types, checkType requests status first, and the reply to that request
 * triggers a request for status second; only when both have arrived are two Plantform_Plan_List
 * pages built. For workload types the data reloads on each onResume and fills a single page.
 * Requests go through getNetData with the shared map and net_count from PlantBaseFragment; replies
 * reach initResultData, which rebuilds the page list and then creates or refreshes the adapter.
 * The new-plan button and callBack open activities for result, and a returned
 * "plan_need_request_again" flag triggers a reload.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.TitleTab;
import com.telbelia.ocr.util.TabUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Plan_Detail_Act;
import com.telbelia.ocr.zhan_ye.activity.plantform.Plantform_Plan_New_Act;
import com.telbelia.ocr.zhan_ye.base.BaseFragmentPagerAdapter;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.WorkPlan;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReport;
import com.telbelia.ocr.zhan_ye.util.PlanUtil;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 平台 - 计划
 */
public class Plantform_Plan extends PlantBaseFragment {
    private static final String ARG_PARAM1 = "param1";

    public static final int FragmentType_Day = 0;
    public static final int FragmentType_Month = 1;
    public static final int FragmentType_Day_Check = 2;
    public static final int FragmentType_Month_Check = 3;
    public static final int FragmentType_Work = 4;
    public static final int FragmentType_Work_Check = 5;
    public static final String PLAN_FRAGMENT_TYPE = "plan_fragment_type";
    public static final String PLAN_TAB_INDEX = "plan_tab_index";

    /**
     * Read from the arguments in onCreate; without arguments it stays 0, which is
     * FragmentType_Day.
     */
    private int fragmentType;

    /**
     * These go out as planStatus and also tell operatePlan which of the two plan replies it is
     * handling.
     */
    public static final int first = 1;
    public static final int second = 2;
    private boolean needProgressDialog = true;
    private ViewPager vp;
    private View plan_new;
    private List<Plantform_Plan_List> list = new ArrayList<>();
    private String[] titleNames = new String[]{"进行中", "已完成"};
    /**
     * Becomes true only once the second plan reply is stored, which is when the pages are rebuilt.
     */
    private boolean isLast = false;
    private MyFragmentPagerAdapter adapter;
    /**
     * Holds the checkedId reported by the tab listener and is passed to the detail activity in
     * callBack.
     */
    private int tabIndex;//计划未完成/完成
    private List<WorkPlan> workPlanList_ing;
    private List<WorkPlan> workPlanList_done;
    private List<WorkloadReport> workloadReportList;//我的工作量汇报
    public static final int REQUEST_CODE = 12;


    public static Plantform_Plan newInstance(int fragmentType) {
        Plantform_Plan fragment = new Plantform_Plan();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, fragmentType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentType = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_form_plan);
    }


    @Override
    protected void initView(View view) {
        super.initView(view);
        vp = (ViewPager) $(view, R.id.vp);
        plan_new = $(view, R.id.plan_new, true);

        // Binds the tab titles to the pager so switching tabs and swiping stay in step.
        TabUtil.build(context, title_tab_center, titleNames, vp);
        title_tab_center.setOnMyCheckedChangeListener(new TitleTab.onCheckedListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The new-plan button shows only on the first tab (checkedId 0) of Day, Month and
                // Work types; every check type hides it on every tab.
                tabIndex = checkedId;
                switch (fragmentType) {
                    case FragmentType_Day:
                    case FragmentType_Month:
                    case FragmentType_Work:
                        plan_new.setVisibility(checkedId == 0 ? View.VISIBLE : View.GONE);
                        break;
                    default:
                        plan_new.setVisibility(View.GONE);
                        break;
                }
            }
        });
        checkType();
    }

    private void getData(int current_count) {
        // Only one net_count is kept, so the second request is issued only after the first reply
        // has been handled, in operatePlan.
        net_count = current_count;
        // The map is shared between requests; clearing it keeps keys such as empCodeList from a
        // previous request from leaking into this one.
        map.clear();
        String loginName = RoleUitl.getInstance().getUserInfo().loginName;
        map.put("empCode", loginName);
        map.put("planType", PlanUtil.getPlanType(fragmentType));
        map.put("planStatus", String.valueOf(net_count));
        String type = PlanUtil.getType(fragmentType);
        map.put("status", type);
        // empCodeList is added only when PlanUtil.getType returns "1" for this fragment type.
        if (TextUtils.equals(type, "1")) {
            map.put("empCodeList", RoleUitl.getInstance().getUserInfo().empCodeList);
        }
        map.put("role", RoleUitl.getInstance().getUserInfo().role);
        getNetData(URLHelper_ZhanYe.queryWorkPlanList(), map);
    }

    private void getWorkData() {
        map.clear();
        String loginName = RoleUitl.getInstance().getUserInfo().loginName;
        map.put("empCode", loginName);
        String workSource = PlanUtil.getWorkSource(fragmentType);
        map.put("source", workSource);
        if (TextUtils.equals(workSource, "1")) {
            map.put("empCodeList", RoleUitl.getInstance().getUserInfo().empCodeList);
        }
        map.put("role", RoleUitl.getInstance().getUserInfo().role);
        getNetData(URLHelper_ZhanYe.queryWorkloadReportList(), map);
    }

    //设置标题等
    private void checkType() {
        // Day and Month keep the layout defaults; check types hide the new button; workload types
        // hide the tabs because they fill a single page, and set their own title.
        switch (fragmentType) {
            case FragmentType_Day:
            case FragmentType_Month:
                break;
            case FragmentType_Day_Check:
                plan_new.setVisibility(View.GONE);
                break;
            case FragmentType_Month_Check:
                plan_new.setVisibility(View.GONE);
                break;
            case FragmentType_Work:
                title_tab_center.setVisibility(View.GONE);
                tv.setText("工作量汇报");
                break;
            case FragmentType_Work_Check:
                title_tab_center.setVisibility(View.GONE);
                tv.setText("点评工作量");
                plan_new.setVisibility(View.GONE);
                break;
        }
        // Plan types load here once per view creation; workload types load in onResume instead.
        if (!PlanUtil.isWokeType(fragmentType)) {
            getData(first);
        }
    }

    @Override
    public void onResume() {
        // Runs on every resume, including on return from an activity, before super.onResume.
        if (PlanUtil.isWokeType(fragmentType)) {
            getWorkData();
        }
        super.onResume();
    }

    /**
     * 多click处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_new:
                Intent intent = new Intent(context, Plantform_Plan_New_Act.class);
                intent.putExtra(PLAN_FRAGMENT_TYPE, fragmentType);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    public void initResultData(Result result) {
        // On failure only the memo is shown, and the pages stay unchanged.
        if (result.result) {
            if (PlanUtil.isWokeType(fragmentType)) {
                operateWork(result);
            } else {
                operatePlan(result);
            }
            // Also runs after the first plan reply, when the list is unchanged; on a fresh
            // fragment that creates an adapter with zero pages, which the second reply then
            // refreshes.
            setOrUpdateAdapter();
        } else {
            UIUtil.toast(result.memo);
        }
    }


    private void operateWork(Result result) {
        // Workload data replaces everything with a single page.
        list.clear();
        list.add(Plantform_Plan_List.newInstance(fragmentType, result.workloadReportList));
    }

    private void operatePlan(Result result) {

        // Trace: reply for 1 stores the in-progress list and calls getData(2), which sets
        // net_count to 2; the reply for 2 stores the done list and sets isLast, so both pages are
        // built.
        if (net_count == first) {
            workPlanList_ing = result.workPlanList;
            isLast = false;
            getData(second);
        } else if (net_count == second) {
            workPlanList_done = result.workPlanList;
            isLast = true;
        }
        // Fresh page fragments are created on each rebuild, in tab order: in progress, then done.
        if (isLast) {
            list.clear();
            list.add(Plantform_Plan_List.newInstance(fragmentType, workPlanList_ing));
            list.add(Plantform_Plan_List.newInstance(fragmentType, workPlanList_done));
        }
    }

    private void setOrUpdateAdapter() {
        if (adapter == null) {
            // Pages are nested fragments, so they belong to the child fragment manager.
            adapter = new MyFragmentPagerAdapter(getChildFragmentManager());
            vp.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Constant.shouldShowSecondList is a shared static flag; it is reset after use, so the
        // jump to item getChildCount() - 1 happens once per setting.
        if (Constant.shouldShowSecondList) {
            vp.setCurrentItem(vp.getChildCount() - 1);
            Constant.shouldShowSecondList = false;
        }
    }

    @Override
    public void callBack(Object o) {
        // The detail activity gets the type, the current tab and the tapped object under "data";
        // the object must be Serializable or the cast fails.
        Intent intent = new Intent(context, Plantform_Plan_Detail_Act.class);
        intent.putExtra(PLAN_FRAGMENT_TYPE, fragmentType);
        intent.putExtra(PLAN_TAB_INDEX, tabIndex);
        intent.putExtra("data", (Serializable) o);
        startActivityForResult(intent, REQUEST_CODE);
    }


    private class MyFragmentPagerAdapter extends BaseFragmentPagerAdapter {

        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }


        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Ids come from the page fragment's hashCode rather than its position.
         */
        @Override
        public long getItemId(int position) {
            return list.get(position).hashCode();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode and resultCode are not checked; only the flag in the returned intent decides
        // whether to reload.
        if (data != null) {
            //此处增加提交数据刷新效果
            boolean needRequestAgain = data.getBooleanExtra("plan_need_request_again", false);
            if (needRequestAgain) {
                if (PlanUtil.isWokeType(fragmentType)) {
                    getWorkData();
                } else {
                    // Restarts the two-step plan fetch from the in-progress list.
                    getData(first);
                }
            }
        }
    }
}
