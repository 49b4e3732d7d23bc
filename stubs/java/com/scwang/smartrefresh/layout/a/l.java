/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** RefreshLayout under the name the app's listeners use (one obfuscation mapping). */
public interface l extends RefreshLayout {
}
