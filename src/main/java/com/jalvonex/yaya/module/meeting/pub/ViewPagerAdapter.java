/*
 * Serves a fixed two-tab pager, with titles for meetings and materials, from a list of fragments
 * supplied by the caller.
 */
package com.jalvonex.yaya.module.meeting.pub;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class ViewPagerAdapter  extends FragmentPagerAdapter {

    private String []tabTitles={"会议","资料"};
    private Context context ;
    private java.util.List<Fragment> lists;

    public ViewPagerAdapter(FragmentManager fm, Context context,  java.util.List<Fragment> lists) {
        super(fm);
        this.context = context;
        this.lists = lists;
    }

    @Override
    public Fragment getItem(int position) {
        return lists.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from the titles and not from the list, so the list must hold at least
        // two fragments or getItem throws for the missing position.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }


}
