/* Stand-in for vlayout (com.alibaba.android.vlayout), which no registry serves: only the members the app calls. */
package com.alibaba.android.vlayout;

/**
 * How one sub-adapter's items are placed. The helpers the app creates take no settings and stack their items one
 * below the other, which is what the stand-in's VirtualLayoutManager does for every helper.
 */
public abstract class LayoutHelper {
}
