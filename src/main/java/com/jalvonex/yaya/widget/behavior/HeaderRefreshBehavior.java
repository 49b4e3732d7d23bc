/*
 * Places a SmartRefreshLayout under the header it depends on and turns vertical nested scrolling
 * into header movement. onDependentViewChanged recomputes progress, keeps the list directly below
 * the header and sets the list's height from the header translation. The scroll callbacks read
 * that progress to decide whether to move the header. Upward scrolls collapse the header in
 * onNestedPreScroll before the list scrolls, and downward scroll the list leaves unused expands
 * the header again in onNestedScroll.
 */
package com.jalvonex.yaya.widget.behavior;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.lang.ref.WeakReference;

import jx.doctor.R;

public class HeaderRefreshBehavior extends CoordinatorLayout.Behavior<SmartRefreshLayout> {

    private WeakReference<View> dependentView;
    private boolean isExpanded = false;
    private boolean isScrolling = false;
    /**
     * Set on each dependent-view change: 1 with the header fully shown, 0 once it has moved up by
     * its height minus the collapsed height.
     */
    private float progress = 0f;


    public HeaderRefreshBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean isExpanded() {
        return isExpanded;
    }
    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, SmartRefreshLayout child, View dependency) {
        if (dependency != null) {
            dependentView = new WeakReference<>(dependency);
            return true;
        }
        return false;
    }
    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, SmartRefreshLayout child, View dependency) {
        Resources resources = getDependentView().getResources();

        float dependencyTranslationY = dependency.getTranslationY();
        float dependencyHeight = dependency.getHeight();
        float deviationHeight = dependencyHeight - getDependentViewCollapsedHeight();
        float deviationRatio = Math.abs(dependencyTranslationY / deviationHeight);
        progress = 1f - deviationRatio;

        // The list's top follows the header's bottom edge, so a header with height 600 and
        // translation -100 puts the list at 500.
        child.setTranslationY(dependency.getHeight() + dependency.getTranslationY());
        float from = resources.getDimension(R.dimen.collapsed_float_margin);
        float to = resources.getDimension(R.dimen.init_float_margin);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Height is the parent height minus the margin plus the header translation, for example
        // 1800 - 100 + (-300) = 1400.
        layoutParams.height = (int) (parent.getHeight() - from + dependency.getTranslationY());
        child.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void onNestedScrollAccepted(CoordinatorLayout coordinatorLayout, SmartRefreshLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        super.onNestedScrollAccepted(coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, SmartRefreshLayout child, View target, int dx, int dy, int[] consumed) {
        // Downward scrolls are left to onNestedScroll, and once the header is nearly collapsed
        // (progress below 0.1) the list scrolls on its own.
        if(dy<0){
            return;
        }
        if(progress < 0.1f){
            return;
        }
        View dependentView = getDependentView();
        float y = dependentView.getTranslationY() - dy;
        // The header moves only while the new translation stays above minus its travel, and then
        // consumes the whole dy so the scrolling child gets none of it. A step that would pass the
        // collapsed position is not applied, and the child receives it.
        if(y>-(dependentView.getHeight()-getDependentViewCollapsedHeight())){
            dependentView.setTranslationY(y);
            consumed[1] = dy;
        }

    }
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, SmartRefreshLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        if(dyConsumed == 0 && dyUnconsumed > 0 && progress < 0.1f){
            return;
        }
        // Near full expansion, a pull-down that the list did not use is ignored.
        if(dyConsumed == 0 && dyUnconsumed < 0 && progress > 0.95f){
            return;
        }
        // Leftover upward scroll is ignored, since collapsing happens in onNestedPreScroll.
        if(dyUnconsumed > 0){
            return;
        }
        View dependentView = getDependentView();
        float y = dependentView.getTranslationY() - dyUnconsumed;


        // Only negative translations are applied, so the header never moves below its expanded
        // place; from -20, a leftover of -40 gives 20, and the header stays at -20.
        if(y<0){
            dependentView.setTranslationY(y);
        }
    }

    private float getDependentViewCollapsedHeight() {
        return getDependentView().getResources().getDimension(R.dimen.collapsed_header_height);
    }
    private View getDependentView() {
        return dependentView.get();
    }
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, SmartRefreshLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts only nested scrolls along the vertical axis, so horizontal scrolls never reach
        // the callbacks above.
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }
}
