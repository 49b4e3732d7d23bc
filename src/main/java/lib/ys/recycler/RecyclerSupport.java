/*
 * Nests an ItemDecoration type that only extends the adapter hooks' ItemDecoration, adding no
 * members.
 */
package lib.ys.recycler;

/**
 * RecyclerView列表的挂钩
 */
public interface RecyclerSupport {

    interface ItemDecoration extends lib.ys.adapter.AdapterHooks.ItemDecoration {
    }
}
