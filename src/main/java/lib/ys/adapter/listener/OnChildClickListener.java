/*
 * Reports a click inside a child row by group and child index.
 */
package lib.ys.adapter.listener;

import android.view.View;

/**
 * 分组列表行内视图的点击
 */
public interface OnChildClickListener {

    void onChildClick(int groupPosition, int childPosition, View v);
}
