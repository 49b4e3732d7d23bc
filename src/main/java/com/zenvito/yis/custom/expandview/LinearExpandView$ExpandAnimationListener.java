package com.zenvito.yis.custom.expandview;

import android.view.animation.Animation;

// Clears the view's animating flag once an expand or collapse finishes
class LinearExpandView$ExpandAnimationListener implements Animation.AnimationListener
    {
        final LinearExpandView expandView;

        LinearExpandView$ExpandAnimationListener(LinearExpandView expandView)
        {
            this.expandView = expandView;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            // This lets toggle accept the next call. Without it, toggle would ignore every later
            // call.
            expandView.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {}

        @Override
        public void onAnimationStart(Animation animation)
        {}
    }
