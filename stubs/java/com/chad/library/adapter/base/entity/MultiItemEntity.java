/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves (only 3.x and 4.x, over AndroidX): only the members the app calls. */
package com.chad.library.adapter.base.entity;

/** An item of a BaseMultiItemQuickAdapter: its type picks the layout it is shown with. */
public interface MultiItemEntity {

    int getItemType();
}
