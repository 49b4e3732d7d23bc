/*
 * Supplies the four favourites tabs to a ViewPager, with one fragment and one title per position;
 * the titles array fixes the page count.
 */
package com.jalvonex.yaya.module.collect;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvonex.yaya.module.collect.fragment.CollectClinicalFragment;
import com.jalvonex.yaya.module.collect.fragment.CollectDrugFragment;
import com.jalvonex.yaya.module.collect.fragment.CollectLibraryFragment;
import com.jalvonex.yaya.module.collect.fragment.CollectMeetFragment;

/**
 * 我的收藏FragmentPageAdapter
 */

public class CollectFragmentPagerAdapter extends FragmentPagerAdapter {
    private Context context;

    /**
     * The order here must match the branches in getItem: meetings, disease library, drug
     * catalogue, clinical guide.
     */
    private String[] tabTitles={"会议","疾病图书馆","药品目录","临床指南"};

    public CollectFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context=context;
    }

    @Override
    public Fragment getItem(int position) {
        // Only the meeting fragment receives its position. The final return covers positions
        // beyond 3, which getCount never allows.
        if (position == 0) {
            return CollectMeetFragment.newInstance(position);
        } else if (position == 1) {
            return CollectLibraryFragment.newInstance();
        }else if (position==2){
            return CollectDrugFragment.newInstance();
        }else if (position==3){
            return CollectClinicalFragment.newInstance();
        }
        return CollectMeetFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position){
        // A position past the end of the array throws ArrayIndexOutOfBoundsException.
        return tabTitles[position];
    }
}
