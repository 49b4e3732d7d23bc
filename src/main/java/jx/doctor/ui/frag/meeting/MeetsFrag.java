/*
 * Meeting list filtered by a state argument and an optional keyword. The presenter reloads on
 * setup, each load-more requests the next page with both filters, and a search event stores the
 * new keyword and reloads.
 */
package jx.doctor.ui.frag.meeting;

import android.view.View;

import inject.annotation.router.Arg;
import inject.annotation.router.Injectable;

import jx.doctor.network.Api.ApiRequestFactory;
import jx.doctor.presenter.meet.MeetingPresenter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.meet.Meeting;

import lib.jx.ui.base.EmptyFooterListFragment;
import lib.ys.ui.other.NavBar;
import lib.ys.util.view.ViewHelper;

/**
 * 会议列表
 *
 */
@Injectable
public class MeetsFrag extends EmptyFooterListFragment<Meeting, MeetingPresenter> {

    @Arg
    int mState;
    /**
     * Search keyword sent with every page request; it is null until the first search event.
     */
    private String keyword;

    @Override
    public void initNavBar(NavBar bar) {

    }

    @Override
    public void onSetup() {

    }

    @Override
    public void initPresenter() {
        super.initPresenter();
        getPresenter().reload();
    }

    @Override
    public void onLoadMore() {
        sendRequest(ApiRequestFactory.create().state(mState).keyword(keyword).offset(getLoadedCount()).limit(getPageCount()).build());
    }

    @Override
    public View getFooterView() {
        return ViewHelper.createDpSpacer(1);
    }

    @Override
    public void onEvent(int what, Object data) {
        if (what == 3) {//搜索
            this.keyword = (String) data;
            // When isLoggedIn() is true, the page index is set to 2 before the reload; otherwise
            // all loaded data is cleared first.
            if (NavBarHelper.isLoggedIn())
                setPageIndex(2);
            else
                clearAllData();
            getPresenter().reload();
        }
    }

    @Override
    protected String getEmptyText5() {
        return "暂时没有相关会议";
    }
}
