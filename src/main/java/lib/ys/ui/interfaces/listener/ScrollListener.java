package lib.ys.ui.interfaces.listener;

import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;

/**
 * One listener type works for both RecyclerView and AbsListView scrolling. Every callback is
 * empty, so subclasses override only what they need and the rest do nothing.
 */
public class ScrollListener extends RecyclerView.OnScrollListener implements AbsListView.OnScrollListener {

	// 回收视图滚动回调

	/**
	 * 滚动事件回调
	 *
	 * @param recyclerView
	 * @param dx
	 * @param dy
	 */
	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

	}

	/**
	 * 滚动状态改变回调
	 *
	 * @param recyclerView
	 * @param newState
	 */
	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

	}

	// 普通列表滚动回调

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	/**
	 * 滚动事件回调
	 *
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}
}
