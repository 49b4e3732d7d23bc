/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A footer the layout shows below its content while it loads more. */
public interface RefreshFooter {

    View getView();
}
