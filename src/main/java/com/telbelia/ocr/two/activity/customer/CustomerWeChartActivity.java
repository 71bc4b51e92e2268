/*
 * Shows a searchable, three-tab list of customers loaded from a paged web request, one tab per
 * contact status. The activity builds one InfoFragment per status, a row of radio buttons as tab
 * headers and a sliding indicator, and keeps the pager, the radio group and the indicator in step
 * through two listeners. A search action or tab change posts Msg_Tab_Sel to the activity handler,
 * which copies the search text into the current fragment's name and tells that fragment to reload
 * from page 1. Each fragment pages its own results through its handler, feeds them to an
 * InfoAdapter, and opens a detail screen or the dialer from row clicks; a successful detail result
 * reloads page 1.
 */
package com.telbelia.ocr.two.activity.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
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

public class CustomerWeChartActivity extends BaseActivity {

    private LinearLayout rl_serch;
    private EditText et_input_search;

    private RelativeLayout rlTab;
    private SyncHorizontalScrollView mHsv;
    private RelativeLayout rl_nav;
    private ImageView iv_nav_left;
    private ImageView iv_nav_right;
    private RadioGroup rg_nav_content;
    private ImageView iv_nav_indicator_line;
    private LazyViewPager mViewPager;
    private TabFragmentPagerAdapter mAdapter;
    private LayoutInflater mInflater;
    private TextView tv_func;

    static PopupWindow window;

    /**
     * Width in pixels of one tab header and of the indicator container; computed once in initPage
     * and reused for every RadioButton.
     */
    private int indicatorWidth; // 记录导航Indicator的宽度
    private List<String> labList = new ArrayList<String>();
    private List<InfoFragment> fragments = new ArrayList<InfoFragment>();
    /**
     * Index of the visible tab; it selects which fragment the search text is sent to and which
     * header starts checked and blue.
     */
    private int currentPager = 0;
    /**
     * Left pixel offset where the indicator last stopped, used as the start of the next slide
     * animation.
     */
    private int currentIndicatorLeft = 0;
    private LinearLayout iv_nav_indicator;
    private final int bagNum = 3;

    private static final int Msg_Tab_Sel = 1001;
    /**
     * Only Msg_Tab_Sel is handled; messages are ignored once the activity is finishing.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // 把搜索框内容交给当前页并刷新
            if (!isFinishing()) {
                switch (msg.what) {

                    case Msg_Tab_Sel:
                        // Drops any further queued Msg_Tab_Sel, so several quick triggers collapse
                        // into one reload.
                        removeMessages(msg.what);
                        // The fragment reads this public name in getMap, so the search text
                        // becomes the customerName filter of the next request.
                        fragments.get(currentPager).name = UIUtil.getText(et_input_search);
                        fragments.get(currentPager).handler.sendEmptyMessage(InfoFragment.Msg_Tab_Sel);
                        break;

                }
                super.handleMessage(msg);
            }
        }
    };

    @Override
    protected void initResultData(Result result) {
        
    }

    @Override
    protected int getResId() {
        return R.layout.activity_customer_info_manage;
    }
    @Override
    protected void initView() {
        initHeader("微信推介客户");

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

        editInputFind();
        initPage();
        setListener();

    }

    private void initPage() {
        String[] items = getResources().getStringArray(R.array.customer_stat);
        // Falls back to built-in labels when the string array has fewer than three entries,
        // because the loop below reads items[0..2].
        if (items == null || items.length < 3) {
            items = new String[]{"未联系", "已联系", "已成功"};
        }
        String fid = getUserLogName();
        // Request status codes for the three tabs, in tab order; the labels are taken from items
        // by the same index, so tab 2 sends status 3.
        int[] types = new int[]{0, 1, 3};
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
        // About three and a half tabs fit across the screen. Example: widthPixels 1080 and
        // dip2px(4) returning 12 give (1080 - 12) / 3.5 + 0.5 = 305.6, cast to 305.
        indicatorWidth = (int) ((dm.widthPixels - UIUtil.dip2px(4)) / 3.5 + 0.5);
        ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
        cursor_Params.width = indicatorWidth;
        float density = getResources().getDisplayMetrics().density;
        // Two density-independent pixels, rounded; at density 3.0 this is 6.5, truncated to 6.
        cursor_Params.height = (int) (2 * density + 0.5f);
        iv_nav_indicator.setLayoutParams(cursor_Params);


        // 初始化跳动条长度
        ViewGroup.LayoutParams cursor_Params_line = iv_nav_indicator_line
                .getLayoutParams();
        // The visible line is two thirds of a tab width; with indicatorWidth 305 it is 203.8, cast
        // to 203.
        cursor_Params_line.width = (int) (indicatorWidth / 3.0 * 2 + 0.5);
        float density1 = getResources().getDisplayMetrics().density;
        cursor_Params_line.height = (int) (2 * density1 + 0.5f);
        iv_nav_indicator_line.setLayoutParams(cursor_Params_line);


        mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
        mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNavigationHSV();
        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A limit of 3 is above the two neighbours a three-page pager needs, so all fragments stay
        // alive and keep their lists while switching tabs.
        mViewPager.setOffscreenPageLimit(bagNum);
        mViewPager.setCurrentItem(0);
        mAdapter.notifyDataSetChanged();

    }

    private void initNavigationHSV() {
        rg_nav_content.removeAllViews();
        if (labList != null) {
            for (int i = 0; i < labList.size(); i++) {
                RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
                // The view id equals the tab index; onCheckedChanged and onPageSelected rely on
                // this to use checkedId and position as the same index.
                rb.setId(i);
                rb.setText(labList.get(i));
                rb.setBackgroundColor(getResources().getColor(R.color.white));
                rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                if (i == currentPager) {
                    rb.setTextColor(getResources().getColor(R.color.credit_blue));
                } else {
                    rb.setTextColor(getResources().getColor(R.color.color_tv));
                }
                // Checking the button here fires no change listener yet, since setListener runs
                // after initPage.
                if (currentPager == i) {
                    rb.setChecked(true);
                }
                rg_nav_content.addView(rb);
            }
        }

    }

    // 设置各种监听
    private void setListener() {
        mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Guards against a position with no header. performClick checks the radio button,
                // which runs onCheckedChanged and its reload.
                if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
                    rg_nav_content.getChildAt(position).performClick();
                    currentPager = position;
                }
            }
        });

        rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a child index, which works only because initNavigationHSV
                // set each id to its index.
                if (rg_nav_content.getChildAt(checkedId) != null) {

                    // Slides horizontally from the previous stop to the new header's left edge;
                    // with fillAfter the indicator stays where the animation ends.
                    TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, rg_nav_content.getChildAt(checkedId).getLeft(), 0f, 0f);
                    animation.setInterpolator(new LinearInterpolator());
                    animation.setDuration(100);
                    animation.setFillAfter(true);
                    for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
                        ((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_tv));
                    }//索引为checkedId的RadioButton文字颜色设为蓝色
                    ((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.credit_blue));
                    iv_nav_indicator.startAnimation(animation);
                    // When the change came from a swipe the pager is already on this page, so this
                    // call does not switch again.
                    mViewPager.setCurrentItem(checkedId); // ViewPager 选项卡切换
                    // Saved after the animation is built, so the next slide starts from this
                    // header.
                    currentIndicatorLeft = rg_nav_content.getChildAt(checkedId).getLeft();
                    // From the third tab on, scrolls so the selected header sits one tab width
                    // from the left. Example: left of tab 2 is 610 and of tab 1 is 305, giving
                    // 305. Tabs 0 and 1 scroll to 0 - 1 = -1.
                    mHsv.smoothScrollTo(
                            (checkedId > 1 ? rg_nav_content.getChildAt(checkedId).getLeft() : 0)
                                    - (checkedId > 1 ? rg_nav_content.getChildAt(1)
                                    .getLeft() : 1), 0);

                    // Every tab switch reloads the new tab with the current search text.
                    handler.sendEmptyMessage(Msg_Tab_Sel);

                }

            }
        });
    }

    /**
     * 输入法查询
     */
    private void editInputFind() {
        et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The hint layout is hidden while typing and shown again on focus loss only if the
                // field is empty or whitespace.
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

        et_input_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the keyboard's search action triggers a reload; any other action returns
                // false and is left to the system.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput();
                    handler.sendEmptyMessage(Msg_Tab_Sel);

                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    protected void initData() {
        // The first load of tab 0 is posted 200 ms after initData rather than run at once.
        handler.sendEmptyMessageDelayed(Msg_Tab_Sel, 200);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_func:
                break;
        }
    }

    // Fragment适配器
    class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the default position, so notifyDataSetChanged does not recreate existing
            // fragments.
            return super.getItemPosition(object);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * One status tab. Arguments supply its status and user fields; name can later be overwritten
     * by the activity. PageIndex always names the next page to request.
     */
    public static class InfoFragment extends BaseFragment {
        private List<AppCustomerInfo> infoList;
        public int type=0;
        public String name;
        private String fid;
        private String orgId;
        private String role;

        private FrameLayout fl_empty;
        private ListViewFinal listView;
        private InfoAdapter adapter;
        private final int REQUEST_CUSTOMER_DETAIL = 1000;

        private static final int Msg_Tab_Sel = 1001;
        private static final int Msg_Load_More = 1002;
        private int PageIndex = 1;
        private int PageSize = 10;
        boolean hasMore = Boolean.TRUE;

        /**
         * Msg_Tab_Sel restarts from page 1; Msg_Load_More requests PageIndex as it stands. Both
         * ignore messages once the fragment is detached.
         */
        public Handler handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                // 刷新第一页或加载下一页
                if (!isDetached()) {
                    switch (msg.what) {
                        case Msg_Tab_Sel:
                            PageIndex = 1;
                            getResultData(URLHelper_Loan.weChatCustomerInfo(), getMap());
                            break;
                        case Msg_Load_More:
                            getResultData(URLHelper_Loan.weChatCustomerInfo(), getMap());
                            break;

                    }
                    super.handleMessage(msg);
                }
            }
        };


        @Override
        protected void initResultData(Result result) {
            // Results arriving after the fragment is detached or the activity is finishing are
            // dropped, since the views may be gone.
            if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
                if (result.result) {
                    if (infoList == null) {
                        infoList = new ArrayList<>();
                    }
                    // Page 1 replaces the list with the server's list. A null list leaves the
                    // previous rows; later pages are appended.
                    if (PageIndex == 1) {
                        if (result.appCustomerInfoList != null) {
                            infoList = result.appCustomerInfoList;
                        }
                    } else {
                        if (result.appCustomerInfoList != null)
                            infoList.addAll(result.appCustomerInfoList);
                    }
                    // Another page is assumed only when this one was full. Example: PageSize 10
                    // and 10 rows give true; 7 rows or a null list give false.
                    hasMore = result.appCustomerInfoList != null && result.appCustomerInfoList.size() >= PageSize ? true : false;
                    if (adapter == null) {
                        adapter = new InfoAdapter(infoList, getActivity(), this);
                        listView.setAdapter(adapter);
                    } else {
                        // The fragment writes the adapter's private list directly, which the
                        // shared top-level class allows, so page-1 replacements reach the adapter.
                        adapter.infoList = infoList;
                        adapter.notifyDataSetChanged();
                    }

                    listView.setHasLoadMore(hasMore);
                    // Advanced only on success, so a failed request retries the same page on the
                    // next load-more.
                    PageIndex++;
                    // An empty list, including an empty first page, shows the empty view instead
                    // of the list.
                    if (infoList.size() == 0) {
                        fl_empty.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        fl_empty.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // On failure the list, PageIndex and hasMore stay as they were and only the
                    // server memo is shown.
                    ToastUtil.show(getActivity(), result.memo);
                }
            }
        }


        @Override
        public View getFragmentView() {
            return UIUtil.inflate(R.layout.fragment_customer_info);
        }

        @Override
        protected void initView(View view) {
            if (getArguments() != null) {
                type = getArguments().getInt("status");
                name = getArguments().getString("name");
                fid = getArguments().getString("fid");
                orgId = getArguments().getString("orgId");
                role = getArguments().getString("role");
            }

            fl_empty = (FrameLayout) $(view, R.id.fl_empty);
            listView = (ListViewFinal) $(view, R.id.listView);
            // Scrolling to the end posts Msg_Load_More, which requests the current PageIndex.
            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    handler.sendEmptyMessage(Msg_Load_More);
                }
            });


        }


        public Map<String, Object> getMap() {
            // map is not declared here; it is cleared before each fill so no earlier key remains,
            // and the same object is returned on every call.
            map.clear();
            map.put("financingId", fid);
            map.put("orgId", orgId);
            map.put("role", role);
            map.put("customerName", name);
            map.put("status", type);
            map.put("pageNum", PageIndex);
            return map;
        }


        private void dia(String phoneNum) {
            // Adds the "tel:" scheme unless the number already starts with "tel". ACTION_DIAL
            // opens the dialer with the number filled in without placing the call.
            Uri telUri = Uri.parse(phoneNum.startsWith("tel") ? phoneNum : "tel:" + phoneNum);
            Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
            context.startActivity(intent);
        }

        private void gotoDetail(int index) {
            if (infoList == null || infoList.size() == 0) return;
            // Ignores positions past the end, such as a tag from a row bound before the list
            // shrank.
            if (index >= infoList.size()) {
                return;
            }
            Intent intent = new Intent(context, CustomerRemarkDetailActivity.class);
            AppCustomerInfo remarkInfo = infoList.get(index);
            // Writes the tab's status code into the list item itself, as a string, before it is
            // sent to the detail screen.
            remarkInfo.status = type + "";
            intent.putExtra("data", remarkInfo);
            intent.putExtra("index", index);
            intent.putExtra("title", "微信推介客户");
            intent.putExtra("mode", "1");
            startActivityForResult(intent, REQUEST_CUSTOMER_DETAIL);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result from the detail screen reloads this tab from page 1; cancelled
            // returns keep the current rows.
            if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CUSTOMER_DETAIL) {
                handler.sendEmptyMessage(Msg_Tab_Sel);

            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_item:
                    Object data = v.getTag();
                    if (data == null) return;
                    // Both click cases read the row index that ItemViewHolder.bindData stored as
                    // the view's tag.
                    if (data instanceof Integer) {
                        gotoDetail((Integer) data);
                    }
                    break;
                case R.id.btn_phone:
                    data = v.getTag();
                    if (data == null) return;
                    if (data instanceof Integer) {
                        // The tag indexes infoList, which can differ from the adapter's list only
                        // until the next result updates both.
                        AppCustomerInfo infoItem = infoList.get((Integer) data);
                        dia(infoItem.phoneNum);
                    }
                    break;

            }
        }

        @Override
        public void onStop() {
            // Removes queued reload and load-more messages so none runs while the fragment is
            // stopped.
            handler.removeCallbacksAndMessages(null);
            super.onStop();
        }
    }

    public static class InfoAdapter extends BaseAdapter {
        private List<AppCustomerInfo> infoList;
        private Context context;
        private View.OnClickListener listener;

        public InfoAdapter(List<AppCustomerInfo> infoList, Context context, View.OnClickListener clickListener) {
            this.infoList = infoList;
            this.context = context;
            this.listener = clickListener;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the list shows no rows before the first result.
            return infoList == null ? 0 : infoList.size();
        }

        @Override
        public AppCustomerInfo getItem(int position) {
            // Returns null for a null or empty list; other positions index the list directly.
            return infoList == null || infoList.size() == 0 ? null : infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemViewHolder holder = null;
            // A new row is inflated with its parent for layout params but not attached, as the
            // ListView attaches it.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_customer, parent, false);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }
            // A holder is reused only when a recycled view carries one as its tag; otherwise a new
            // holder looks up the row's views.
            if (holder == null) holder = new ItemViewHolder(convertView);
            holder.bindData(getItem(position), position, listener);
            return convertView;
        }

    }

    public static class ItemViewHolder {

        Context context;
        ImageView car_iv1;
        TextView car_owner_name;
        TextView car_tv3;
        TextView car_number;
        TextView car_info;
        ImageView btn_phone;
        RelativeLayout rl_item;

        public ItemViewHolder(View v) {
            this.context = v.getContext();
            car_owner_name = (TextView) v.findViewById(R.id.car_owner_name);
            car_iv1 = (ImageView) v.findViewById(R.id.car_iv1);
            car_number = (TextView) v.findViewById(R.id.car_number);
            car_tv3 = (TextView) v.findViewById(R.id.car_tv3);
            car_info = (TextView) v.findViewById(R.id.car_info);
            btn_phone = (ImageView) v.findViewById(R.id.btn_phone);
            rl_item = (RelativeLayout) v.findViewById(R.id.rl_item);
        }

        /**
         * Sets the texts and a fixed history icon; the index becomes the click tag that the
         * fragment's onClick uses to find the row.
         */
        public void bindData(AppCustomerInfo infoItem, int index, View.OnClickListener listener) {
            car_owner_name.setText(infoItem.customerName);
            car_number.setText(infoItem.phoneNum);
            car_info.setText(infoItem.remarks);
            car_iv1.setImageResource(R.mipmap.history);
            // With no listener the click tags and handlers are left as they were on the view.
            if (listener != null) {
                rl_item.setTag(index);
                rl_item.setOnClickListener(listener);
                btn_phone.setTag(index);
                btn_phone.setOnClickListener(listener);
            }
        }
    }


}
