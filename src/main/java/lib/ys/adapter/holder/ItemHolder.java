/*
 * Adds nothing to ItemBinder; it only gives adapters another holder type name.
 */
package lib.ys.adapter.holder;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * 同ItemBinder
 */
public class ItemHolder extends ItemBinder {

    public ItemHolder(@NonNull View itemView) {
        super(itemView);
    }
}
