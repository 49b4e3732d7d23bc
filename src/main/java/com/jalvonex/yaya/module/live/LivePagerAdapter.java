package com.jalvonex.yaya.module.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.jalvonex.yaya.module.player.MediaItem;

import java.util.List;

/**
 * The live room's slides. Slides come and go while the live runs (socket orders), so the list the
 * room holds is changed in place; with refresh on, every page is rebuilt on the next change.
 */
public class LivePagerAdapter extends FragmentStatePagerAdapter {

    private final List<MediaItem> items;
    private boolean refresh;

    public LivePagerAdapter(FragmentManager fm, List<MediaItem> items) {
        super(fm);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    public Object getPage(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void addItem(MediaItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        items.remove(position);
        refresh = true;
        notifyDataSetChanged();
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public int getItemPosition(Object object) {
        if (refresh) {
            return POSITION_NONE;
        }
        int index = items.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public void finishUpdate(android.view.ViewGroup container) {
        super.finishUpdate(container);
        refresh = false;
    }
}
