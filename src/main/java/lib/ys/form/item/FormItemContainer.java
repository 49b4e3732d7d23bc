/*
 * A page that supplies header and footer views and handles clicks addressed by parent and child
 * index.
 */
package lib.ys.form.item;

import android.view.View;

/**
 * 容纳表单项的页面
 */
public interface FormItemContainer {

    View getHeaderView();

    View getFooterView();

    void onViewClick(View v, int parentIndex, int childIndex);
}
