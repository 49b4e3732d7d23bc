package lib.ys.adapter.listener;

/**
 * 即OnGroupClickListener
 */
public interface GroupClickListener extends OnGroupClickListener {
}
