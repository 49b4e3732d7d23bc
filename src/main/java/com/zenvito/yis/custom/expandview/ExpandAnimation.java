/*
 * Animates a view's layout height linearly from a start value to an end value, rewriting its
 * LayoutParams height and requesting layout on each frame. The constructor already sets the height
 * to the start value. The listener stored here is called from applyTransformation when a frame at
 * time 0 first arrives and when time reaches 1.
 */
package com.zenvito.yis.custom.expandview;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ExpandAnimation extends Animation
{

    private View view;
    private int startHeight = 0, endHeight;
    private ViewGroup.LayoutParams layoutParams;
    private AnimationListener listener;
    private boolean started = false, ended = false;

    public ExpandAnimation(View view, int duration, int startHeight, int endHeight)
    {
        super();
        this.setDuration(duration);
        this.view = view;
        this.startHeight = startHeight;
        this.endHeight = endHeight;
        this.layoutParams = this.view.getLayoutParams();
        this.layoutParams.height = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime,
            Transformation transformation)
    {

        if (interpolatedTime == 0 && !started)
        {
            started = true;
            if (listener != null)
            {
                listener.onAnimationStart(this);
            }
        }
        if (started && !ended)
        {
            // Height only changes after a frame at time exactly 0 has been seen; e.g. start 0 and
            // end 200 at time 0.5 gives 100.
            layoutParams.height = (int) (startHeight + (endHeight - startHeight)
                    * interpolatedTime);
            view.requestLayout();
        }
        if (interpolatedTime == 1.0 && !ended)
        {
            ended = true;
            if (listener != null)
            {
                listener.onAnimationEnd(this);
            }
        }
    }

    @Override
    public void setAnimationListener(AnimationListener listener)
    {
        this.listener = listener;
    }
}
