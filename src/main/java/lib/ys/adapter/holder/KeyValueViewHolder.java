/*
 * Adds nothing to ItemBinder; it only gives adapters another holder type name.
 */
package lib.ys.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 同ItemBinder
 */
public class KeyValueViewHolder extends ItemBinder {

    public KeyValueViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
