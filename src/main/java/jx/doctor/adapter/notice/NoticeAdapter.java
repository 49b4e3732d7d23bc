package jx.doctor.adapter.notice;

import android.util.SparseArray;
import android.view.View;

import jx.doctor.R;
import jx.doctor.home.item.NoticeItemViewHolder;
import jx.doctor.model.notice.Notice;
import lib.ys.adapter.AdapterEx;

/**
 * Notices, newest first: the red dot marks an unread one, the arrow one that opens a meeting.
 */
public class NoticeAdapter extends AdapterEx<Notice, NoticeItemViewHolder> {

    private final SparseArray<NoticeItemViewHolder> holders = new SparseArray<>();

    @Override
    public int getLayoutRes() {
        return R.layout.jx_notice_item;
    }

    @Override
    protected void bindViewHolder(int position, NoticeItemViewHolder holder) {
        holders.put(position, holder);
        Notice notice = getItem(position);
        holder.getContent().setText(notice.getString(Notice.NoticeKey.content));
        holder.getUnit().setText(notice.getString(Notice.NoticeKey.from));
        holder.getTime().setText(android.text.format.DateFormat.format("yyyy-MM-dd HH:mm", notice.getLong(Notice.NoticeKey.time)));
        holder.getDot().setVisibility(notice.getBoolean(Notice.NoticeKey.is_read) ? View.INVISIBLE : View.VISIBLE);
        holder.getArrow().setVisibility(notice.getInt(Notice.NoticeKey.msgType) == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The holder of a row on screen, or null.
     */
    public NoticeItemViewHolder getViewHolder(int position) {
        return holders.get(position);
    }
}
