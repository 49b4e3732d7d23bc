package lib.ys.ui.interfaces.listener.list;

import android.support.annotation.IdRes;
import android.view.View;

import java.util.List;

import lib.network.model.interfaces.RequestInfo;
import lib.ys.ui.interfaces.LoadableListView;

import org.json.JSONException;

/**
 * 列表控制器接口
 */

public interface ListController<T, V extends View> {

    /**
     * 加载更多数据
     */
    void onLoadMore();

    /**
     * 刷新数据
     */
    void onRefreshStart();

    /**
     * 是否正在加载数据
     */
    boolean isLoading();

    /**
     * 是否有在刷新数据
     */
    boolean isRefreshing();

    /**
     * 设置布局Id
     */
    void setLayoutIds(@IdRes int... id);

    /**
     * 通知数据源已更新
     */
    void notifyDataChanged();

    /**
     * 获取页回调
     */
    LoadableListView<T, V> getPageCallback();

    /**
     * 获取当前页数据
     */
    List<T> getCurrentData();

    /**
     * 获取所有已加载的数据
     */
    List<T> getDataList();

    /**
     * 返回空提示文字
     */
    String getEmptyText();

    /**
     * 清空所有数据
     */
    void clearAllData();

    /**
     * 获取当前显示第一项位置
     */
    int getHeaderPosition();

    /**
     * 解析请求结果
     */
    RequestInfo parseResponse(int status, String content) throws JSONException;

    /**
     * 清空数据
     */
    void clearData();

    /**
     * 刷新完成
     */
    void onRefreshComplete();

    /**
     * 加载完成
     */
    void onLoadComplete();

    /**
     * 是否加载过数据
     */
    boolean isEmpty();

    /**
     * 隐藏空显示
     */
    void hideEmptyView();

    /**
     * 显示空提示
     */
    void showEmptyView();

    /**
     * 获取已记载过数据的页数
     */
    int getPageCount();

    /**
     * 获取已加载过的数目
     */
    int getLoadedCount();

    /**
     * 获取总数目
     */
    int getTotalCount();

    /**
     * 获取当前页码
     */
    int getPageIndex();

    /**
     * 是否正在加载更多
     */
    boolean isLoadingMore();

    /**
     * 获取每页加载数据大小
     */
    int getPageSize();

    /**
     * 获取空视图
     */
    View getEmptyView2();

    /**
     * 获取列数
     */
    int getColumnCount();

    /**
     * 设置已加载页
     */
    void setPageIndex(int pageIndex);

    /**
     * 设置页面上限
     */
    void setPageLimit(int pageLimit);

    /**
     * 设置是否启用刷新功能
     */
    void setRefreshEnabled(boolean enable);

    /**
     * 设置是否启用加载功能
     */
    void setLoadEnabled(boolean enable);

    /**
     * 是否是第一页
     */
    boolean isFirstPage();

    /**
     * 设置是否启用头部
     */
    void setHeaderEnabled(boolean enable);

    /**
     * 设置是否启用空提示
     */
    void setEmptyEnabled(boolean enable);

    /**
     * 设置底部数量
     */
    void setFooterCount(int count);
}
