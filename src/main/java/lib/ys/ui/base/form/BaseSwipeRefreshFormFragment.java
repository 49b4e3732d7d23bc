package lib.ys.ui.base.form;

import lib.ys.adapter.holder.ItemBinder;
import lib.ys.form.BaseItem;
import lib.ys.ui.swiperefresh.form.SwipeRefreshForm;

/**
 * 即lib.ys.ui.swiperefresh.form.SwipeRefreshForm
 */
public abstract class BaseSwipeRefreshFormFragment<T extends BaseItem<T, VH>, VH extends ItemBinder> extends SwipeRefreshForm<T, VH> {
}
