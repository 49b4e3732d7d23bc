/*
 * Declares one transformer for tying observable streams to a view's lifecycle.
 */
package com.jalvonex.yaya.base;

import io.reactivex.ObservableTransformer;

public interface BaseView {

    /**
     * 绑定生命周期
     *
     * @param <T>
     * @return
     */
    <T> ObservableTransformer<T, T> bindLifecycle();
}
