/*
 * Both overloads default to doing nothing. The view-first one forwards to the position-first one,
 * so implementers override only that one.
 */
package lib.ys.adapter.listener;

import android.view.View;

/**
 * 行内视图的点击
 */
public interface OnAdapterClickListener {

    default void onAdapterClick(View v, int position) {
        onAdapterClick(position, v);
    }

    default void onAdapterClick(int position, View v) {
    }
}
