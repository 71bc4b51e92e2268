/*
 * Hosts an empty new-plan form of the type given by plan_fragment_type (default 0), passing no
 * bean. Messages the fragment sends back through callBack appear as toasts.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.support.v4.app.Fragment;

import com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Plan_New;

public class Plantform_Plan_New_Act extends PlatformProxyAct {

    private int fragmentType;
    private int tabIndex;


    @Override
    public void callBack(Object obj) {
        toast(obj.toString());
    }

    @Override
    protected void initView() {
        super.initView();
        fragmentType = getIntent().getIntExtra("plan_fragment_type", 0);
    }

    @Override
    protected Fragment getFragment() {
        return Plantform_Plan_New.newInstance(fragmentType, null);
    }


}
