/*
 * Shows a leader's approval lists as two pages in a ViewPager bound to the title tab bar, with
 * leave at index 0 and outing at index 1. initView builds the tabs and pages. The title's function
 * button opens a filter popup, and the choice made there calls refresh on the child fragment for
 * the page that was showing. initResultData chains two attendance queries through TAG: the first
 * successful list is kept as qingJiaList and the next as waiChuList. userInfo is read in onCreate,
 * and that query needs it.
 */
package com.telbelia.ocr.zhan_ye.fragment.approve;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.TabUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;

import java.util.ArrayList;
import java.util.List;

/**
 * 领导审批列表（请假/外出）
 */
@SuppressLint("ValidFragment")
public class Plantform_leader_approve_list extends PlantBaseFragment {

    /**
     * Only initResultData fills these: the first with data arriving while TAG is 0, the second
     * with any data arriving once TAG is 1, so each later reply overwrites the second.
     */
    private List<Attendance> qingJiaList;
    private List<Attendance> waiChuList;

    /**
     * 交互TAG
     */
    private int TAG = 0;
    /**
     * 请假外出列表
     */
    private List<BaseFragment> mFragmentList;

    private ViewPager vp;
    /**
     * 筛选弹出框
     */
    static PopupWindow window;

    private UserInfo userInfo;

    @Override
    public void initResultData(Result result) {
        // A failed result only shows its memo. In that case, or when attendanceList is null, TAG
        // stays unchanged, so the next reply is handled as if it were the same step.
        if (result.result) {
            if (result.attendanceList != null) {
                // Trace of the first reply: TAG is 0, so its list becomes qingJiaList and a second
                // query goes out with source "1" and attendanceType "1". The TAG == 1 check is
                // still false in this call; TAG becomes 1 only afterwards, so the second query's
                // reply lands in waiChuList.
                if (TAG == 0) {
                    qingJiaList = result.attendanceList;
                    // map is shared with other requests, so it is cleared before this query's
                    // parameters go in.
                    map.clear();
                    map.put("source", "1");
                    map.put("attendanceType", "1");
                    map.put("empCode", userInfo.loginName);
                    map.put("empCodeList", userInfo.empCodeList);
                    getNetData(URLHelper_ZhanYe.queryAttendanceList(), map);

                }
                if (TAG == 1) {
                    waiChuList = result.attendanceList;
                }
                TAG = 1;
            }
        } else UIUtil.toast(result.memo);
    }

    /**
     * Pages come from mFragmentList through the child fragment manager, so initDate fills the list
     * before calling this.
     */
    private void setListData() {
        //viewpager填充数据
        vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), (ArrayList) mFragmentList));
        //设置默认页面
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    public ViewPager getVp() {
        return vp;
    }

    /**
     * Reads the tab bar, not the pager: true only when the checked radio button is the second
     * child of title_tab_center.
     */
    public boolean isCheckedWaiChu() {
        int id = title_tab_center.getCheckedRadioButtonId();
        if (id == title_tab_center.getChildAt(1).getId()) {//选中外出
            return true;
        }
        return false;


    }


    @Override
    public void onResume() {
        super.onResume();
    }


    public Plantform_leader_approve_list() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        vp = (ViewPager) $(view, R.id.vp);
        func_tv.setVisibility(View.VISIBLE);
        func_tv.setText("筛选");
        initDate();
    }


    private void initDate() {
        //准备数据 FragmentList，并与标签栏关联
        TabUtil.build(context, title_tab_center, new String[]{"请假", "外出"}, vp);
        mFragmentList = new ArrayList();
        // Order matters, because MyOnClickListener casts index 0 to Plantform_QingJia_List and
        // index 1 to Plantform_Waichu_List.
        mFragmentList.add(new Plantform_QingJia_List());
        mFragmentList.add(new Plantform_Waichu_List());
        setListData();

    }


    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.fragment_approve_liat);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.func_tv) {//选择 筛选
            // The page index doubles as the popup type, so the filter applies to the list on
            // screen.
            if (vp.getCurrentItem() == 0) showPop(v, 0);//选择请假
            else if (vp.getCurrentItem() == 1) showPop(v, 1);//选择外出
        }
    }

    //筛选弹出框
    private void showPop(View v, int type) {
        //设置contentView
        View contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_examine_select, null);
        // window is static, so every instance of this fragment shares it, and it holds only the
        // latest popup.
        window = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A transparent background together with setFocusable lets a touch outside or the back key
        // dismiss the popup, which runs the listener below.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.AnimationPreview);
        window.showAsDropDown(v, 0, 0);
        contentView.findViewById(R.id.ll_first).setOnClickListener(new MyOnClickListener(type));
        contentView.findViewById(R.id.ll_second).setOnClickListener(new MyOnClickListener(type));
        // The host window is dimmed to 0.7 alpha while the popup is open. The dismiss listener
        // restores 1 and clears window, so every way of closing undoes the dimming.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 0.7f;
        context.getWindow().setAttributes(lp);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
                window = null;
            }
        });
    }


    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        ArrayList<BaseFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * Holds the page index the popup was opened for and applies the choice to the fragment at that
     * index.
     */
    private class MyOnClickListener implements View.OnClickListener {
        private int type;

        public MyOnClickListener(int type2) {
            type = type2;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_first:
                    // The first option passes 0 and the second passes 6 to refresh.
                    if (type == 0) ((Plantform_QingJia_List) mFragmentList.get(type)).refresh(0);
                    else if (type == 1)
                        ((Plantform_Waichu_List) mFragmentList.get(type)).refresh(0);
                    break;
                case R.id.ll_second:
                    if (type == 0) ((Plantform_QingJia_List) mFragmentList.get(type)).refresh(6);
                    else if (type == 1)
                        ((Plantform_Waichu_List) mFragmentList.get(type)).refresh(6);
                    break;
            }
            // Dismissing runs the listener set in showPop, which restores the window alpha.
            window.dismiss();
            if (window != null) window = null;
        }
    }

}
