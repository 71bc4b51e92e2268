/*
 * Shows customer records in three status tabs, each a paged list fragment, under a horizontally
 * scrolling radio-button tab bar kept in step with a view pager and a sliding indicator. Choosing
 * a tab or submitting the search box posts Msg_Tab_Sel to the activity's handler. That handler
 * copies the search text into the current fragment's name and tells that fragment to reload page
 * 1. Each fragment requests data with the map built by getMap, and its initResultData either
 * replaces or appends rows, depending on PageIndex. Row taps open a detail screen and phone taps
 * open the dialer; an OK return from the detail or add screens triggers a reload.
 */
package com.telbelia.ocr.two.activity.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.two.bean.AppCustomerInfo;
import com.telbelia.ocr.two.view.LazyViewPager;
import com.telbelia.ocr.two.view.ListViewFinal;
import com.telbelia.ocr.two.view.OnLoadMoreListener;
import com.telbelia.ocr.two.view.SyncHorizontalScrollView;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;
import com.telbelia.ocr.zhan_ye.activity.map.ToastUtil;
import com.telbelia.ocr.zhan_ye.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 个人渠道客户信息管理
 */

public class CustomerRemarkInfoActivity extends BaseActivity {

    private RelativeLayout rl_nav;

    private SyncHorizontalScrollView mHsv;
    private LinearLayout rl_serch;
    private RadioGroup rg_nav_content;
    private LinearLayout iv_nav_indicator;
    private ImageView iv_nav_indicator_line;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private LazyViewPager mViewPager;
    private EditText et_input_search;
    private TextView tv_func;
    private LayoutInflater mInflater;
    private TabFragmentPagerAdapter mAdapter;
    private RelativeLayout rlTab;

    /**
     * Left empty: in the shown code the activity never calls getResultData itself, and each
     * fragment's own initResultData handles the replies.
     */
    @Override
    protected void initResultData(Result result) {

    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer_info_manage;
    }

    @Override
    protected void initView() {
        initHeader("个人渠道客户");

        // The header's function text is reused as an "add" button; onClick routes R.id.tv_func to
        // the no-argument gotoDetail, which opens the add screen.
        tv_func = (TextView) $(R.id.tv_func, true);
        tv_func.setText("添加");
        tv_func.setVisibility(View.VISIBLE);

        et_input_search = (EditText) $(R.id.et_input_search, true);
        rl_serch = (LinearLayout) $(R.id.rl_serch, true);

        rlTab = (RelativeLayout) $(R.id.rl_tab);
        rl_nav = (RelativeLayout) $(R.id.rl_nav);
        mHsv = (SyncHorizontalScrollView) $(R.id.mHsv);
        rg_nav_content = (RadioGroup) $(R.id.rg_nav_content);
        iv_nav_indicator = (LinearLayout) $(R.id.iv_nav_indicator);
        iv_nav_indicator_line = (ImageView) $(R.id.iv_nav_indicator_line);
        iv_nav_left = (ImageView) $(R.id.iv_nav_left);
        iv_nav_right = (ImageView) $(R.id.iv_nav_right);
        mViewPager = (LazyViewPager) $(R.id.mViewPager);

        // setListener runs after initPage, so the tab buttons and pager adapter already exist, and
        // checking tab 0 while the buttons are built fires no checked-change callback.
        editInputFind();
        initPage();

        setListener();

    }

    //设置Tab
    private void initPage() {

        String[] items = getResources().getStringArray(R.array.customer_stat);
        // The array is indexed 0 to 2 in the loop below, so a shorter array than bagNum (3) is
        // replaced by three built-in labels.
        if (items == null || items.length < bagNum) {
            items = new String[]{"未联系", "已联系", "已成功"};
        }

        String fid = getUserLogName();
        // Tab i sends status types[i], so the third tab asks for status 3, not 2; name starts
        // empty and is later overwritten from the search box.
        int[] types = {0, 1, 3};

        for (int i = 0; i < types.length; i++) {
            InfoFragment fragment = new InfoFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("status", types[i]);
            bundle.putString("name", "");
            bundle.putString("fid", fid);
            bundle.putString("orgId", getUserOrgId());
            bundle.putString("role", getUserRoleId());

            fragment.setArguments(bundle);
            fragments.add(fragment);
            labList.add(items[i]);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Divides the usable width by 3.5 tabs and rounds: for 1080 px and a dip2px(4) of 12,
        // (1080 - 12) / 3.5 + 0.5 = 305.6, cast to 305.
        indicatorWidth = (int) ((dm.widthPixels - UIUtil.dip2px(4)) / (bagNum + 0.5) + 0.5);
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
        // 2 dp rounded to pixels, e.g. density 3 gives 6.5, which becomes 6.
        cursor_Params.height = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        iv_nav_indicator.setLayoutParams(cursor_Params);

        ViewGroup.LayoutParams cursor_Params_line = iv_nav_indicator_line.getLayoutParams();
        // The visible line is two thirds of the indicator: 305 / 3.0 * 2 + 0.5 = 203.8, which
        // becomes 203.
        cursor_Params_line.width = (int) ((indicatorWidth / 3.0) * 2 + 0.5);
        cursor_Params_line.height = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
        iv_nav_indicator_line.setLayoutParams(cursor_Params_line);

        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();

        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With a limit of bagNum, all three fragments stay alive, so each keeps its loaded rows
        // and PageIndex when the user switches tabs.
        mViewPager.setOffscreenPageLimit(bagNum);
        mViewPager.setCurrentItem(0);
        mAdapter.notifyDataSetChanged();
    }

    private void initNavigationHSV() {
        // Clearing first means a repeated call rebuilds the buttons instead of duplicating them.
        rg_nav_content.removeAllViews();
        if (labList == null)
            return;
        for (int i = 0; i < labList.size(); i++) {
            RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
            // The id equals the position, because onCheckedChanged uses the checked id as a child
            // index and as the pager item.
            rb.setId(i);
            rb.setText(labList.get(i));
            rb.setBackgroundColor(getResources().getColor(R.color.white));
            // Each button is exactly indicatorWidth wide, so a button's left edge is where the
            // indicator should slide.
            rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (i == currentPager)
                rb.setTextColor(getResources().getColor(R.color.credit_blue));
            else
                rb.setTextColor(getResources().getColor(R.color.color_tv));
            if (currentPager == i)
                rb.setChecked(true);
            rg_nav_content.addView(rb);

        }
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                // A swipe clicks the matching button, which checks it and runs onCheckedChanged;
                // the bounds check skips positions with no button.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > i) {
                    rg_nav_content.getChildAt(i).performClick();
                    currentPager = i;
                }
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int itemId) {
                if (rg_nav_content.getChildAt(itemId) != null) {
                    // Slides from the last stored offset to the chosen button's left edge;
                    // setFillAfter keeps the indicator at its end position after the 100 ms
                    // animation.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
                            rg_nav_content.getChildAt(itemId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    // Resets every label to the normal colour before highlighting the chosen one,
                    // so only one is blue.
                    for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
                        ((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_tv));
                    }
                    ((RadioButton) rg_nav_content.getChildAt(itemId)).setTextColor(getResources().getColor(R.color.credit_blue));

                    // 执行位移动画
                    iv_nav_indicator.startAnimation(animation);
                    mViewPager.setCurrentItem(itemId);

                    // Stored as the starting point of the next animation.
                    currentIndicatorLeft = rg_nav_content.getChildAt(itemId).getLeft();
                    // For tabs beyond 1, scrolls by the chosen left edge minus tab 1's left: with
                    // lefts 0, 305 and 610, tab 2 scrolls to 305. For tabs 0 and 1 the target is 0
                    // - 1.
                    mHsv.smoothScrollTo((itemId > 1 ? rg_nav_content.getChildAt(itemId).getLeft() : 0)
                            - (itemId > 1 ? rg_nav_content.getChildAt(1).getLeft() : 1), 0);
                    // Every tab change reloads page 1 of the selected tab with the current search
                    // text.
                    handler.sendEmptyMessage(Msg_Tab_Sel);

                }
            }
        });
    }

    /**
     * Same value as InfoFragment.Msg_Tab_Sel; the activity handler forwards the message under this
     * code.
     */
    private static final int Msg_Tab_Sel = 0x03e9;//1001

    /**
     * Fragments hand it their list and themselves as click listener; InfoFragment replaces
     * infoList directly, then calls notifyDataSetChanged.
     */
    public static class InfoAdapter extends BaseAdapter {

        private List<AppCustomerInfo> infoList;
        private Context context;
        private View.OnClickListener listener;

        public InfoAdapter(List<AppCustomerInfo> infoList, Context context, View.OnClickListener l) {
            this.infoList = infoList;
            this.context = context;
            this.listener = l;
        }

        @Override
        public int getCount() {
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public AppCustomerInfo getItem(int i) {
            // Returns null only for an empty or missing list; getCount is then 0, so getView is
            // not asked for rows.
            return infoList == null || infoList.size() == 0 ? null : infoList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ItemViewHolder holder = null;

            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_customer, viewGroup, false);
            } else {
                // If a recycled view carries no holder tag, holder stays null and a new holder
                // looks the child views up again.
                holder = (ItemViewHolder) view.getTag();
            }

            if (holder == null) {
                holder = new ItemViewHolder(view);
            }
            // The row index passed here becomes the tag that onClick reads back.
            holder.bindData(getItem(i), i, listener);
            return view;
        }
    }

    /**
     * One status tab: keeps its own page counter, row list and adapter, and reloads on messages to
     * its handler.
     */
    public static class InfoFragment extends BaseFragment {

        private static final int Msg_Tab_Sel = 0x03e9;//1001
        private static final int Msg_Load_More = 0x03ea;//1002;
        private final int REQUEST_CUSTOMER_DETAIL = 1000;

        private String fid;
        private String orgId;
        private String role;
        public String name;
        public int type = 0;
        private ListViewFinal listView;
        private List<AppCustomerInfo> infoList;
        private InfoAdapter adapter;
        /**
         * The next page to request: set to 1 by Msg_Tab_Sel and incremented after each successful
         * reply.
         */
        private int PageIndex = 1;
        private int PageSize = 10;
        boolean hasMore = true;
        private FrameLayout fl_empty;


        @Override
        protected void initResultData(Result result) {
            // Drops replies that arrive after the fragment is detached or its activity is
            // finishing.
            if (isDetached() || getActivity() == null || getActivity().isFinishing())
                return;
            if (result.result) {
                if (infoList == null) {
                    infoList = new ArrayList<>();
                }
                // Page 1 replaces the rows and later pages append. A page-1 reply without a list
                // leaves the previous rows in place.
                if (PageIndex == 1) {
                    if (result.appCustomerInfoList != null) {
                        infoList = result.appCustomerInfoList;
                    }
                } else {
                    if (result.appCustomerInfoList != null) {
                        infoList.addAll(result.appCustomerInfoList);
                    }
                }
                // A reply shorter than PageSize ends paging: 7 rows give false, while exactly 10
                // give true and allow one more request.
                if (result.appCustomerInfoList == null || result.appCustomerInfoList.size() < PageSize)
                    hasMore = false;
                else
                    hasMore = true;
                // The adapter is created on the first successful reply and only refreshed
                // afterwards.
                if (adapter == null) {
                    adapter = new InfoAdapter(infoList, getActivity(), this);
                    listView.setAdapter(adapter);
                } else {
                    adapter.infoList = infoList;
                    adapter.notifyDataSetChanged();
                }
                listView.setHasLoadMore(hasMore);
                // Only success advances the page, e.g. page 1 succeeds and load-more then asks for
                // page 2; a failed reply leaves PageIndex unchanged, so the same page is asked
                // again.
                PageIndex++;
                // Swaps between the empty placeholder and the list by row count.
                if (infoList.size() == 0) {
                    fl_empty.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    fl_empty.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
            } else {
                // A failed reply shows the server's memo text and leaves the list unchanged.
                ToastUtil.show(getActivity(), result.memo);
            }
        }

        @Override
        public View getFragmentView() {
            return UIUtil.inflate(R.layout.fragment_customer_info);
        }

        @Override
        protected void initView(View view) {
            // The arguments come from the activity's initPage; without them the fragment keeps
            // status 0 and null filters.
            if (getArguments() != null) {
                type = getArguments().getInt("status");
                name = getArguments().getString("name");
                fid = getArguments().getString("fid");
                orgId=getArguments().getString("orgId");
                role=getArguments().getString("role");
            }
            fl_empty = (FrameLayout) $(view, R.id.fl_empty);
            listView = (ListViewFinal) $(view, R.id.listView);

            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // Loading more goes through the handler, like tab reloads, so onStop can
                    // cancel it.
                    handler.sendEmptyMessage(Msg_Load_More);
                }
            });

        }

        /**
         * Clears and refills the shared map each time, so the values reflect the current search
         * name and PageIndex.
         */
        public Map<String, Object> getMap() {
            map.clear();
            map.put("financingId", fid);
            map.put("orgId",orgId);
            map.put("role", role);
            map.put("customerName", name);
            map.put("status", type);
            map.put("pageNum", PageIndex);
            return map;
        }

        public Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isDetached())
                    return;
                switch (msg.what) {

                    case Msg_Tab_Sel:
                        // Resetting before getMap makes the request carry pageNum 1 and makes the
                        // reply replace the list.
                        PageIndex = 1;
                        getResultData(URLHelper_Loan.customerRemarkInfo(), getMap());
                        break;
                    case Msg_Load_More:
                        getResultData(URLHelper_Loan.customerRemarkInfo(), getMap());
                        break;

                }
                super.handleMessage(msg);
            }
        };

        /**
         * Adds "tel:" unless the number already starts with "tel", e.g. "555" becomes "tel:555";
         * ACTION_DIAL opens the dialer filled in, without placing the call.
         */
        private void dia(String phoneNum) {
            // 用intent打开拨号界面
            Uri telUri = Uri.parse(phoneNum.startsWith("tel") ? phoneNum : "tel:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);

            context.startActivity(intent);
        }

        private void gotoDetail(int index) {

            // Ignores an index with no row behind it.
            if (infoList == null || infoList.size() == 0 || index >= infoList.size())
                return;

            Intent intent = new Intent(context, CustomerRemarkDetailActivity.class);
            AppCustomerInfo remarkInfo = infoList.get(index);
            // Writes this tab's status into the record as text, e.g. "3" on the third tab, before
            // it is sent to the detail screen.
            remarkInfo.status = "" + type;
            intent.putExtra("data", remarkInfo);
            intent.putExtra("index", index);
            intent.putExtra("title","个人渠道客户");
            intent.putExtra("mode", "2");
            startActivityForResult(intent, REQUEST_CUSTOMER_DETAIL);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // An OK result from the detail screen reloads this tab from page 1.
            if (resultCode == RESULT_OK && requestCode == REQUEST_CUSTOMER_DETAIL) {
                handler.sendEmptyMessage(Msg_Tab_Sel);
            }
        }

        @Override
        public void onClick(View v) {
            // Both cases read the row index that bindData stored as the view's tag.
            switch (v.getId()) {
                case R.id.rl_item:
                    Object data = v.getTag();
                    if (data != null && data instanceof Integer)
                        gotoDetail((Integer) data);
                    break;

                case R.id.btn_phone:
                    data = v.getTag();
                    if (data != null && data instanceof Integer) {
                        final AppCustomerInfo infoItem = infoList.get(((Integer) data).intValue());
                        dia(infoItem.phoneNum);
                    }


            }
        }

        @Override
        public void onStop() {
            // Drops queued reload and load-more messages, so none is handled while the fragment is
            // stopped.
            handler.removeCallbacksAndMessages(null);
            super.onStop();
        }

    }


    /**
     * Serves the fragments built in initPage; it reads the activity's fragments list, so that list
     * must be filled before the adapter is set.
     */
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // The default returns POSITION_UNCHANGED, so notifyDataSetChanged keeps the existing
            // fragments.
            return super.getItemPosition(object);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    /**
     * Filled in step with fragments, so label i belongs to fragment i.
     */
    private List<String> labList = new ArrayList<>();
    private int indicatorWidth;//标签宽度
    /**
     * Used for the fallback label check, the tab width divisor and the offscreen page limit.
     */
    private final int bagNum = 3;//标签个数
    private List<InfoFragment> fragments = new ArrayList<>();
    /**
     * Updated in onPageSelected; the handler uses it to choose which fragment to reload.
     */
    private int currentPager = 0;        // 当前页卡编号
    private int currentIndicatorLeft = 0;    // 指示条当前的偏移值

    // 把搜索框内容交给当前页，并让其重新加载第一页
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isFinishing())
                return;
            switch (msg.what) {
                case Msg_Tab_Sel:
                    // Removes any further queued Msg_Tab_Sel, so several quick triggers (for
                    // example a tab click and a search) cause one reload.
                    removeMessages(msg.what);
                    // The search text is copied in on each reload, so the filter follows whichever
                    // tab is current.
                    fragments.get(currentPager).name = UIUtil.getText(et_input_search);
                    fragments.get(currentPager).handler.sendEmptyMessage(Msg_Tab_Sel);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //搜索
    private void editInputFind() {
        //俱焦时，更改搜索框状态
        et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus hides the rl_serch view; on losing focus, it comes back only when the text
                // is blank after trimming.
                if (hasFocus) {
                    rl_serch.setVisibility(View.GONE);
                    et_input_search.setBackgroundResource(R.drawable.plant_edittext_bg);
                } else {
                    if (et_input_search.getText().toString().trim().length() == 0)
                        rl_serch.setVisibility(View.VISIBLE);
                }
            }
        });

        et_input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search key is handled here; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    handler.sendEmptyMessage(Msg_Tab_Sel);
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected void initData() {
        // This delayed message loads tab 0's first page; building the tabs at startup triggers no
        // load, because no listener is set yet.
        handler.sendEmptyMessageDelayed(Msg_Tab_Sel, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_func:
                gotoDetail();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // After a successful add, only tab 0 is reloaded, and only if it is showing; other tabs
        // keep their current rows.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CUSTOMER_ADD) {
            if (currentPager == 0)
                handler.sendEmptyMessage(Msg_Tab_Sel);
        }
    }

    static PopupWindow window;//popupWindow

    private void gotoDetail() {
        Intent intent = new Intent(context, CustomerRemarkAddActivity.class);
        startActivityForResult(intent, REQUEST_CUSTOMER_ADD);
    }

    /**
     * Different from the fragment's 1000, so this handler reacts only to the add screen's result.
     */
    private final int REQUEST_CUSTOMER_ADD = 2000;

    public static class ItemViewHolder {
        ImageView car_iv1;
        TextView car_owner_name;
        TextView car_number;
        TextView car_tv3;
        TextView car_info;
        ImageView btn_phone;
        RelativeLayout rl_item;

        Context context;

        public ItemViewHolder(View v) {
            context = v.getContext();
            car_owner_name = (TextView) v.findViewById(R.id.car_owner_name);
            car_iv1 = (ImageView) v.findViewById(R.id.car_iv1);
            car_number = (TextView) v.findViewById(R.id.car_number);
            car_tv3 = (TextView) v.findViewById(R.id.car_tv3);
            car_info = (TextView) v.findViewById(R.id.car_info);
            btn_phone = (ImageView) v.findViewById(R.id.btn_phone);
            rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
        }

        /**
         * Without a listener, rows get neither tags nor click handling; otherwise both the row and
         * the phone button carry the row index.
         */
        public void bindData(AppCustomerInfo infoItem, int index, View.OnClickListener l) {
            car_owner_name.setText(infoItem.customerName);
            car_number.setText(infoItem.phoneNum);

            car_info.setText(infoItem.remarks);
            // Every row shows the same fixed icon, whatever its data.
            car_iv1.setImageResource(R.mipmap.history);

            if (l != null) {
                rl_item.setTag(index);
                rl_item.setOnClickListener(l);
                btn_phone.setTag(index);
                btn_phone.setOnClickListener(l);
            }

        }
    }
}
