package lib.ys.ui.activity.list;

import lib.ys.adapter.interfaces.ExpandableAdapter;
import lib.ys.ui.recycler.SrScrollableGroupFragment;

/**
 * 即lib.ys.ui.recycler.SrScrollableGroupFragment
 */
public abstract class SrScrollableGroupActivity<GROUP, CHILD, A extends ExpandableAdapter<GROUP, CHILD>> extends SrScrollableGroupFragment<GROUP, CHILD, A> {
}
