/*
 * Lists a user's loan applications on two swipeable pages: history from the server (page 0) and
 * records from local SQLite tables (page 1). A popup menu filters each page by loan type. The int
 * Tag holds the filter for both pages: 1 is credit history, 0 car history, 2 credit local and 3
 * car local. Server replies arrive in initResultData and local queries fill the public list
 * fields, and setListData hands both to the fragment on screen. The first setListData call only
 * builds the pager adapter; later calls push data into the fragment at the current page index.
 */
package com.telbelia.ocr.two.activity.credit.customer_consult_info;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.activity.MainActivity;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.one.view.TitleTab;
import com.telbelia.ocr.two.SQLite.SQL_ApplyInfo_Fill;
import com.telbelia.ocr.two.SQLite.SQL_Assesment;
import com.telbelia.ocr.two.SQLite.SQLiteCarData;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.bean.ApplyInfo;
import com.telbelia.ocr.two.bean.ApplyInfo_sql;
import com.telbelia.ocr.two.bean.AssessMentInfo;
import com.telbelia.ocr.two.bean.ConsultationInfo_sql;
import com.telbelia.ocr.two.bean1.ApplyInfoHistory;
import com.telbelia.ocr.two.fragment.HistoryFragment;
import com.telbelia.ocr.two.fragment.LocalFragment;
import com.telbelia.ocr.util.TabUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;
import com.telbelia.ocr.zhan_ye.base.BaseFragmentPagerAdapter;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryLocalActivity extends BaseActivity {
    private TitleTab tv_center;
    private LinearLayout rl_serch;
    private EditText et_input_search;
    private ViewPager pager;
    private MyFragmentPagerAdapter adapter;
    private ImageView back;
    private TextView func;
    private String from;

    /**
     * Current page, written by onPageSelected and read by setListData to pick the fragment to
     * refresh; it starts at 0.
     */
    private int index;
    private HistoryFragment historyFragment;
    /**
     * Filled by the adapter's getItem in the order the pager asks for pages; setListData assumes a
     * fragment's position here equals its page number.
     */
    private List<BaseFragment> mFragmentList = new ArrayList<>();//装入Fragment的集合
    public List<ApplyInfoHistory> applyInfoHistoryList;
    public List<ApplyInfo> historyList;


    /**
     * Request parameters shared by every server query. A search adds the key name, which stays
     * until a filter choice clears the map; the query methods overwrite the user keys on each
     * call.
     */
    private Map<String, Object> map = new HashMap<>();
    private List<Integer> viewIds;
    private SQLiteData sqLiteData;
    public List<ConsultationInfo_sql> localListconsult_credit;
    public List<ApplyInfo_sql> localListapply;

    private SQLiteCarData sqLiteCarData;
    private SQL_ApplyInfo_Fill sqlApplyInfo;
    private SQL_Assesment sql_assesment;
    public List<ConsultationInfo_sql> localListconsult_car;
    public List<AssessMentInfo> localListassess;
    /**
     * Starts at 1 so the first query in initData asks for credit history. The history page sets 0
     * and 1 and the local page sets 2 and 3, but one field serves both, so a choice on one page
     * stays in force after swiping to the other.
     */
    private int Tag=1;
    UserInfo userInfo = RoleUitl.getInstance().getUserInfo();
    /**
     * Static, so it holds the last popup shown by any instance; the menu listener dismisses it and
     * sets it back to null.
     */
    static PopupWindow window;

    /**
     * Only a successful reply with a non-empty applyInfoHistoryList while Tag is 1 reaches
     * setListData. With Tag 0, a non-null applyInfoList is stored in historyList without a
     * refresh, so the history fragment gets it at the next setListData call. An empty credit list
     * while Tag is 1 matches neither branch and does nothing; a failed reply toasts its memo.
     */
    @Override
    protected void initResultData(Result result) {
        if (result.result) {
            if (result.applyInfoHistoryList.size() > 0 && Tag == 1) {
                applyInfoHistoryList = result.applyInfoHistoryList;
                Log.i("applyInfoHistoryList=0", "" + applyInfoHistoryList.size());
                setListData();
            } else if (result.applyInfoList != null && Tag == 0) {
                historyList = result.applyInfoList;
                Log.i("historyList_tag=0", "" + historyList.size());
            }
        }else {
            toast(result.memo);
        }
    }

    @Override
    protected int getResId() {
        return R.layout.activity_history_local;
    }

    @Override
    protected void initView() {
        tv_center = (TitleTab) findViewById(R.id.tv_center);
        back = $(R.id.back, true);
        func = $(R.id.func, true);
        pager = (ViewPager) findViewById(R.id.vp);
        et_input_search = $(R.id.et_input_search, true);
        rl_serch = $(R.id.rl_serch, true);
        sqLiteData = new SQLiteData(this);
        sqLiteCarData = new SQLiteCarData(this);
        sqlApplyInfo = new SQL_ApplyInfo_Fill(this);
        sql_assesment = new SQL_Assesment(this);
    }

    @Override
    protected void initData() {
        pager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Sends the default credit history query with only the user keys; the pager gets its
        // adapter when this reply, or a local filter choice, first reaches setListData.
        getcreditData(map);
        TabUtil.build(this, tv_center, new String[]{"历史", "本地"}, pager);
        from = getIntent().getStringExtra("from");
        // Loads the local credit tables up front, because Tag is 1 here and getListData reads the
        // car tables only for Tag 3.
        getListData();
        et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // rl_serch is hidden while the field has focus and shown again on focus loss only
                // if the trimmed text is empty, so a typed query keeps it hidden.
                if (hasFocus) {
                    rl_serch.setVisibility(View.GONE);
                    et_input_search.setBackgroundResource(R.drawable.plant_edittext_bg);
                } else {
                    if (et_input_search.getText().toString().trim().length() == 0) {
                        rl_serch.setVisibility(View.VISIBLE);

                    }
                }
            }
        });
        //软键盘搜索键
        et_input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Returning true only for the search action consumes that event; other editor
                // actions go on to default handling.
                boolean isSearch = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    isSearch = true;
                    hideSoftInput();
                    // 输入框的内容作为查询条件
                    map.put("name", et_input_search.getText().toString().trim());
                    // On the history page only Tag 0 and 1 match a case, so after a local filter
                    // choice (Tag 2 or 3) a search here sends no request.
                    if (pager.getCurrentItem() == 0) {
                        switch (Tag){
                            case 0:
                                //  联网获取数据
                                getcarData(map);
                                break;
                            case 1:
                                //  联网获取数据
                                getcreditData(map);
                                break;
                        }

                    } else if (pager.getCurrentItem() == 1 && Tag == 3) {
                        // With the car filter chosen, local search queries the car tables instead.
                        localListconsult_car = sqLiteCarData.queryByname(et_input_search.getText().toString().trim());
                        // Results go to setListData only when at least one of the two car tables
                        // matched; otherwise the fields keep the empty results and a toast is
                        // shown.
                        localListassess = sql_assesment.queryByname(et_input_search.getText().toString().trim());
                        if (localListconsult_car.size() + localListassess.size() != 0)
                            setListData();
                        else toast("未查询到本地数据");
                    } else if (pager.getCurrentItem() == 1) {
                        // clear empties the old list objects in place before the fields are
                        // replaced by the new query results, so any other holder of those objects
                        // also sees them emptied.
                        localListconsult_credit.clear();
                        localListapply.clear();
                        localListconsult_credit = sqLiteData.queryByname(et_input_search.getText().toString().trim());
                        localListapply = sqlApplyInfo.queryByname(et_input_search.getText().toString().trim());
                        //本地有
                        if (localListconsult_credit.size() + localListapply.size() != 0)
                            setListData();
                        else toast("未查询到本地数据");
                    }
                }
                return isSearch;
            }


        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts MainActivity without finishing this activity; onKeyDown does the same for
            // Back.
            case R.id.back:
                startActivity(new Intent(HistoryLocalActivity.this, MainActivity.class));
                break;
            case R.id.func:
                // Passes the page that opened the popup, so its choices set either the history or
                // the local Tag values.
                if (pager.getCurrentItem() == 0) {
                    showPop(v, 0);
                } else if (pager.getCurrentItem() == 1) {
                    showPop(v, 1);
                }
                break;
        }
    }

    private void setListData() {
        // On the first call the adapter is created and the start page is chosen from the from
        // extra, which must be set by then; this branch does not push the data itself.
        if (adapter == null) {
            adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), (ArrayList<BaseFragment>) mFragmentList);
            pager.setAdapter(adapter);
            //从首页跳转过来显示历史，否则显示本地
            if (from.equals("main"))
                pager.setCurrentItem(0);
            else pager.setCurrentItem(1);
        } else {
            // Later calls refresh only the fragment for the current page; the local page takes car
            // lists when Tag is 3 and credit lists for any other Tag.
            BaseFragment baseFragment = mFragmentList.get(index);
            switch (index) {
                case 0:
                    ((HistoryFragment) baseFragment).setCar_CreditData(historyList, applyInfoHistoryList);
                    break;
                case 1:
                    if (Tag==3)
                        ((LocalFragment) baseFragment).setListData_car(localListconsult_car,localListassess);
                        else ((LocalFragment) baseFragment).setListData_credit(localListconsult_credit, localListapply);
                    break;
            }
        }
    }


    public class MyFragmentPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Same object as the activity's mFragmentList, which getItem appends to directly.
         */
        ArrayList<BaseFragment> list;

        public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public int getCount() {
            // Fixed at two pages: 0 is history, 1 is local.
            return 2;
        }

        @Override
        public Fragment getItem(int arg0) {
            // Each created fragment is appended to mFragmentList so setListData can reach it
            // later; any other position returns null.
            BaseFragment frag = null;
            switch (arg0) {
                case 0:
                    frag = new HistoryFragment();
                    mFragmentList.add(frag);
                    break;
                case 1:
                    frag = new LocalFragment();
                    mFragmentList.add(frag);
                    break;
            }
            return frag;
        }
    }


    //页面切换监听
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // Resets the filter label to the neutral text on every scroll state change, while Tag
            // keeps its value.
            func.setText("筛选");
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Records the selected page; setListData refreshes the fragment at this position.
            index = arg0;
        }
    }


    public void getcreditData(Map<String, Object> map) {
        // The user keys are written on every call, replacing earlier values but keeping other keys
        // such as name.
        map.put("financingId", getUserLogName());
        map.put("role", getUserRoleId());
        map.put("orgId", getUserOrgId());
        getResultData(URLHelper_Loan.queryHistoryApplyInfoList(), map);
    }

    /**
     * Same parameters as getcreditData, sent to the car history address instead.
     */
    public void getcarData(Map<String, Object> map) {
        map.put("financingId", getUserLogName());
        map.put("role", getUserRoleId());
        map.put("orgId", getUserOrgId());
        getResultData(URLHelper_Loan.queryHistoryApplyInfoList_car(), map);
    }

    public void getListData() {
        // Tag 3 reads the two car tables; every other Tag value reads the two credit tables. The
        // null checks skip any helper that initView has not created yet.
        if (Tag==3){
            if (sqLiteCarData != null) {
                localListconsult_car = sqLiteCarData.queryAll();
            }
            if (sql_assesment != null) {
                localListassess = sql_assesment.queryAll();
            }
        }else {
            if (sqLiteData != null) {
                localListconsult_credit = sqLiteData.queryAll();
            }
            if (sqlApplyInfo != null) {
                localListapply = sqlApplyInfo.queryAll();
            }
        }


    }


    /*
         * 显示菜单
         * */

    private void showPop(View v, final int i) {
        // Both menu rows get a listener carrying the same page number, so the row tapped picks the
        // loan type and the page picks which pair of Tag values applies.
        View layout = ((LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.pop_lend_select, null);
        window = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setFocusable(true);
        // A fully transparent background; with focusable set, older platform versions need a
        // PopupWindow background before an outside touch or Back will close it.
        ColorDrawable dw = new ColorDrawable(0x00);
        window.setBackgroundDrawable(dw);
        window.setAnimationStyle(R.style.AnimationPreview);
        window.showAsDropDown(v, 0, 0);
        //  点击事件
        layout.findViewById(R.id.ll_first).setOnClickListener(new MyOnClickListener(i));
        layout.findViewById(R.id.ll_second).setOnClickListener(new MyOnClickListener(i));
        //设置蒙版
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 70% opacity while the popup is open; onDismiss restores 1, so every
        // way of closing the popup undoes the dimming.
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
        //关闭时取消蒙版
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1;
                getWindow().setAttributes(lp);
            }
        });
    }


    /**
     * page is the page that opened the menu: 0 for history, 1 for local. The first item selects
     * credit and the second selects car.
     */
    private class MyOnClickListener implements View.OnClickListener {


        /**
         * Page that opened the menu: 0 is history, 1 is local.
         */
        private int page;

        public MyOnClickListener(int page) {
            this.page = page;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_first:
                    func.setText("信借");
                    // History choices clear map, dropping any search name, and query the server;
                    // local choices reload the SQLite lists and call setListData. Trace: page 1
                    // with the second row gives Tag 3, so getListData reads the car tables and
                    // setListData passes them to setListData_car.
                    if (page==0){
                        Tag=1;
                        map.clear();
                        getcreditData(map);
                    }else if (page==1){
                        Tag=2;
                        getListData();
                        setListData();
                    }

                    break;
                case R.id.ll_second:
                    func.setText("车借");
                    if (page==0){
                        Tag=0;
                        map.clear();
                        getcarData(map);
                    }else if (page==1) {
                        Tag=3;
                        getListData();
                        setListData();
                    }
                    break;
            }
            // Dismissing fires the listener set in showPop, which restores the window alpha;
            // nulling the static field drops the reference.
            if (window != null) {
                window.dismiss();
                window = null;
            }
        }
    }


    /*
       * 捕捉返回事件按钮
       */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event is handled: it opens MainActivity and is consumed. Repeats
        // from a held key and all other keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            startActivity(new Intent(HistoryLocalActivity.this, MainActivity.class));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
