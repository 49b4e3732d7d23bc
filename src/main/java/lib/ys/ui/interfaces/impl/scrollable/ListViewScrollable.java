/*
 * Runs a ListView list whose adapter is created lazily from the adapter class found on the
 * callback, with a DataSetObserver that passes every data change to the callback's
 * notifyListChanged. The page must call setStateViews first; showLoading then attaches the adapter
 * and click listeners. Clicks are moved from list positions to data positions by subtracting the
 * ListView header count before they reach the callback. Each data method goes through getAdapter,
 * so it recreates and reattaches an adapter that stopLoading has released. bindNavBarAlpha fades a
 * NavBar background in as the first row scrolls up under it.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.database.DataSetObserver;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

import lib.ys.adapter.AdapterHooks;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListViewCallbacks;
import lib.ys.ui.other.NavBar;
import lib.app.util.RouterFactory;
import lib.app.util.ScreenUtil2;
import lib.app.util.TypeUtils;
import lib.ys.adapter.AdapterEx;
import lib.ys.adapter.listener.OnAdapterClickListener;

/**
 * ListView可滚动列表交互接口
 */
public class ListViewScrollable<T, V extends ListView, A extends DataAdapter<T>>
		extends AbstractScrollable<T, V>
		implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * 列表回调
	 */
	protected ListViewCallbacks<T, V, A> listener;
	/**
	 * 列表适配器
	 */
	private   A                          adapter;
	/**
	 * 数据变化监听器
	 */
	private   DataSetObserver            dataObserver;
	/**
	 * 适配器类型参数
	 */
	private Class<A> adapterClass;

	public ListViewScrollable(@NonNull ListViewCallbacks<T, V, A> callback) {
		super(callback);
		this.listener = callback;

		// A is erased at runtime, so the adapter class is read from the callback's class;
		// ensureAdapter later hands it to RouterFactory.create.
		adapterClass = TypeUtils.findSuperclassTypeArgument(callback.getClass(), DataAdapter.class);
	}

	/**
	 * getContentView is null until setStateViews has run, so calling this earlier throws. Long
	 * presses are wired only when the callback reports isEmptyShown, and retry only when the
	 * footer is not visible.
	 */
	@Override
	public void showLoading() {
		ensureAdapter();
		ScreenUtil2.fixMeizuOverScroll(getContentView());
		getContentView().setAdapter((ListAdapter) adapter);
		getContentView().setOnItemClickListener(this);
		if(listener.isEmptyShown()) {
			getContentView().setOnItemLongClickListener(this);
		}
		if (!listener.isFooterVisible()) {
			retry();
		}
	}

	/**
	 * Idempotent: once an adapter exists, nothing is created or registered again, so the observer
	 * is registered once per adapter.
	 */
	public void ensureAdapter() {
		if (adapter != null) {
			return;
		}
		adapter = RouterFactory.create(adapterClass);
		dataObserver = new DataSetObserver() {
			@Override
			public void onChanged() {
				listener.notifyListChanged();
			}
		};
		adapter.registerDataObserver(dataObserver);
	}

	/**
	 * After this the field is null while the ListView may still hold the old adapter; the next
	 * getAdapter call sees that and calls showLoading to attach a fresh one.
	 */
	@Override
	public void stopLoading() {
		if (adapter != null) {
			if (dataObserver != null) {
				adapter.unregisterDataObserver(dataObserver);
			}
			adapter.clearItems();
			adapter.release();
			adapter = null;
		}
	}

	// 列表点击
	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// With 2 headers and 5 items, list position 0 maps to -2 and goes to onHeaderClick,
		// position 4 maps to 2 and goes to onItemClick, and position 7 maps to 5 and goes to
		// onFooterClick.
		position = toDataPosition(position);
		if (position < 0) {
			listener.onHeaderClick(v);
		} else if (position >= getItemCount()) {
			listener.onFooterClick(v);
		} else {
			listener.onItemClick(v, position);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Header and footer rows return false, so the long press is left unconsumed there; only
		// data rows reach the callback.
		position = toDataPosition(position);
		if (position < 0) {
			return false;
		} else if (position >= getItemCount()) {
			return false;
		} else {
			listener.onItemLongClick(view, position);
			return true;
		}
	}

	@Override
	public void setData(List<T> items) {
		getAdapter().setData(items);
	}

	public void addItem(T item) {
		getAdapter().addItem(item);
	}

	public void insertItem(int position, T item) {
		getAdapter().insertItem(position, item);
	}

	@Override
	public void addData(List<T> items) {
		getAdapter().addData(items);
	}

	public void insertItems(int startPosition, List<T> items) {
		getAdapter().insertItems(startPosition, items);
	}

	@Override
	public void showMessage(int resId) {
		// The argument is used as an item index and that item is removed; removeItemAt, remove and
		// removeItem(int) all end here.
		getAdapter().removeItemAt(resId);
	}

	@Override
	public void startLoading() {
		// Loading here is only a redraw request to the adapter; no data is fetched.
		getAdapter().notifyDataSetChanged();
	}

	/**
	 * 设置选中的项
	 */
	public void setSelectedItem(int position) {
		getAdapter().setSelectedItem(position);
	}

	/**
	 * 移除项
	 */
	public void removeItem(T item) {
		getAdapter().removeItem(item);
	}

	/**
	 * 清除所有项
	 */
	public void clearItems() {
		getAdapter().clearItems();
	}

	/**
	 * 获取所有项
	 */
	public List<T> getItems() {
		return getAdapter().getItems();
	}

	/**
	 * 获取项数(包含标题/底栏)
	 */
	public int getItemCount() {
		return getAdapter().getCount();
	}

	/**
	 * 获取数据项数
	 */
	public int getDataSize() {
		return getAdapter().getDataSize();
	}

	/**
	 * 获取指定位置的项
	 */
	public T getItem2(int position) {
		return getAdapter().getItem(position);
	}

	@Override
	public boolean isEmpty2() {
		return getAdapter().isEmpty();
	}

	/**
	 * 设置数据装饰
	 */
	public void setItemDecoration(lib.ys.adapter.decoration.ItemDecoration decoration) {
		getAdapter().setItemDecoration(decoration);
	}

	/**
	 * @param listener AbsListView.OnScrollListener的实现类,在其中填写滚动逻辑
	 */
	public void setScrollListener(AbsListView.OnScrollListener listener) {
		getContentView().setOnScrollListener(listener);
	}

	/**
	 * 返回指定位置可以在列表中有效显示的位置
	 */
	public int toDataPosition(int position) {
		// Example: with 1 header, list position 3 becomes data position 2; header rows give
		// negative results.
		return position - getContentView().getHeaderViewsCount();
	}

	/**
	 * 获取第一个可见项的位置
	 */
	public int getFirstVisiblePosition2() {
		return getContentView().getFirstVisiblePosition();
	}

	/**
	 * 获取列表头的数量
	 */
	public int getHeaderViewsCount2() {
		return getContentView().getHeaderViewsCount();
	}

	/**
	 * 将列表滚动到指定位置的项
	 */
	public void setSelection2(int position) {
		getContentView().setSelection(position);
	}

	/**
	 * 平滑滚动到指定项
	 */
	public void smoothScrollToPosition2(int position) {
		getContentView().smoothScrollToPosition(position);
	}

	public A getAdapter() {
		// Every data method reaches the adapter through here, so calling one after stopLoading
		// brings back an empty adapter instead of failing.
		if (adapter == null) {
			ensureAdapter();
			// A list already shown gets the new adapter (an expandable list through its own override).
			if (getContentView() != null && getContentView().getAdapter() != null) {
				showLoading();
			}
		}
		return adapter;
	}

	public void setDividerHeight2(int height) {
		getContentView().setDividerHeight(height);
	}

	/**
	 * 绑定NavBar背景的透明度与当前滚动状态
	 *
	 * @param scrollThreshold 开始滚动的距离(当打开页面列表项不是第一项时)
	 * @param navBar          要绑定的导航栏
	 */
	public void bindNavBarAlpha(final int scrollThreshold, final NavBar navBar) {
		// 等待导航栏绘制完毕后动态绑定
		if (navBar.getHeight() == 0 && navBar.getVisibility() != View.GONE && navBar.getViewTreeObserver().isAlive()) {
			// A bar that is visible but not yet laid out reports height 0, so the listener waits
			// for the first pre-draw pass with a real height.
			navBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					// 确保导航栏已绘制完毕,才计算相关距离
					int navBarHeight = navBar.getHeight();
					// Returning true lets the frame draw; the listener stays registered until a
					// frame reports a non-zero height.
					if (navBarHeight == 0) {
						return true;
					}

					// Scrolling that far fades the bar in: a threshold of 300 with a 100-pixel bar
					// gives a distance of 200.
					final int distance = scrollThreshold - navBarHeight;

					// The scroll listener is installed through the callback's setScrollListener,
					// not directly on the ListView.
					listener.setScrollListener(new ScrollListener() {
						@Override
						public void onScroll(AbsListView view, int firstVisibleItem,
								int visibleItemCount, int totalItemCount) {
							updateNavBarAlpha(view, firstVisibleItem, navBar, distance);
						}

						@Override
						public void onScrollStateChanged(AbsListView view, int scrollState) {

						}
					});

					// Removed once the listener is installed, so later frames do not install it
					// again.
					navBar.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});
			return;
		}
		// 计算相关距离
		// 随即执行
		final int distance = scrollThreshold - navBar.getHeight();

		// Reached when the height is already known, when the bar is GONE (height 0, so the
		// distance equals the threshold), or when the tree observer is no longer alive.
		listener.setScrollListener(new ScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				updateNavBarAlpha(view, firstVisibleItem, navBar, distance);
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
		});
	}

	private void updateNavBarAlpha(AbsListView view,
			int firstVisibleItem, NavBar navBar, int distance) {
		// While the first row is still at the top, the alpha follows how far it has scrolled; once
		// it has scrolled away, the bar is fully opaque.
		if (firstVisibleItem == 0) {
			View itemView = view.getChildAt(0);
			// 列表尚无子视图时不处理
			if (itemView == null) {
				return;
			}
			// With distance 200, a top of -50 gives 0.25 and an alpha of 63 after truncation; a
			// top of -300 gives 1.5, which is clamped to 255.
			int  top      = itemView.getTop();
			// 在范围内
			float alphaF = (float) -top / distance;

			if (alphaF > 1) {
				alphaF = 1;
			}
			navBar.setBackgroundAlpha((int) (255 * alphaF));
		} else if (firstVisibleItem > 0) {
			navBar.setBackgroundAlpha(255);
		} else {
			navBar.setBackgroundAlpha(0);
		}
	}

	// 以页面的方法名调用的操作

	public void onSetViews() {
		// Page-named lifecycle step that does the same wiring as showLoading.
		showLoading();
	}

	public void addItems(List<T> items) {
		addData(items);
	}

	public int getCount() {
		return getItemCount();
	}

	public T getItem(int position) {
		return getItem2(position);
	}

	public boolean isEmpty() {
		return isEmpty2();
	}

	public void removeItemAt(int position) {
		// Removes by index through showMessage, which calls the adapter's removeItemAt.
		showMessage(position);
	}

	public void remove(int position) {
		removeItemAt(position);
	}

	public void removeItem(int position) {
		removeItemAt(position);
	}

	public int getItemRealPosition(int position) {
		return toDataPosition(position);
	}

	public int getItemViewType2(int position) {
		// Works only when A is also a ListAdapter, because the cast is checked at runtime.
		return ((ListAdapter) getAdapter()).getItemViewType(position);
	}

	/**
	 * 当前可见的行数
	 */
	public int getItemsPerPage() {
		// Counts every row on screen, headers and footers included: rows 4 to 9 visible gives 6.
		return getContentView().getLastVisiblePosition() - getContentView().getFirstVisiblePosition() + 1;
	}

	public int getFirstVisiblePosition() {
		return getFirstVisiblePosition2();
	}

	public int getHeaderViewsCount() {
		return getHeaderViewsCount2();
	}

	public void setSelection(int position) {
		setSelection2(position);
	}

	public void smoothScrollToPosition(int position) {
		smoothScrollToPosition2(position);
	}

	public void scrollToTop() {
		// Flat position 0 is the first header when there is one, not the first data item.
		setSelection2(0);
	}

	public void setDividerHeight(int height) {
		setDividerHeight2(height);
	}

	public void bindNavBar(int scrollThreshold, NavBar navBar) {
		bindNavBarAlpha(scrollThreshold, navBar);
	}

	public void setOnScrollListener(ScrollListener listener) {
		setScrollListener(listener);
	}

	public void setOnAdapterClickListener(OnAdapterClickListener listener) {
		// Adapters that are not AdapterEx ignore the listener.
		if (getAdapter() instanceof AdapterEx) {
			((AdapterEx) getAdapter()).setOnAdapterClickListener(listener);
		}
	}
}
