/*
 * Base list fragment for one meeting topic: adapter clicks are routed by the item's view type, so
 * choice rows go to a subclass hook and the done row goes to the listener. Results are passed to
 * an optional TopicListener together with the mSort argument, so the host can tell which topic
 * answered. If no listener is set, the calls are simply dropped.
 */
package jx.doctor.ui.frag.meeting.topic;

import android.view.View;

import inject.annotation.router.Arg;

import jx.doctor.R;
import jx.doctor.adapter.meeting.TopicAdapter;
import jx.doctor.model.meet.topic.TopicItem;

import lib.jx.ui.base.BaseDataListFragment;
import lib.ys.adapter.AdapterCallbacks;
import lib.ys.ui.other.NavBar;

public abstract class BaseTopicFrag extends BaseDataListFragment<TopicItem, TopicAdapter>
    implements AdapterCallbacks.ItemDecoration {
  @Arg int mSort;

  private TopicListener listener;

  public void setListener(TopicListener listener) {
    this.listener = listener;
  }

  @Override public void setViews() {
    super.setViews();
    setOnAdapterClickListener(this);
  }

  @Deprecated
  @Override public void initNavBar(NavBar navBar) {
  }

  @Override public void onAdapterClick(int pos, View v) {
    // Only view types 1 and 3 do anything; a click on a row of any other type falls through and is
    // ignored.
    switch (getDataAdapter().getItemViewType(pos)) {
      case 1:// 选项
        onChoiceClicked(pos);
        break;
      case 3:// 完成按钮
        notifyDone();
        break;
    }
  }

  protected void onChoiceClicked(int position) {
  }

  protected void notifyDone() {
    if (listener != null) {
      listener.onDone();
    }

  }

  protected void notifyResult(String msg) {
    if (listener != null) {// 议题key值放msg
      listener.onResult(mSort, msg);
    }
  }

  @Override public int getContentViewId() {
    return R.layout.frag_topic;
  }

  @Override public void initData() {
  }

  public interface TopicListener {
    /**
     * 完成选择或填写后
     */
    void onDone();

    void onResult(int sort, String msg);
  }
}
