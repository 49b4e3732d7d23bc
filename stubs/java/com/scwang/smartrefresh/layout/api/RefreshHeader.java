/* Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A header the layout shows above its content while it refreshes. */
public interface RefreshHeader {

    View getView();
}
