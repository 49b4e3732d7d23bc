/*
 * Binds every home entry into one shared item layout that holds three sections, showing the
 * section that fits the entry's home type and hiding the other two. Entries of the recommended row
 * feed a single horizontal RecUnitNumAdapter, which is created on the first bind and reused after
 * that. Every other entry is bound as a RecMeeting, either as a folder that opens its folder page
 * or as a meeting card. Follow and unfollow calls from the screen reach that inner adapter through
 * setOnAttentionListener and setAttention.
 */
package jx.doctor.adapter.home;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import jx.doctor.R;
import jx.doctor.home.item.HomeRecyclerViewHolder;
import jx.doctor.model.home.HomeItem;
import jx.doctor.model.home.RecMeeting;
import jx.doctor.model.home.RecUnitNumGroup;
import jx.doctor.model.meet.Meeting;
import jx.doctor.presenter.meet.MeetingPresenter;
import jx.doctor.ui.activity.meeting.MeetingFolderActivityRouter;
import lib.ys.adapter.AdapterEx;

/**
 * The home list: meetings (type 2), meeting folders (0) and the row of recommended unit numbers
 * (1).
 */
public class HomeAdapter extends AdapterEx<HomeItem, HomeRecyclerViewHolder> {

    /**
     * Created by the first bind of the row; until then it is null and setAttention does nothing.
     */
    private RecUnitNumAdapter unitNumAdapter;
    /**
     * Kept so that a listener set before the row exists is handed to the inner adapter when it is
     * created.
     */
    private RecUnitNumAdapter.OnAttentionListener attentionListener;

    @Override
    public int getLayoutRes() {
        return R.layout.jx_home_item;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).getHomeType();
    }

    /**
     * One view type per home kind, so every value getHomeType returns must lie below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public void setOnAttentionListener(RecUnitNumAdapter.OnAttentionListener listener) {
        attentionListener = listener;
        if (unitNumAdapter != null) {
            unitNumAdapter.setOnAttentionListener(listener);
        }
    }

    /**
     * A unit number of the recommended row was followed (1) or left (0).
     */
    public void setAttention(int position, int attention) {
        if (unitNumAdapter != null) {
            unitNumAdapter.setAttention(position, attention);
        }
    }

    @Override
    protected void bindViewHolder(int position, HomeRecyclerViewHolder holder) {
        HomeItem item = getItem(position);
        int type = item.getHomeType();
        // Each bind sets all three visibilities, because a reused layout may still show the
        // section of its previous entry.
        holder.getMeetingHolder().getLayout().setVisibility(type == HomeItem.HomeItemType.TYPE_TWO ? View.VISIBLE : View.GONE);
        holder.getFolderHolder().getLayout().setVisibility(type == HomeItem.HomeItemType.TYPE_NONE ? View.VISIBLE : View.GONE);
        holder.getRecyclerView().setVisibility(type == HomeItem.HomeItemType.TYPE_ONE ? View.VISIBLE : View.GONE);
        if (item instanceof RecUnitNumGroup) {
            if (unitNumAdapter == null) {
                unitNumAdapter = new RecUnitNumAdapter();
                unitNumAdapter.setOnAttentionListener(attentionListener);
            }
            // The row's list replaces the inner adapter's data on every bind.
            unitNumAdapter.setData(((RecUnitNumGroup) item).getRecUnitNums());
            holder.getRecyclerView().setLayoutManager(new LinearLayoutManager(holder.getItemView().getContext(), LinearLayoutManager.HORIZONTAL, false));
            holder.getRecyclerView().setAdapter(unitNumAdapter);
            return;
        }
        // Any entry that is not the row must be a RecMeeting, or this cast throws
        // ClassCastException.
        RecMeeting meeting = (RecMeeting) item;
        if (type == HomeItem.HomeItemType.TYPE_NONE) {
            holder.getFolderHolder().getFolderName().setText(meeting.getString(Meeting.MeetingKey.meetName));
            holder.getFolderHolder().getUnitNumName().setText(meeting.getString(Meeting.MeetingKey.pubUserName));
            // A meetCount of 5, for example, reads as 5个会议 (5 meetings).
            holder.getFolderHolder().getMeetNum().setText(meeting.getInt(Meeting.MeetingKey.meetCount) + "个会议");
            holder.getFolderHolder().getLayout().setOnClickListener(v -> MeetingFolderActivityRouter
                    .create(meeting.getString(Meeting.MeetingKey.id))
                    .title(meeting.getString(Meeting.MeetingKey.meetName))
                    .num(meeting.getInt(Meeting.MeetingKey.meetCount))
                    .route(v.getContext()));
        } else {
            MeetingPresenter.bind(holder.getMeetingHolder().getMeetingItem(), meeting);
            // A state of 2 shows in progress (进行中); every other state shows starting soon (即将开始).
            holder.getMeetingHolder().getStatus().setText(meeting.getInt(Meeting.MeetingKey.state) == 2 ? "进行中" : "即将开始");
            holder.getMeetingHolder().getSpeakerName().setText(meeting.getString(Meeting.MeetingKey.lecturer));
            holder.getMeetingHolder().getSpeakerImage().setUrl(meeting.getString(Meeting.MeetingKey.lecturerHead)).release();
        }
    }
}
