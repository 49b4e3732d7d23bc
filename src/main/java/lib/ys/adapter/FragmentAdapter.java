package lib.ys.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import lib.ys.adapter.interfaces.TabTitle;

/**
 * ViewPager的页面适配器, 可带页签标题
 */
public abstract class FragmentAdapter<TITLE> extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<Long> ids = new ArrayList<>();
    private long nextId;
    private List<TITLE> titles;

    public FragmentAdapter(FragmentManager manager) {
        super(manager);
    }

    public void add(Fragment fragment) {
        fragments.add(fragment);
        ids.add(nextId++);
    }

    /**
     * Each fragment added has an id of its own, so a page added after removeAll is shown, not the
     * removed fragment that the pager kept under the same position.
     */
    @Override
    public long getItemId(int position) {
        return ids.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        int position = fragments.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }

    /** The page at the position, none outside the pages (as the live PPT asks for the last page of a pager without any). */
    @Override
    public Fragment getItem(int position) {
        return position >= 0 && position < fragments.size() ? fragments.get(position) : null;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    public List<Fragment> getData() {
        return fragments;
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public boolean isEmpty() {
        return fragments.isEmpty();
    }

    public void removeAll() {
        fragments.clear();
        ids.clear();
        notifyDataSetChanged();
    }

    public void setTitles(List<TITLE> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || position >= titles.size()) {
            return null;
        }
        TITLE title = titles.get(position);
        return title instanceof TabTitle ? ((TabTitle) title).getTitle() : String.valueOf(title);
    }
}
