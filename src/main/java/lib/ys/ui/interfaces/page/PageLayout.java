/*
 * Describes the layout resource ids a page supplies for its content, header and footer. It also
 * names the steps a page runs to set its navigation bar, bind views, set up its views and load
 * data.
 */
package lib.ys.ui.interfaces.page;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import lib.ys.ui.other.NavBar;

/**
 * 页面布局
 */
public interface PageLayout {

    @Nullable
    @LayoutRes
    int getContentFooterViewId();

    @Nullable
    @LayoutRes
    int getContentHeaderViewId();

    @NonNull
    @LayoutRes
    int getContentViewId();

    void setNavBar(NavBar navBar);

    void bindViews();

    void initView();

    void initData();
}
