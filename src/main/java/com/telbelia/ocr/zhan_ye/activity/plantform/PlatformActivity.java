/*
 * Runs the workbench: a ViewPager pages through fragments built by PlantformPresenter. When the
 * msg_open setting is on, each resume requests counts for the features the user has. count records
 * how many of the two features (work check, approval) apply. net_count tags the request in flight,
 * 7 or 9, so initResultData can hand the reply's count to presenter.updateFragment.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.one.view.AutoAdaptLayout;
import com.telbelia.ocr.util.SPUtils;
import com.telbelia.ocr.util.URLHelper_ZhanYe;
import com.telbelia.ocr.zhan_ye.base.BaseFragmentPagerAdapter;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;
import com.telbelia.ocr.zhan_ye.fragment.planwork.PlantformFragment;
import com.telbelia.ocr.zhan_ye.presenter.PlantformPresenter;
import com.telbelia.ocr.zhan_ye.util.RoleUitl;

import java.util.List;

//工作台
public class PlatformActivity extends BaseActivity implements AutoAdaptLayout.onItemClickedListener {
    private ViewPager vp;

    private PlantformPresenter presenter;
    private List<PlantformFragment> plantformFragments;
    private int intForVp = 1000;
    /**
     * Set in initData to 0, 1 or 2; onResume uses it to decide how many count requests to make.
     */
    int count = 0;
    private int JUST_ONE = 1;

    @Override
    protected int getResId() {
        return R.layout.activity_platform;
    }

    @Override
    protected void initView() {
        presenter = new PlantformPresenter();
        initHeader($(R.id.head_view), this, "工作台");
        vp = $(R.id.gzt_vp);
    }

    @Override
    protected void initData() {
        func.setVisibility(View.INVISIBLE);
        plantformFragments = presenter.generateFragment();
        if (presenter.isHasCheckWork()) count++;
        if (presenter.isHasShenPi()) count++;

        // getItem and getCount read plantformFragments live, so after the presenter edits it,
        // updateAdapter only needs notifyDataSetChanged.
        vp.setAdapter(new BaseFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return plantformFragments.get(position);
            }

            @Override
            public int getCount() {
                return plantformFragments.size();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (((Boolean)SPUtils.get("msg_open",true))) { //消息提醒开着
            // With both features, only the tag-7 request is sent here; the tag-9 request follows
            // from initResultData after the first reply succeeds. With one feature, the tag and
            // URL are both picked from isHasCheckWork, so they always match.
            if(count == 2) {
                getData(7, URLHelper_ZhanYe.queryWorkloadReportUncommentCount());
            }else if (count == 1) {
                getData(presenter.isHasCheckWork() ? 7 : 9, presenter.isHasCheckWork() ? URLHelper_ZhanYe.queryWorkloadReportUncommentCount() : URLHelper_ZhanYe.queryUnapproveAttendanceCount());
            }
        }
    }


    /**
     * The parameter count shadows the field and only sets net_count, which initResultData reads
     * back. The shared map is cleared so keys from an earlier call do not linger.
     */
    private void getData(int count, String url) {
        net_count = count;
        map.clear();
        map.put("empCodeList", RoleUitl.getInstance().getUserInfo().empCodeList);
        map.put("role", RoleUitl.getInstance().getUserInfo().role);
        getResultData(url, map);
    }


    /**
     * Failed replies are dropped. In the two-feature case, a failed tag-7 reply also means the
     * tag-9 request is never sent.
     */
    @Override
    protected void initResultData(Result result) {

        if (result.result) {
            if (net_count == 7) {
                updateAdapter(result);
                if (count == 2) getData(9, URLHelper_ZhanYe.queryUnapproveAttendanceCount());
            } else {
                updateAdapter(result);
            }
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Passes the reply's count together with the request tag so the presenter can apply it for
     * that request, then refreshes the pager.
     */
    private void updateAdapter(Result result) {

        presenter.updateFragment(plantformFragments, result.count, net_count);
        vp.getAdapter().notifyDataSetChanged();
    }

    /**
     * Opens PlatformProxyActivity with the tapped PlantformItem, which PlatformProxyAct reads back
     * as data.
     */
    @Override
    public void onClick(AutoAdaptLayout.InnerItem innerItem, PlantformItem item) {
        start(PlatformProxyActivity.class, item);
    }
}
