package lib.ys.adapter.interfaces;

/**
 * 即lib.ys.adapter.listener.OnAdapterClickListener
 */
public interface OnAdapterClickListener extends lib.ys.adapter.listener.OnAdapterClickListener {
}
