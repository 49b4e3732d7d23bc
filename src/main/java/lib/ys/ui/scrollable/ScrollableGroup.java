/*
 * Shows a grouped, expandable list inside layout_scrollable_group and passes almost every list
 * operation to one ExpandableListScrollable delegate. That delegate is given this fragment as its
 * ExpandableCallbacks. The fragment lifecycle drives the delegate in a fixed order. findViews
 * hands it the decor view, the scrollable view id and the optional header, footer and empty views.
 * setViews then calls its onSetViews, and onDestroy calls the delegate's onDestroy after the
 * fragment's own teardown. Data changes, queries and expand or collapse calls go straight to the
 * delegate. Click, load-more and header or footer hooks are empty defaults for subclasses to
 * override.
 */
package lib.ys.ui.scrollable;

import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.FormItemProvider;
import lib.ys.adapter.expandable.OnChildAdapterClickListener;
import lib.ys.adapter.expandable.OnGroupAdapterClickListener;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.adapter.interfaces.FormItemData;
import lib.ys.adapter.listener.OnAdapterClickListener;
import lib.ys.ui.fragment.BaseFragment;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.impl.scrollable.ExpandableListScrollable;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ExpandableCallbacks;
import lib.ys.ui.other.NavBar;
import lib.ys.view.GroupListView;

/**
 * 带内容的分组列表
 */
public abstract class ScrollableGroup<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>>
        extends BaseFragment implements ExpandableCallbacks {
    /**
     * Built by the field initializer, so it exists before any lifecycle callback runs. Every
     * forwarding method in this class targets this single instance, and it receives this fragment
     * as its callbacks.
     */
    private ExpandableListScrollable<GROUP, CHILD, A> groupDelegate = new ExpandableListScrollable<>(this);

    @Override
    public DataAdapter getDataAdapter() {
        // Returns the same object as getAdapter, typed as the general DataAdapter so code written
        // against the flat list interface can still reach it.
        return getAdapter();
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }

    @Override
    public int getContentViewId() {
        // A subclass that swaps this layout must still contain a view with the id from
        // getScrollableViewId, because findViews hands that id to the delegate.
        return R.layout.layout_scrollable_group;
    }

    @Override
    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }


    @Override
    @CallSuper
    public void findViews() {
        // The base class finds its own views first. Each create hook is then called exactly once,
        // here, and its result (null by default) goes to the delegate. Overriding those hooks is
        // how a subclass supplies a header, footer or empty view.
        super.findViews();
        groupDelegate.onFindViews(getDecorView(), getScrollableViewId(), createHeaderView(), createFooterView(), createEmptyView());

    }

    @Override
    @CallSuper
    public void setViews() {
        // The delegate is set up only after the base class setViews. Subclasses must call super,
        // as CallSuper marks, or onSetViews never runs.
        super.setViews();
        groupDelegate.onSetViews();
    }

    @Override
    @Nullable
    public View createHeaderView() {
        // Null is the default, meaning no header view is passed to the delegate in findViews. The
        // footer and empty hooks below follow the same rule.
        return null;
    }

    @Override
    @Nullable
    public View createFooterView() {
        return null;
    }

    @Override
    @Nullable
    public View createEmptyView() {
        return null;
    }

    /**
     * 返回适配器
     *
     * @return 适配器
     */
    public A getAdapter() {
        // The adapter comes from the delegate, typed as the subclass's adapter type A.
        return groupDelegate.getAdapter();
    }


    @Override
    public int getGroupCount() {
        return groupDelegate.getGroupCount();
    }

    @Override
    public int getChildCount(int groupPosition) {
        return groupDelegate.getChildCount(groupPosition);
    }

    @Override
    public int getHeaderViewsCount() {
        return groupDelegate.getHeaderViewsCount();
    }

    @Override
    public void invalidate() {
        groupDelegate.invalidate();
    }

    /**
     * Empty here. SwipeRefreshScrollableGroup overrides it to pass scroll-to-bottom to its refresh
     * controller.
     */
    @Override
    public void onScrollToBottom() {
    }

    @Override
    public int getItemRealPosition(int position) {
        return groupDelegate.getItemRealPosition(position);
    }

    @Override
    public boolean isEmpty() {
        return groupDelegate.isEmpty();
    }

    /**
     * 展开分组
     *
     * @param groupPosition 分组位置
     */
    @Override
    public void expandGroup(int groupPosition) {
        groupDelegate.expandGroup(groupPosition);
    }

    @Override
    public void showHeader() {
        groupDelegate.showHeader();
    }

    @Override
    public void hideHeader() {
        groupDelegate.hideHeader();
    }

    @Override
    public void setData(List items) {
        // The raw List comes from the shared list interface, and its elements are expected to be
        // GROUP values.
        groupDelegate.setData(items);
    }

    @Override
    public void addItem(Object item) {
        // The Object parameter comes from the flat list interface and is cast to GROUP before
        // reaching the delegate. The same cast is made in insertItem and removeItem(Object).
        groupDelegate.addItem((GROUP) item);
    }

    @Override
    public GROUP getGroup(int groupPosition) {
        return groupDelegate.getGroup(groupPosition);
    }

    @Override
    public CHILD getChild(int groupPosition, int childPosition) {
        return groupDelegate.getChild(groupPosition, childPosition);
    }

    @Override
    public boolean isGroupExpanded(int groupPosition) {
        return groupDelegate.isGroupExpanded(groupPosition);
    }

    /**
     * 展开所有分组
     */
    @Override
    public void expandAll() {
        groupDelegate.expandAll();
    }

    /**
     * 折叠分组
     *
     * @param groupPosition 折叠指定位置的分组
     */
    @Override
    public void collapseGroup(int groupPosition) {
        groupDelegate.collapseGroup(groupPosition);
    }

    /**
     * 折叠所有分组
     */
    @Override
    public void collapseAll() {
        groupDelegate.collapseAll();
    }

    /**
     * 选中指定的分组
     *
     * @param groupPosition 分组位置
     */
    @Override
    public void selectGroup(int groupPosition) {
        groupDelegate.selectGroup(groupPosition);
    }

    @Override
    public void setSelectedChild(int groupPosition, int childPosition) {
    }

    @Override
    public void showFooter() {

        groupDelegate.showFooter();

    }

    @Override
    public void hideFooter() {

        groupDelegate.hideFooter();

    }

    @Override
    public void resetExpandState() {

        groupDelegate.resetExpandState();

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Returning false follows the ExpandableListView listener convention of leaving a click
        // unhandled.
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        return false;
    }

    @Override
    public void setOnChildClickListener(OnChildAdapterClickListener listener) {

        groupDelegate.setOnChildClickListener(listener);

    }

    @Override
    public void setOnGroupClickListener(OnGroupAdapterClickListener listener) {

        groupDelegate.setOnGroupClickListener(listener);

    }

    @Override
    public void setAllExpanded(boolean fix) {

        groupDelegate.setAllExpanded(fix);

    }

    @Override
    public boolean enableRefresh() {
        // A plain grouped list has no pull-to-refresh. SwipeRefreshScrollableGroup returns true
        // instead.
        return false;
    }

    @Override
    public void removeItem(int position) {

    }

    @Override
    public void scrollToTop() {

        groupDelegate.scrollToTop();

    }

    @Override
    public void insertItem(int groupPosition, Object item) {
        // The position here counts groups, not flattened rows, and the item is cast to GROUP.
        groupDelegate.insertItem(groupPosition, (GROUP) item);
    }

    @Override
    public void insertItems(int groupPosition, List items) {
        groupDelegate.insertItems(groupPosition, items);
    }

    @Override
    public void addItems(List items) {
        groupDelegate.addItems(items);
    }

    @Override
    public void setSelectedItem(int groupPosition) {
        groupDelegate.setSelectedItem(groupPosition);
    }

    /**
     * Flat-list item callbacks are final and empty here. Group and child clicks arrive through
     * onGroupClick, onChildClick and the two adapter click listeners instead.
     */
    @Override
    @Deprecated
    public final void onItemClick(View view, int groupPosition) {
    }

    @Override
    @Deprecated
    public final void onItemLongClick(View view, int groupPosition) {
    }

    @Override
    @Deprecated
    public final void setOnAdapterClickListener(OnAdapterClickListener listener) {
    }

    @Override
    @Deprecated
    public int getCount() {
        // Always reports 0. Group counts are available from getGroupCount and getDataSize.
        return 0;
    }

    @Override
    public void removeItem(Object item) {
        groupDelegate.removeItem((GROUP) item);
    }


    @Override
    public void clearItems() {
        groupDelegate.clearItems();
    }

    @Override
    public List<GROUP> getItems() {
        return groupDelegate.getItems();
    }

    @Override
    public int getDataSize() {

        return groupDelegate.getDataSize();
    }

    @Override
    public GROUP getItem(int groupPosition) {
        return groupDelegate.getItem(groupPosition);
    }

    @Override
    public boolean isNestedScrollEnabled() {
        return false;
    }

    @Override
    public void setOnScrollListener(ScrollListener scrollListener) {
        groupDelegate.setOnScrollListener(scrollListener);
    }

    @Override
    public int getFirstVisiblePosition() {
        return groupDelegate.getFirstVisiblePosition();
    }

    @Override
    public View getChildAt(int position) {
        return groupDelegate.getChildAt(position);
    }

    public void onLoadMore() {
    }

    @Override
    @Deprecated
    public void setSelection(int position) {
        groupDelegate.setSelection(position);

    }

    @Override
    public void smoothScrollToPosition(int position) {
        groupDelegate.smoothScrollToPosition(position);
    }

    @Override
    public void setDividerHeight(int height) {

        groupDelegate.setDividerHeight(height);

    }

    @Override
    public void onDestroy() {
        // The fragment's own teardown runs first, and the delegate's onDestroy follows it.
        super.onDestroy();
        groupDelegate.onDestroy();
    }

    @Override
    public void bindNavBar(int startHeight, NavBar navBar) {
        groupDelegate.bindNavBar(startHeight, navBar);
    }

    /**
     * 获取列表视图
     */
    public GroupListView getListView() {
        // Returns the delegate's view typed as GroupListView. getScrollableView returns this same
        // object as a plain View.
        return groupDelegate.getScrollableView();
    }

    @Override
    public LoadableListView<GROUP, GroupListView> getScrollable() {
        // Exposes the delegate itself, so callers can reach LoadableListView operations that this
        // class does not mirror.
        return groupDelegate;
    }

    /**
     * 获取分组的ViewHolder, 适配器不支持时返回null
     *
     * @param groupPosition 分组的位置
     */
    @Nullable
    @Override
    public FormItemData getGroupViewHolder(@IntRange(from = 0) int groupPosition) {
        // Only an adapter that also implements FormItemProvider can supply a group holder. For
        // example, a plain ExpandableAdapter makes this check fail and the method returns null for
        // any groupPosition.
        if (getAdapter() instanceof FormItemProvider) {
            return ((FormItemProvider) getAdapter()).getGroupViewHolder(groupPosition);
        }
        return null;
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }

    @Override
    public void onFooterClick(View view) {
    }

    @Override
    public void onHeaderClick(View view) {
    }
}
