package com.elbevik.app.oa.module.common.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 标签页的ViewPager适配器：按位置显示调用方列表中的Fragment（列表按引用持有）
 */
public class FragmentTransformAdapter extends FragmentStatePagerAdapter {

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
