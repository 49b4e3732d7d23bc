/*
 * Receives row taps and long presses with the row's adapter position.
 */
package lib.ys.adapter.recycler;

import android.view.View;

/**
 * RecyclerView的行点击
 */
public interface ItemClickListener {

    void onItemClick(View v, int position);

    void onItemLongClick(View v, int position);
}
