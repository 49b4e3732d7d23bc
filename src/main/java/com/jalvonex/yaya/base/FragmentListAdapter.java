package com.jalvonex.yaya.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager kept in a list that grows at its end (addFragment) and is cut back
 * (removeAfter, truncate) when the user steps back to an earlier page.
 */
public class FragmentListAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public FragmentListAdapter(FragmentManager fm, List<Fragment> fragments) {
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

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    /**
     * Keeps the pages up to and including index.
     */
    public void removeAfter(int index) {
        while (fragments.size() > index + 1) {
            fragments.remove(fragments.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void truncate(int index) {
        removeAfter(index);
    }
}
