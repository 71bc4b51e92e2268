/*
 * Shows a paged list of vehicles waiting for assessment and opens the first assessment page for a
 * tapped row. getData builds the request map from the optional search name, the user's login name,
 * org and role, and the current pageNum, then increments pageNum. initResultData handles the
 * reply: it either appends rows to mlist or undoes that increment when the page failed or came
 * back empty. Scrolling to the bottom requests the next page, while a search action resets pageNum
 * to 1 and drops the adapter so setAdapter builds a fresh list. mlist is shared by the adapter,
 * the view holder and the click listener.
 */
package com.telbelia.ocr.two.activity.car.car_assessinfo;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiangshang.library.view.RecycleView.BaseAdapter;
import com.jiangshang.library.view.RecycleView.BaseViewHolder;
import com.jiangshang.library.view.RecycleView.OnRecyclerViewScrollListener;
import com.jiangshang.library.view.Super_RecyclerView;
import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.bean.UserInfo;
import com.telbelia.ocr.two.bean.CarInfo;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.UIUtil;
import com.telbelia.ocr.util.URLHelper_Loan;

import java.util.ArrayList;
import java.util.List;

public class Car_Assessment_List_Activity extends BaseActivity { //车辆评估列表页

	private UserInfo userInfo;
	private Super_RecyclerView recyclerView;
	private EditText et_input_search;
	private LinearLayout rl_serch;
	private View footerView;
	/**
	 * Page to request next. getData sends this value and then increments it, and the failure paths
	 * decrement it back.
	 */
	private int pageNum = 1;
	private MyBaseAdapter adapter;
	private List<CarInfo> mlist;
	private RelativeLayout work_content_check_rl;
	@Override
	protected int getResId() {
		return R.layout.activity_car_assessment_list;
	}
	@Override
	protected void initResultData(Result result) {
		// A failed request undoes getData's increment, so the next bottom scroll asks for the same
		// page again.
		if(result.requestFaile){//请求失败
			pageNum--;
			recyclerView.hideFooterView();
		}else if(result.result){//网络请求正常
			// For an empty page, setAdapter still runs, so a search that cleared the adapter gets
			// a fresh empty list. The toast then depends on whether any rows were already loaded.
			if(result.carinfolist.size()==0){
				setAdapter();
				if(mlist==null||mlist.size()<=0){
					toast("没有待评估车辆");
				}else{
					toast("没有更多数据");
				}
				recyclerView.hideFooterView();
				// Decremented so a later bottom scroll requests this same page again instead of
				// skipping past it.
				pageNum--;
			}else{
				// After a search cleared the adapter, this call creates a new empty mlist, so the
				// rows below replace the old results. Otherwise it only calls
				// notifyDataSetChanged, which happens before these rows are added.
				setAdapter();
				mlist.addAll(result.carinfolist);
				recyclerView.hideFooterView();
			}
		}else{
			// The server answered with result false: the page counter is rolled back and the
			// server's memo is shown.
			pageNum--;
			toast(result.memo);
		}
	}
	@Override
	protected void initView() {
		initHeader($(R.id.head_view),this);
		et_input_search = (EditText) $(R.id.et_input_search,true);
		rl_serch = (LinearLayout) $(R.id.rl_serch,true);
		work_content_check_rl = (RelativeLayout) $(R.id.work_content_check_rl,true);
		recyclerView = (Super_RecyclerView) findViewById(R.id.recyclerview);
		footerView = UIUtil.inflate(R.layout.pull_to_refresh_footer);
		footerView.setLayoutParams(new android.view.ViewGroup.LayoutParams(
			android.view.ViewGroup.LayoutParams.MATCH_PARENT,
			android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
		recyclerView.addFooterView(footerView);
		// Only onBottom reacts, loading the next page through getData.
		recyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
			@Override
			public void onMoved(int distanceX, int distanceY) {
			}
			@Override
			public void onScrollUp() {
			}
			@Override
			public void onScrollDown() {
			}
			@Override
			public void onBottom() {
				getData();
			}
		});
	}

	private void getData() {
		// map is reused for every request, so it is cleared to drop a name left over from an
		// earlier search.
		map.clear();
		// The name filter is sent only when the trimmed search text is non-empty.
		if (et_input_search.getText().toString().trim() != null&&! "".equals(et_input_search.getText().toString().trim())) {
			map.put("name", et_input_search.getText().toString().trim());
		}

		map.put("financingId", getUserLogName());
		map.put("orgId", getUserOrgId());
		map.put("role", getUserRoleId());
		// Post-increment: the first load sends pageNum 1 and leaves the counter at 2.
		map.put("pageNum", pageNum++);
		getResultData(URLHelper_Loan.queryCarInfoList_car(), map);
	}

	@Override
	protected void initData() {
		tv_center.setText("待评列表");
		userInfo = SPUtils.getObject("userInfo", UserInfo.class);
		func.setVisibility(View.INVISIBLE);
		// rl_serch is hidden while the box has focus and shown again only if focus leaves with an
		// empty box.
		et_input_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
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
				// Only the keyboard search action is consumed; other actions return false so
				// default handling runs.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					hideSoftInput();
					pageNum = 1;
					// With the adapter nulled, the setAdapter call in initResultData creates a new
					// mlist and adapter, replacing the previous results.
					adapter = null;
					getData();
					return true;
				}
				return false;
			}
		});
		// The adapter is set up before the first request, so mlist exists when results arrive.
		setAdapter();
		getData();
	}
	private void setAdapter() {
		// Full setup runs only while no adapter exists; otherwise the list is just refreshed.
		if (adapter == null) {
			recyclerView.setLayoutManager(new LinearLayoutManager(context));
			//设置列表item监听
			recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
				{
					Intent intent = new Intent(context, Car_AssessmentInfo_First_Activity.class);
					// Taps are ignored when no rows are loaded; otherwise position i indexes mlist
					// directly.
					if(mlist == null||mlist.size()==0){
						return;
					}else {
						CarInfo carInfo = mlist.get(i);
						intent.putExtra("name", carInfo.customerName);
						intent.putExtra("carNum", carInfo.plateNumbers);
						intent.putExtra("certNum", carInfo.customerCertNum);
						intent.putExtra("carInfoId", carInfo.carInfoId);
						startActivity(intent);
					}
				}
			});
			mlist = new ArrayList<>();
			adapter = new MyBaseAdapter(mlist);
			recyclerView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {

	}

	class MyBaseAdapter extends BaseAdapter{

		protected MyBaseAdapter(List list) {
			super(list);
		}
		@Override
		protected int getNormalItemViewType(int position) {
			// Returns the current list size as the view type; onCreateBaseViewHolder ignores
			// viewType and inflates the same row layout for every value.
			return mlist==null?0:mlist.size();
		}
		@Override
		protected BaseViewHolder onCreateBaseViewHolder(ViewGroup parent,int viewType) {
			return new MyBaseViewHolder(inflate(R.layout.item_assess_list));
		}
	}
	class MyBaseViewHolder extends BaseViewHolder {
		TextView car_owner_name ,car_number,car_customer_manager,car_stores;
		public MyBaseViewHolder(View itemView) {
			super(itemView);
			car_owner_name = (TextView) UIUtil.$(itemView, R.id.car_owner_name);
			car_number = (TextView) UIUtil.$(itemView, R.id.car_number);
			car_customer_manager = (TextView) UIUtil.$(itemView, R.id.car_customer_manager);
			car_stores = (TextView) UIUtil.$(itemView, R.id.car_stores);
		}
		@Override
		public void setData(BaseViewHolder holder, int position) {
			CarInfo carInfo = mlist.get(position);
			car_owner_name.setText(carInfo.customerName);
			// Plate, manager code and store are set only when non-null, while the customer name is
			// set unconditionally.
			if(carInfo.plateNumbers!=null){
				car_number.setText(carInfo.plateNumbers);
			}
			if(carInfo.managerCode!=null){
				car_customer_manager.setText(carInfo.managerCode);
			}
			if(carInfo.fromStore!=null){
				car_stores.setText(carInfo.fromStore);
			}
		}
	}

}
