/*
 * Shows a caller-supplied list of Course items in a two-column grid and returns the tapped item's
 * position as the activity result. The list and the title arrive as extras. setViews passes the
 * list to the adapter, and initData has nothing to load.
 */
package jx.doctor.ui.activity.meeting;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import inject.annotation.router.Extra;
import inject.annotation.router.Injectable;

import java.util.ArrayList;

import jx.doctor.R;
import jx.doctor.adapter.meeting.OverviewAdapter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.ppt.Course;

import lib.jx.base.BaseAdapterListActivity;
import lib.ys.adapter.interfaces.OnAdapterClickListener;
import lib.ys.ui.other.NavBar;

@Injectable
public class OverviewActivity extends BaseAdapterListActivity<Course, OverviewAdapter> {

    /**
     * Both fields are read from the launching intent, and mList is the only data source for the
     * grid.
     */
    @Extra
    ArrayList<Course> mList;
    @Extra
    String mTitle;

    @Override
    public int getContentViewId() {
        return R.layout.activity_overview;
    }

    @Override
    public void initNavBar(NavBar navBar) {
        NavBarHelper.addBackIcon(navBar, mTitle, this);
    }

    @Override
    public void setViews() {
        super.setViews();

        setData(mList);

        // Clicking an item returns its position to the caller
        getRecyclerAdapter().setOnAdapterClickListener(new OnAdapterClickListener() {
            @Override
            public void onAdapterClick(View v, int position) {
                // The "data" extra holds the adapter position, which indexes mList because setData
                // received that list; tapping the third cell returns 2.
                Intent intent = new Intent().putExtra("data", position);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Span count 2 gives two columns.
        return new GridLayoutManager(this, 2);
    }
}
