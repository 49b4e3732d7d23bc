package lib.ys.adapter.expandable;

import lib.ys.adapter.listener.OnChildClickListener;

/**
 * 即OnChildClickListener
 */
public interface OnChildAdapterClickListener extends OnChildClickListener {
}
