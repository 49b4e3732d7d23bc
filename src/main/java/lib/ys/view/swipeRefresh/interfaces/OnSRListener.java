/*
 * Refresh callbacks with defaults, so implementers override only what they need. isRefreshable,
 * which BaseSRLayout checks on a pull, defers to canRefresh.
 */
package lib.ys.view.swipeRefresh.interfaces;

/**
 * 下拉刷新布局的回调
 */
public interface OnSRListener {

    /**
     * 下拉刷新
     */
    default void onSwipeRefresh() {
    }

    /**
     * 下拉后松开
     */
    default void onSwipeRelease() {
    }

    default void onLoadMore() {
    }

    default boolean canRefresh() {
        return true;
    }

    default boolean canLoadMore() {
        return true;
    }

    default boolean isRefreshable() {
        return canRefresh();
    }

    default boolean isPullable() {
        return true;
    }
}
