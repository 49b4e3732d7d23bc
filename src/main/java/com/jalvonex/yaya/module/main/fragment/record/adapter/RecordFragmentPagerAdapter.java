/*
 * Supplies the record pager with its two pages, study first and exam second, and the tab titles
 * shown above them.
 */
package com.jalvonex.yaya.module.main.fragment.record.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvonex.yaya.module.main.fragment.record.exam.RecordExamFragment;
import com.jalvonex.yaya.module.main.fragment.record.study.RecordStudyFragment;

public class RecordFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * The length of this array sets the page count through getCount, so its order must match the
     * positions used in getItem.
     */
    private String[] tabTitles = new String[]{"学习", "考试"};
    private Context context;
    public RecordFragmentPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the study page, and any other position, which here can only be 1, is the
        // exam page. Each call builds a new fragment instance.
        if (position == 0){
            return RecordStudyFragment.newInstance();
        }else {
            return RecordExamFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
