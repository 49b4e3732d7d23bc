package lib.ys.ui.activity.list;

import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.recycler.ScrollableListFragment;

/**
 * 即lib.ys.ui.recycler.ScrollableListFragment
 */
public abstract class ScrollableListActivity<T, A extends DataAdapter<T>> extends ScrollableListFragment<T, A> {
}
