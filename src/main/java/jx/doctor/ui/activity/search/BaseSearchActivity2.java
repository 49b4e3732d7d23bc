/*
 * Shared search screen: a search box and a search button sit in the nav bar, the query is kept in
 * mSearchContent, and a tap on a list row opens the screen that matches that row. The query comes
 * in as an optional argument and fills the box in setupNavBar. Each press of the button replaces
 * the query and then calls reloadAll. Subclasses load and parse the data, and onLoadMore reaches
 * them by calling getDataFromNet again.
 */
package jx.doctor.ui.activity.search;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;

import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;

import inject.annotation.router.Arg;

import jx.doctor.R;
import jx.doctor.adapter.search.SearchAdapter2;
import jx.doctor.model.meet.Meeting;
import jx.doctor.model.rec.ListItem;
import jx.doctor.model.unitnum.UnitNum;
import jx.doctor.ui.activity.me.unitnum.UnitNumDetailActivityRouter;
import jx.doctor.ui.activity.meeting.MeetingFolderActivityRouter;
import jx.doctor.common.NavBarHelper;

import lib.jx.base.BaseEmptyListActivity;
import lib.network.model.ErrorResponse;
import lib.ys.ui.other.NavBar;
import lib.app.util.KeyboardUtils;
import lib.app.util.StringUtils;

public abstract class BaseSearchActivity2 extends BaseEmptyListActivity<ListItem, SearchAdapter2> {
    /**
     * Assigned only in setupNavBar, so getSearchEditText returns null until the nav bar has been
     * set up.
     */
    private EditText searchEditText;

    @Arg(optional = true)
    String mSearchContent;

    public EditText getSearchEditText() {
        return searchEditText;
    }

    @Override
    @CallSuper
    public void setupNavBar(NavBar bar) {
        NavBarHelper.initNavBar(bar, this);
        View view = inflate(R.layout.layout_meeting_nav_bar_search);
        searchEditText = (EditText) view.findViewById(R.id.meeting_search_nav_bar_et);
        searchEditText.setText(mSearchContent);
        searchEditText.setHint(getSearchHint());
        bar.addCustomView(view, null);
        bar.addTextButton(R.string.search, v -> {
            // The typed text replaces the launch query, so later "more" taps pass on what the user
            // last searched for.
            mSearchContent = NavBarHelper.getText(searchEditText);
            // A blank query calls setLayoutIds with an empty array and returns here, so nothing
            // reloads and the keyboard is left as it is.
            if (StringUtils.isEmpty((CharSequence) mSearchContent)) {
                setLayoutIds(new int[]{});
                return;
            }
            if (KeyboardUtils.isKeyboardActive()) {
                KeyboardUtils.hideKeyboard(searchEditText);
            }
            reloadAll();
        });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull to refresh is switched off again each time a refresh starts.
        setRefreshEnabled(false);
    }

    @Override
    @CallSuper
    public void onRequestResult(int what, ErrorResponse error) {
        super.onRequestResult(what, error);
        // Runs after the base handling of every result; UnitNumResultActivity then sets the index
        // to 0 after its list request.
        setPageIndex(2);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Rows are dispatched by adapter view type: types 0 and 5 are cast to Meeting, type 1 to
        // UnitNum, and type 4 reads no item of its own.
        int type = getDataAdapter().getItemViewType(position);
        switch (type) {
            // 会议
            case 0: {
                Meeting item = (Meeting) getItem(position);
                MeetingDetailsActivity.launchActivity(this, item.getString(Meeting.MeetingKey.id), item.getString(Meeting.MeetingKey.meetName));
                break;
            }
            // 会议文件夹
            case 5: {
                Meeting item = (Meeting) getItem(position);
                MeetingFolderActivityRouter.create(item.getString(Meeting.MeetingKey.id)).title(item.getString(Meeting.MeetingKey.meetName)).num(item.getInt(Meeting.MeetingKey.meetCount)).route
                        (this);
                break;
            }
            // 单位号
            case 1: {
                UnitNum item = (UnitNum) getItem(position);
                UnitNumDetailActivityRouter.create(item.getInt(UnitNum.UnitNumKey.id)).route(this);
                break;
            }
            // 查看更多, 由上一项的类型决定跳转页面
            case 4: {
                // The target comes from the row just above: under a type 1 row it opens
                // UnitNumResultActivity, otherwise MeetingResultActivity, both with the current
                // query; at position 0 nothing happens.
                int index = position - 1;
                if (index < 0) {
                    return;
                }
                int preType = getDataAdapter().getItemViewType(index);
                if (preType == 1) {
                    UnitNumResultActivityRouter.create().searchContent(mSearchContent).route(this);
                } else {
                    MeetingResultActivityRouter.create().searchContent(mSearchContent).route(this);
                }

                break;
            }
            default:
                break;
        }
    }

    protected abstract CharSequence getSearchHint();

    /**
     * The list asks for its pages here; the search pages send theirs from getDataFromNet.
     */
    @Override
    public void onLoadMore() {
        getDataFromNet();
    }
}
