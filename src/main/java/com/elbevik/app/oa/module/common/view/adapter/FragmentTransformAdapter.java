package com.elbevik.app.oa.module.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pages of a tab screen's ViewPager: one fragment per tab, read from the caller's list.
 */
public class FragmentTransformAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;

    public FragmentTransformAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
