/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.f;

import com.scwang.smartrefresh.layout.a.j;

/** OnRefreshListener under the second mapping's name: a = onRefresh. */
public interface c_2 {

    void a(j refreshLayout);
}
