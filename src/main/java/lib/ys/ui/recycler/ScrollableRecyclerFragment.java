/*
 * Builds a RecyclerView page on PageFragment, using a WrapRecyclerView that can hold header and
 * footer views, and forwards data and scroll calls to one RecyclerViewScrollable made in the
 * constructor. Setup takes two steps. onPageInit passes the loadable view, the scrollable id and
 * the optional footer, empty and header views. loadData then configures the recycler with the
 * layout manager, item decoration and item animator from the create hooks. View lookups try the
 * page first and then the recycler's header and footer views, and findViewById goes through the
 * same lookup.
 */
package lib.ys.ui.recycler;

import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.WrapRecyclerCallbacks;
import lib.ys.ui.interfaces.impl.scrollable.RecyclerViewScrollable;
import lib.ys.ui.pages.PageFragment;
import lib.ys.view.recycler.WrapRecyclerView;

/**
 * RecyclerView列表页面
 */
public abstract class ScrollableRecyclerFragment<T, A extends DataAdapter<T>>
        extends PageFragment implements WrapRecyclerCallbacks {

    /**
     * The single delegate for recycler state, assigned once in the constructor.
     */
    private RecyclerViewScrollable<T, A> presenter;

    public ScrollableRecyclerFragment() {
        presenter = new RecyclerViewScrollable<>(this);
    }

    @Override
    public A getRecyclerAdapter() {
        // The presenter's adapter, typed as A. The recycler callbacks interface reaches the
        // adapter through this method.
        return presenter.getAdapter();
    }

    @Override
    public void onPageInit() {
        // This is not marked CallSuper, yet it is the only place in this class that hands these
        // views to the presenter, so overrides should still call super.
        presenter.setStateViews(
                getLoadableView(), getScrollableViewId(), getFooterView(), getEmptyView(),
                getHeaderView()
        );
    }

    @Override
    public void loadData() {
        // Each create hook is called on every loadData. createItemDecoration and
        // createItemAnimator return null by default, so unless they are overridden only the
        // vertical LinearLayoutManager is passed in.
        presenter.setupRecycler(
                createLayoutManager(), createItemDecoration(), createItemAnimator()
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's loading only after the superclass has finished its destroy
        // handling.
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
        // The cast is unchecked because of erasure. A wrong element type only fails later, where
        // it is used as a T.
        presenter.addItem((T) data);
    }

    /**
     * @param position 位置
     * @param data     单条数据
     */
    @Override
    public void setItem(int position, Object data) {
        // Removes by index and then inserts at the same index. For example, setItem(0, z) on [a,
        // b] gives [z, b]. The index must already hold an item.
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
    public void showHeader() {
        presenter.showHeader();
    }

    @Override
    public int getItemsPerPage() {
        return presenter.getItemsPerPage();
    }

    /**
     * The header and footer counts are exposed under the recycler-specific names that
     * WrapRecyclerCallbacks uses.
     */
    @Override
    public int getRecyclerHeaderCount() {return presenter.getHeaderCount();}

    @Override
    public int getRecyclerFooterCount() {return presenter.getFooterCount();}

    /**
     * 获取条目的view
     * @param itemPos 条目位置
     * @return 条目的view
     */
    @Override
    public View getItemView(int itemPos){
        return presenter.getScrollChildAt(itemPos);
    }

    @Override
    public T getItem(int position) {
        return presenter.getItem(position);
    }

    @Override
    public boolean isEmptyShown() {
        return false;
    }

    @Override
    public boolean isFooterVisible() {
        return false;
    }

    /** 默认使用纵向的 {@link LinearLayoutManager} **/
    protected RecyclerView.LayoutManager createLayoutManager() {
        // The page itself is passed as the Context argument. The final false means no reverse
        // layout, so items run from top to bottom.
        return new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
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
    public boolean isHeaderVisible() {
        return presenter.isHeaderVisible();
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        presenter.setScrollListener(listener);
    }

    @Override
    public void setItemDecoration(ItemDecoration itemDecoration) {
        presenter.setItemDecoration(itemDecoration);
    }

    @Override
    public int getRecyclerItemViewType(int dataPosition) {
        // The data position is passed unchanged to the presenter's getItemViewType2.
        return presenter.getItemViewType2(dataPosition);
    }

    @Override
    public LoadableListView<T, WrapRecyclerView> getPageCallback() {
        // The presenter itself serves as the page callback, typed over WrapRecyclerView.
        return presenter;
    }

    @Override
    public View getScrollableView() {
        return getRecyclerView2();
    }

    public WrapRecyclerView getRecyclerView2() {
        return presenter.getContentView();
    }

    /** 页面中找不到时，再到列表的头布局和尾布局中查找 */
    @Override
    public <T extends View> T findView(int id) {
        // The method's own type parameter T hides the class's item type T; here it stands for any
        // View subtype. The page is searched first, so an id found both in the page and in a
        // header resolves to the page's view.
        View view = super.findView(id);
        // The instanceof test also stops the fallback when getRecyclerView2 returns null, because
        // instanceof is false on null.
        if(view == null && getRecyclerView2() instanceof WrapRecyclerView) {
            view = getRecyclerView2().findHeaderView(id);
        }
        // Footer views are searched only after both the page and the header views have missed.
        if(view == null && getRecyclerView2() instanceof WrapRecyclerView) {
            view = getRecyclerView2().findFooterView(id);
        }
        // The cast to the caller's T is unchecked, so a mismatched view type fails where the
        // caller uses it.
        return (T)view;
    }

    @Override
    public View findViewById(@IdRes int resId) {
        // Routing through findView gives findViewById the same header and footer fallback.
        return findView(resId);
    }

    public void onLoadMore() {}

    @Override
    public void loadMoreData() {}

    @Override
    public void smoothScrollToPosition(int pos){
        presenter.smoothScrollToPosition(pos);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Reorders the arguments into the onItemClick(int, View) overload. Overriding this one
        // without calling super bypasses that overload.
        onItemClick(position, itemView);
    }

    @Override
    public void onItemLongClick(View view, int position) {}

    @Override
    public void refreshData() {
        presenter.refreshData();
    }

    @Override
    public void hideFooter() {
        presenter.hideFooter();
    }

    @Override
    public void showFooter() {
        presenter.showFooter();
    }

    @Override
    public void hideHeader() {
        presenter.hideHeader();
    }

    @Override
    public int getItemCount() {
        return presenter.getDataSize();
    }

    @Override
    public void notifyListChanged() {presenter.notifyListChanged();}

    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Null by default. Override this, or createItemAnimator below, to supply a value to
        // setupRecycler in loadData.
        return null;
    }

    protected RecyclerView.ItemAnimator createItemAnimator() {
        return null;
    }

    @Override
    public View getHeaderView() {
        // Null means no header. onPageInit passes this value, together with the empty and footer
        // views, to the presenter.
        return null;
    }

    @Override
    public View getEmptyView() {
        return null;
    }

    @Override
    public View getFooterView() {
        return null;
    }

    @Override
    public void onHeaderClick(View headerView) {}

    @Override
    public void onFooterClick(View footerView) {}
}
