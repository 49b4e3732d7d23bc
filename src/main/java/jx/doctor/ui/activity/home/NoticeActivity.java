/*
 * Lists notices that initData reads from NoticeManager, and bindData then puts them into the list.
 * A header layout serves as the empty-state text. Tapping a notice hides its dot view and opens
 * meeting details for type 1. An unread notice is marked read, saved back through NoticeManager,
 * and the shared NoticeCounter is lowered. Once that counter reaches zero, event code 7 is posted.
 */
package jx.doctor.ui.activity.home;

import android.view.View;
import android.widget.TextView;

import com.jalvonex.yaya.module.meeting.MeetingDetailsActivity;

import java.util.List;

import jx.doctor.R;
import jx.doctor.adapter.notice.NoticeAdapter;
import jx.doctor.common.NavBarHelper;
import jx.doctor.model.notice.Notice;
import jx.doctor.model.notice.NoticeCounter;
import jx.doctor.model.notice.NoticeManager;

import lib.jx.base.BaseListActivity;
import lib.ys.Logger;
import lib.ys.ui.other.NavBar;

/**
 * 消息Activity
 */
public class NoticeActivity extends BaseListActivity<Notice, NoticeAdapter> {

    private List<Notice> notices;
    private TextView emptyTextView;

    @Override
    public void initData() {
        notices = NoticeManager.getInstance().listNotices();
    }

    @Override
    public void setupNavBar(NavBar bar) {
        NavBarHelper.setupTitle(bar, getString(R.string.notice), this);
    }

    @Override
    public View getHeaderView() {
        return inflate(R.layout.layout_empty_footer);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The header from getHeaderView holds this text view, so it can be found only after
        // super.initViews has set up the list.
        emptyTextView = (TextView) findView(R.id.empty_footer_tv);
    }

    @Override
    public void bindData() {
        super.bindData();
        emptyTextView.setText(R.string.empty_notice);
        // Existing items are cleared before the stored notices are set, so the list shows only
        // those notices.
        clearItems();
        setData(notices);
    }

    @Override
    public void onItemClick(View view, int position) {
        final Notice notice = getItem(position);
        // The dot is hidden only when the adapter returns a view holder for this position;
        // otherwise the step is skipped.
        if (getDataAdapter().getViewHolder(position) != null) {
            hideView(getDataAdapter().getViewHolder(position).getDot());
        }
        Logger.d(TAG, " msgType = " + notice.getInt(Notice.NoticeKey.msgType));
        if (notice.getInt(Notice.NoticeKey.msgType) == 1) {
            MeetingDetailsActivity.launchActivity(this, notice.getString(Notice.NoticeKey.meetId),
                    notice.getString(Notice.NoticeKey.meetName));
        }
        // Only an unread notice changes: the flag goes into the model and the JSON is stored back
        // as content. The record is updated and the counter is decremented once, so repeat taps do
        // not lower it again.
        if (!notice.getBoolean(Notice.NoticeKey.is_read)) {
            notice.put(Notice.NoticeKey.is_read, true);
            notice.setContent(notice.toJson());
            NoticeManager.getInstance().updateNotice(notice);
            NoticeCounter.getInstance().decrement();
        }
        Logger.d(TAG, " 小红点 = " + NoticeCounter.getInstance().getStoredCount());
        // This check runs on every tap, read or not, so event 7 is posted each time the stored
        // count is zero.
        if (NoticeCounter.getInstance().getStoredCount() == 0) {
            postEventCode(7);
        }
    }

}
