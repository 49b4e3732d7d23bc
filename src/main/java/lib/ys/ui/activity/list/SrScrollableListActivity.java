package lib.ys.ui.activity.list;

import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.ui.recycler.SrScrollableListFragment;

/**
 * 即lib.ys.ui.recycler.SrScrollableListFragment
 */
public abstract class SrScrollableListActivity<T, A extends DataAdapter<T>> extends SrScrollableListFragment<T, A> {
}
