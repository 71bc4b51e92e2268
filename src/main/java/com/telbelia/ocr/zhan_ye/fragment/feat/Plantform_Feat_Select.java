/*
 * Loads two achievement lists for the current user and month in sequence, then shows them as two
 * pages of a ViewPager under a two-title tab bar. initView sends the first request, and
 * initResultData uses TAG to tell the two responses apart. With TAG 0 it stores the first list as
 * fenPeiList and sends the schedule request. With TAG 1 it stores jinDuList and builds the pages.
 * Both requests reuse the inherited map with the same four parameters, so the map is cleared and
 * refilled before each one.
 */
package com.telbelia.ocr.zhan_ye.fragment.feat;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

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
import com.telbelia.ocr.zhan_ye.bean.Achievement;
import com.telbelia.ocr.zhan_ye.util.MonthUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class Plantform_Feat_Select extends PlantBaseFragment {

	private TitleTab tv_center;
	private ViewPager vp;
	private List<BaseFragment> mFragmentList;
	private List<Achievement> fenPeiList;
	private List<Achievement> jinDuList;
	/**
	 * Routes responses: 0 means the next result is the achievement list, 1 means it is the
	 * schedule list. It is set to 1 before the second request goes out and stays at 1 afterwards.
	 */
	private int TAG = 0;
	private ImageView back;

	@Override
	public void initResultData(Result result) {
		// An unsuccessful result is ignored at either stage, so if the first request fails the
		// second is never sent and the pager gets no adapter.
		if (result.result) {
			if (TAG == 0) {
				fenPeiList = result.achievementList;
				// The second request carries exactly the same parameters as the first; only the
				// URL differs.
				map.clear();
				map.put("empCode", userInfo.loginName);
				map.put("month", MonthUtils.getThisMonth());
				map.put("role", getUserRole());
				map.put("orgId", getUserOrgId());
				TAG = 1;
				getNetData(URLHelper_ZhanYe.queryAchievementScheduleList(), map);
			} else if (TAG == 1) {
				jinDuList = result.achievementList;
				initDate();
			}
		}
	}
	
	/**
	 * Loaded in initView, so initResultData depends on initView having run before any response
	 * arrives.
	 */
	private UserInfo userInfo;

	@Override
	protected void initView(View view) {
		super.initView(view);
		vp = $(view, R.id.vp);
		// The tab titles are bound to vp here, but vp has no adapter until both lists have arrived
		// in initDate.
		TabUtil.build(context, title_tab_center,
				new String[] { "业绩分配", "进度查询" }, vp);
		userInfo = SPUtils.getObject("userInfo", UserInfo.class);
		map.clear();
		map.put("empCode", userInfo.loginName);
		map.put("month", MonthUtils.getThisMonth());
		map.put("role", getUserRole());
		map.put("orgId", getUserOrgId());
		getNetData(URLHelper_ZhanYe.queryAchievementList(), map);
	}

	@Override
	public View getFragmentView() {
		return UIUtil.inflate(R.layout.fragment_feat_select);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * The order of adds fixes the page indexes: 0 is the allocation page built from fenPeiList and
	 * 1 is the progress page built from jinDuList.
	 */
	private void initDate() {
		mFragmentList = new ArrayList();

		// 添加Fragment对象到集合中
		mFragmentList.add(new Plantform_Feat_FenPei(fenPeiList));
		mFragmentList.add(new Plantform_Feat_JinDu(jinDuList));
		// The child fragment manager is used because the pages live inside this fragment. The raw
		// cast works because mFragmentList was created as an ArrayList.
		vp.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(),
				(ArrayList) mFragmentList));
		vp.setCurrentItem(0); // 显示第一个fragment
		vp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/** ViewPager页面切换的监听 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

		}
	}

	/**
	 * Serves the same fragment instances from the fixed list, so getItem(1) always returns the
	 * progress page created in initDate.
	 */
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		ArrayList<BaseFragment> list;

		public MyFragmentPagerAdapter(FragmentManager fm,
				ArrayList<BaseFragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Fragment getItem(int arg0) {
			return list.get(arg0);
		}

	}
}
