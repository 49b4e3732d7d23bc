package lib.ys.ui.interfaces.page;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;

/**
 * 视图操作
 */

public interface ViewActions {

    /**
     * 显示指定的视图
     */
    void setViewsVisible(@IdRes int... ids);

    /**
     * 显示指定的视图
     */
    void showView(View v);

    /**
     * 隐藏指定的视图
     */
    void hideView(View v);


    /**
     * 隐藏指定的视图
     */
    void goneView(View v);

    /**
     * 弹出吐司
     */
    void showToast(String msg);

    /**
     * 切换Activity
     */
    void startActivityByClass(Class<?> clazz);

    /**
     * 切换Activity
     */
    void startActivity(Intent intent);

    /**
     * 切换Activity
     */
    void startActivityForResult(Class<?> clazz, int requestCode);
}
