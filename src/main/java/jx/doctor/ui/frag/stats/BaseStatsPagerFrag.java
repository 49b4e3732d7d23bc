/*
 * Pager of pageCount histogram pages, with a title and two counters above it. initData creates one
 * empty Stats per page in a single list and gives each page fragment, made by the subclass, that
 * list and its own position; the pager listens to every page. The pager opens on the last page.
 * The weekly counter follows the selected page, and the total counter is refreshed by updates that
 * arrive while the last page is current.
 */
package jx.doctor.ui.frag.stats;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.ArrayList;

import jx.doctor.R;
import jx.doctor.model.me.Stats;

import lib.jx.ui.base.BaseEventSimpleFragment;
import lib.ys.ui.other.NavBar;
import lib.ys.util.res.DrawableUtils;

public abstract class BaseStatsPagerFrag extends BaseEventSimpleFragment
    implements ViewPager.OnPageChangeListener, BaseStatsFrag.StatsListener {
    private TextView titleView;
    private TextView weekNumView;
    private TextView allNumView;

    /**
     * Page indexes run from 0 to 999, and the last one is the page opened first.
     */
    protected final int pageCount = 1000;
    private ArrayList<Stats> statsFrags;

    @Override
    protected Fragment getFragment(int position) {
        return getPageFrag(position);
    }

    @Override
    public void initData() {
        statsFrags = new ArrayList<>();

        for (int i = 0; i < pageCount; ++i) {
            Stats stats = new Stats();
            statsFrags.add(stats);

            Bundle args = new Bundle();
            // The same list object goes into every Bundle while it is still being filled; by the
            // end of the loop it holds one Stats for each page.
            args.putSerializable("data", statsFrags);
            // The index is stored as a boxed Integer through putSerializable, and BaseStatsFrag
            // reads it back with getInt.
            args.putSerializable("id", i);
            BaseStatsFrag statsFrag = createPageFrag();
            statsFrag.setArguments(args);
            statsFrag.setListener(this);

            addFragment(statsFrag);
        }
    }

    @Override
    public void findViews() {
        super.findViews();

        titleView = findView(R.id.statistics_meet_tv_title);
        weekNumView = findView(R.id.statistics_meet_tv_num_week);
        allNumView = findView(R.id.statistics_meet_tv_num_all);
    }

    @Override
    public void setViews() {
        super.setViews();

        titleView.setText(getTitle());
        weekNumView.setTextColor(DrawableUtils.getColor(getTitleColorRes()));
        allNumView.setTextColor(DrawableUtils.getColor(getTitleColorRes()));
        // Opening on pageCount - 1 shows the last page, whose request offset is 0.
        setCurrentPage(pageCount - 1);
        setOffscreenPageLimit(3);
        addOnPageChangeListener(this);
    }

    @Override
    public void initNavBar(NavBar navBar) {

    }

    @Override
    public int getContentViewId() {
        return R.layout.frag_statistics;
    }

    protected BaseStatsFrag getPageFrag(int position) {
        return (BaseStatsFrag) super.getFragment(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows the unit count already stored in that page's entry; for a page not yet loaded, it
        // is read from an empty Stats.
        weekNumView.setText(getPageFrag(position).getUnitCount());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onStatsUpdated(int index, String unitCount, String totalCount) {
        // Updates from pages other than the current one do not touch the unit counter.
        if (getCurrentPosition() == index) {
            weekNumView.setText(unitCount);
        }
        // Any page's update can set the total, but only while the last page is the current one.
        if (getCurrentPosition() == pageCount - 1) {
            allNumView.setText(totalCount);
        }
    }

    protected abstract BaseStatsFrag createPageFrag();

    protected abstract String getTitle();

    @ColorRes
    protected abstract int getTitleColorRes();
}
