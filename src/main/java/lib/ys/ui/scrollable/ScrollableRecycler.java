/*
 * Shows a list in a WrapRecyclerView inside layout_scrollable_recycler and forwards its list
 * operations to one RecyclerViewScrollable delegate, which receives this fragment as its
 * callbacks. findViews passes the delegate the decor view, the scrollable view id and the optional
 * header, footer and empty views. setViews then configures the recycler from three overridable
 * hooks: the layout manager, item decoration and item animator. findView is widened so that ids
 * inside the list's header and footer views can be found too. Refresh, load-more and click hooks
 * are empty or off by default.
 */
package lib.ys.ui.scrollable;

import android.support.annotation.CallSuper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.listener.OnAdapterClickListener;
import lib.ys.ui.fragment.BaseFragment;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.impl.scrollable.RecyclerViewScrollable;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.WrapRecyclerCallbacks;
import lib.ys.view.recycler.WrapRecyclerView;

public abstract class ScrollableRecycler<T, A extends DataAdapter<T>>
        extends BaseFragment implements WrapRecyclerCallbacks {
    /**
     * Created by the field initializer, so it exists before findViews. Every forwarding method
     * below uses this single instance.
     */
    private RecyclerViewScrollable<T, A> recyclerDelegate = new RecyclerViewScrollable<>(this);

    @Override
    public View getScrollableView() {
        return getRecyclerView();
    }

    @Override
    public int getContentViewId() {
        return R.layout.layout_scrollable_recycler;
    }

    @Override
    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }


    @Override
    @CallSuper
    public void findViews() {
        super.findViews();
        // Each create hook is called once, here. Null, the default, means no header, footer or
        // empty view is passed.
        recyclerDelegate.onFindViews(getDecorView(), getScrollableViewId(), createHeaderView(), createFooterView(), createEmptyView());
    }

    @Override
    @CallSuper
    public void setViews() {
        super.setViews();
        // The three hooks are each read once, here, after the base class setViews. By default this
        // gives a vertical LinearLayoutManager, no item decoration and no item animator. A
        // subclass changes them by overriding the hooks, not by calling setupRecycler again.
        recyclerDelegate.setupRecycler(createLayoutManager(), getItemDecoration(), getItemAnimator());
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        // The false argument is reverseLayout, so items run from top to bottom in adapter order.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    protected RecyclerView.ItemDecoration getItemDecoration() {
        return null;
    }

    protected RecyclerView.ItemAnimator getItemAnimator() {
        return null;
    }

    @Override
    public LoadableListView<T, WrapRecyclerView> getScrollable() {
        // Hands out the delegate itself for LoadableListView operations that this class does not
        // mirror.
        return recyclerDelegate;
    }

    @Override
    public A getRecyclerAdapter() {
        // The adapter comes from the delegate, typed as the subclass's adapter type A.
        return recyclerDelegate.getAdapter();
    }

    @Override
    public void showHeader() {
        recyclerDelegate.showHeader();
    }

    @Override
    public void hideHeader() {
        recyclerDelegate.hideHeader();
    }

    @Override
    public void showFooter() {
        recyclerDelegate.showFooter();
    }

    @Override
    public void hideFooter() {
        recyclerDelegate.hideFooter();
    }

    @Override
    public void setData(List items) {
        recyclerDelegate.setData(items);
    }

    @Override
    public void addItem(Object item) {
        // The Object parameter is cast to T before reaching the delegate. insertItem and
        // removeItem(Object) do the same.
        recyclerDelegate.addItem((T) item);
    }

    @Override
    public void insertItem(int position, Object item) {
        recyclerDelegate.insertItem(position, (T) item);
    }

    @Override
    public void addItems(List items) {
        recyclerDelegate.addItems(items);
    }

    @Override
    public void insertItems(int position, List items) {
        recyclerDelegate.insertItems(position, items);
    }

    public void onLoadMore() {
    }

    @Override
    public void onScrollToBottom() {
    }

    @Override
    public void invalidate() {
        recyclerDelegate.invalidate();
    }

    @Override
    public void removeItem(int position) {
        recyclerDelegate.removeItem(position);
    }

    @Override
    public void setSelectedItem(int position) {
        recyclerDelegate.setSelectedItem(position);
    }

    @Override
    public void removeItem(Object item) {
        recyclerDelegate.removeItem((T) item);
    }

    @Override
    public void clearItems() {
        recyclerDelegate.clearItems();
    }

    @Override
    public List<T> getItems() {
        return recyclerDelegate.getItems();
    }

    @Override
    public int getCount() {
        return recyclerDelegate.getCount();
    }

    @Override
    public int getDataSize() {
        return recyclerDelegate.getDataSize();
    }

    @Override
    public T getItem(int position) {
        return recyclerDelegate.getItem(position);
    }

    @Override
    public boolean isEmpty() {
        return recyclerDelegate.isEmpty();
    }

    @Override
    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        recyclerDelegate.setOnAdapterClickListener(listener);
    }

    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        recyclerDelegate.setOnScrollListener(scrollListener);
    }

    @Override
    public int getItemRealPosition(int position) {
        return recyclerDelegate.getItemRealPosition(position);
    }


    @Override
    public int getFirstVisiblePosition() {
        return recyclerDelegate.getFirstVisiblePosition();
    }

    /**
     * 根据位置获取Item的View
     *
     * @param itemPosition 项目位置
     */
    @Override
    public View getChildAt(int itemPosition) {
        return recyclerDelegate.getChildAt(itemPosition);
    }

    @Override
    public void scrollToTop() {
        recyclerDelegate.scrollToTop();
    }

    @Override
    public void setSelection(int position) {
        recyclerDelegate.setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        recyclerDelegate.smoothScrollToPosition(position);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        recyclerDelegate.onDestroy();
    }

    @Override
    public int getHeaderViewsCount() {
        return recyclerDelegate.getHeaderViewsCount();
    }

    @Override
    public View createFooterView() {
        return null;
    }

    @Override
    public View createHeaderView() {
        return null;
    }

    @Override
    public View createEmptyView() {
        return null;
    }
    /**
     * 获取列表视图
     */
    public WrapRecyclerView getRecyclerView(){
        // Returns the delegate's view as a WrapRecyclerView. getScrollableView returns this same
        // object.
        return recyclerDelegate.getScrollableView();
    }

    /**
     * 找不到时再到列表的头部和尾部中查找
     */
    @Override
    public <T extends View> T findView(int id) {
        // The search runs in order: the fragment's own views first, then the list's header views,
        // then its footer views, and the first non-null hit wins. For example, an id that exists
        // only in a footer misses twice and is found by findViewInFooters. If the recycler view is
        // still null, the instanceof checks are false, so the lookup stops after super. The
        // method's own T, a View type, hides the class's item type T here, and the final cast is
        // unchecked.
        View result = super.findView(id);
        if (result == null && getRecyclerView() instanceof WrapRecyclerView) {
            result = getRecyclerView().findViewInHeaders(id);
        }

        if (result == null && getRecyclerView() instanceof WrapRecyclerView) {
            result = getRecyclerView().findViewInFooters(id);
        }
        return (T) result;
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public boolean enableRefresh() {
        // Refresh is off for a plain recycler page, and the nested-scroll hook below is off as
        // well.
        return false;
    }

    @Override
    public boolean isNestedScrollEnabled() {
        return false;
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onFooterClick(View view) {
    }

    @Override
    public void onHeaderClick(View view) {
    }

}
