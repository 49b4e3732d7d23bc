/*
 * Builds a flat ListView page on PageFragment by forwarding data, scrolling and header/footer
 * calls to one ListViewScrollable created in the constructor with this fragment as its callbacks.
 * onPageInit gives the presenter the loadable view, the scrollable view id and the optional
 * footer, empty and header views. loadData then shows the presenter's loading state, and onDestroy
 * stops loading after the superclass teardown. Row clicks arriving as (view, position) are passed
 * on to the onItemClick(int, View) overload.
 */
package lib.ys.ui.recycler;

import android.support.annotation.Nullable;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ListView;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ListViewCallbacks;
import lib.ys.ui.interfaces.impl.scrollable.ListViewScrollable;
import lib.ys.ui.other.NavBar;
import lib.ys.ui.pages.PageFragment;

/**
 * 列表页面
 */
public abstract class ScrollableListFragment<T, A extends DataAdapter<T>>
        extends PageFragment implements ListViewCallbacks {

    /**
     * The single delegate for list state. It is assigned once in the constructor, so every
     * forwarding method can use it without a null check.
     */
    private ListViewScrollable<T, ListView, A> presenter;

    public ScrollableListFragment() {
        presenter = new ListViewScrollable<>(this);
    }

    @Override
    public A getDataAdapter() {
        // Returns the presenter's adapter directly, typed as the page's adapter type A.
        return presenter.getAdapter();
    }

    @Override
    @CallSuper
    public void onPageInit() {
        // Arguments go in this order: loadable view, scrollable view id, footer, empty view,
        // header. Overrides must call super, as CallSuper marks, so that this call still runs.
        presenter.setStateViews(
                getLoadableView(), getScrollableViewId(), getFooterView(), getEmptyView(),
                getHeaderView()
        );
    }

    @Override
    @CallSuper
    public void loadData() {
        // Only shows the presenter's loading state. Overriding subclasses must keep this call.
        presenter.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.stopLoading();
    }

    @Override
    public List<T> getData() {
        return presenter.getItems();
    }

    /**
     * @param dataSet 数据集
     */
    @Override
    public void setData(List dataSet) {
        presenter.setData(dataSet);
    }

    /**
     * @param data 数据集
     */
    @Override
    public void appendData(List data) {
        presenter.addData(data);
    }

    /**
     * @param position 位置
     * @param dataSet  数据集
     */
    @Override
    public void insertAll(int position, List dataSet) {
        presenter.insertItems(position, dataSet);
    }

    /**
     * @param data 单条数据
     */
    @Override
    public void addItem(Object data) {
        // The cast is unchecked because of erasure. A value of the wrong type is only detected
        // later, where it is used as a T.
        presenter.addItem((T) data);
    }

    /**
     * @param position 位置
     * @param data     单条数据
     */
    @Override
    public void setItem(int position, Object data) {
        // A replacement is a removal by index followed by an insert at the same index. For
        // example, setItem(1, x) on [a, b, c] gives [a, x, c]. The index must already hold an
        // item.
        presenter.removeItemAt(position);
        presenter.insertItem(position, (T) data);
    }

    @Override
    public void removeItemAt(int index) {
        presenter.removeItemAt(index);
    }

    @Override
    public void remove(int position) {
        presenter.remove(position);
    }

    /**
     * @param data 单条数据
     */
    @Override
    public void removeItem(Object data) {
        presenter.removeItem((T) data);
    }

    @Override
    public void clearItems() {
        presenter.clearItems();
    }

    @Override
    public void setSelection(int position) {
        presenter.setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        presenter.smoothScrollToPosition(position);
    }

    @Override
    public int getHeaderCount() {
        return presenter.getHeaderCount();
    }

    @Override
    public int getFooterCount() {
        return presenter.getFooterCount();
    }

    @Override
    public int getItemViewType2(int dataPosition) {
        return presenter.getItemViewType2(dataPosition);
    }

    @Override
    public boolean isHeaderVisible() {
        return presenter.isHeaderVisible();
    }

    @Override
    public boolean isFooterVisible() {
        return false;
    }

    @Override
    public boolean isEmptyShown() {
        return false;
    }

    @Override
    public int getContentViewId() {
        // The layout works together with the scrollable_view id that getScrollableViewId hands to
        // the presenter.
        return R.layout.layout_scrollable_list;
    }

    @Override
    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }

    @Override
    @Nullable
    public View getHeaderView() {
        // Null means no header view. Override this to add one before onPageInit passes it to the
        // presenter; the empty and footer hooks below work the same way.
        return null;
    }

    @Override
    @Nullable
    public View getEmptyView() {
        return null;
    }

    @Override
    @Nullable
    public View getFooterView() {
        return null;
    }

    @Override
    public void onHeaderClick(View headerView) {}

    @Override
    public void onFooterClick(View footerView) {}

    @Override
    public int getItemsPerPage() {
        // The per-page item count comes from the presenter, not from a fixed value.
        return presenter.getItemsPerPage();
    }

    /**
     * 获取条目的view
     * @param itemPos 条目位置
     * @return 条目的view
     */
    @Override
    public View getItemView(int itemPos){
        // Forwards itemPos unchanged to the presenter's getScrollChildAt.
        return presenter.getScrollChildAt(itemPos);
    }

    @Override
    public T getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public void setItemDecoration(ItemDecoration itemDecoration) {
        presenter.setItemDecoration(itemDecoration);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reorders the arguments into the onItemClick(int, View) overload. A subclass can override
        // either form, but overriding this one without calling super keeps the other from being
        // reached.
        onItemClick(position, view);
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void refreshData() {
        presenter.refreshData();
    }

    @Override
    public void loadMoreData() {
    }

    @Override
    public void bindNavBar(int navBarId, NavBar bar) {
        presenter.bindNavBarAlpha(navBarId, bar);
    }

    @Override
    public LoadableListView<T, ListView> getPageCallback() {
        // The presenter itself serves as the page callback, typed as a LoadableListView over
        // ListView.
        return presenter;
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }

    public ListView getListView() {
        // This same view is also returned by getScrollableView.
        return presenter.getContentView();
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        presenter.setScrollListener(listener);
    }

    @Override
    public void hideHeader() {
        presenter.hideHeader();
    }

    @Override
    public void showHeader() {
        presenter.showHeader();
    }

    @Override
    public void hideFooter(){
        presenter.hideFooter();
    }

    @Override
    public void showFooter() {
        presenter.showFooter();
    }

    @Override
    public int getItemCount() {
        return presenter.getDataSize();
    }

    @Override
    public void setDividerHeight(int height) {
        presenter.setDividerHeight(height);
    }

    @Override
    public void notifyListChanged() {presenter.notifyListChanged();}

    public void onLoadMore() {}
}
