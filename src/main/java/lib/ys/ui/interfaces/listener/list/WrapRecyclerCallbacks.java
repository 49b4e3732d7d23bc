package lib.ys.ui.interfaces.listener.list;

import android.support.annotation.NonNull;

import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.view.recycler.WrapRecyclerView;

/**
 * 包装回收视图回调
 */
public interface WrapRecyclerCallbacks<T, A extends DataAdapter<T>> extends ListCallbacks<T, WrapRecyclerView> {

    /**
     * 获取适配器
     */
    @NonNull
    A getRecyclerAdapter();

    /**
     * 获取Header数目
     */
    int getRecyclerHeaderCount();

    /**
     * 获取Footer数量
     */
    int getRecyclerFooterCount();

    /**
     * 获取指定项ViewType
     */
    int getRecyclerItemViewType(int position);

    /**
     * 设置分割线
     */
    void setItemDecoration(ItemDecoration itemDecoration);

    /**
     * 设置滚动回调
     */
    void setScrollListener(ScrollListener listener);
}
