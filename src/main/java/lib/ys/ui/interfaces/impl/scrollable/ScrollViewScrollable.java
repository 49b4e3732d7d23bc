/*
 * Gives a ScrollView page the scrollable contract without list behavior: loading, data and message
 * calls do nothing, isEmpty2 always reports false, and only the base class's view lookup and
 * visibility toggles take effect.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.widget.ScrollView;

import java.util.List;

import lib.ys.ui.interfaces.listener.list.ScrollViewCallbacks;

/**
 * ScrollView可滚动列表交互实现
 */
public class ScrollViewScrollable<T> extends AbstractScrollable<T, ScrollView> {
	public ScrollViewScrollable(ScrollViewCallbacks<T> callback) {
		super(callback);
	}

	@Override
	public void showLoading() {

	}

	@Override
	public void showMessage(int message) {

	}

	@Override
	public void setData(List<T> data) {

	}

	@Override
	public void addData(List<T> items) {

	}

	@Override
	public boolean isEmpty2() {
		return false;
	}

	@Override
	public void startLoading() {

	}

	@Override
	public void stopLoading() {

	}
}
