package lib.ys.ui.activity.list;

import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.recycler.ScrollableRecyclerFragment;

/**
 * 即lib.ys.ui.recycler.ScrollableRecyclerFragment
 */
public abstract class ScrollableRecyclerActivity<T, A extends DataAdapter<T>> extends ScrollableRecyclerFragment<T, A> {
}
