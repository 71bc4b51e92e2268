/*
 * Shows the fragment PlantformPresenter builds for the PlantformItem passed from the workbench;
 * data is null when the extra is some other type.
 */
package com.telbelia.ocr.zhan_ye.activity.plantform;

import android.support.v4.app.Fragment;

public class PlatformProxyActivity extends PlatformProxyAct  {

    @Override
    protected Fragment getFragment() {
        return presenter.generateFragment(data);
    }

    @Override
    public void callBack(Object obj) {

    }
}
