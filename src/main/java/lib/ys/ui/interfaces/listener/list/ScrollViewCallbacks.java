package lib.ys.ui.interfaces.listener.list;

import android.widget.ScrollView;

/**
 * 滚动视图回调
 */
public interface ScrollViewCallbacks<T> extends ListCallbacks<T, ScrollView> {
}
