/*
 * Binds meeting rows through the static bind, which any list holding a MeetingItemViewHolder can
 * call; the adapter itself only supplies the layout and the item at each position. bind fills
 * every view of the row from one Meeting and sets its tap to open either the meeting or the
 * folder.
 */
package jx.doctor.presenter.meet;

import android.view.View;

import jx.doctor.R;
import jx.doctor.meeting.item.MeetingItemViewHolder;
import jx.doctor.model.meet.Meeting;
import jx.doctor.ui.activity.meeting.MeetingFolderActivityRouter;
import lib.app.util.DateUtil2;
import lib.ys.adapter.AdapterEx;

import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;

/**
 * Meetings in a list: a meeting opens its details, a folder (type 1) the meetings in it.
 */
public class MeetingPresenter extends AdapterEx<Meeting, MeetingItemViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_meeting_item;
    }

    @Override
    protected void bindViewHolder(int position, MeetingItemViewHolder holder) {
        bind(holder, getItem(position));
    }

    /**
     * Shows a meeting in a meeting row and opens it on a tap.
     */
    public static void bind(MeetingItemViewHolder holder, Meeting meeting) {
        // Type 1 is a folder, the same test Meeting.getRecType uses.
        boolean folder = meeting.getInt(Meeting.MeetingKey.type) == 1;
        holder.getTitle().setText(meeting.getString(Meeting.MeetingKey.meetName));
        holder.getSection().setText(meeting.getString(Meeting.MeetingKey.meetType));
        holder.getUnitNum().setText(meeting.getString(Meeting.MeetingKey.pubUserName));
        holder.getTime().setText(DateUtil2.formatTime(meeting.getLong(Meeting.MeetingKey.startTime), "MM/dd HH:mm"));
        // A folder of 3 shows "3个会议"; a meeting gets an empty string, so a reused row drops a
        // folder's count.
        holder.getMeetingNum().setText(folder ? meeting.getInt(Meeting.MeetingKey.meetCount) + "个会议" : "");
        // State 1 selects the state image; any other state clears it.
        holder.getStateImage().setSelected(meeting.getInt(Meeting.MeetingKey.state) == 1);
        int progress = meeting.getInt(Meeting.MeetingKey.completeProgress);
        // Progress is still set for folders, just hidden.
        holder.getProgressLayout().setVisibility(folder ? View.GONE : View.VISIBLE);
        holder.getProgressView().setProgress(progress);
        holder.getProgressText().setText(progress + "%");
        holder.getLayout().setOnClickListener(v -> {
            String id = meeting.getString(Meeting.MeetingKey.id);
            String name = meeting.getString(Meeting.MeetingKey.meetName);
            if (folder) {
                // The folder screen gets the folder's id, name and meeting count.
                MeetingFolderActivityRouter.create(id).title(name).num(meeting.getInt(Meeting.MeetingKey.meetCount)).route(v.getContext());
            } else {
                MeetingDetailsActivity.launchActivity(v.getContext(), id, name);
            }
        });
    }
}
