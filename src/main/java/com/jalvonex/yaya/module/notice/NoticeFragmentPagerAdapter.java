/*
 * Supplies the two pages of the message screen: the message list at position 0 and the notice list
 * at position 1.
 */
package com.jalvonex.yaya.module.notice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.jalvonex.yaya.module.notice.fragment.MessageListFragment;
import com.jalvonex.yaya.module.notice.fragment.NoticeListFragment;

/**
 * 消息界面FragmentPageAdapter: page 0 messages, page 1 notices, in the order of NoticeActivity's tabs.
 */
public class NoticeFragmentPagerAdapter extends FragmentPagerAdapter {

    public NoticeFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 gets the notice list. FragmentPagerAdapter calls getItem only when no
        // fragment exists yet for that position.
        return position == 0 ? MessageListFragment.newInstance(position) : NoticeListFragment.newInstance();
    }

    @Override
    public int getCount() {
        // Must match the tab count; a position above 1 would also get the notice list.
        return 2;
    }
}
