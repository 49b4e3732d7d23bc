/*
 * Fills the item_office row layout from a MeetInfo for each entry of the meeting list. The adapter
 * is raw-typed, so convert receives an Object and casts it to MeetInfo before convertItem binds
 * the title, lecturer, price, organizer, avatar and tags. A non-MeetInfo item would throw
 * ClassCastException at that cast.
 */
package com.jalvonex.yaya.module.main.fragment.home.office;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.SpanUtils;
import com.zhuanyeban.yaya.R;

import java.util.List;

public class OfficeAdapter extends BaseQuickAdapter {

    public OfficeAdapter(List data) {
        super(R.layout.item_office, data);
    }

    protected void convertItem(BaseViewHolder helper, MeetInfo item) {
        // setGone with true makes the live tag visible, so it shows only when playType is not 0.
        helper.setText(R.id.tv_title,item.getMeetName()).setGone(R.id.tv_live,item.getPlayType() != 0);
        // The lecturer and title are joined by a space, and an empty lecturer empties the whole
        // line even when a title exists. For example, lecturer "A" with no title gives "A ".
        helper.setText(R.id.tv_name,TextUtils.isEmpty(item.getLecturer())?"":item.getLecturer()+" "+(TextUtils.isEmpty(item.getLecturerTitle())?"":item.getLecturerTitle()));
        // A price of 0 credits shows "免费" at 13 dp. Any other price shows the number at 14 dp
        // followed by "象数" at 10 dp, so 5 becomes "5象数".
        helper.setText(R.id.tv_money,new SpanUtils().append(item.getXsCredits()==0?"免费":item.getXsCredits()+"")
                .setFontSize(item.getXsCredits()==0?13:14,true)
                .append(item.getXsCredits()==0?"":"象数").setFontSize(10,true)
                .create());
        helper.setText(R.id.tv_office,item.getOrganizer());
        ImageView imageView = (ImageView) helper.itemView.findViewById(R.id.imageView);
        GlideUtils.displayImageCircle(mContext,imageView,item.getLecturerHead(),R.mipmap.ic_lecturer_head);
        // tv_award is gone unless getRequiredXs() is true. tv_cme becomes invisible but keeps its
        // space when getRewardCredit() is false.
        helper.setGone(R.id.tv_award,item.getRequiredXs());
        helper.setVisible(R.id.tv_cme,item.getRewardCredit());
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper,(MeetInfo)item);
    }
}
