/*
 * VirtualLayout section that lists recommended meetings, one fixed-height card per MeetInfo.
 * setData sets the item count from the list size. Each bind fills in the title, the lecturer, the
 * organizer, a styled price and several icons. A tap opens either meeting details or a meeting
 * folder, depending on the meeting's type.
 */
package com.jalvonex.yaya.module.main.fragment.home.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jalvonex.yaya.base.BaseVLayoutAdapter;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;
import com.jalvonex.yaya.utils.GlideUtils;
import com.jalvonex.yaya.utils.SizeUtils;
import com.jalvonex.yaya.utils.SpanUtils;

import java.util.List;

import jx.doctor.R;
import com.jalvonex.yaya.module.meeting.folder.MeetingFolderActivity;

public class HomeRecommendAdapter extends BaseVLayoutAdapter {

  /**
   * The card shown at each position is taken from this list.
   */
  private List<MeetInfo> mData;

  public HomeRecommendAdapter(Context context, LayoutHelper layoutHelper) {
    // No count is passed in; mCount is set by setData. Each card is 400 px tall.
    super(context, layoutHelper, new VirtualLayoutManager.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 400));
  }


  public void setData(List<MeetInfo> data) {
    mData = data;
    // A null list gives zero items, so no card is bound against a null list.
    mCount = mData == null ? 0 : mData.size();
  }

  @Override
  public BaseVLayoutAdapter.BaseVLayoutViewHolder onCreateViewHolder(ViewGroup p_parent, int p_viewType) {
    return new BaseVLayoutAdapter.BaseVLayoutViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_home_item_recommend, p_parent, false));
  }

  @Override
  public void onBindViewHolder(BaseVLayoutViewHolder holder, int position) {
    // Assumes position is below mData.size(), which holds while mCount matches the list.
    MeetInfo info = mData.get(position);
    //标题
    TextView textTitle = (TextView) holder.itemView.findViewById(R.id.tv_recommend_title);
    textTitle.setText(info.getMeetName());
    //医生
    TextView tvDoctor = (TextView) holder.itemView.findViewById(R.id.tv_recommend_doctor);
    // Lecturer names longer than 17 characters are cut. A 20-character name becomes its first 17
    // characters plus "...", followed by two spaces and the lecturer's title. A null name would
    // throw here.
    tvDoctor.setText((info.getLecturer().length() > 17 ? info.getLecturer().substring(0, 17) + "..." : info.getLecturer()) + "  " + info.getLecturerTitle());
    //单位
    TextView tvUnit = (TextView) holder.itemView.findViewById(R.id.tv_recommend_unit);
    // The organizer is cut the same way at 17 characters.
    tvUnit.setText(info.getOrganizer().length() > 17 ? info.getOrganizer().substring(0, 17) + "..." : info.getOrganizer());
    //是否奖励象数
    ImageView xsAward = (ImageView) holder.itemView.findViewById(R.id.iv_recommend_reward);
    ImageView cme = (ImageView) holder.itemView.findViewById(R.id.iv_recommend_cme);
    TextView tvcost = (TextView) holder.itemView.findViewById(R.id.tv_recommend_cost);
    // A price of 0 shows "免费" alone. A price of 50 shows "50" at size 14 followed by "象数" at size
    // 12.
    CharSequence cost = new SpanUtils()
            .append((info.getXsCredits() == 0 ? "免费" : info.getXsCredits() + ""))
            .setFontSize(14, true)
            .append(info.getXsCredits() == 0 ? "" : "象数")
            .setFontSize(12, true)
            .create();
    tvcost.setText(cost);
    // The required flag picks the price color and shows or hides the reward icon.
    if (info.getRequiredXs()) {
      tvcost.setTextColor(ContextCompat.getColor(mContext, R.color.text_00C2DF));
      xsAward.setVisibility(View.VISIBLE);
    } else {
      tvcost.setTextColor(ContextCompat.getColor(mContext, R.color.text_FF9300));
      xsAward.setVisibility(View.GONE);
    }
    if (info.getRewardCredit()) {
      cme.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE keeps the icon's space, so the card layout does not shift between meetings.
      cme.setVisibility(View.INVISIBLE);
    }
    //标签
    if (info.getPlayType() != 0) {
      holder.itemView.findViewById(R.id.tv_recommend_tag).setVisibility(View.VISIBLE);

    } else {
      holder.itemView.findViewById(R.id.tv_recommend_tag).setVisibility(View.GONE);
    }
    //图片
    ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.iv_recommend_image);
    // The lecturer image gets 3 dp rounded corners, with a default head image as the placeholder.
    GlideUtils.displayImageRoundedCorner(mContext, imageView, info.getLecturerHead(), R.mipmap.ic_lecturer_head, SizeUtils.dp2px(3));
    holder.itemView.setOnClickListener(v -> {
      // Type 1 opens meeting details. Every other type opens a folder, which is given the meeting
      // count and 0.
      if (info.getType() == 1) {
        MeetingDetailsActivity.launchActivity(mContext,info.getId(),info.getMeetName());
      } else {
        MeetingFolderActivity.launch(mContext, info.getId(), info.getMeetName(), info.getMeetCount(), 0);
      }
    });

  }


}
