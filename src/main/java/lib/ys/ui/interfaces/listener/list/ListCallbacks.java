package lib.ys.ui.interfaces.listener.list;

import android.support.annotation.Nullable;
import android.view.View;

import java.util.List;

import lib.ys.ui.interfaces.LoadableListView;

/**
 * 列表回调
 */
public interface ListCallbacks<T, V extends View> {

    /**
     * 点击事件回调
     */
    void onItemClick(View view, int position);

    /**
     * 长按事件回调
     */
    void onItemLongClick(View view, int position);

    /**
     * 头部点击事件
     * 也可以在布局上指定onClick="onHeaderClick"
     */
    void onHeaderClick(View v);

    /**
     * 底部点击事件
     * 也可以在布局上指定onClick="onFooterClick"
     */
    void onFooterClick(View v);

    /**
     * 获取底部视图
     */
    @Nullable
    View getFooterView();

    /**
     * 获取头部视图
     */
    @Nullable
    View getHeaderView();

    /**
     * 获取item的数目
     */
    int getItemCount();

    /**
     * 获取指定项
     */
    T getItem(int position);

    /**
     * 获取指定项的视图
     * 如果位置为头部或底部，使用{@link #getHeaderView()},{@link #getFooterView()}
     *
     * @param position 项的下标
     * @return 项的视图
     */
    View getItemView(int position);

    /**
     * 获取空视图
     */
    @Nullable
    View getEmptyView();

    /**
     * 获取底部视图数量
     */
    int getFooterCount();

    /**
     * 尾部视图是否可见
     */
    boolean isFooterVisible();

    /**
     * 隐藏底部视图
     */
    void hideFooter();

    /**
     * 显示底部视图
     */
    void showFooter();

    /**
     * 头部视图是否可见
     */
    boolean isHeaderVisible();

    /**
     * 隐藏头部视图
     */
    void hideHeader();

    /**
     * 显示头部视图
     */
    void showHeader();

    /**
     * 空视图是否正在显示
     */
    boolean isEmptyShown();

    /**
     * 显示空视图
     */
    void showEmpty();

    /**
     * 隐藏空视图
     */
    void hideEmpty();

    /**
     * 获取所有的数据
     */
    List<T> getData();

    /**
     * 设置数据
     */
    void setData(List<T> data);

    /**
     * 添加所有数据
     */
    void appendData(List<T> list);

    /**
     * 插入多条数据
     *
     * @param position 开始插入的下标(相对于原数据)
     * @param data     插入的数据
     */
    void insertAll(int position, List<T> data);

    /**
     * 添加单条数据
     */
    void addItem(T data);

    /**
     * 移除指定项
     *
     * @param position 项的下标(<b>不包含</b>Header和Footer)
     */
    void removeItemAt(int position);

    /**
     * 移除指定项
     */
    void removeItem(T item);

    /**
     * 设置指定项
     *
     * @param position 项的下标(<b>不包含</b>Header和Footer)
     */
    void setItem(int position, T data);

    /**
     * 清除所有项
     */
    void clearItems();

    /**
     * 通知数据已更新
     */
    void notifyListChanged();

    /**
     * 获取回收视图
     */
    V getRecyclerView();

    /**
     * 获取LoadablePage回调
     */
    LoadableListView<T, V> getPageCallback();

    /**
     * 设置当前页
     */
    void setCurrentPage(int page);

    /**
     * 获取当前页数
     */
    int getCurrentPage();

    /**
     * 设置状态
     *
     * @param status 状态值
     */
    void setStatus(int status);

    /**
     * 设置空视图布局
     */
    void setEmptyLayoutId(int emptyLayoutId);
}
