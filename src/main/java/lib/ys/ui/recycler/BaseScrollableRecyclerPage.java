/*
 * Scrollable list fragment base that leaves both the page index and the content view id for
 * subclasses to supply.
 */
package lib.ys.ui.recycler;

import lib.ys.adapter.recycler.DataAdapter;

public abstract class BaseScrollableRecyclerPage<T, A extends DataAdapter<T>> extends SrScrollableListFragment<T, A>
{
    @Override
    public abstract int getPageIndex();

    @Override
    public abstract int getContentViewId();
}
