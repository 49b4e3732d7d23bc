package lib.jx.ui.base;

import lib.ys.adapter.base.DataAdapter;
import lib.ys.ui.scrollable.ScrollableRecycler;

/**
 * 数据展示界面的基本页面
 */
public abstract class BaseDataPageFragment<T, A extends DataAdapter<T>> extends ScrollableRecycler<T, A> {

}
