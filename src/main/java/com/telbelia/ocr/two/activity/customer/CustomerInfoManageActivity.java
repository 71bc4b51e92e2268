/*
 * Shows a customer list split into three tabs, each an InfoFragment built with a status of 1, 2 or
 * 3 and paged through a LazyViewPager. The radio buttons in the tab strip and the pager keep each
 * other in step through listeners, and an indicator image slides under the checked tab. A search
 * box and a two-way mode switch chosen from a popup feed the same path: the activity's handler
 * writes the search text and flag into the current fragment and sends it a message. On that
 * message the fragment resets to page 1 and builds its request from getMap. InfoAdapter and
 * ItemViewHolder then draw the rows, choosing the layout from each item's type.
 */
package com.telbelia.ocr.two.activity.customer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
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
import com.telbelia.ocr.two.SQLite.SQL_Customer_Remark;
import com.telbelia.ocr.two.SQLite.SQLiteData;
import com.telbelia.ocr.two.bean.RemarkInfo;
import com.telbelia.ocr.two.bean1.ManagerInfo;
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
 * Holds the three fragments, their labels and the tab strip; currentPager picks which fragment
 * gets the search text and mode on each reload.
 */
public class CustomerInfoManageActivity extends BaseActivity {

	private EditText et_input_search;
	private LinearLayout rl_serch;

	private RelativeLayout rlTab;
	private RelativeLayout rl_nav;
	private LinearLayout iv_nav_indicator;
	private ImageView iv_nav_indicator_line;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private LazyViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;

	private LayoutInflater mInflater;

	private List<String> labList = new ArrayList<>();
	private List<InfoFragment> fragments = new ArrayList<>();

	/**
	 * Index of the selected tab, which is also the fragment's index in fragments; it is updated in
	 * onPageSelected and read by handler.
	 */
	private int currentPager = 0;

	private int indicatorWidth;// 当前指示器宽度
	private int currentIndicatorLeft = 0;// 当前指示器左边起始位置

	private TextView tv_func;
	/**
	 * Static so that onClick and the dismiss listener reach the same popup; it is non-null only
	 * while the popup is shown.
	 */
	static PopupWindow window;
	/**
	 * False selects the first label and true the second; it is copied into each fragment's
	 * arguments and, on every reload, into its flag field.
	 */
	private boolean flag = false;
	private final int bagNum = 3;

	@Override
	protected void initResultData(Result result) {

	}

	@Override
	protected int getResId() {
		return R.layout.activity_customer_info_manage;
	}

	@Override
	protected void initView() {
		initHeader("客户管理");
		tv_func = $(R.id.tv_func, true);
		if (!flag) {
			tv_func.setText("信借");
		} else {
			tv_func.setText("车借");
		}
		tv_func.setVisibility(View.VISIBLE);

		et_input_search = $(R.id.et_input_search, true);
		rl_serch = $(R.id.rl_serch, true);
		rlTab = $(R.id.rl_tab);
		rl_nav = $(R.id.rl_nav);
		mHsv = $(R.id.mHsv);
		rg_nav_content = $(R.id.rg_nav_content);
		iv_nav_indicator = $(R.id.iv_nav_indicator);
		iv_nav_indicator_line = $(R.id.iv_nav_indicator_line);
		iv_nav_left = $(R.id.iv_nav_left);
		iv_nav_right = $(R.id.iv_nav_right);
		mViewPager = $(R.id.mViewPager);

		// Order matters: the views above must be found first, and setListener needs the radio
		// buttons that initPage creates through initNavigationHSV.
		editInputFind();
		initPage();
		setListener();
	}

	private void initPage() {
		String fid = getUserLogName();
		// One fragment per status; the order 1, 2, 3 matches labList and the pager positions 0, 1,
		// 2.
		int[] types = new int[] { 1, 2, 3 };
		for (int i : types) {
			InfoFragment fragment = new InfoFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean("flag", flag);
			bundle.putInt("status", i);
			// Starts empty; later search text is written straight into the fragment's name field
			// by the activity handler, not through these arguments.
			bundle.putString("name", "");
			bundle.putString("fid", fid);
			bundle.putString("orgId", getUserOrgId());
			bundle.putString("role", getUserRoleId());
			fragment.setArguments(bundle);
			fragments.add(fragment);
		}
		labList.add("意向客户");
		labList.add("申请表");
		labList.add("老客户");
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Sizes a tab so about three and a half fit across the screen, e.g. 1080 px wide with 4 dp
		// = 12 px gives (1080 - 12) / 3.5 + 0.5 = 305.6, truncated to 305.
		indicatorWidth = (int) ((dm.widthPixels - UIUtil.dip2px(4)) / 3.5 + 0.5);

		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		// 2 dp in pixels, rounded: at density 3 it is 6 + 0.5 = 6.5, truncated to 6.
		cursor_Params.height = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		iv_nav_indicator.setLayoutParams(cursor_Params);

		ViewGroup.LayoutParams cursor_Params_line = iv_nav_indicator_line.getLayoutParams();
		// The inner line is two thirds of the indicator, e.g. 305 / 3.0 * 2 + 0.5 = 203.8,
		// truncated to 203.
		cursor_Params_line.width = (int) ((indicatorWidth / 3.0) * 2 + 0.5);
		cursor_Params_line.height = (int) (2 * getResources().getDisplayMetrics().density + 0.5f);
		iv_nav_indicator_line.setLayoutParams(cursor_Params_line);

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, this);
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
		// A limit equal to the fragment count asks the pager to keep every tab alive, so lists and
		// handlers survive tab switches.
		mViewPager.setOffscreenPageLimit(fragments.size());
		mViewPager.setCurrentItem(0);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds a new popup on each call, dropped under the given view; the index argument is not
	 * read.
	 */
	private void showPop(View v, int index) {
		View view = ((LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_lend_select, null);
		window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置可以获取焦点
		window.setFocusable(true);
		// 设置pop背景透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		window.setBackgroundDrawable(dw);
		// 设置动画风格
		window.setAnimationStyle(R.style.AnimationPreview);
		// 设置位置
		window.showAsDropDown(v, 0, 0);
		// Both choices are handled by the activity's onClick, which dismisses the popup through
		// the static window.
		view.findViewById(R.id.ll_first).setOnClickListener(this);
		view.findViewById(R.id.ll_second).setOnClickListener(this);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity while the popup is shown; the dismiss listener restores full alpha and
		// clears window.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1.0f;
				getWindow().setAttributes(lp);
				window = null;
			}
		});
	}

	private void initNavigationHSV() {
		// Cleared first so a repeated call does not add a second set of buttons.
		rg_nav_content.removeAllViews();
		if (labList != null) {
			for (int i = 0; i < labList.size(); i++) {
				RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
				// The id is set to the position, so the checkedId passed to onCheckedChanged
				// doubles as a child index for getChildAt and as the pager page.
				rb.setId(i);
				rb.setText(labList.get(i));
				rb.setBackgroundColor(getResources().getColor(R.color.white));
				// Each button has the indicator's width, so a button's getLeft equals the
				// indicator offset for that tab.
				rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
				rb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				// Only the button for currentPager starts highlighted and checked, so the
				// highlight matches the page shown.
				if (i == currentPager) {
					rb.setTextColor(getResources().getColor(R.color.credit_blue));
				} else {
					rb.setTextColor(getResources().getColor(R.color.color_tv));
				}
				if (currentPager == i) {
					rb.setChecked(true);
				}
				rg_nav_content.addView(rb);
			}
		}
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clicking the radio button runs onCheckedChanged, which moves the indicator and
				// sends the reload.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
					currentPager = position;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Relies on ids equalling positions; an unknown id returns no child and nothing
				// happens.
				if (rg_nav_content.getChildAt(checkedId) != null) {
					// Slides from the last stored left to the new button's left; fillAfter keeps
					// the indicator at the end point, since only the drawing moves and not the
					// view.
					TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft, ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
					animation.setInterpolator(new LinearInterpolator());
					animation.setDuration(100);
					animation.setFillAfter(true);
					for (int i = 0; i < rg_nav_content.getChildCount(); i++) {
						((RadioButton) rg_nav_content.getChildAt(i)).setTextColor(getResources().getColor(R.color.color_tv));
					}
					((RadioButton) rg_nav_content.getChildAt(checkedId)).setTextColor(getResources().getColor(R.color.credit_blue));
					iv_nav_indicator.startAnimation(animation);
					mViewPager.setCurrentItem(checkedId);
					// Stored so that the next animation starts where this one ended.
					currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
					// Tabs 0 and 1 scroll to 0 - 1 = -1, which pins the strip to the start; tab 2
					// scrolls by its left minus tab 1's left, e.g. 610 - 305 = 305, one tab width.
					mHsv.smoothScrollTo((checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft() : 0) - (checkedId > 1 ? ((RadioButton) rg_nav_content.getChildAt(1)).getLeft() : 1), 0);

					// Every tab change reloads the selected fragment from page 1 with the current
					// search text.
					handler.sendEmptyMessage(Msg_Tab_Sel);
				}
			}
		});
	}

	private void editInputFind() {
		et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The hint overlay is hidden while typing and comes back on focus loss only if the
				// box is empty or whitespace.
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
				// Only the search action is consumed; it hides the keyboard and reloads the
				// current tab with the typed text.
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
		// The first load is posted 200 ms after initData, and goes to the fragment at
		// currentPager, which is 0 here.
		handler.sendEmptyMessageDelayed(Msg_Tab_Sel, 200);
	}

	/**
	 * Same value as the fragment's Msg_Tab_Sel, so the activity forwards the what code it handled
	 * itself.
	 */
	private static final int Msg_Tab_Sel = 0x3E9;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Drops messages that arrive after the activity has begun finishing.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
            case Msg_Tab_Sel:
                // Removes queued copies, so a tab change and a search landing together give one
                // reload.
                removeMessages(msg.what);
                // The fields are set before the message is sent because getMap reads name and flag
                // when the request is built.
                fragments.get(currentPager).name = UIUtil.getText(et_input_search);
                fragments.get(currentPager).flag = flag;
                fragments.get(currentPager).handler.sendEmptyMessage(Msg_Tab_Sel);
                break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The mode label is the anchor, so the popup opens under it.
		case R.id.tv_func:
			showPop(tv_func, 0);
			break;
		case R.id.ll_first:
			window.dismiss();
			// Choosing the mode already in force only closes the popup; a reload is sent only when
			// the flag changes.
			if (flag) {
				flag = false;
				tv_func.setText("信借");
				handler.sendEmptyMessage(Msg_Tab_Sel);
			}
			break;
		case R.id.ll_second:
			window.dismiss();
			if (!flag) {
				flag = true;
				tv_func.setText("车借");
				handler.sendEmptyMessage(Msg_Tab_Sel);
			}
			break;
		}
	}

	/**
	 * Serves the fragments built in initPage; getItem hands back existing instances rather than
	 * making new ones.
	 */
	class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getItemPosition(Object object) {
			// The default PagerAdapter answer is POSITION_UNCHANGED, so notifyDataSetChanged keeps
			// the existing pages.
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
	 * One list per tab, set up from its arguments in initView; data is fetched only when the
	 * handler gets a select or load-more message.
	 */
	public static class InfoFragment extends BaseFragment {

		private SQLiteData sqLiteData;
		private SQL_Customer_Remark sqlApplyInfo;
		private List<ManagerInfo> infoList;
		private InfoAdapter adapter;
		private FrameLayout fl_empty;
		private ListViewFinal listView;

		// type 1为意向，2为申请表，3为历史
		private int type = 1;
		public String name;
		public boolean flag = false;
		private String fid;
		private String orgId;
		private String role;

		/**
		 * One-based page number sent as pageNum; it is reset to 1 on select and raised after each
		 * successful result.
		 */
		private int PageIndex = 1;
		/**
		 * Only used to judge whether another page exists; it is not sent in the request.
		 */
		private int PageSize = 10;

		private static final int Msg_Tab_Sel = 0x3E9;
		private static final int Msg_Load_More = 0x3EA;
		/**
		 * Public so the activity can send Msg_Tab_Sel to it; the load-more listener sends
		 * Msg_Load_More.
		 */
		public Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (isDetached()) {
					return;
				}
				switch (msg.what) {
				case Msg_Tab_Sel:
					// Select starts over at page 1, while load-more keeps the page number raised
					// by the last result.
					PageIndex = 1;
					getResultData(URLHelper_Loan.customerManagementInfo(), getMap());
					break;
				case Msg_Load_More:
					getResultData(URLHelper_Loan.customerManagementInfo(), getMap());
					break;
				}
				super.handleMessage(msg);
			}
		};

		@Override
		protected void initResultData(Result result) {
			// Results that arrive after the fragment has left its activity are ignored.
			if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
				return;
			}
			// The database helpers are created again here if they are still null when a result
			// arrives.
			if (sqLiteData == null) {
				sqLiteData = new SQLiteData(getActivity());
			}
			if (sqlApplyInfo == null) {
				sqlApplyInfo = new SQL_Customer_Remark(getActivity());
			}
			if (result.result) {
				// For every tab but status 2, each row takes its remark and id from the first
				// local remark stored for its certNum, or empty strings when there is none.
				if (result.managerInfoList != null && type != 2) {
					for (ManagerInfo infoItem : result.managerInfoList) {
						List<RemarkInfo> lst = sqlApplyInfo.queryBycertNum(infoItem.certNum);
						if (lst == null || lst.size() == 0) {
							infoItem.remark = "";
							infoItem.id = "";
						} else {
							{
								infoItem.remark = lst.get(0).remarks;
								infoItem.id = lst.get(0).id; 
							}
						}
					}
				}
				if (infoList == null) {
					infoList = new ArrayList<>();
				}
				// Page 1 replaces the list object with the server's list; later pages append to
				// it.
				if (PageIndex == 1) {
					if (result.managerInfoList != null) 
					infoList = result.managerInfoList;
				} else {
					if (result.managerInfoList != null) 
					infoList.addAll(result.managerInfoList);
				}
				// A full page means more may follow: 10 rows sets hasMore, 7 rows or a null list
				// clears it.
				if (result.managerInfoList != null && result.managerInfoList.size() >= PageSize) {
					hasMore = true;
				} else {
					hasMore = false;
				}
				// The adapter is built once; afterwards it is given the current list reference,
				// since page 1 swaps in a new object.
				if (adapter == null) {
					adapter = new InfoAdapter(infoList, getActivity());
					listView.setAdapter(adapter);
				} else {
					adapter.infoList = infoList;
					adapter.notifyDataSetChanged();
				}
				listView.setHasLoadMore(hasMore);
				// Raised only on success, so after a failure a load-more asks for the same page
				// again.
				PageIndex++;

				// An empty list swaps the list view for the empty placeholder.
				if (infoList.size() == 0) {
					fl_empty.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					fl_empty.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}
			} else {
				// On failure the list is left as it was and the server's memo is shown.
				ToastUtil.show(getActivity(), result.memo);
			}
		}

		@Override
		public View getFragmentView() {
			return UIUtil.inflate(R.layout.fragment_customer_info);
		}

		@Override
		protected void initView(View view) {
			sqLiteData = new SQLiteData(getActivity());
			sqlApplyInfo = new SQL_Customer_Remark(getActivity());
			// Without arguments the defaults stay: type 1, flag false and null name, fid, orgId
			// and role.
			if (getArguments() != null) {
				flag = getArguments().getBoolean("flag");
				type = getArguments().getInt("status");
				name = getArguments().getString("name");
				fid = getArguments().getString("fid");
				orgId = getArguments().getString("orgId");
				role = getArguments().getString("role");
			}

			fl_empty = $(view, R.id.fl_empty);
			listView = $(view, R.id.listView);
			listView.setOnLoadMoreListener(new OnLoadMoreListener() {
				@Override
				public void loadMore() {
					handler.sendEmptyMessage(Msg_Load_More);
				}
			});
			// Status 2 rows open no detail screen; the other tabs open one on tap.
			if (type != 2) {
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
						gotoDetail(position);
					}
				});
			}
		}

		@Override
		public void onClick(View v) {

		}

		public Map<String, Object> getMap() {
			// map is a shared field, cleared each time so keys from an earlier request are not
			// carried over.
			map.clear();
			map.put("financingId", fid);// 理财经理ID
			map.put("orgId", orgId);// 用户机构号
			map.put("role", role);// 角色
			map.put("name", name);// 客户姓名
			// The tab's status value, 1, 2 or 3, sets which list the request asks for.
			map.put("type", type);// 1为意向，2为申请表，3为历史
			map.put("pageNum", PageIndex);// 翻页索引

			if (flag) {
				map.put("flag", "1");// 默认为0,车金融为1
			} else {
				map.put("flag", "0");
			}
			return map;
		}

		/**
		 * Set from each result's page size and passed to the list view to turn load-more on or
		 * off.
		 */
		boolean hasMore = true;

		private void gotoDetail(int index) {
			// Guards against taps that fall outside the loaded rows.
			if (infoList == null || infoList.size() == 0 || index >= infoList.size()) {
				return;
			}
			Intent intent = new Intent(getActivity(), CustomerInfoDetailActivity.class);
			intent.putExtra("info", infoList.get(index));
			// The position is sent to the detail screen so its result can find the same row.
			intent.putExtra("index", index);
			startActivityForResult(intent, REQUEST_CUSTOMER_DETAIL);
		}

		private final int REQUEST_CUSTOMER_DETAIL = 0x3E8;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CUSTOMER_DETAIL:
					int index = data.getIntExtra("index", -1);
					String remark = data.getStringExtra("remark");
					if (index == -1 || index >= infoList.size()) {
						break;
					}
					infoList.get(index).remark = remark;
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}

		@Override
		public void onStop() {
			// Drops pending loads once the fragment stops, so no request is built after it leaves
			// the screen.
			handler.removeCallbacksAndMessages(null);
			super.onStop();
		}
	}

	public static class InfoAdapter extends BaseAdapter {

		private List<ManagerInfo> infoList;
		private Context context;

		public InfoAdapter(List<ManagerInfo> infoList, Context context) {
			super();
			this.infoList = infoList;
			this.context = context;
		}

		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return infoList == null ? 0 : infoList.size();
		}

		@Override
		public ManagerInfo getItem(int position) {
			// Returns null for an empty list; other positions are read from the list directly.
			return infoList == null || infoList.size() == 0 ? null : infoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// A holder comes from a recycled view's tag when there is one; otherwise a new one
			// looks up the child views.
			ItemViewHolder holder = null;
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.item_customer_info, viewGroup, false);
			} else {
				holder = (ItemViewHolder) view.getTag();
			}

			if (holder == null) {
				holder = new ItemViewHolder(view);
			}
			holder.bindData(getItem(position), position);
			return view;
		}
	}

	/**
	 * Caches the child views of one row so bindData can fill them without further lookups.
	 */
	public static class ItemViewHolder {

		TextView car_owner_name;
		TextView car_number;
		TextView car_status;
		TextView car_info;
		ImageView car_iv1;
		ImageView car_iv2;
		TextView car_tv3;
		Context context;

		public ItemViewHolder(View v) {
			context = v.getContext();
			car_iv1 = (ImageView) v.findViewById(R.id.car_iv1);
			car_owner_name = (TextView) v.findViewById(R.id.car_owner_name);
			car_iv2 = (ImageView) v.findViewById(R.id.car_iv2);
			car_number = (TextView) v.findViewById(R.id.car_number);
			car_status = (TextView) v.findViewById(R.id.car_status);
			car_tv3 = (TextView) v.findViewById(R.id.car_tv3);
			car_info = (TextView) v.findViewById(R.id.car_info);
		}

		/**
		 * The row layout depends on the item's type string: "1" shows remark and status with an
		 * icon and color from isFirst, "2" shows the status in the info line, and "3" shows remark
		 * and status with the isFirst result read the other way round. In each branch the row icon
		 * alternates on even and odd index.
		 */
		public void bindData(ManagerInfo infoItem, int index) {
			car_owner_name.setText(infoItem.customerName);
			car_number.setText(infoItem.certNum);
			if ("1".equals(infoItem.type)) {
				car_tv3.setText("备注：");
				car_info.setText(infoItem.remark);
				car_status.setText(infoItem.loanStatus);
				if (index % 2 == 0) {
					car_iv1.setImageResource(R.mipmap.history);
				} else {
					car_iv1.setImageResource(R.mipmap.history2);
				}
				if (infoItem.isFirst()) {
					car_iv2.setImageResource(R.mipmap.loan_continue_follow);
					car_status.setTextColor(context.getResources().getColor(R.color.kq_yellow));
				} else {
					car_iv2.setImageResource(R.mipmap.timeout);
					car_status.setTextColor(context.getResources().getColor(R.color.timeout_red));
				}
			} else if ("2".equals(infoItem.type)) {
				if (index % 2 == 0) {
					car_iv1.setImageResource(R.mipmap.history);
				} else {
					car_iv1.setImageResource(R.mipmap.history2);
				}
				car_iv2.setImageResource(R.mipmap.zhuangtai);
				car_status.setTextColor(context.getResources().getColor(R.color.credit_blue));
				car_tv3.setText("状态：");
				car_info.setText(infoItem.loanStatus);
			} else if ("3".equals(infoItem.type)) {
				car_status.setText(infoItem.loanStatus);
				car_tv3.setText("备注：");
				car_info.setText(infoItem.remark);
				if (index % 2 == 0) {
					car_iv1.setImageResource(R.mipmap.history);
				} else {
					car_iv1.setImageResource(R.mipmap.history2);
				}
				if (!infoItem.isFirst()) {
					car_iv2.setImageResource(R.mipmap.wait);
					car_status.setTextColor(context.getResources().getColor(R.color.kq_yellow));
				} else {
					car_iv2.setImageResource(R.mipmap.dealed);
					car_status.setTextColor(context.getResources().getColor(R.color.apply_green));
				}
			}
		}

	}

}
