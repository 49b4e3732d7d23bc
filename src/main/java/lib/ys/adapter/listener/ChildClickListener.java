package lib.ys.adapter.listener;

/**
 * 即OnChildClickListener
 */
public interface ChildClickListener extends OnChildClickListener {
}
