/*
 * Connects the go view of PageThreeFragment's layout to the fragment's no-argument onViewClicked.
 * Only the view is kept here, because the fragment has no field for it. unbind clears the fragment
 * reference and the listener, and throws IllegalStateException if it has already run.
 */
package com.jalvonex.yaya.module.main.fragment.guide;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zhuanyeban.yaya.R;

public class PageThreeFragment_ViewBinding implements Unbinder {
    private PageThreeFragment target;

    private View viewGo;

    public PageThreeFragment_ViewBinding(final PageThreeFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.go, "method 'onViewClicked'");
        viewGo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is ignored because the handler takes no arguments.
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewGo.setOnClickListener(null);
        viewGo = null;
    }
}
