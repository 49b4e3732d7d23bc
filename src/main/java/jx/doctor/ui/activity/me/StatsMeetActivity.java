/*
 * Shows two StatsPagerFrag panes: one made with true in the week container, one made with false in
 * the all-time container.
 */
package jx.doctor.ui.activity.me;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.ui.frag.stats.StatsPagerFrag;
import lib.jx.base.BaseActivity2;
import lib.ys.ui.other.NavBar;

/**
 * 参会统计: meetings attended by week, and over time.
 */
public class StatsMeetActivity extends BaseActivity2 {

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setup(bar, R.string.attend_meeting_statistics, this);
    }

    @Override
    public int getContentViewId() {
        return R.layout.jx_activity_stats_meet;
    }

    @Override
    public void setViews() {
        // commitNow attaches both fragments before setViews returns, not on a later pass of the
        // main loop.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.stats_meet_layout_week, StatsPagerFrag.create(true))
                .replace(R.id.stats_meet_layout_all, StatsPagerFrag.create(false))
                .commitNow();
    }
}
