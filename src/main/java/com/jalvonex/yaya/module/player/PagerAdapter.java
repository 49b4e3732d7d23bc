package com.jalvonex.yaya.module.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * The slide pages of the recorded-meeting player, in list order.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> fragments;

    public PagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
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
