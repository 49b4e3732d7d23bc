/*
 * Declares ItemDecoration as OnAdapterClickListener under another name, adding no methods.
 */
package lib.ys.adapter;

import lib.ys.adapter.listener.OnAdapterClickListener;

/**
 * 适配器回调
 */
public interface AdapterCallbacks {

    interface ItemDecoration extends OnAdapterClickListener {
    }
}
