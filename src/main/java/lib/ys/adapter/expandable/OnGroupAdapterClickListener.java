package lib.ys.adapter.expandable;

import lib.ys.adapter.listener.OnGroupClickListener;

/**
 * 即OnGroupClickListener
 */
public interface OnGroupAdapterClickListener extends OnGroupClickListener {
}
