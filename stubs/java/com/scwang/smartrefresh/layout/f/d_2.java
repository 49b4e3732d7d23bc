/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.j;

/** OnRefreshLoadMoreListener under the second mapping's name: a = onRefresh, b = onLoadMore. */
public interface d_2 extends c_2 {

    void b(j refreshLayout);
}
