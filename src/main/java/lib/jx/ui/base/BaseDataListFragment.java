package lib.jx.ui.base;

import lib.ys.adapter.base.DataAdapter;
import lib.ys.ui.scrollable.ScrollableList;

/**
 * 数据展示列表的基本页面
 */
public abstract class BaseDataListFragment<T, A extends DataAdapter<T>> extends ScrollableList<T, A> {

}
