/*
 * Builds an expandable, grouped list page on top of PageFragment by forwarding the list, group,
 * header and footer calls to one ExpandableListScrollable created in the constructor. The fragment
 * supplies the layout and the scrollable view id. onPageInit hands the presenter the loadable
 * view, that id and the optional footer, empty and header views; loadData then shows its loading
 * state, and onDestroy stops loading after the superclass teardown. Group operations such as
 * expand, collapse, select and getChild go straight to the presenter, so group positions index the
 * presenter's group list.
 */
package lib.ys.ui.recycler;

import android.support.annotation.Nullable;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.view.View;
import android.widget.ExpandableListView;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.ViewHolderProvider;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.adapter.interfaces.FormItemData;
import lib.ys.adapter.listener.OnChildClickListener;
import lib.ys.adapter.listener.OnGroupClickListener;
import lib.ys.ui.interfaces.LoadableListView;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.interfaces.listener.list.ExpandableCallbacks;
import lib.ys.ui.interfaces.impl.scrollable.ExpandableListScrollable;
import lib.ys.ui.other.NavBar;
import lib.ys.ui.pages.PageFragment;
import lib.ys.view.GroupListView;

/**
 * 分组列表页面
 */
public abstract class ScrollableGroupFragment<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>>
        extends PageFragment implements ExpandableCallbacks {

    /**
     * The single delegate for list state. It is assigned once in the constructor, so every
     * forwarding method below can reach it without a null check.
     */
    private ExpandableListScrollable<GROUP, CHILD, A> presenter;

    public ScrollableGroupFragment() {
        // The presenter receives this fragment, which implements ExpandableCallbacks.
        presenter = new ExpandableListScrollable<>(this);
    }

    @Override
    public DataAdapter getDataAdapter() {
        // Returns the same object as getAdapter, exposed under the DataAdapter interface type.
        return getAdapter();
    }

    @Override
    @CallSuper
    public void onPageInit() {
        // Arguments go in this order: loadable view, scrollable view id, footer, empty view,
        // header. The three view hooks return null by default, so a subclass overrides them to add
        // those views. CallSuper marks this call as one that overrides must keep.
        presenter.setStateViews(
                getLoadableView(), getScrollableViewId(), getFooterView(), getEmptyView(),
                getHeaderView()
        );
    }

    @Override
    @CallSuper
    public void loadData() {
        // Only switches the presenter into its loading state. The CallSuper mark means overriding
        // subclasses must still run this step.
        presenter.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's loading only after the superclass has finished its own destroy
        // handling.
        presenter.stopLoading();
    }

    /** 获取页面当前配置的适配器 */
    public A getAdapter() {
        // getGroupViewHolder reads this adapter twice to test for and call ViewHolderProvider.
        return presenter.getAdapter();
    }

    /** 获取分组数量 */
    @Override
    public int getGroupCount() {return presenter.getGroupCount();}

    /** 获取某个分组的子项数量 */
    @Override
    public int getChildCount(int groupPos) {return presenter.getChildrenCount(groupPos);}

    @Override
    public int getHeaderCount() {return presenter.getHeaderCount();}

    @Override
    public int getFooterCount() {
        return presenter.getFooterCount();
    }

    @Override
    public List<GROUP> getData() {
        return presenter.getItems();
    }

    @Override
    public int getItemCount() {
        return presenter.getDataSize();
    }

    @Override
    public GROUP getItem(int position) {
        // Here position indexes the group list, so the result is a GROUP and never a child.
        return presenter.getItem(position);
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
        // The cast is unchecked because of generic erasure. A value that is not a GROUP passes
        // through here and only fails later, where it is used as a GROUP.
        presenter.addItem((GROUP) data);
    }

    /**
     * @param position 位置
     * @param data     单条数据
     */
    @Override
    public void setItem(int position, Object data) {
        // A replacement is a removal followed by an insert at the same index, so position must
        // already hold a group. For example, setItem(2, g) on groups [a, b, c, d] gives [a, b, g,
        // d].
        presenter.remove(position);
        presenter.insertItem(position, (GROUP) data);
    }

    /**
     * @param data 单条数据
     */
    @Override
    public void removeItem(Object data) {
        presenter.removeItem((GROUP) data);
    }

    @Override
    public void remove(int position) {
        presenter.remove(position);
    }

    /**
     * @param groupPos 组索引
     */
    @Override
    public void removeGroup(int groupPos) {

    }

    @Override
    public void removeItemAt(int groupPos) {

    }

    @Override
    public void clearItems() {
        presenter.clearItems();
    }

    @Override
    @Deprecated
    public void setSelection(int position) {
        // Deprecated on this page type, but the call is still forwarded to the presenter.
        presenter.setSelection(position);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        presenter.smoothScrollToPosition(position);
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

    /**
     * @param listener 组元素点击监听
     */
    @Override
    public void setOnGroupClickListener(OnGroupClickListener listener) {
        // Group clicks reach the presenter's listener. onGroupClick below is a separate callback.
        presenter.setOnGroupClickListener(listener);
    }

    /**
     * 展开指定位置的组
     *
     * @param groupPos 组索引
     */
    @Override
    public void expandGroup(int groupPos){
        // groupPos indexes the presenter's group list, as in collapseGroup, isGroupExpanded and
        // getGroup.
        presenter.expandGroup(groupPos);
    }

    /**
     * 展开所有组
     */
    @Override
    public void expandAll(){
        presenter.expandAll();
    }

    /**
     * 关闭指定位置的组
     *
     * @param groupPos 组索引
     */
    @Override
    public void collapseGroup(int groupPos){
        presenter.collapseGroup(groupPos);
    }

    /**
     * 关闭所有组
     */
    @Override
    public void collapseAll(){
        presenter.collapseAll();
    }

    /** 判断指定位置的组当前是否展开了 */
    @Override
    public boolean isGroupExpanded(int groupPos){
        return presenter.isGroupExpanded(groupPos);
    }

    /**
     * 获取组数据
     *
     * @param groupPos 组索引
     * @return 组数据
     */
    @Override
    public GROUP getGroup(int groupPos) {
        return presenter.getGroup(groupPos);
    }

    /**
     * 选中指定组
     *
     * @param groupPos 组索引
     */
    @Override
    public void selectGroup(int groupPos){
        presenter.selectGroup(groupPos);
    }

    /**
     * @param listener 子元素点击监听
     */
    @Override
    public void setOnChildClickListener(OnChildClickListener listener) {
        presenter.setOnChildClickListener(listener);
    }

    /**
     * @param groupPos 组索引
     * @param childPos 子项索引
     */
    @Override
    public void setSelectedChild(int groupPos, int childPos){

    }

    /**
     * 获取指定分组下的某个子项
     *
     * @param groupPos 组索引
     * @param childPos 子项索引
     */
    @Override
    public CHILD getChild(int groupPos, int childPos){
        // Both indexes are passed unchanged: groupPos selects the group and childPos selects the
        // child within it.
        return presenter.getChild(groupPos, childPos);
    }

    @Override
    public void setAllExpanded(boolean allExpanded) {
        presenter.setAllExpanded(allExpanded);
    }

    @Override
    public void bindNavBar(int navBarId, NavBar bar) {
        presenter.bindNavBarAlpha(navBarId, bar);
    }

    @Override
    public void setScrollListener(ScrollListener listener) {
        presenter.setScrollListener(listener);
    }

    @Override
    public void hideHeader(){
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
    public void resetExpandState() {
        presenter.resetExpandState();
    }

    @Override
    @Deprecated
    public int getItemsPerPage() {
        return 0;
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

    /**
     * Declared final with an empty body, so neither this page nor its subclasses attach item
     * decorations this way.
     */
    @Override
    @Deprecated
    public final void setItemDecoration(ItemDecoration itemDecoration) {

    }

    @Override
    public void setDividerHeight(int height) {
        presenter.setDividerHeight(height);
    }

    @Override
    public void notifyListChanged() {presenter.notifyListChanged();}

    /**
     * Final and empty: in this grouped list, clicks are handled by onGroupClick and onChildClick,
     * and subclasses cannot override these row callbacks.
     */
    @Override
    @Deprecated
    public final void onItemClick(View view, int position) {}

    @Override
    @Deprecated
    public final void onItemLongClick(View view, int position) {}

    @Override
    public void refreshData() {
        presenter.refreshData();
    }

    @Override
    public void loadMoreData() {}

    @Override
    public View getHeaderView() {
        // Null means no header. Override this to supply one; onPageInit reads it when it sets up
        // the presenter.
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

    @Override
    public View getEmptyView(){
        return null;
    }

    /** 适配器支持时获取分组的视图holder */
    @Override
    @Nullable
    public FormItemData getGroupViewHolder(@IntRange(from = 0L) int groupPos){
        // Only an adapter that also implements ViewHolderProvider can supply a holder. Any other
        // adapter gives null, and so does a null adapter, because instanceof is false on null.
        if (getAdapter() instanceof ViewHolderProvider) {
            return ((ViewHolderProvider) getAdapter()).getViewHolder(groupPos);
        }
        return null;
    }

    @Override
    public int getContentViewId() {
        // The layout is used together with the id from getScrollableViewId, which onPageInit
        // passes to the presenter.
        return R.layout.layout_scrollable_group;
    }

    @Override
    public int getScrollableViewId() {
        return R.id.scrollable_view;
    }

    public void onLoadMore() {}

    @Override
    public LoadableListView<GROUP, GroupListView> getPageCallback() {
        // The presenter itself acts as the page callback, typed as a LoadableListView over
        // GroupListView.
        return presenter;
    }

    @Override
    public View getScrollableView() {
        return getListView();
    }

    public GroupListView getListView() {
        // The presenter's content view; getScrollableView returns this same view.
        return presenter.getContentView();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPos, long id) {
        // Matches ExpandableListView's group-click signature. Returning false marks the click as
        // not consumed, so the list's default expand or collapse can proceed.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPos, int childPos, long id) {
        // Returning false likewise reports the child click as not consumed.
        return false;
    }
}
