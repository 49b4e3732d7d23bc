package lib.ys.ui.interfaces.listener.list;

import android.support.annotation.NonNull;
import android.view.View;

import lib.ys.adapter.interfaces.DataAdapter;
import lib.ys.adapter.decoration.ItemDecoration;
import lib.ys.ui.interfaces.listener.ScrollListener;
import lib.ys.ui.other.NavBar;

/**
 * 列表视图回调
 */
public interface ListViewCallbacks<T, V extends View, A extends DataAdapter<T>> extends ListCallbacks<T, V> {

    /**
     * 获取头部数量
     */
    int getHeaderCount();

    /**
     * 绑定导航栏
     */
    void bindNavBar(int index, NavBar navBar);

    /**
     * 设置列数
     */
    void setColumnCount(int count);

    /**
     * 设置适配器
     */
    void setAdapter(ItemDecoration itemDecoration);

    /**
     * 设置滚动回调
     *
     * @param scrollListener 滚动回调
     */
    void setScrollListener(ScrollListener scrollListener);

    /**
     * 获取每页数目
     */
    int getItemsPerPage();

    /**
     * 获取数据适配器
     */
    @NonNull
    A getDataAdapter();

    /**
     * 获取指定项ViewType
     */
    int getItemViewType2(int position);
}
