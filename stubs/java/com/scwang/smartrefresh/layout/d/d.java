/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.d;

import com.scwang.smartrefresh.layout.a.l;

/** OnRefreshListener under its obfuscated name. */
public interface d {

    void onRefresh(l refreshLayout);
}
