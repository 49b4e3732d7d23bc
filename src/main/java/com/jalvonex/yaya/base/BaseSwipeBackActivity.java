/*
 * Adds an edge swipe-back layout on top of BaseActivity. onCreate makes the window background
 * transparent and builds the layout. onPostCreate runs after the content has been set and attaches
 * the layout to the activity.
 */
package com.jalvonex.yaya.base;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.jalvonex.yaya.widget.SwipeBackLayout;

public abstract class BaseSwipeBackActivity<T extends BasePresenter> extends BaseActivity<T> {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this,1);
        // The swipe edge is a quarter of the screen width, for example 270 px on a 1080 px wide
        // screen.
        mSwipeBackLayout.setEdgeSize(getResources().getDisplayMetrics().widthPixels / 4);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
