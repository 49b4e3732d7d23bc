/*
 * Renders each video row of a module with its name and the time already watched, using the
 * fragment_meet_video item layout. BaseQuickAdapter calls convert for each row it binds, and
 * convert hands off to bindDetails.
 */
package com.jalvonex.yaya.module.meeting;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetVideoListEntity;
import com.jalvonex.yaya.utils.TimeUtils;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class VideoCategoryAdapter extends BaseQuickAdapter<MeetVideoListEntity.CourseBean.DetailsBean,BaseViewHolder>{

    public VideoCategoryAdapter(List<MeetVideoListEntity.CourseBean.DetailsBean> data) {
        super(R.layout.fragment_meet_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetVideoListEntity.CourseBean.DetailsBean item) {
        bindDetails(helper,item);
    }

    /**
     * Example: a watched time of 0 shows "未观看", and 90 shows "累计" followed by
     * TimeUtils.secondFormat(90). The method is protected so a subclass can change what a row
     * shows.
     */
    protected void bindDetails(BaseViewHolder helper, MeetVideoListEntity.CourseBean.DetailsBean item){
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_sub_title,item.getUserdtime()>0?"累计"+TimeUtils.secondFormat(item.getUserdtime()):"未观看");
    }


}
