/*
 * Shows every search result with one row layout. The row type from getRecType decides which of the
 * holder's parts is visible: the meeting item, the unit number item, the group heading or the more
 * text. Only that visible part is then filled from the item. Types 0 to 5 drive both the
 * visibility and the content.
 */
package jx.doctor.adapter.search;

import android.view.View;

import jx.doctor.R;
import jx.doctor.meeting.item.ReachMoreViewHolder;
import jx.doctor.model.meet.Meeting;
import jx.doctor.model.rec.ListItem;
import jx.doctor.model.unitnum.UnitNum;
import lib.ys.adapter.AdapterEx;

/**
 * Search results by row type: a meeting (0) or meeting folder (5), a unit number (1), the unit
 * numbers' heading (2), the meetings' heading (3) and "more" (4). The screen handles the taps.
 */
public class SearchAdapter2 extends AdapterEx<ListItem, ReachMoreViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_search_item;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getRecType();
    }

    @Override
    public int getViewTypeCount() {
        // Android adapters need every value from getItemViewType to lie below this count, so a rec
        // type of 6 or more would fall outside the allowed range.
        return 6;
    }

    @Override
    protected void bindViewHolder(int position, ReachMoreViewHolder holder) {
        ListItem item = getItem(position);
        int type = item.getRecType();
        // All four visibilities are set on every bind because a recycled holder may still show the
        // parts of its last item. The group text is toggled on its own, apart from the unit number
        // layout.
        holder.getMeetingItem().getLayout().setVisibility(type == 0 || type == 5 ? View.VISIBLE : View.GONE);
        holder.getUnitNumItem().getLayout().setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        holder.getUnitNumItem().getGroupText().setVisibility(type == 2 || type == 3 ? View.VISIBLE : View.GONE);
        holder.getMoreText().setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        switch (type) {
            case 0:
            case 5:
                // The cast holds only if items of types 0 and 5 are Meeting objects. A folder row
                // (5) also shows its meeting count, so 3 gives "3个会议", while type 0 clears that
                // text.
                Meeting meeting = (Meeting) item;
                holder.getMeetingItem().getTitle().setText(meeting.getString(Meeting.MeetingKey.meetName));
                holder.getMeetingItem().getSection().setText(meeting.getString(Meeting.MeetingKey.meetType));
                holder.getMeetingItem().getMeetingNum().setText(type == 5 ? meeting.getInt(Meeting.MeetingKey.meetCount) + "个会议" : "");
                break;
            case 1:
                // A type 1 item must be a UnitNum for this cast to succeed.
                UnitNum unitNum = (UnitNum) item;
                holder.getUnitNumItem().getImage().setUrl(unitNum.getString(UnitNum.UnitNumKey.headimg)).release();
                holder.getUnitNumItem().getText().setText(unitNum.getString(UnitNum.UnitNumKey.nickname));
                break;
            case 2:
                holder.getUnitNumItem().getGroupText().setText("单位号");
                break;
            case 3:
                holder.getUnitNumItem().getGroupText().setText("会议");
                break;
            case 4:
                holder.getMoreText().setText("查看更多");
                break;
        }
    }
}
