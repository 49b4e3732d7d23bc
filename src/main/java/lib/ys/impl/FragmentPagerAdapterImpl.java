/*
 * Fixes FragmentAdapter's type parameter to Object and only passes the FragmentManager through,
 * giving a ready instance without writing a subclass.
 */
package lib.ys.impl;

import android.support.v4.app.FragmentManager;

import lib.ys.adapter.FragmentAdapter;

/**
 * FragmentAdapter的默认实现
 */
public class FragmentPagerAdapterImpl extends FragmentAdapter<Object> {

    public FragmentPagerAdapterImpl(FragmentManager manager) {
        super(manager);
    }
}
