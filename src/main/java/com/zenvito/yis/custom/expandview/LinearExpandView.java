/*
 * Expands and collapses one designated child, the content view, by animating its height between a
 * minimum and either a fixed height or its measured natural height. The content id and duration
 * come from layout attributes. onFinishInflate resolves the child and shrinks it to the minimum,
 * and onMeasure saves the child measure specs that expand and collapse reuse to find the natural
 * height. A listener clears the animating flag when an animation ends, and until then toggle
 * ignores calls.
 */
package com.zenvito.yis.custom.expandview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.LinearLayout;

import com.library.res.Styleable;

public class LinearExpandView extends LinearLayout
{
    private AnimationSet expandAnimation;
    private AnimationSet collapseAnimation;
    private int contentId;
    private int minHeight = 0;
    private View content;
    private int childWidthSpec;
    private int childHeightSpec;
    private int duration = 200;
    private boolean expanded = false;
    boolean animating = false;

    private int expandHeight = 0;

    public LinearExpandView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
        TypedArray a = context.obtainStyledAttributes(attributeSet, Styleable.ExpandView);
        // Attribute index 0 is the required content child id, and index 1 is the duration in
        // milliseconds, defaulting to 200.
        int contentId = a.getResourceId(0, 0);
        if (contentId == 0)
        {
            throw new IllegalArgumentException("The content attribute is required and must refer" + " to a valid child.");
        }
        int duration = a.getInt(1, 200);
        this.contentId = contentId;
        this.duration = duration;
        a.recycle();
    }

    private final void expand()
    {
        this.expanded = true;
        this.animating = true;
        // Measuring with the specs saved by the latest onMeasure gives the content's natural
        // height, which is the target unless setHeight gave a nonzero height.
        content.measure(childWidthSpec, childHeightSpec);
        // AnimationSet(false) lets each animation keep its own interpolator, so the height grows
        // linearly while the fade accelerates.
        expandAnimation = new AnimationSet(false);
        ExpandAnimation animation = null;
        if (expandHeight != 0)
        {
            animation = new ExpandAnimation(content, duration, minHeight, expandHeight);
        }
        else
        {
            animation = new ExpandAnimation(content, duration, minHeight, content.getMeasuredHeight());
        }
        // The fade from 0.3 to full opacity is added only when the content starts fully hidden at
        // height 0.
        if (minHeight == 0)
        {
            AlphaAnimation alpha = new AlphaAnimation(0.3f, 1.0f);
            alpha.setDuration(duration);
            alpha.setInterpolator(new AccelerateInterpolator(2));
            expandAnimation.addAnimation(alpha);
        }
        expandAnimation.addAnimation(animation);

        expandAnimation.setAnimationListener(new ExpandAnimationListener(this));
        content.startAnimation(expandAnimation);
    }

    private void collapse()
    {
        this.expanded = false;
        this.animating = true;
        content.measure(childWidthSpec, childHeightSpec);
        collapseAnimation = new AnimationSet(false);
        ExpandAnimation animation = null;
        if (expandHeight == 0)
        {
            // Collapse ends at minHeight, or at 1 pixel when minHeight is 0.
            animation = new ExpandAnimation(content, duration, content.getMeasuredHeight(), Math.max(minHeight, 1));
        }
        else
        {
            animation = new ExpandAnimation(content, duration, expandHeight, Math.max(minHeight, 1));
        }
        collapseAnimation.addAnimation(animation);
        collapseAnimation.setAnimationListener(new ExpandAnimationListener(this));
        content.startAnimation(collapseAnimation);
    }

    public final void toggle()
    {
        if (!animating)
        {
            if (expanded)
            {
                collapse();
            }
            else
            {
                expand();
                invalidate();
            }
        }
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        this.content = findViewById(contentId);
        if (this.content == null)
        {
            throw new IllegalArgumentException("The content attribute must refer to an " + "existing child.");
        }
        this.content.getLayoutParams().height = minHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) content.getLayoutParams();
        // The content's width is the parent width minus this view's padding and the content's
        // margins; e.g. 400 px with 10 px padding and 5 px margins on each side gives 370.
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;

        childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec));
        // The height spec is unspecified so the content can report its full natural height rather
        // than one limited by the parent.
        childHeightSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),MeasureSpec.UNSPECIFIED);
        // While the content is no taller than the minimum, this view also measures itself with
        // that unspecified height spec.
        if (content.getMeasuredHeight() <= minHeight)
        {
            super.onMeasure(widthMeasureSpec, childHeightSpec);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Touches are consumed while animating or expanded; when collapsed and idle they pass on
        // to the parent.
        return animating || expanded;
    }

    public void setHeight(int height)
    {
        // A nonzero value fixes the expanded height, and 0 falls back to the content's measured
        // height.
        this.expandHeight = height;
    }

    public void setMinHeight(int height)
    {
        minHeight = height;
        // When collapsed, the new minimum is applied at once to this view's own layout height
        // rather than to the content's.
        if (!expanded)
        {
            this.getLayoutParams().height = minHeight;
            requestLayout();
        }
    }

    // Clears the view's animating flag once an expand or collapse finishes
    static class ExpandAnimationListener implements Animation.AnimationListener
    {
        final LinearExpandView expandView;

        ExpandAnimationListener(LinearExpandView expandView)
        {
            this.expandView = expandView;
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            expandView.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {}

        @Override
        public void onAnimationStart(Animation animation)
        {}
    }
}
