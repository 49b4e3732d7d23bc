/*
 * Moves a floating view between two vertical offsets as the header it depends on collapses. It
 * uses the same progress value as the other header behaviors: 1 when the header is at translation
 * 0, and 0 once it has moved up by its height minus the collapsed height.
 */
package com.jalvonex.yaya.widget.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

import java.lang.ref.WeakReference;

import jx.doctor.R;

public class HeaderFloatBehavior extends CoordinatorLayout.Behavior<View> {

    private WeakReference<View> dependentView;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();
    public HeaderFloatBehavior(Context context, AttributeSet attrs) {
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
        float from = resources.getDimension(R.dimen.init_float_offset_y);
        // Linear blend from the init offset at progress 1 to the collapsed offset at progress 0;
        // with from 80, to 20 and progress 0.5, the translation is 50.
        child.setTranslationY(to + (from - to) * progress);

        return true;
    }

    private View getDependentView() {
        return dependentView.get();
    }

}
