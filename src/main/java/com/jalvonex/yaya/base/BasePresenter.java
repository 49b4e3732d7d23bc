package com.jalvonex.yaya.base;

/**
 * P层基类: holds the view between attach (the screen's onCreate) and detach (its end).
 */
public class BasePresenter<V> {

    private V mView;

    public void attach(V view) {
        mView = view;
    }

    public void detach() {
        mView = null;
    }

    public V getView() {
        return mView;
    }

}
