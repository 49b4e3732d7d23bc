/*
 * Finds the scrollable view inside a page's root layout and attaches an optional header, footer
 * and empty view to it, choosing the call by the view's runtime type. setStateViews must run
 * first, because it is the only place scrollableView is set; retry, getContentView, setHeaderView
 * and getScrollChildAt all read that field. Header and footer are each placed in their own
 * inflated RelativeLayout, scaled, and then added to the list. The stored caller views, not the
 * wrappers, are what the show and hide methods toggle. The methods after the page-named marker
 * only forward to these or to the subclass loading methods startLoading and stopLoading.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import lib.ys.R;
import lib.ys.scale.ScaleFacade;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.listener.list.ListCallbacks;
import lib.ys.util.view.LayoutParamsFactory;
import lib.ys.util.view.ViewHelper;
import lib.ys.view.recycler.WrapRecyclerView;

/**
 * 可滚动列表交互接口的抽象实现
 */
public abstract class AbstractScrollable<T, V extends View>
		implements LoadableListView<T, V> {
	/**
	 * Null until setStateViews finds it in the root; the subclasses' getContentView calls return
	 * this field.
	 */
	private V         scrollableView;
	/**
	 * The root's layout_empty container; it stays null when no empty view is passed or the root
	 * has no such container, which makes retry a no-op.
	 */
	private FrameLayout emptyLayout;
	/**
	 * The caller's own header, not its RelativeLayout wrapper, so visibility changes hide the
	 * content while the wrapper row stays in the list.
	 */
	private View headerView;
	private View footerView;

	/**
	 * Rejects a null callback before any subclass field is assigned; subclasses that use the
	 * callback keep their own reference.
	 */
	public AbstractScrollable(ListCallbacks<T, V> callback) {
		if (callback == null) {
			throw new IllegalStateException("OnScrollableListener can not be null");
		}
	}

	/**
	 * Throws NullPointerException when scrollableId is not in root, so later calls can assume a
	 * content view exists.
	 */
	@Override
	public void setStateViews(@NonNull View root, @IdRes int scrollableId,
			@Nullable View headerView, @Nullable View footerView, @Nullable View emptyView) {
		// 获取列表
		scrollableView = root.findViewById(scrollableId);
		if (scrollableView == null) {
			throw new NullPointerException("scrollable view can not be null");
		}
		// 包裹HEADER和FOOTER以适应屏幕
		LayoutInflater inflater = LayoutInflater.from(root.getContext());

		if (headerView != null) {
			this.headerView = headerView;
			// A new wrapper is inflated for each header and footer, so the two never share a
			// parent.
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_scrollable_extend, null);
			layout.addView(headerView, LayoutParamsFactory.createRelativeParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ScaleFacade.adaptLayout(layout);
			addHeaderView2(layout);
		}
		if (footerView != null) {
			this.footerView = footerView;
			RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.layout_scrollable_extend, null);
			layout.addView(footerView, LayoutParamsFactory.createRelativeParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ScaleFacade.adaptLayout(layout);
			addFooterView2(layout);
		}

		// 将空视图添加到容器内
		if (emptyView != null) {
			// The empty view goes into a container looked up in root, not in the list; if root
			// lacks layout_empty, the empty view is dropped without error.
			emptyLayout = root.findViewById(R.id.layout_empty);
			if (emptyLayout != null) {
				emptyLayout.addView(emptyView, LayoutParamsFactory.createFrameParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
	}

	// 在列表顶部添加头视图
	private void addHeaderView2(View view) {
		// Only ListView, ExpandableListView and WrapRecyclerView receive the wrapper; a ScrollView
		// or any other type gets nothing.
		if (scrollableView instanceof ListView) {
			((ListView) scrollableView).addHeaderView(view);
		} else if (scrollableView instanceof ExpandableListView) {
			((ExpandableListView) scrollableView).addHeaderView(view);
		} else if (scrollableView instanceof WrapRecyclerView) {
			((WrapRecyclerView) scrollableView).addHeaderView(view);
		} else if (scrollableView instanceof ScrollView) {
		}
	}

	// 在列表底部添加尾视图
	private void addFooterView2(View view) {
		if (scrollableView instanceof ListView) {
			((ListView) scrollableView).addFooterView(view);
		} else if (scrollableView instanceof ExpandableListView) {
			((ExpandableListView) scrollableView).addFooterView(view);
		} else if (scrollableView instanceof WrapRecyclerView) {
			((WrapRecyclerView) scrollableView).addFooterView(view);
		} else if (scrollableView instanceof ScrollView) {
		}
	}

	@Override
	public void retry() {
		// For AdapterView lists, the empty container becomes the view the list shows itself when
		// its adapter has no items; other view types are left as they are.
		if (emptyLayout == null) {
			return;
		}

		// 将空视图设置为列表的空视图
		if (scrollableView instanceof AdapterView) {
			((AdapterView) scrollableView).setEmptyView(emptyLayout);
		}
	}

	@Override
	public V getContentView() {
		return scrollableView;
	}

	/**
	 * Adds the header as given, with no wrapper or scaling, and leaves the headerView field
	 * unchanged, so getHeaderCount and the header toggles do not see it.
	 */
	@Override
	public void setHeaderView(View header) {
		if (scrollableView == null) {
			return;
		}

		if (scrollableView instanceof ListView) {
			((ListView) scrollableView).addHeaderView(header);
		} else if (scrollableView instanceof ExpandableListView) {
			((ExpandableListView) scrollableView).addHeaderView(header);
		} else if (scrollableView instanceof WrapRecyclerView) {
			((WrapRecyclerView) scrollableView).addHeaderView(header);
		}
	}

	/**
	 * The empty-state calls act on the footer and the content and error calls act on the header;
	 * each does nothing when that view was not supplied.
	 */
	@Override
	public void hideEmpty() {
		if(footerView != null) {
			ViewHelper.setGone(footerView);
		}
	}

	@Override
	public void showEmpty() {
		if(footerView != null) {
			ViewHelper.setVisible(footerView);
		}
	}

	@Override
	public void showContent() {
		if(headerView != null) {
			ViewHelper.setVisible(headerView);
		}
	}

	@Override
	public void showError() {
		if(headerView != null) {
			ViewHelper.setGone(headerView);
		}
	}

	/**
	 * 获取可滚动视图中指定索引的子视图
	 * @param index 子视图索引(不是可滚动列表/Recyclerview的索引!!!)
	 * @return 子视图
	 */
	@Nullable
	public final View getScrollChildAt(int index) {
		// The index counts current child views, not adapter items: a ListView showing rows 10 to
		// 15 has children 0 to 5, and index 0 returns row 10.
		if (scrollableView instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) scrollableView;
			if (index < group.getChildCount()) {
				return group.getChildAt(index);
			}
		}
		return null;
	}

	// 以页面的方法名调用的操作

	public void onFindViews(@NonNull View root, @IdRes int scrollableId,
			@Nullable View headerView, @Nullable View footerView, @Nullable View emptyView) {
		setStateViews(root, scrollableId, headerView, footerView, emptyView);
	}

	public V getScrollableView() {
		return getContentView();
	}

	public View getChildAt(int index) {
		return getScrollChildAt(index);
	}

	public void showHeader() {
		showContent();
	}

	public void hideHeader() {
		showError();
	}

	public void showFooter() {
		showEmpty();
	}

	public void hideFooter() {
		hideEmpty();
	}

	/**
	 * False when no header was supplied; otherwise reflects the caller's header, not its wrapper.
	 */
	public boolean isHeaderVisible() {
		return headerView != null && headerView.getVisibility() == View.VISIBLE;
	}

	/**
	 * At most 1, because only the header passed to setStateViews is recorded.
	 */
	public int getHeaderCount() {
		return headerView == null ? 0 : 1;
	}

	public int getFooterCount() {
		return footerView == null ? 0 : 1;
	}

	/**
	 * Both invalidate and refreshData only call the subclass startLoading, which in the list
	 * versions asks the adapter to redraw.
	 */
	public void invalidate() {
		startLoading();
	}

	public void refreshData() {
		startLoading();
	}

	/**
	 * 适配器数据变化后的回调, 页面可在此调整视图
	 */
	public void notifyListChanged() {
	}

	/**
	 * Lets the subclass stopLoading detach its data observer and clear its adapter when the page
	 * goes away.
	 */
	public void onDestroy() {
		stopLoading();
	}
}
