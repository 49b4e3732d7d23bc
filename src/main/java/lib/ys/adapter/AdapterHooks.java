/*
 * Declares ItemDecoration as the decoration package's type under another name.
 */
package lib.ys.adapter;

/**
 * 适配器的挂钩
 */
public interface AdapterHooks {

    interface ItemDecoration extends lib.ys.adapter.decoration.ItemDecoration {
    }
}
