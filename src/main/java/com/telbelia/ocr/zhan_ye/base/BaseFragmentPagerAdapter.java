/*
 * Fragment pager base whose subclasses supply the pages and their count. getItemPosition always
 * returns POSITION_NONE, so notifyDataSetChanged makes the ViewPager drop and re-query each page
 * instead of keeping existing ones.
 */
package com.telbelia.ocr.zhan_ye.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {


    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public abstract Fragment getItem(int position);

    @Override
    public abstract int getCount();

}
