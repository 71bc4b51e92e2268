/*
 * Hosts one work-plan or workload fragment chosen by two intent extras. plan_fragment_type picks
 * the screen family and plan_tab_index the tab within it, while the "data" extra goes to the
 * fragment unchanged. PlatformProxyAct places the chosen fragment.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.support.v4.app.Fragment;

import com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Plan_Detail;
import com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Plan_New;
import com.telbelia.ocr.zhan_ye.fragment.planwork.Plantform_Work_Check;

import java.io.Serializable;

//工作台 -> 工作计划明细
public class Plantform_Plan_Detail_Act extends PlatformProxyAct {

    private int fragmentType;
    private int tabIndex;
    private Serializable bean;

    @Override
    public void callBack(Object obj) {

    }

    @Override
    protected void initView() {
        super.initView();
        fragmentType = getIntent().getIntExtra("plan_fragment_type", 0);
        // Both extras default to 0, so an intent without them gets the new-plan form.
        tabIndex = getIntent().getIntExtra("plan_tab_index", 0);

        bean = getIntent().getSerializableExtra("data");
    }

    /**
     * Types 0 and 1 show the new-plan form on tab 0 and the detail fragment with flag true on any
     * other tab. Types 2 and 3 set that flag only when the tab is 1. Types 4 and 5 differ only in
     * the boolean passed to Plantform_Work_Check. Any other type returns null.
     */
    @Override
    protected Fragment getFragment() {
        Fragment fragment = null;
        switch (fragmentType) {
            case 0://总行计划
            case 1://新增计划
            //工作计划 -> 新增计划 -> 总行计划/新增计划
            //工作计划 -> 新增计划 -> 分行计划/总行计划
                if (tabIndex == 0) fragment = Plantform_Plan_New.newInstance(fragmentType, bean);
                else fragment = Plantform_Plan_Detail.newInstance(true, fragmentType, bean);
                break;

            case 2: //下发计划
            case 3://分行计划
            //工作计划 -> 下发计划 -> 执行情况/背景信息
            //工作计划 -> 分行计划 -> 执行情况/背景信息
                fragment = Plantform_Plan_Detail.newInstance(tabIndex == 1, fragmentType, bean);
                break;

            case 4://工作量主界面
                fragment = Plantform_Work_Check.newInstance(false, bean);
                break;
            case 5://绩效主界面
                fragment = Plantform_Work_Check.newInstance(true, bean);
                break;
        }
        return fragment;
    }
}
