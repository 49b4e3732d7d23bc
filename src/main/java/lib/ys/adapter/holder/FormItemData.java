/*
 * Lets callers reach a row's root view without knowing the concrete holder class.
 */
package lib.ys.adapter.holder;

import android.view.View;

/**
 * 一行视图的持有者
 */
public interface FormItemData {

    View getItemView();
}
