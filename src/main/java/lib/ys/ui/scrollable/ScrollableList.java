/*
 * Shows a flat ListView inside layout_scrollable_list and forwards its list operations to one
 * ListViewScrollable delegate, which receives this fragment as its ListViewCallbacks. findViews
 * passes the delegate the decor view, the scrollable view id and the optional header, footer and
 * empty views. setViews then calls its onSetViews, and onDestroy calls it after the fragment's own
 * teardown. Unlike the grouped variant, the item click and long-click hooks can be overridden
 * here, and position-based removal and counting reach the delegate. Load-more, refresh and header
 * or footer click hooks stay empty or off.
 */
package lib.ys.ui.scrollable;

import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.listener.OnAdapterClickListener;
import lib.ys.ui.fragment.BaseFragment;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.impl.scrollable.ListViewScrollable;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListViewCallbacks;
import lib.ys.ui.other.NavBar;

public abstract class ScrollableList<T, A extends DataAdapter<T>> extends BaseFragment implements ListViewCallbacks {
    /**
     * Created by the field initializer before any lifecycle callback runs. All data and scrolling
     * calls below forward to this one instance.
     */
    private ListViewScrollable<T, ListView, A> listDelegate = new ListViewScrollable<>(this);

    @Override
    public View getScrollableView() {
        return getListView();
    }

    /**
     * 返回内容布局id
     */
    @Override
    public int getContentViewId() {
        return R.layout.layout_scrollable_list;
    }

    /**
     * 返回展示列表的界面id
     *
     * @return id
     */
    @Override
    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }

    @Override
    @CallSuper
    public void findViews() {
        super.findViews();
        // Each create hook is called once, here, and its result (null by default) is handed to the
        // delegate along with the decor view and the scrollable view id.
        listDelegate.onFindViews(getDecorView(), getScrollableViewId(), createHeaderView(), createFooterView(), createEmptyView());
    }

    @Override
    @CallSuper
    public void setViews() {
        super.setViews();
        // Runs after the base class setViews. Overrides must call super, as CallSuper marks, or
        // the delegate is never set up.
        listDelegate.onSetViews();
    }

    @Override
    public LoadableListView<T, ListView> getScrollable() {
        // Hands out the delegate itself, so callers can use LoadableListView operations that this
        // class does not mirror.
        return listDelegate;
    }

    /**
     * 获取数据适配器
     */
    @Override
    public A getDataAdapter() {
        return listDelegate.getAdapter();
    }

    @Override
    public void showHeader() {
        listDelegate.showHeader();
    }

    @Override
    public void hideHeader() {
        listDelegate.hideHeader();
    }

    @Override
    public void showFooter() {
        listDelegate.showFooter();
    }

    @Override
    public void hideFooter() {
        listDelegate.hideFooter();
    }

    @Override
    public void setData(List items) {
        listDelegate.setData(items);
    }

    @Override
    public void addItem(Object item) {
        // The Object parameter is cast to T before reaching the delegate. insertItem and
        // removeItem(Object) make the same cast.
        listDelegate.addItem((T) item);
    }

    @Override
    public void insertItem(int position, Object item) {
        listDelegate.insertItem(position, (T) item);
    }

    @Override
    public void addItems(List items) {
        listDelegate.addItems(items);
    }

    /**
     * 插入一组数据
     *
     * @param position 开始插入的位置
     * @param items    数据组
     */
    @Override
    public void insertItems(int position, List items) {
        listDelegate.insertItems(position, items);
    }

    @Override
    public boolean enableRefresh() {
        // No pull-to-refresh by default. SwipeRefreshScrollableList turns it on.
        return false;
    }

    /**
     * Both hooks are empty here. SwipeRefreshScrollableList sends scroll-to-bottom to its
     * controller and makes onLoadMore abstract.
     */
    @Override
    public void onScrollToBottom() {}

    public void onLoadMore(){}

    @Override
    public void invalidate() {
        listDelegate.invalidate();
    }

    @Override
    public void removeItem(int position) {
        // Overload choice matters. removeItem(3) with an int picks this position overload, while a
        // boxed Integer argument picks removeItem(Object), because Java tries overloads without
        // unboxing first.
        listDelegate.removeItem(position);
    }

    @Override
    public void setSelectedItem(int position) {
        listDelegate.setSelectedItem(position);
    }

    @Override
    public void removeItem(Object item) {
        listDelegate.removeItem((T) item);
    }

    /**
     * 清空项目
     */
    @Override
    public void clearItems() {
        listDelegate.clearItems();
    }

    /**
     * 获取数据集合
     */
    @Override
    public List<T> getItems() {
        return listDelegate.getItems();
    }

    @Override
    public int getCount() {
        return listDelegate.getCount();
    }

    @Override
    public int getDataSize() {
        return listDelegate.getDataSize();
    }

    @Override
    public T getItem(int position) {
        return listDelegate.getItem(position);
    }

    @Override
    public boolean isEmpty() {
        return listDelegate.isEmpty();
    }

    @Override
    public void setOnAdapterClickListener(OnAdapterClickListener listener) {
        listDelegate.setOnAdapterClickListener(listener);
    }

    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        listDelegate.setOnScrollListener(scrollListener);
    }

    @Override
    public int getItemRealPosition(int position) {
        return listDelegate.getItemRealPosition(position);
    }

    @Override
    public int getFirstVisiblePosition() {
        return listDelegate.getFirstVisiblePosition();
    }

    /**
     * 根据位置获取Item的View
     *
     * @param itemPosition 项目位置
     */
    @Override
    public View getChildAt(int itemPosition) {
        return listDelegate.getChildAt(itemPosition);
    }

    @Override
    public void scrollToTop() {
        listDelegate.scrollToTop();
    }

    /**
     * 设置ListView滚动位置
     */
    @Override
    public void setSelection(int position) {
        listDelegate.setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        listDelegate.smoothScrollToPosition(position);
    }

    @Override
    public void onDestroy() {
        // The fragment's own teardown runs before the delegate's onDestroy.
        super.onDestroy();
        listDelegate.onDestroy();
    }

    @Override
    public int getHeaderViewsCount() {
        return listDelegate.getHeaderViewsCount();
    }

    @Override
    public void bindNavBar(int startHeight, NavBar navBar) {
        listDelegate.bindNavBar(startHeight, navBar);
    }


    /**
     * 设置ListView的分割线高度
     */
    @Override
    public void setDividerHeight(int height) {
        listDelegate.setDividerHeight(height);
    }
    /**
     * 获取列表视图
     */
    public ListView getListView(){
        // Returns the delegate's view as a ListView. getScrollableView returns this same object
        // typed as View.
        return listDelegate.getScrollableView();
    }

    @Override
    public void onItemClick(View view, int position) {}

    @Override
    public boolean isNestedScrollEnabled() {
        return false;
    }

    @Override
    public void onItemLongClick(View view, int position) {}

    @Override
    @Nullable
    public View createEmptyView() {
        return null;
    }

    @Override
    @Nullable
    public View createHeaderView() {
        return null;
    }

    @Override
    public void onFooterClick(View view) {}

    @Override
    public void onHeaderClick(View view) {}

    @Override
    @Nullable
    public View createFooterView() {
        return null;
    }

}
