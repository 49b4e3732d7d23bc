/*
 * Receives a row click with its view, adapter position and payload.
 */
package lib.ys.form;

import android.view.View;

public interface ItemClickListener {
    void onItemClicked(View v, int pos, Object payload);
}
