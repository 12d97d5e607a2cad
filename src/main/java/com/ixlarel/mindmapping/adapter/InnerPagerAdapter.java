/*
 * Supplies ViewPager pages from a fixed list of fragments: a page's position is used directly as
 * the list index, and the page count is the list's size.
 */
package com.ixlarel.mindmapping.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One ViewPager page per fragment of the list, in list order.
 */
public class InnerPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held as passed in, so later edits the caller makes to this list show up in getItem and
     * getCount.
     */
    private List<Fragment> fragments;

    public InnerPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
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
