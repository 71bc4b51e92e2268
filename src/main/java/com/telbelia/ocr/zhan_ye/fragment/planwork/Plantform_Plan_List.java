/*
 * Shows one list of work plans or workload reports in a Super_RecyclerView, with fragmentType
 * deciding the column labels and which item fields fill each row. newInstance packs the type and
 * every item into the arguments Bundle, onCreate unpacks them into list, and initView then builds
 * an adapter over that same list object. Each PlanViewHolder sets its labels once when it is
 * created and fills its values in setData, and both switch on the static fragmentType. Tapping a
 * row hands that row's item to the parent fragment's callBack.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.WorkPlan;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReport;
import com.telbelia.ocr.zhan_ye.util.PlanUtil;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 计划 工作 列表
 */
public class Plantform_Plan_List extends PlantBaseFragment {

    private static final String ARG_PARAM1 = "param1";

    /**
     * Padded label used as the first column header for the check types 2, 3 and 5.
     */
    public static final String roleName = "角    色";

    /**
     * List type (0..5: plans, plan checks, work reports), shared by all instances.
     */
    private static int fragmentType;

    private Super_RecyclerView recyclerView;
    private BaseAdapter adapter;
    /**
     * Shared by the adapter, the item click listener and every holder's setData, which all index
     * into it by row position.
     */
    private List list = new ArrayList();

    /**
     * Items are stored one per key because the Bundle holds them as separate Serializable values.
     * A fragment made this way has its data restored by onCreate.
     */
    public static Plantform_Plan_List newInstance(int type, List list) {
        Plantform_Plan_List fragment = new Plantform_Plan_List();
        // Returns a fragment with no arguments. onCreate then skips unpacking, so list stays empty
        // and the static fragmentType keeps whatever value an earlier instance stored.
        if (list == null || list.size() <= 0) {
            return fragment;
        }
        Bundle args = new Bundle();
        args.putInt("fragmentType", type);
        // The count tells onCreate how many keys to read. For example, three items are stored
        // under "data0", "data1" and "data2" with a count of 3.
        args.putInt("BaseFragment_INT", list.size());
        for (int i = 0; i < list.size(); i++) {
            // Every item must be Serializable, or this cast throws ClassCastException.
            args.putSerializable("data" + i, (Serializable) list.get(i));
        }
        fragment.setArguments(args);
        return fragment;
    }

    public Plantform_Plan_List() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Rebuilds list in the stored order. Clearing first keeps a repeat call from appending
            // the same items twice.
            list.clear();
            // This writes a static field, so from here on the holders of every instance lay out
            // and fill rows by this type.
            fragmentType = getArguments().getInt("fragmentType");
            int scope = getArguments().getInt("BaseFragment_INT");
            for (int i = 0; i < scope; i++) {
                list.add(getArguments().getSerializable("data" + i));
            }
        }
    }

    @Override
    public View getFragmentView() {
        // Reuses the view that is already attached and creates a new recycler only when there is
        // none yet.
        View view = getView();
        if (view == null) {
            view = new Super_RecyclerView(context);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView(View view) {
        // The cast holds only because getFragmentView returns a Super_RecyclerView.
        recyclerView = (Super_RecyclerView) view;
        setOrUpdate();
    }

    @Override
    public void initResultData(Result result) {
    }

    private void setOrUpdate() {
        // The first call wires up the layout manager, click listener and adapter. Any later call
        // only redraws the rows.
        if (adapter == null) {
            // The adapter wraps this fragment's list object itself, so onCreate's contents and any
            // later changes to list appear after a notify.
            adapter = new BaseAdapter(list) {
                @Override
                protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                    return new PlanViewHolder(UIUtil.inflate(R.layout.plant_plan_item));
                }

                @Override
                protected int getNormalItemViewType(int position) {
                    // Every row uses a single view type, so each row comes from plant_plan_item.
                    return 0;
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // The tapped item goes to the parent fragment, which must be a Plantform_Plan or the
            // cast throws ClassCastException.
            recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    ((Plantform_Plan) getParentFragment()).callBack(list.get(position));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows from the current contents of list. Before initView has set recyclerView,
     * nothing happens.
     */
    public void update(List<WorkPlan> workPlans) {
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * An inner class, so it reads the enclosing fragment's list and the static fragmentType
     * directly.
     */
    class PlanViewHolder extends BaseViewHolder {
        @Bind(R.id.plan_icon)
        ImageView planIcon;
        @Bind(R.id.plan_name)
        TextView planName;
        @Bind(R.id.plan_type)
        TextView plan_type;
        @Bind(R.id.plan_date)
        TextView planDate;
        @Bind(R.id.plan_time)
        TextView planTime;
        @Bind(R.id.plan_time_update)
        TextView planTimeUpdate;
        @Bind(R.id.plan_time_update_rl)
        RelativeLayout planTimeUpdateRl;
        @Bind(R.id.plan_tv_first)
        TextView plan_tv_first;
        @Bind(R.id.plan_tv_seconde)
        TextView plan_tv_seconde;
        @Bind(R.id.plan_tv_thired)
        TextView plan_tv_thired;
        @Bind(R.id.plan_tv_thired_right)
        TextView plan_tv_thired_right;
        @Bind(R.id.plan_notice)
        View plan_notice;

        public PlanViewHolder(View itemView) {
            super(itemView);
            // The views must be bound before the label setup below touches them.
            ButterKnife.bind(this, itemView);
            String typeName = "";
            String tv_first_str = "";
            String tv_first_sec = "";
            boolean needHideRl = false;
            boolean canShowThired = false;
            // Chooses the row's fixed labels. Types 0 and 1 are daily and monthly plans, 2 and 3
            // are the same plans for checking and lead with the role, 4 is a work report, and 5 is
            // a report being checked. Any other value leaves every label empty and the update row
            // visible.
            switch (fragmentType) {
                case 0:
                    typeName = "日计划";
                    tv_first_str = "计划日期";
                    tv_first_sec = "创建时间";
                    break;
                case 1:
                    typeName = "月计划";
                    tv_first_str = "计划月";
                    tv_first_sec = "创建时间";
                    break;
                case 2:
                    typeName = "日计划";
                    tv_first_str = roleName;
                    tv_first_sec = "计划日期";
                    needHideRl = true;
                    break;
                case 3:
                    typeName = "月计划";
                    tv_first_str = roleName;
                    tv_first_sec = "计划月";
                    needHideRl = true;
                    break;
                case 4:
                    typeName = "";
                    tv_first_str = "汇报日期";
                    tv_first_sec = "创建时间";
                    needHideRl = true;
                    break;
                case 5:
                    typeName = "";
                    tv_first_str = roleName;
                    tv_first_sec = "汇报日期";
                    canShowThired = true;
                    needHideRl = true;
                    break;
            }
            plan_type.setText(typeName);
            // Types 2 to 5 hide the modify-time row, so only types 0 and 1 show planTimeUpdate.
            planTimeUpdateRl.setVisibility(needHideRl ? View.GONE : View.VISIBLE);
            plan_tv_first.setText(tv_first_str);
            plan_tv_seconde.setText(tv_first_sec);
            // Only type 5 reveals the third label and its value view, which setData fills with the
            // report's creation time.
            if (canShowThired) {
                plan_tv_thired.setVisibility(View.VISIBLE);
                plan_tv_thired_right.setVisibility(View.VISIBLE);
                plan_tv_thired.setText("创建时间");
            }
        }

        @Override
        public void setData(BaseViewHolder baseViewHolder, int position) {
            // Exactly one of these two becomes non-null. The switch below must read only the one
            // that matches the type.
            WorkPlan workPlan = null;
            WorkloadReport workloadReport = null;
            // Cases 4 and 5 read workloadReport and the rest read workPlan, so PlanUtil.isWokeType
            // has to agree with that split or a NullPointerException follows.
            if (!PlanUtil.isWokeType(fragmentType)) {
                workPlan = (WorkPlan) list.get(position);
            } else {
                workloadReport = (WorkloadReport) list.get(position);
            }
            boolean isWork = false;
            boolean isCheck = false;
            boolean canShowNotice = false;
            String tv_first_str = "";
            String tv_first_sec = "";
            String tv_first_three = "";
            // Fills the date, time and third value per type. Daily types pass a day pattern
            // ("yyyy.MM.dd") to getDateString and monthly types a month pattern ("yyyy.MM").
            switch (fragmentType) {
                case 0:
                    tv_first_str = getDateString(workPlan.planTimeString,"yyyy.MM.dd");
                    tv_first_sec = workPlan.createTimeString;
                    tv_first_three = workPlan.modifyTimeString;
                    break;
                case 1:
                    tv_first_str = getDateString(workPlan.planTimeString,"yyyy.MM");
                    tv_first_sec = workPlan.createTimeString;
                    tv_first_three = workPlan.modifyTimeString;
                    break;
                case 2:
                    tv_first_str = workPlan.role;
                    tv_first_sec = getDateString(workPlan.planTimeString, "yyyy.MM.dd");
                    isCheck = true;
                    break;
                case 3:
                    tv_first_str = workPlan.role;
                    tv_first_sec = getDateString(workPlan.planTimeString,"yyyy.MM");
                    isCheck = true;
                    break;
                case 4:
                    tv_first_str = getDateString(workloadReport.getReportTimeString(),"yyyy.MM.dd");
                    tv_first_sec = workloadReport.getCreateTimeString();
                    isWork = true;
                    break;
                case 5:
                    tv_first_str = workloadReport.getRole();
                    tv_first_sec = getDateString(workloadReport.getReportTimeString(),"yyyy.MM.dd");
                    tv_first_three = workloadReport.getCreateTimeString();
                    canShowNotice = true;
                    isWork = true;
                    isCheck = true;
                    break;
            }
            // The name comes from the report for the work types (4 and 5) and from the plan for
            // all others.
            planName.setText(isWork ? workloadReport.getUserName() : workPlan.userName);
            planDate.setText(tv_first_str);
            planTime.setText(tv_first_sec);
            // The third value goes to plan_tv_thired_right for reports and to planTimeUpdate for
            // plans. Types 2 and 3 leave it empty, and that row is hidden for them anyway.
            if (isWork) {
                plan_tv_thired_right.setText(tv_first_three);
            } else {
                planTimeUpdate.setText(tv_first_three);
            }
            // The check types (2, 3 and 5) pass the row's user name so the icon matches that user.
            // The other types use the default icon call.
            if (isCheck) {
                RoleUitl.getInstance().getRoleIcon(
                        planIcon, PlanUtil.isWokeType(fragmentType) ? workloadReport.getUserName() : workPlan.userName);
            } else {
                RoleUitl.getInstance().getRoleIcon(planIcon);
            }
            // The notice dot shows only in type 5 when commentFlag is 0. For example, type 5 with
            // flag 0 gives VISIBLE, and flag 1 gives INVISIBLE. For any other type the first test
            // short-circuits, so the null workloadReport is never read. INVISIBLE keeps the dot's
            // space in the row.
            plan_notice.setVisibility(!canShowNotice ? View.INVISIBLE : workloadReport.getCommentFlag() != 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
