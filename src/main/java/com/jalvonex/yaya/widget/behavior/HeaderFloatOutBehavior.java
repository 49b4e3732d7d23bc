/*
 * Pins a view a fixed collapsed offset below the header it depends on and fades it out as the
 * header collapses. progress is 1 at translation 0 and 0 after the header has moved up by its
 * height minus the collapsed height.
 */
package com.jalvonex.yaya.widget.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import jx.doctor.R;

public class HeaderFloatOutBehavior extends CoordinatorLayout.Behavior<View> {

    private WeakReference<View> dependentView;

    public HeaderFloatOutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null) {
            dependentView = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Resources resources = getDependentView().getResources();

        float dependencyTranslationY = dependency.getTranslationY();
        float dependencyHeight = dependency.getHeight();
        float deviationHeight = dependencyHeight - resources.getDimension(R.dimen.collapsed_header_height);
        float deviationRatio = Math.abs(dependencyTranslationY / deviationHeight);
        float progress = 1f - deviationRatio;


        float to = resources.getDimension(R.dimen.collapsed_float_offset_y);
        // Sets the absolute y rather than a translation, so the child tracks the header's
        // on-screen position wherever its own layout places it.
        child.setY(dependency.getY() + to);

        // Opaque when expanded and transparent when collapsed; halfway through the travel the
        // alpha is 0.5.
        child.setAlpha(progress);

        return true;
    }

    private View getDependentView() {
        return dependentView.get();
    }

}
