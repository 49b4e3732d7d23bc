package jx.doctor.adapter.meeting;

import jx.doctor.R;
import jx.doctor.common.NavBarHelper;
import jx.doctor.meeting.item.OverviewItemViewHolder;
import jx.doctor.model.meet.ppt.Course;
import lib.ys.adapter.recycler.RecyclerAdapter;

/**
 * The pages of a course in a grid, each by its picture and number; a tap reports the page.
 */
public class OverviewAdapter extends RecyclerAdapter<Course, OverviewItemViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.jx_overview_item;
    }

    @Override
    protected void bindViewHolder(int position, OverviewItemViewHolder holder) {
        holder.getImage().setUrl(NavBarHelper.formatUrl(getItem(position).getString(Course.CourseField.imgUrl))).release();
        holder.getText().setText(String.valueOf(position + 1));
        setOnViewClickListener(position, holder.getItemView());
    }
}
