/*
 * Serves pages straight from the list it is given: page i is the list's fragment i, and the count
 * is the list's size.
 */
package com.jalvonex.yaya.module.meeting.exam;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One exam question page per fragment, in list order.
 */
public class ExamPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public ExamPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, not copied, so changes made later by the caller change
        // the pages.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
