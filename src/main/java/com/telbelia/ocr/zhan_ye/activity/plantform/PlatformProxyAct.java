/*
 * Base for screens that host a single fragment. A subclass supplies it through getFragment, and
 * initData places it in the rl container. The fragment requests data through getNetData, which
 * forwards to getResultData. Replies go to the first fragment the manager holds, so the hosted
 * fragment must extend PlantBaseFragment.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.support.v4.app.Fragment;
import android.view.View;

import com.telbelia.ocr.R;
import com.telbelia.ocr.one.base.BaseActivity;
import com.telbelia.ocr.one.bean.Result;
import com.telbelia.ocr.zhan_ye.base.PlantBaseFragment;
import com.telbelia.ocr.zhan_ye.bean.PlantformItem;
import com.telbelia.ocr.zhan_ye.presenter.PlantformPresenter;

import java.util.Map;

public abstract class PlatformProxyAct extends BaseActivity implements PlantBaseFragment.OnFragmentInteractionListener {

    protected PlantformPresenter presenter;
    protected PlantformItem data;

    @Override
    protected int getResId() {
        return R.layout.activity_platform_detail;
    }

    @Override
    protected void initView() {
        presenter = new PlantformPresenter();
        // plan and report rows put a WorkPlan/WorkloadReport under "data" (Plantform_Plan_Detail_Act)
        data = getSerializableData() instanceof PlantformItem ? (PlantformItem) getSerializableData() : null;
    }

    @Override
    protected void initData() {
        // Using replace keeps a single fragment in the container, which initResultData relies on
        // when it takes index 0.
        getSupportFragmentManager().beginTransaction().replace(R.id.rl, getFragment()).commit();
    }
    protected abstract Fragment getFragment();

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void initResultData(Result result) {
        ((PlantBaseFragment) getSupportFragmentManager().getFragments().get(0)).initResultData(result);
    }

    @Override
    public void getNetData(String url, Map map) {
        // The two-argument form always asks for the progress dialog.
        getResultData(url, map, true);
    }

    @Override
    public void getNetData(String url, Map map, boolean needProgressDialog) {
        getResultData(url, map, needProgressDialog);
    }

}
