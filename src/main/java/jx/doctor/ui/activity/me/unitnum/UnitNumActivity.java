/*
 * Shows the followed unit numbers in an expandable list of groups and children, loaded by one
 * request. When an event reports a unit number, the entry is dropped locally. The nav bar add
 * button opens MeetSearchActivity.
 */
package jx.doctor.ui.activity.me.unitnum;

import android.view.View;
import android.widget.ExpandableListView;

import com.jalvonex.yaya.module.data.search.MeetSearchActivity;

import jx.doctor.R;
import jx.doctor.adapter.unitnum.UnitNumAdapter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.unitnum.UnitNum;
import jx.doctor.model.unitnum.UnitNumModel;
import jx.doctor.network.Api;
import jx.doctor.network.JsonParser;
import jx.doctor.ui.activity.GroupIndexActivity;

import lib.network.model.interfaces.RequestInfo;
import lib.ys.Logger;
import lib.ys.ui.other.NavBar;

import org.json.JSONException;

/**
 * Description:关注的单位号
 */

public class UnitNumActivity extends GroupIndexActivity<UnitNumModel, UnitNum, UnitNumAdapter> {

    @Override
    public void initNavBar(NavBar bar) {
        NavBarHelper.setNavBar(bar, R.string.unit_num, this);
        bar.setBackground(R.color.app_main_color);
        bar.addViewRight(R.drawable.nav_bar_ic_add, v -> {
            startActivity(MeetSearchActivity.class);
        });
    }

    @Override
    public void onLoadMore() {
        // The attention list request carries no offset or page size, unlike the paged file list.
        executeRequest(Api.UnitNumApi.attentionList().build());
    }

    @Override
    public RequestInfo<UnitNumModel> parseResponse(int action, String text) throws JSONException {
        // Parses every response into UnitNumModel and passes the alpha key along; the action code
        // is ignored.
        return JsonParser.parse(text, UnitNumModel.class, UnitNum.UnitNumKey.alpha);
    }

    @Override
    public String getEmptyText() {
        return getString(R.string.empty_attention_unit_num);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning true marks the tap as handled, so ExpandableListView does nothing further on
        // child or group clicks, including expand and collapse.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return true;
    }

    @Override
    public void onEvent(int eventTag, Object data) {
        // Event 9 carries the numeric id of the unit number to drop. data must be an Integer, or
        // the cast fails.
        if (eventTag == 9) {
            int uid = (int) data;
            for (int i = 0; i < getGroupCount(); i++) {
                int count = getGroup(i).getChildCount();
                Logger.d(TAG, "childCount = " + count);
                for (int j = 0; j < count; j++) {
                    if (getChild(i, j).getInt(UnitNum.UnitNumKey.id) == uid) {
                        // If the match is the group's only child, the whole group is removed so no
                        // empty group remains. For example, a group of 3 loses one child and keeps
                        // 2.
                        if (count == 1) {
                            Logger.d(TAG, "remove group " + i);
                            removeGroup(i);
                        } else {
                            getGroup(i).removeChild(j);
                        }
                        notifyListChanged();
                        // Stops after the first match, so the loops never run over indexes that
                        // the removal just shifted.
                        return;
                    }
                }
            }
        }
    }
}
