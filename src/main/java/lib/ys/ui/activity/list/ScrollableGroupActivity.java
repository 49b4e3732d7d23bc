package lib.ys.ui.activity.list;

import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.ui.recycler.ScrollableGroupFragment;

/**
 * 即lib.ys.ui.recycler.ScrollableGroupFragment
 */
public abstract class ScrollableGroupActivity<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>> extends ScrollableGroupFragment<GROUP, CHILD, A> {
}
