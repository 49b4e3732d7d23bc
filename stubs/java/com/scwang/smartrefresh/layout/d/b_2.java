/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.l;

/** OnLoadMoreListener under its obfuscated name. */
public interface b_2 {

    void onLoadMore(l refreshLayout);
}
