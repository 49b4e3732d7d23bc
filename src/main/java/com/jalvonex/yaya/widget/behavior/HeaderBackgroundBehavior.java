/*
 * Drives a header background view from the scroll state of the sibling it depends on: as that
 * header translates up, the child follows it and shrinks. progress runs from 1 when the header
 * sits at translation 0 down to 0 when it has moved up by its height minus the collapsed height.
 * The child's height is scaled between two and one times a fixed offset.
 */
package com.jalvonex.yaya.widget.behavior;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.lang.ref.WeakReference;

import jx.doctor.R;

public class HeaderBackgroundBehavior extends CoordinatorLayout.Behavior<View> {

    private WeakReference<View> dependentView;
    private ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public HeaderBackgroundBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        if (dependency != null) {
            // Any non-null sibling counts as a dependency, and the weak reference keeps whichever
            // view was passed in last.
            dependentView = new WeakReference<>(dependency);
            return true;
        }
        return false;

    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, View child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        Resources resources = getDependentView().getResources();

        float dependencyTranslationY = dependency.getTranslationY();
        float dependencyHeight = dependency.getHeight();
        float deviationHeight = dependencyHeight - resources.getDimension(R.dimen.collapsed_header_height);
        // Example: a height of 600 and a collapsed height of 200 give a travel of 400; a
        // translation of -100 gives a ratio of 0.25 and a progress of 0.75.
        float deviationRatio = Math.abs(dependencyTranslationY / deviationHeight);
        float progress = 1f - deviationRatio;

        float toY = resources.getDimension(R.dimen.collapsed_float_offset_y);
        toY = resources.getDimension(R.dimen.init_float_offset_y) * 2F;
        child.setTranslationY(dependency.getTranslationY() + toY);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // With an init offset of 50, toY is 100, so the height goes from 200 at progress 1 to 100
        // at progress 0.
        layoutParams.height = (int) (toY + toY * progress);

        Log.i("Header", "progress = " + progress);
        Log.i("Header", "getTranslationY() = " + dependency.getTranslationY());
        child.setLayoutParams(layoutParams);
        return true;
    }



    private View getDependentView() {
        return dependentView.get();
    }

    private float getDependentViewCollapsedHeight() {
        return getDependentView().getResources().getDimension(R.dimen.collapsed_header_height);
    }

}
