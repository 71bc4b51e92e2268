/*
 * Loads three attendance lists for the logged-in user one after another, then shows them in a
 * tabbed pager. initView sets up the tabs and sends the first query. Each successful reply reaches
 * initResultData, which stores the list according to the TAG counter and sends the next query with
 * dateRange 1, then 2. After the third reply, initDate builds one fragment per list and hands them
 * to the pager. A failed reply only shows its memo and leaves TAG unchanged, so no further query
 * is sent.
 */
package com.telbelia.ocr.zhan_ye.fragment.waichu;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.one.view.TitleTab;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.TabUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Plantform_WaiChu_JiLu extends PlantBaseFragment {

    private ViewPager vp;
    private TitleTab tt;

    private List<BaseFragment> mFragmentList;

    private List<Attendance> allAttendanceList;
    private List<Attendance> weekAttendanceList;
    private List<Attendance> monthAttendanceList;

    private UserInfo userInfo;
    /**
     * Counts successful replies: 0 files the reply as the dateRange 0 list, 1 as the dateRange 1
     * list, and anything higher as the dateRange 2 list.
     */
    private int TAG = 0;

    @Override
    public void initResultData(Result result) {
        // Replies are matched to queries only by arrival order, so the queries have to go out one
        // at a time, as here; two queries in flight at once could put a list under the wrong tab.
        if (result.result) {
            if (TAG == 0) {
                allAttendanceList = result.attendanceList;
                getBatchData("1");
            } else if (TAG == 1) {
                weekAttendanceList = result.attendanceList;
                getBatchData("2");
            } else {
                monthAttendanceList = result.attendanceList;
                initDate();
            }
            TAG++;
        } else {
            UIUtil.toast(result.memo);
        }
    }

    @Override
    public View getFragmentView() {
        return UIUtil.inflate(R.layout.fragment_jllu_waichu);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tv.setText("外出记录");
        vp = $(view, R.id.vp);
        tt = $(view, R.id.tt);
        TabUtil.build(context, tt, new String[]{"全部", "本周", "近一个月"}, vp);
        // Must run before getBatchData, which reads loginName from userInfo.
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        getBatchData("0");
    }

    private void getBatchData(String s) {
        // map comes from the base class and is reused for all three queries, so it is cleared
        // first to drop the previous values.
        map.clear();
        map.put("empCode", userInfo.loginName); //员工编号
        map.put("attendanceType", "1");
        // Only dateRange differs between the three queries: 0, then 1, then 2.
        map.put("dateRange", s);
        map.put("source", "0");
        map.put("attendanceStatus", "4");
        getNetData(URLHelper_ZhanYe.queryAttendanceList(), map);
    }

    private void initDate() {
        mFragmentList = new ArrayList<>();
        // The first list travels through newInstance's Bundle; the other two are passed as
        // constructor arguments and held only in fields.
        mFragmentList.add(All_Fragment.newInstance(allAttendanceList));
        mFragmentList.add(new This_Week_Fragment(weekAttendanceList));
        mFragmentList.add(new This_Month_Fragment(monthAttendanceList));

        // The cast holds because mFragmentList was created as an ArrayList a few lines above.
        vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), (ArrayList<BaseFragment>) mFragmentList));
        vp.setCurrentItem(0);//初始设置ViewPager选中第一帧
        vp.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Every callback is empty, so this listener has no effect on paging.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
        }
    }

    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        ArrayList<BaseFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Returns the prebuilt instances in the order all, week, month, which matches the
            // order of the three tab titles passed to TabUtil.build.
            return list.get(arg0);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
