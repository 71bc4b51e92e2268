/*
 * Shows a form for creating a daily plan, a monthly plan or a workload report, or for viewing an
 * in-progress plan passed in as a WorkPlan, and sends the user's choice to the server. newInstance
 * stores the type and the optional bean in the arguments. onCreate reads them back, and initView
 * then initData use them to set the title, the date, the length limit and which toolbar buttons
 * show. onClick handles taps: it opens the date chooser, a submit confirmation or action sheet
 * that leads to operateClick, or a delete confirmation. Each request method clears the shared
 * inherited map, fills it and passes it to getNetData, and initResultData toasts and closes on a
 * successful Result or shows its memo otherwise.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.alertview.AlertView;
import com.telbelia.ocr.one.view.alertview.OnItemClickListener;
import com.telbelia.ocr.util.DatePickerUtil;
import com.telbelia.ocr.util.DiaUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.WorkPlan;
import com.telbelia.ocr.zhan_ye.util.PlanUtil;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.Serializable;
import java.util.Calendar;

public class Plantform_Plan_New extends PlantBaseFragment {
    private static final String TYPE = "param1";
    private static final String BEAN = "param2";

    /**
     * param1 is the form type read by initData's switch (0 daily plan, 1 monthly plan, 4 workload
     * report); param2 is an existing WorkPlan to show, or null to create a new entry.
     */
    public static Plantform_Plan_New newInstance(int param1, Serializable param2) {
        Plantform_Plan_New fragment = new Plantform_Plan_New();
        Bundle args = new Bundle();
        args.putInt(TYPE, param1);
        args.putSerializable(BEAN, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public Plantform_Plan_New() {
    }

    /**
     * Non-null means an existing plan is being viewed. This switches initData, operateClick, the
     * delete button and the success toast to their existing-plan branches.
     */
    private Serializable bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fragmentType = getArguments().getInt(TYPE);
            bean = getArguments().getSerializable(BEAN);
        }
    }

    private int fragmentType;

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_plan_new);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces the root view to fill its parent's height again on every resume, after the base
        // class has created the view.
        ViewGroup.LayoutParams layoutParams = getView().getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getView().setLayoutParams(layoutParams);
    }

    /**
     * Maximum content length enforced by the text watcher. It stays 0 for a type not listed in
     * initData's switch, and then the watcher trims any typed text to nothing.
     */
    public int CONTENT_COUNT = 0;

    /**
     * Only allocated for the daily type: index 0 is today and index 1 is tomorrow, both in
     * yyyy.MM.dd. The date dialog offers just these two choices.
     */
    private CharSequence[] dayPlanTimes;

    private TextView fragType, date;
    private EditText content;

    @Override
    protected void initView(View view) {
        super.initView(view);
        fragType = $(view, R.id.plan_new_type);
        date = $(view, R.id.plan_new_date);
        // The tag holds the index in dayPlanTimes of the date shown, and onClick passes it as the
        // preselected item. Starting at 0 matches today's date, which initData writes first.
        date.setTag(0);
        content = $(view, R.id.plan_new_content);
        initData();
    }

    private void initData() {
        boolean isMonth = false;
        String tvString = null;
        String dateString = "";
        String contentHint = "";
        Calendar calendar = Calendar.getInstance();
        switch (fragmentType) {
            case 0:
                tvString = "新建日计划";
                fragType.setText("计划日期");
                date.setOnClickListener(this);
                dayPlanTimes = new CharSequence[2];
                dateString = DatePickerUtil.dateToStr("yyyy.MM.dd", calendar.getTime());
                CONTENT_COUNT = 200;
                contentHint = "计划内容（200字以内）";
                break;
            case 1:
                tvString = "新建月计划";
                fragType.setText("计划月");
                isMonth = true;
                // A monthly plan targets the next month, so the calendar moves forward one month
                // before it is formatted as yyyy.MM.
                calendar.add(Calendar.MONTH, 1);
                dateString = DatePickerUtil.dateToStr("yyyy.MM", calendar.getTime());
                date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                CONTENT_COUNT = 200;
                contentHint = "计划内容（200字以内）";
                break;

            case 4:
                tvString = "新建工作量汇报";
                fragType.setText("汇报日期");
                dateString = DatePickerUtil.dateToStr("yyyy.MM.dd", calendar.getTime());
                date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                CONTENT_COUNT = 300;
                contentHint = "汇报工作（300字以内）";
                break;
        }
        date.setText(dateString);

        // Only the daily type reaches this step, so the calendar still holds today. Adding one day
        // gives tomorrow as the second choice.
        if (dayPlanTimes != null) {
            dayPlanTimes[0] = UIUtil.getText(date);
            calendar.add(Calendar.DATE, 1);
            dayPlanTimes[1] = DatePickerUtil.dateToStr("yyyy.MM.dd", calendar.getTime());
        }

        // For an existing plan, the stored content and date replace the defaults, and the date is
        // locked. The date is reformatted with the month pattern only for type 1, because isMonth
        // is local here and only case 1 sets it.
        if (bean != null) {
            content.setText(((WorkPlan) bean).planContent);
            date.setText(getDateString(((WorkPlan) bean).planTimeString, isMonth ? "yyyy.MM" : "yyyy.MM.dd"));
            date.setEnabled(false);
            tvString = "进行中详情";
            func.setVisibility(View.VISIBLE);
        } else {
            // With no plan to delete, the delete button is hidden and disabled. Its width shrinks
            // to a fifth because INVISIBLE still takes space. The int width truncates, so 57
            // becomes 11.
            func.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = func.getLayoutParams();
            layoutParams.width *= 0.2;
            func.setLayoutParams(layoutParams);
            func.setEnabled(false);
        }
        func_left.setVisibility(View.VISIBLE);
        tv.setText(tvString);
        content.setHint(contentHint);
        content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text past the limit is cut back to the first CONTENT_COUNT characters. For
                // example, pasting 250 characters under a 200 limit keeps 200. The setText call
                // fires this watcher again, but at exactly the limit, so it stops there.
                if (s.length() > CONTENT_COUNT) {
                    content.setText(s.subSequence(0, CONTENT_COUNT));
                    UIUtil.toast("内容长度在1-" + CONTENT_COUNT + "字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.plan_new_date:
                new AlertDialog.Builder(context)
                        .setTitle("计划日期")
                        .setSingleChoiceItems(dayPlanTimes, (int) date.getTag(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                date.setText(dayPlanTimes[which]);
                                dialog.dismiss();
                                date.setTag(which);
                            }
                        })
                        .setPositiveButton("取消", null)
                        .show();
                break;

            case R.id.func_left:
                final boolean isWorkToday = PlanUtil.isWokeType(fragmentType);
                UIUtil.hideSoftInput(getActivity());

                final String[] destructive, others;
                // The "confirm as completed" entry only appears when an existing plan is shown.
                // With no bean, the sheet offers just the save or add entry.
                destructive=bean==null?null:new String[]{OK};
                others=new String[]{isWorkToday?"新增":DOING};

                // Workload reports skip the action sheet and go straight to a confirmation that
                // checks for empty content and calls addNewWork itself.
                if (isWorkToday) {
                    DiaUtil.show(getActivity(), "确定提交工作量汇报?", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UIUtil.isEmpty(content)) {
                                UIUtil.toast("内容不能为空");
                            } else {
                                addNewWork(UIUtil.getText(content), UIUtil.getText(date));
                            }
                            DiaUtil.dismiss();
                        }
                    });
                } else {
                    new AlertView(null, null, "取消", destructive, others, context, AlertView.Style.ActionSheet, new OnItemClickListener() {
                        @Override
                        public void onItemClick(Object o, int position) {
                            // The cancel entry closes through AlertView's own handling. Any other
                            // entry dismisses the sheet and passes its position to operateClick.
                            if(position==AlertView.CANCELPOSITION)
                                return;

                            ((AlertView)o).dismiss();
                            operateClick(position);
                        }
                    }).show();
                }

                break;

            case R.id.func:
                DiaUtil.show(getActivity(), "确定删除该任务？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With nothing saved yet, deleting just closes the host via
                        // context.finish() and sends no request.
                        if (bean == null) {
                            context.finish();
                        } else {
                            delePlan();
                        }
                        DiaUtil.dismiss();
                    }
                });
                break;
        }
    }

    /**
     * 可以不用，已替换为ios提示
     * */
    private void showChooseDialog(final int position) {
        String s=null;
        // Position 0 shows the completed text and any other position shows the in-progress text,
        // the same split that modify uses for its request.
        if (position == 0) {
            s=OK;
        } else {
            s=DOING;
        }
        DiaUtil.show(getActivity(), s, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operateClick(position);
                DiaUtil.dismiss();
            }
        });

    }

    private void operateClick(int position){
        if (UIUtil.isEmpty(content)) {
            UIUtil.toast("内容不能为空");
            DiaUtil.dismiss();
        } else {
            // New entries ignore position and go to the report or plan endpoint depending on
            // PlanUtil.isWokeType. Existing plans are modified only for a non-negative position.
            if (bean == null) {
                String dateStr = UIUtil.getText(date);
                if (PlanUtil.isWokeType(fragmentType)) {
                    addNewWork(UIUtil.getText(content), dateStr);
                } else {
                    addNewPlan(UIUtil.getText(content), dateStr);
                }
            } else {
                if(position>=0) {
                    modify(UIUtil.getText(content), position);
                }
            }
        }
    }

    private boolean isMonth() {
        return fragmentType == 1 || fragmentType == 3;
    }

    @Override
    public void initResultData(Result result) {
        // On success, the toast depends only on whether a bean was passed, so any request made for
        // an existing plan, including a delete, shows the confirm text before the fragment is
        // closed through UIUtil.
        if(result.result) {
            String notice = "";
            if (bean == null) {
                notice = "新建成功";
            } else {
                notice = "确认成功";
            }
            UIUtil.toast(notice);
            UIUtil.finishForBasePlanFragment(this);
        }else {
            UIUtil.toast(result.memo);
        }
    }

    private void addNewWork(String content, String time) {
        map.clear();
        map.put("userName", RoleUitl.getInstance().getUserInfo().userName);
        map.put("empCode", RoleUitl.getInstance().getUserInfo().loginName);
        map.put("role",RoleUitl.getInstance().getUserInfo().role);
        // The date text is in the yyyy.MM.dd form set in initData (read as "yyyy-MM-dd" it failed to
        // parse and the current time was sent instead of the date shown).
        map.put("reportTime", DatePickerUtil.dateStrTodateStr(time, "yyyy.MM.dd", "yyyy.MM.dd"));
        map.put("reportContent", content);
        getNetData(URLHelper_ZhanYe.addWorkloadReport(), map);
    }

    private void delePlan() {
        map.clear();
        map.put("workPlanId", ((WorkPlan) bean).workPlanId);
        map.put("status", PlanUtil.getType(fragmentType));
        getNetData(URLHelper_ZhanYe.removeWorkPlan(), map);
    }

    private void addNewPlan(String content, String date) {
        map.clear();
        map.put("userName", RoleUitl.getInstance().getUserInfo().userName);
        map.put("empCode", RoleUitl.getInstance().getUserInfo().loginName);
        map.put("role",RoleUitl.getInstance().getUserInfo().role);
        // A daily plan sends its yyyy.MM.dd date unchanged. Any other type appends ".01", so a
        // yyyy.MM month becomes the first day of that month, in yyyy.MM.dd form.
        map.put("planTime", fragmentType == 0 ? date : date + ".01");
        map.put("planContent", content);
        // The form type itself is sent as the plan type, for example "1" for a monthly plan.
        map.put("planType", String.valueOf(fragmentType));
        getNetData(URLHelper_ZhanYe.addWorkPlan(), map);
    }

    public static final String OK="确认为已完成任务";
    public static final String DOING="保存为进行中任务";

    private void modify(String content, int position) {
        map.clear();
        map.put("workPlanId", ((WorkPlan) bean).workPlanId);
        // Position 0 marks the plan completed by sending status 2 without the content. Any other
        // position saves the edited content. The static flag records which of the two was done,
        // for code that reads Constant.shouldShowSecondList.
        if (position == 0) {
            map.put("planStatus", String.valueOf(2));
            Constant.shouldShowSecondList=true;
        } else {
            map.put("planContent", content);
            Constant.shouldShowSecondList=false;
        }
        getNetData(URLHelper_ZhanYe.modifyWorkPlan(), map);
    }
}
