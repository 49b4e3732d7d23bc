package lib.ys.adapter.expandable;

/**
 * 即lib.ys.adapter.interfaces.ExpandableAdapter
 */
public interface ExpandableAdapter<GROUP, CHILD> extends lib.ys.adapter.interfaces.ExpandableAdapter<GROUP, CHILD> {
}
