/*
 * Runs a WrapRecyclerView list with the same lazy, callback-derived adapter creation as the
 * ListView version, but the view is wired by setupRecycler rather than showLoading, which does
 * nothing. getAdapter creates the adapter without attaching it to the view, so setupRecycler must
 * run after setStateViews and before the list can show anything. stopLoading detaches the observer
 * and clears the items but keeps the same adapter instance, which stays attached. Item clicks
 * reach the callback through one ItemClickListener, and long presses are dropped. The methods
 * after the page-named marker map the ListView-style names onto RecyclerView calls.
 */
package lib.ys.ui.interfaces.impl.scrollable;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import lib.ys.adapter.AdapterHooks;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.recycler.ItemClickListener;
import lib.ys.adapter.recycler.RecyclerAdapter;
import lib.ys.ui.interfaces.listener.list.WrapRecyclerCallbacks;
import lib.app.util.RouterFactory;
import lib.app.util.TypeUtils;
import lib.ys.view.recycler.WrapRecyclerView;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.adapter.listener.OnAdapterClickListener;
import lib.ys.ui.interfaces.listener.ScrollListener;

/**
 * Wrap Recycler View可滚动列表交互实现
 */
public class RecyclerViewScrollable<T, A extends DataAdapter<T>>
		extends AbstractScrollable<T, WrapRecyclerView> {
	/**
	 * 列表回调
	 */
	private WrapRecyclerCallbacks<T, A> listener;
	/**
	 * 列表适配器
	 */
	private A adapter;
	/**
	 * 数据变化监听器
	 */
	private RecyclerView.AdapterDataObserver dataObserver;
	/**
	 * 适配器类型参数
	 */
	private Class<A> adapterClass;
	/**
	 * 项点击监听器
	 */
	private ItemClickListener itemListener;

	public RecyclerViewScrollable(@NonNull WrapRecyclerCallbacks<T, A> callback) {
		super(callback);
		this.listener = callback;

		// A is erased at runtime, so the adapter class comes from the callback's class.
		adapterClass = TypeUtils.findSuperclassTypeArgument(callback.getClass(), DataAdapter.class);
		// Built once and given to the adapter in setupRecycler; the position is forwarded as the
		// adapter reports it, with no header subtraction, and long presses are ignored.
		itemListener = new ItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				listener.onItemClick(v, position);
			}

			@Override
			public void onItemLongClick(View v, int position) {

			}
		};
	}

	/**
	 * Final and empty: RecyclerView wiring happens in setupRecycler.
	 */
	@Override
	public final void showLoading() {
	}

	/**
	 * 设置recycler view
	 */
	public void setupRecycler(RecyclerView.LayoutManager manager,
			RecyclerView.ItemDecoration decoration,
			RecyclerView.ItemAnimator animator) {
		// The adapter class must be a RecyclerAdapter, or the cast below throws; a null animator
		// or decoration leaves the view's current one in place.
		ensureAdapter();
		getContentView().setLayoutManager(manager);
		RecyclerAdapter recyclerAdapter = ((RecyclerAdapter) adapter);
		getContentView().setAdapter(recyclerAdapter);
		recyclerAdapter.setItemClickListener(itemListener);
		// The empty-state flag goes to the adapter here, whereas the ListView version uses it to
		// decide whether to wire long presses.
		recyclerAdapter.setEmptyShown(listener.isEmptyShown());

		if (animator != null) {
			getContentView().setItemAnimator(animator);
		}
		if (decoration != null) {
			getContentView().addItemDecoration(decoration);
		}
		if (!listener.isFooterVisible()) {
			retry();
		}
	}

	/**
	 * Only onChanged is overridden, so only whole-set change notifications that reach this
	 * observer are forwarded to notifyListChanged.
	 */
	public void ensureAdapter() {
		if (adapter != null) {
			return;
		}
		adapter = RouterFactory.create(adapterClass);
		dataObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				listener.notifyListChanged();
			}
		};
		adapter.registerDataObserver(dataObserver);
	}

	/**
	 * The adapter is kept, so later calls reuse the same cleared instance that is still attached
	 * to the view.
	 */
	@Override
	public void stopLoading() {
		if (adapter != null) {
			if (dataObserver != null) {
				adapter.unregisterDataObserver(dataObserver);
			}
			adapter.clearItems();
		}
	}

	public void addItem(T item) {
		getAdapter().addItem(item);
	}

	/**
	 * 设置装饰/事件监听
	 */
	public void addDataChangeListener(AdapterHooks.ItemDecoration decoration) {
		// The hook object is passed to the adapter's setItemDecoration.
		getAdapter().setItemDecoration(decoration);
	}

	@Override
	public void setData(List<T> items) {
		getAdapter().setData(items);
	}

	@Override
	public void addData(List<T> items) {
		getAdapter().addData(items);
	}

	public void insertItem(int position, T item) {
		getAdapter().insertItem(position, item);
	}

	public void insertItems(int startPosition, List<T> items) {
		getAdapter().insertItems(startPosition, items);
	}


	@Override
	public void showMessage(int resId) {
		// The argument is treated as an item index and that item is removed.
		getAdapter().removeItemAt(resId);
	}

	@Override
	public void startLoading() {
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
	public T getItem3(int position) {
		return getAdapter().getItem(position);
	}

	@Override
	public boolean isEmpty2() {
		return getAdapter().isEmpty();
	}

	/**
	 * 返回指定位置可以在列表中有效显示的位置
	 */
	public int toDataPosition(int position) {
		// Example: with 2 headers, adapter position 5 becomes data position 3.
		return position - getContentView().getHeadersCount();
	}

	/**
	 * 移除指定索引的头视图
	 * @param index 头视图在列表中的索引
	 */
	public void removeHeaderAt(int index) {
		getContentView().removeHeaderAt(index);
	}

	/**
	 * 移除指定索引的底视图
	 * @param index 底视图在列表中的索引
	 */
	public void removeFooterAt(int index) {
		getContentView().removeFooterAt(index);
	}

	/**
	 * 获取第一个可见项的位置
	 */
	public int getFirstVisiblePosition3() {
		return getContentView().getFirstVisiblePosition();
	}

	public int getHeadersCount2() {
		return getContentView().getHeadersCount();
	}

	public A getAdapter() {
		// Unlike the ListView version, nothing is attached to the view here; setupRecycler does
		// that.
		if (adapter == null) {
			ensureAdapter();
		}
		return adapter;
	}

	/**
	 * 设置滚动监听器
	 */
	public void addOnScrollListener(RecyclerView.OnScrollListener scrollListener) {
		getContentView().addOnScrollListener(scrollListener);
	}

	public boolean isAdapterMissing() {
		// Stays false after the first creation, because stopLoading does not null the adapter.
		return adapter == null;
	}

	// 以页面的方法名调用的操作

	public void addItems(List<T> items) {
		addData(items);
	}

	public int getCount() {
		return getItemCount();
	}

	public T getItem(int position) {
		return getItem3(position);
	}

	public boolean isEmpty() {
		return isEmpty2();
	}

	public void removeItemAt(int position) {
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
		// Works only when A is also a RecyclerView.Adapter, because the cast is checked at
		// runtime.
		return ((RecyclerView.Adapter) getAdapter()).getItemViewType(position);
	}

	/**
	 * 当前可见的行数
	 */
	public int getItemsPerPage() {
		// Counts child views currently laid out, which can include partly visible rows and header
		// or footer views.
		return getContentView().getChildCount();
	}

	public int getFirstVisiblePosition() {
		return getFirstVisiblePosition3();
	}

	public int getHeaderViewsCount() {
		return getHeadersCount2();
	}

	public void setSelection(int position) {
		// Jumps without animation, unlike smoothScrollToPosition.
		getContentView().scrollToPosition(position);
	}

	public void smoothScrollToPosition(int position) {
		getContentView().smoothScrollToPosition(position);
	}

	public void scrollToTop() {
		setSelection(0);
	}

	public void setItemDecoration(ItemDecoration decoration) {
		getAdapter().setItemDecoration(decoration);
	}

	public void setScrollListener(ScrollListener listener) {
		// Both scroll setters add to RecyclerView's listener list rather than replacing it, so
		// calling twice keeps both listeners.
		addOnScrollListener(listener);
	}

	public void setOnScrollListener(ScrollListener listener) {
		addOnScrollListener(listener);
	}

	public void setOnAdapterClickListener(OnAdapterClickListener listener) {
		// Adapters that are not RecyclerAdapter ignore the listener.
		if (getAdapter() instanceof RecyclerAdapter) {
			((RecyclerAdapter) getAdapter()).setOnAdapterClickListener(listener);
		}
	}
}
