/*
 * Lists the user's attendance applications, split into leave (attendanceType "0") and outing
 * (attendanceType "1"). initData picks a mode from Constant.attendenceIds: both tabs when the ids
 * are null or more than one, leave only for a single 4, and outing only for a single 3. In two-tab
 * mode the leave list is fetched first and its response triggers the outing request; the two
 * fragments are built only after both arrive. The TAG field records which request is pending so
 * initResultData can route each response. The func button opens a popup whose five rows call
 * refresh with a row index on the matching fragment.
 */
package com.telbelia.ocr.zhan_ye.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Constant;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.one.view.TitleTab;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.TabUtil;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.bean.Attendance;
import com.telbelia.ocr.zhan_ye.fragment.QingJiaFragment;
import com.telbelia.ocr.zhan_ye.fragment.WaiChuFragment;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KaoQinListActivity extends BaseActivity {

    private ViewPager pager;
    private List<BaseFragment> mFragmentList;
    private TitleTab tv_center;
    private ImageView back;
    private TextView tv;
    private TextView func;
    /**
     * Which request is in flight: 0 and 1 for the leave and outing halves of the two-tab load, or
     * flag_leave / flag_out for a single-list load. The flag values 778 and 779 cannot clash with
     * 0 and 1.
     */
    private int TAG = 0;
    private Map mUserInfo;
    /**
     * Display modes: both tabs, leave only, or outing only.
     */
    private static final int flag_all = 777;
    private static final int flag_leave = 778;
    private static final int flag_out = 779;
    /**
     * Static, so it keeps its value across instances. initData overwrites it, except for an empty
     * array or a single id that is neither 3 nor 4, where the earlier value stays.
     */
    private static int current_flag = flag_all;
    private UserInfo userInfo;
    private List<Attendance> qingJiaList;
    private List<Attendance> waiChuList;
    private String from;

    @Override
    protected int getResId() {
        return R.layout.activity_kao_qin_list;
    }

    @Override
    protected void initView() {

        tv_center = (TitleTab) findViewById(R.id.tv_center);
        tv = (TextView) findViewById(R.id.tv_);


        back = (ImageView) $(R.id.back, true);
        func = (TextView) $(R.id.func, true);

        pager = (ViewPager) findViewById(R.id.vp);
        // Checked in setListData: "waichu" opens the two-tab view on the outing tab.
        from = getIntent().getStringExtra("from");
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void initData() {
        int[] ids = Constant.attendenceIds;
        // Both requests write their parameters into this same map.
        mUserInfo = map;

        // Example: {3, 4} selects flag_all, {4} selects flag_leave, and {3} selects flag_out.
        if (ids == null || ids.length > 1) {
            current_flag = flag_all;

        } else {
            for (int i : ids) {
                switch (i) {
                    case 4: // 请假
                        current_flag = flag_leave;

                        break;
                    case 3: // 外出
                        current_flag = flag_out;

                        break;
                }
            }
        }
        updateFlag();

    }


    /**
     * Sets up the header and starts the first request for the chosen mode. In flag_all,
     * TabUtil.build receives both titles and the pager now, while the pages are added only after
     * both responses arrive.
     */
    private void updateFlag() {
        String[] title = {"请假", "外出"};
        switch (current_flag) {
//                全部，请假，外出
            case flag_all:
                TabUtil.build(this, tv_center, title, pager);
                // TAG 0 marks the first of the two chained requests.
                getLeave(0);
                break;

            case flag_leave:
                tv_center.setVisibility(View.GONE);
                tv.setText(title[0]);
                getLeave(flag_leave);
                break;
            case flag_out:
                tv_center.setVisibility(View.GONE);
                tv.setText(title[1]);
                getOut(flag_out);
                break;
        }
    }

    /**
     * Unlike getOut, this does not clear the map first, so keys already in it are sent too. The
     * four keys set here overwrite their old values.
     */
    private void getLeave(int TAG) {
        this.TAG = TAG;
        userInfo = SPUtils.getObject("userInfo", UserInfo.class);
        mUserInfo.put("source", "0");
        mUserInfo.put("attendanceType", "0");
        mUserInfo.put("empCode", getUserLogName());
        mUserInfo.put("role", RoleUitl.getInstance().getUserInfo().role);
        getResultData(URLHelper_ZhanYe.queryAttendanceList(), mUserInfo);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.func:
                // The tab index passed to showPop is the pager's current page in two-tab mode.
                // Otherwise it is 0 for leave and 1 for outing, which selects the popup labels.
                switch (current_flag) {
                    case flag_all:
                        showPop(v, pager.getCurrentItem());
                        break;
                    case flag_leave:
                        showPop(v, 0);
                        break;
                    case flag_out:
                        showPop(v, 1);
                        break;
                }

                break;
        }
    }

    @Override
    protected void initResultData(Result result) {
        // A failed result shows result.memo. A successful result with a null attendanceList does
        // nothing: no pages are built and, in two-tab mode, the outing request is never sent.
        if (result.result) {
            if (result.attendanceList != null) {
                if (TAG == 0) {
                    // First half of the chain: store the leave list, then request the outing list
                    // with TAG 1.
                    qingJiaList = result.attendanceList;
                    getOut(1);
                } else if (TAG == 1) {
                    waiChuList = result.attendanceList;
                    setListData();

                } else if (TAG == flag_leave) {
                    qingJiaList = result.attendanceList;
                    setSingleData();


                } else if (TAG == flag_out) {
                    waiChuList = result.attendanceList;
                    setSingleData();

                }
            }

        } else {
            UIUtil.toast(result.memo);
        }
    }


    /**
     * Builds a one-page pager for single-list mode; current_flag decides whether it holds the
     * leave list or the outing list.
     */
    private void setSingleData() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(current_flag == flag_leave ? new QingJiaFragment(qingJiaList) : new WaiChuFragment(waiChuList));
        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<BaseFragment>) mFragmentList));

    }

    /**
     * Clears the map first so only these four parameters are sent. TAG is set before the request
     * so initResultData routes the response.
     */
    private void getOut(int TAG) {
        mUserInfo.clear();
        mUserInfo.put("source", "0");
        mUserInfo.put("attendanceType", "1");
        mUserInfo.put("empCode", getUserLogName());
        this.TAG = TAG;
        mUserInfo.put("role", RoleUitl.getInstance().getUserInfo().role);
        getResultData(URLHelper_ZhanYe.queryAttendanceList(), mUserInfo);
    }


    /**
     * Gives the pager a fixed list of fragments; position n returns element n.
     */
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

    /**
     * Attached in setListData. Every callback is empty, so page changes trigger nothing here.
     */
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
     * Two-tab mode: page 0 is leave and page 1 is outing. showPop's tab index and
     * MyOnClickListener's mFragmentList.get(tab) both rely on this order.
     */
    private void setListData() {


        mFragmentList = new ArrayList<>();
        mFragmentList.add(new QingJiaFragment(qingJiaList));
        mFragmentList.add(new WaiChuFragment(waiChuList));



        pager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<BaseFragment>) mFragmentList));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new MyOnPageChangeListener());

        if ("waichu".equals(from)) {
            // Checking the second child of the title tabs selects the outing tab when the caller
            // passed from = "waichu".
            tv_center.check(tv_center.getChildAt(1).getId());
        }
    }


    /**
     * Static and cleared on dismiss, so the click listener can tell whether a popup is still
     * showing.
     */
    static PopupWindow window;
    /**
     * Row ids in display order. In single-list mode, a row's position here is the filter index
     * passed to refresh; e.g. ll_third gives 2.
     */
    private List<Integer> viewIds;

    private void showPop(final View v, int tab) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a new popup anchored below the tapped view.
        View view = inflater.inflate(R.layout.pop_as_bottom, null);
        window = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        ColorDrawable cd = new ColorDrawable(0x000000);
        window.setBackgroundDrawable(cd);
        window.setAnimationStyle(R.style.AnimationPreview);
        window.showAsDropDown(v, 0, 0);


        // Tab 0 (leave) hides ll_waichu_pop and labels the row "已通过"; tab 1 labels it "已完成".
        if (tab == 0) {
            view.findViewById(R.id.ll_waichu_pop).setVisibility(View.GONE);
            ((TextView) view.findViewById(R.id.tv_tongguo)).setText("已通过");
        } else {
            ((TextView) view.findViewById(R.id.tv_tongguo)).setText("已完成");
        }
        viewIds = new ArrayList<>();
        view.findViewById(R.id.ll_first).setOnClickListener(new MyOnClickListener(tab));
        viewIds.add(R.id.ll_first);
        view.findViewById(R.id.ll_second).setOnClickListener(new MyOnClickListener(tab));
        viewIds.add(R.id.ll_second);
        view.findViewById(R.id.ll_third).setOnClickListener(new MyOnClickListener(tab));
        viewIds.add(R.id.ll_third);
        view.findViewById(R.id.ll_forth).setOnClickListener(new MyOnClickListener(tab));
        viewIds.add(R.id.ll_forth);
        view.findViewById(R.id.ll_fifth).setOnClickListener(new MyOnClickListener(tab));
        viewIds.add(R.id.ll_fifth);
        // The screen is dimmed to 70% opacity while the popup is open. The dismiss listener
        // restores full opacity and clears window.
        android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                window = null;
            }
        });


    }

    /**
     * Applies the chosen filter row to a fragment and closes the popup. tab is the index captured
     * when the popup was opened.
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int tab;

        public MyOnClickListener(int tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View view) {
            // Before the data has loaded there are no fragments, so the tap only closes the popup.
            if (mFragmentList == null) {
                if (window != null) {
                    window.dismiss();
                    window = null;
                }
                return;
            }
            // In single-list mode the pager holds one fragment at index 0, and its type follows
            // current_flag.
            BaseFragment baseFragment = mFragmentList.get(0);
            if (current_flag != flag_all) {
                int i = viewIds.indexOf(view.getId());
                if (current_flag == flag_leave) {
                    ((QingJiaFragment) baseFragment).refresh(i);
                } else {
                    ((WaiChuFragment) baseFragment).refresh(i);
                }
                if (window != null) {
                    window.dismiss();
                    window = null;
                }
            } else {
                // Two-tab mode maps rows one to three to indices 0 to 2 on the fragment at index
                // tab. Rows four and five cast straight to WaiChuFragment, so they assume tab is
                // 1.
                switch (view.getId()) {
                    case R.id.ll_first:

                        if (tab == 0) {
                            ((QingJiaFragment) mFragmentList.get(tab)).refresh(0);
                        } else if (tab == 1) {
                            ((WaiChuFragment) mFragmentList.get(tab)).refresh(0);
                        }

                        break;
                    case R.id.ll_second:
                        if (tab == 0) {
                            ((QingJiaFragment) mFragmentList.get(tab)).refresh(1);
                        } else if (tab == 1) {
                            ((WaiChuFragment) mFragmentList.get(tab)).refresh(1);
                        }


                        break;
                    case R.id.ll_third:
                        if (tab == 0) {
                            ((QingJiaFragment) mFragmentList.get(tab)).refresh(2);
                        } else if (tab == 1) {
                            ((WaiChuFragment) mFragmentList.get(tab)).refresh(2);
                        }

                        break;
                    case R.id.ll_forth:
                        ((WaiChuFragment) mFragmentList.get(tab)).refresh(3);
                        break;
                    case R.id.ll_fifth:
                        ((WaiChuFragment) mFragmentList.get(tab)).refresh(4);


                        break;


                }

                if (window != null) {
                    window.dismiss();
                    window = null;
                }
            }

        }
    }
}
