/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/** The refresh layout as its listeners see it. */
public interface RefreshLayout {

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    boolean isRefreshing();

    boolean isLoading();

    boolean autoRefresh();

    boolean autoLoadMore();
}
