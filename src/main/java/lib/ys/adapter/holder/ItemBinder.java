/*
 * Wraps one row's root view for RecyclerView and, through the three holder interfaces, for other
 * adapters. Child views are cached by id, so a reused row searches its view tree only once per id.
 */
package lib.ys.adapter.holder;

import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 一行的视图持有者, 按id缓存查找到的子视图. 同时可用于ListView与RecyclerView的适配器.
 */
public class ItemBinder extends RecyclerView.ViewHolder implements lib.ys.adapter.interfaces.FormItemData,
        lib.ys.adapter.base.FormItemData, lib.ys.adapter.data.FormItemData {

    private final SparseArray<View> views = new SparseArray<>();

    public ItemBinder(@NonNull View itemView) {
        super(itemView);
    }

    @Override
    public View getItemView() {
        return itemView;
    }

    /**
     * A missing id is stored as null and looked up again on the next call, because the null check
     * treats it as uncached. The unchecked cast fails where the caller assigns the result if T is
     * wrong.
     */
    public <T extends View> T findView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (T) view;
    }

    public <T extends View> T getView(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T a(@IdRes int id) {
        return findView(id);
    }

    public <T extends View> T b(@IdRes int id) {
        return findView(id);
    }
}
