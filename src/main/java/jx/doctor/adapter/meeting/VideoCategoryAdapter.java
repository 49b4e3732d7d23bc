/*
 * Fills each course row with its name and a study text. A category row leaves the study text
 * empty. A video row shows the time studied when it is above zero, and the not-studied label
 * otherwise.
 */
package jx.doctor.adapter.meeting;

import jx.doctor.R;
import jx.doctor.common.TimeFormat;
import jx.doctor.meeting.item.VideoCategoryViewHolder;
import jx.doctor.model.meet.video.Detail;
import lib.ys.adapter.AdapterEx;

/**
 * Rows of a video course: a category (type 0) or a video with the time studied on it.
 */
public class VideoCategoryAdapter extends AdapterEx<Detail, VideoCategoryViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_video_category_item;
    }

    @Override
    protected void bindViewHolder(int position, VideoCategoryViewHolder holder) {
        Detail detail = getItem(position);
        holder.getName().setText(detail.getString(Detail.DetailField.name));
        long studied = detail.getLong(Detail.DetailField.userdtime);
        // Type is tested before the time, so a category row stays blank even if it carries a
        // studied time. For example, type 1 with userdtime 0 shows the not-studied label.
        if (detail.getInt(Detail.DetailField.type) == 0) {
            holder.getStudy().setText("");
        } else if (studied > 0) {
            holder.getStudy().setText("已学习 " + TimeFormat.formatChinese(studied));
        } else {
            holder.getStudy().setText("未学习");
        }
    }
}
