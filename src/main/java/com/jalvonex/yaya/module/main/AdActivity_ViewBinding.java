/*
 * Binds AdActivity's ad image and pass label to its fields and routes clicks on both to
 * onViewClicked; unbind reverses this.
 */
package com.jalvonex.yaya.module.main;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import jx.doctor.R;

public class AdActivity_ViewBinding implements Unbinder {
    private AdActivity target;

    private View vAdView2131297516;
    private View adTvPassView2131296311;

    @UiThread
    public AdActivity_ViewBinding(AdActivity target) {
        // The search starts from the decor view, so the activity's layout must already be in
        // place.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdActivity_ViewBinding(final AdActivity target, View source) {
        this.target = target;

        View view;
        // Throws with this description if the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.v_ad, "field 'vAd' and method 'onViewClicked'");
        target.vAd = Utils.castView(view, R.id.v_ad, "field 'vAd'", ImageView.class);
        vAdView2131297516 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ad_tv_pass, "field 'adTvPass' and method 'onViewClicked'");
        target.adTvPass = Utils.castView(view, R.id.ad_tv_pass, "field 'adTvPass'", TextView.class);
        adTvPassView2131296311 = view;
        // Both listeners pass on the clicked view, so the activity's switch on its id picks the
        // action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdActivity target = this.target;
        // Calling unbind twice is an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.vAd = null;
        target.adTvPass = null;

        // Detaching the listeners drops their captured reference to the activity.
        vAdView2131297516.setOnClickListener(null);
        vAdView2131297516 = null;
        adTvPassView2131296311.setOnClickListener(null);
        adTvPassView2131296311 = null;
    }
}
