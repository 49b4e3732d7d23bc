/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.d;

/** OnRefreshLoadMoreListener under its obfuscated name. */
public interface e extends d, b_2 {
}
