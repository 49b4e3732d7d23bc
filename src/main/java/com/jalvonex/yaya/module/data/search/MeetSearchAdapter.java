/*
 * Renders MeetInfo rows. The title is built by WidgetUtils.signKeyWord from the name and the
 * adapter's keyword. A row with a positive meet count is treated as a folder and shows the count
 * as its subtitle. Any other row shows its type and start time. setGone(id, true) shows a view and
 * false hides it.
 */
package com.jalvonex.yaya.module.data.search;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jalvonex.yaya.model.MeetInfo;
import com.jalvonex.yaya.utils.DateUtil;
import com.jalvonex.yaya.utils.WidgetUtils;

import java.util.List;

import jx.doctor.R;

public class MeetSearchAdapter extends BaseQuickAdapter<MeetInfo, BaseViewHolder> {
    /**
     * Fixed at construction, so every row is rendered with the keyword given then.
     */
    private String keyWord;

    public MeetSearchAdapter(@Nullable List<MeetInfo> data, String keyWord) {
        super(R.layout.layout_meet_search_item, data);
        this.keyWord = keyWord;
    }

    @Override
    protected void convert(BaseViewHolder helper, MeetInfo item) {
        // This id comes from the library's R class, not the app's.
        helper.setText(lib.jx.R.id.tv_title, WidgetUtils.signKeyWord(item.getMeetName(), keyWord));
        if (item.getMeetCount() > 0) {
            helper.setText(R.id.tv_second_title, String.format("含%d个会议", item.getMeetCount()));
        } else {
            helper.setText(R.id.tv_second_title, item.getMeetType() + "| " +
                    DateUtil.timeTampToStr(item.getStartTime(), "MM/dd HH:mm"));
        }
        helper.setText(R.id.tv_hint, item.getOrganizer());

        // For example, 5 credits with getRequiredXs true gives "5象数" in the text_00C2DF colour
        // with the reward icon shown. If not required, the text is text_FF9300 and the icon is
        // hidden.
        if (item.getXsCredits() > 0) {
            if (item.getRequiredXs()) {
                helper.setGone(R.id.iv_reward, true);
                helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.text_00C2DF));

            } else {
                helper.setGone(R.id.iv_reward, false);
                helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.text_FF9300));
            }
            helper.setGone(R.id.tv_money, true);
            helper.setText(R.id.tv_money, item.getXsCredits() + "象数");
        } else {
            // With no credits, a folder hides both price views, while a single meeting shows "免费".
            if (item.getMeetCount() > 0) {
                helper.setGone(R.id.tv_money, false);
                helper.setGone(R.id.iv_reward, false);
            } else {
                helper.setGone(R.id.tv_money, true);
                helper.setText(R.id.tv_money, "免费");
                helper.setTextColor(R.id.tv_money, mContext.getResources().getColor(R.color.text_FF9300));
                helper.setGone(R.id.iv_reward, false);
            }
        }
        if (item.getRewardCredit()) {
            helper.setGone(R.id.iv_cme, true);
        } else {
            helper.setGone(R.id.iv_cme, false);
        }
        // Any non-zero play type shows the live icon.
        if (item.getPlayType() != 0) {
            helper.setGone(R.id.iv_live, true);
        } else {
            helper.setGone(R.id.iv_live, false);
        }

    }

}
