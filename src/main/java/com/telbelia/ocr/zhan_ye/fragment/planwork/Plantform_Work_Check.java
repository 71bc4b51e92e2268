/*
 * Shows one workload report with its comment list, and lets the user add and delete comments or
 * delete the whole report. All requests share the inherited map and getNetData. Before each
 * request the code sets the inherited net_count, and initResultData reads it to decide how to
 * handle the response: 0 is the detail, 1 is the report removal, 2 is a new comment, 3 is the
 * comment list and 4 is a comment deletion. Because every request overwrites net_count, a response
 * is always handled according to the most recently started request.
 */
package com.telbelia.ocr.zhan_ye.fragment.planwork;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.util.DiaUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReport;
import com.telbelia.ocr.zhan_ye.bean.WorkloadReportComment;
import com.telbelia.ocr.zhan_ye.fragment.list.WorkListFragment;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.io.Serializable;
import java.util.List;

/**
 * 查看/读取 完成工作量 汇报。
 */
@SuppressLint("ValidFragment")
public class Plantform_Work_Check extends PlantBaseFragment {
    /**
     * Argument keys shared by newInstance and onCreate.
     */
    private static final String TYPE = "param1";
    private static final String BEAN = "param2";
    private static boolean ISFIRST=true;
    /**
     * Selects check mode: it sets the title text, shows the comment input, and becomes source 1 or
     * 0 when the report is removed.
     */
    private boolean isCheck;
    @Bind(R.id.work_iv)
    ImageView workIv;
    @Bind(R.id.work_name)
    TextView workName;
    @Bind(R.id.work_date)
    TextView workDate;
    @Bind(R.id.work_content)
    TextView workContent;
    @Bind(R.id.rl)
    FrameLayout rl;
    @Bind(R.id.work_content_check)
    EditText workContentCheck;
    @Bind(R.id.work_btn)
    Button workBtn;
    @Bind(R.id.work_content_check_rl)
    LinearLayout workContentCheckRl;
    @Bind(R.id.work_content_all)
    TextView work_content_all;
    @Bind(R.id.root)
    LinearLayout root;
    /**
     * This must be a WorkloadReport, because every request casts it to that type; a null value or
     * a different type fails at the first request.
     */
    private Serializable bean;
    /**
     * Number of lines shown before the report text is cut off with an ellipsis.
     */
    private static final int MAXLINE=6;
    /**
     * Holds the full report text so the "show all" dialog can display it after workContent has
     * been shortened.
     */
    private String currentText;
    /**
     * The values go into the arguments Bundle rather than fields, so onCreate can read them back
     * when the fragment is recreated.
     */
    public static Plantform_Work_Check newInstance(boolean isCheck,Serializable bean) {
        Plantform_Work_Check fragment = new Plantform_Work_Check();
        Bundle args = new Bundle();
        args.putBoolean(TYPE, isCheck);
        args.putSerializable(BEAN, bean);
        fragment.setArguments(args);
        return fragment;
    }

    public Plantform_Work_Check() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isCheck = getArguments().getBoolean(TYPE);
            bean = getArguments().getSerializable(BEAN);
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.plant_work_check);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv.setText(isCheck?"工作量详情":"汇报详情");
        if (isCheck)
            workContentCheckRl.setVisibility(View.VISIBLE);
        func.setVisibility(View.VISIBLE);
        initData();
    }

    private void initData() {
        workContentCheck.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only while the comment is not empty.
                workBtn.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cuts the comment to 100 characters. The setText call fires this watcher again,
                // but the length is then 100, so it does not repeat.
                if (s.length() > 100) {
                    UIUtil.toast("点评字数限制为100字");
                    workContentCheck.setText(s.subSequence(0, 100));
                }
            }
        });
        // The comment row is moved above the soft keyboard, and then the report detail is
        // requested with net_count 0.
        onKeyboardLayout(root, workContentCheckRl);
        net_count=0;
        map.clear();
        map.put("workloadReportId", ((WorkloadReport) bean).getWorkloadReportId());
        getNetData(URLHelper_ZhanYe.getWorkloadReport(), map);
    }
    private int rootInvisibleHeight;
    /**
     * 实现键盘遮挡输入框的让输入框上移
     */
    private void onKeyboardLayout(View root, final View bottomView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // This is how much of the window the keyboard covers. For example, if the root
                // view is 1920 high and the visible frame ends at 1200, then 720 is hidden, which
                // is more than 100, so the keyboard counts as open.
                rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                // 小于100高度认为键盘未弹起
                if (rootInvisibleHeight > 100) {
                    int[] location = new int[2];
                    bottomView.getLocationInWindow(location);
                    // 弹起高度为底部距离软键盘的高度
                    int srollHeight = (location[1] + bottomView.getHeight()) - rect.bottom;
                    root.scrollTo(0, srollHeight);
                } else {
                    // 键盘收起复位
                    root.scrollTo(0,0);
                }
            }
        });
    }

    @OnClick({R.id.work_btn, R.id.work_content_all})
    @Override
    public void onClick(View v) {
        // Three cases: func confirms and then removes the report, work_content_all shows the full
        // text, and work_btn sends the comment.
        switch (v.getId()) {
            case R.id.func:
                DiaUtil.show(context, "确定删除该任务？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DiaUtil.dismiss();
                        net_count=1;
                        map.clear();
                        map.put("workloadReportId",((WorkloadReport)bean).getWorkloadReportId());
                        map.put("source",isCheck?1:0);
                        getNetData(URLHelper_ZhanYe.removeWorkloadReport(),map);
                    }
                });
                break;
            case R.id.work_content_all:
                // The full text goes inside a ScrollView, so a long report can be scrolled in the
                // bottom dialog.
                ScrollView view = new ScrollView(context);
                int padding= UIUtil.dip2px(10);
                view.setPadding(padding,padding,padding,padding);
                TextView textView = new TextView(context);
                textView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setText(currentText);
                view.addView(textView);
                DiaUtil.showDialogFromBottom(context, view);
                break;
            case R.id.work_btn:
                // Sends the comment text together with the current user's name, login name and
                // role. A successful reply (case 2) triggers a reload of the comment list.
                net_count=2;
                map.clear();
                map.put("workloadReportId", ((WorkloadReport) bean).getWorkloadReportId());
                map.put("userName", RoleUitl.getInstance().getUserInfo().userName);
                map.put("empCode",RoleUitl.getInstance().getUserInfo().loginName);
                map.put("role", RoleUitl.getInstance().getUserInfo().role);
                map.put("commentContent", UIUtil.getText(workContentCheck));
                getNetData(URLHelper_ZhanYe.addWorkloadReportComment(), map);
                break;
        }

    }
    private List<WorkloadReportComment> workloadReportCommentList;
    @Override
    public void initResultData(Result result) {
        // When a request fails, only result.memo is shown and the screen is left as it was.
        if (result.result) {
            switch (net_count){
                case 0:
                    operateWorkDetail(result);
                    break;
                case 1:
                    UIUtil.finishForBasePlanFragment(this);
                    break;
                case 2:
                    getCommentList();
                    break;
                // Case 3 is the comment-list reply. It clears the input field and hides the
                // keyboard, because the list is reloaded after a comment is added or deleted.
                case 3:
                    UIUtil.hideSoftInput(context);
                    workContentCheck.setText("");
                    displayCommentList(result);
                    break;
                case 4:
                    getCommentList();
                    break;
            }

        }
        else {
            UIUtil.toast(result.memo);
        }
    }

    /**
     * Sets net_count to 3 before the request, so the reply refreshes the list instead of running
     * the step that started the reload.
     */
    private void getCommentList() {
        net_count=3;
        map.clear();
        map.put("workloadReportId",((WorkloadReport)bean).getWorkloadReportId());
        map.put("role",RoleUitl.getInstance().getUserInfo().role);
        getNetData(URLHelper_ZhanYe.queryWorkloadReportCommentList(),map);
    }

    private void operateWorkDetail(Result result) {
        WorkloadReport workloadReport = result.workloadReport;
            if (workloadReport != null) {
                RoleUitl.getInstance().getRoleIcon(workIv, workloadReport.getUserName());
                workName.setText(workloadReport.getUserName() + "(" + workloadReport.getRole() + ")");
                workDate.setText(workloadReport.getReportTimeString());
                currentText = workloadReport.getReportContent();
                workContent.setText(currentText);
                // The line count is only known once layout has run, so the check is posted to run
                // after it; if the text has more than MAXLINE lines, it is shortened and the "show
                // all" view is shown.
                workContent.post(new Runnable() {
                    @Override
                    public void run() {
                        if (workContent.getLineCount()>MAXLINE){
                            workContent.setMaxLines(MAXLINE);
                            workContent.setEllipsize(TextUtils.TruncateAt.END);
                            work_content_all.setVisibility(View.VISIBLE);
                        }
                    }
                });
                displayCommentList(result);
            }
    }

    private void displayCommentList(Result result) {
        workloadReportCommentList = result.workloadReportCommentList;
        FragmentManager childFragmentManager = getChildFragmentManager();
        List<Fragment> fragments = childFragmentManager.getFragments();
        // The first time, a WorkListFragment is placed into rl. Later calls cast the first child
        // fragment to WorkListFragment and update it in place instead of adding another one.
        if (fragments == null || fragments.isEmpty()){
            WorkListFragment fragment = new WorkListFragment(R.layout.plant_work_item,workloadReportCommentList);
            fragment.setCheck(isCheck);
            UIUtil.replace(childFragmentManager, R.id.rl, fragment);
        }else {
            ((WorkListFragment)fragments.get(0)).update(workloadReportCommentList,true);
        }
    }

    /**
     * The position indexes workloadReportCommentList as it was last received. A position outside
     * that list throws, and a call made before any list has arrived fails on the null list.
     */
    public void deleteCommentItem(int position) {
        net_count=4;
        map.clear();
        map.put("workloadReportCommentId",workloadReportCommentList.get(position).getWorkloadReportCommentId());
        getNetData(URLHelper_ZhanYe.removeWorkloadReportComment(),map);
    }
}
