/*
 * Collection list of meetings. Each load-more sends a collection request for the next page, and a
 * cancel-collection event removes the matching meeting from the list on screen.
 */
package jx.doctor.ui.frag.me;

import android.view.View;

import jx.doctor.R;
import jx.doctor.network.Api.CollectionRequest;
import jx.doctor.presenter.meet.MeetingPresenter;
import jx.doctor.model.meet.Meeting;

import lib.jx.ui.base.EmptyFooterListFragment;
import lib.ys.ui.other.NavBar;

/**
 * 收藏列表
 *
 */
public class CollectionListFrag extends EmptyFooterListFragment<Meeting, MeetingPresenter> {
    private int type = 0;

    @Override
    public void initNavBar(NavBar bar) {

    }

    @Override
    public void onSetup() {

    }

    @Override
    public View getFooterView() {
        return inflate(R.layout.layout_divider);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of items already loaded and the limit is the page size, so
        // paging continues after the last loaded item.
        sendRequest(CollectionRequest.create(getLoadedCount(), getPageCount(),
                type).build());
    }

    @Override
    protected String getEmptyText5() {
        return getString(R.string.empty_collection_meeting);
    }

    @Override
    public void onEvent(int what, Object data) {
        //取消收藏
        if (what == 30) {
            String des = (String) data;
            for (Meeting meeting : getData()) {
                if(des.equals(meeting.getString(Meeting.MeetingKey.id))){
                    // Returning straight after the removal stops the loop from going on over a
                    // list it has just changed, and only the first meeting with a matching id is
                    // removed.
                    getData().remove(meeting);
                    invalidate();
                    return;
                }
            }
        }

    }
}
