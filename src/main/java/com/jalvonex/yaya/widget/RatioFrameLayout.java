/*
 * Sizes a FrameLayout from two ratios read from XML attributes. The width spec is first scaled by
 * wPWRatio. When hwRatio is non-zero, the height spec becomes that width times hwRatio, with the
 * width's measure mode. The one-argument constructor reads no attributes, so the defaults of 0 and
 * 1 leave measuring unchanged.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import jx.doctor.R;

public class RatioFrameLayout extends FrameLayout {

    public float hwRatio = 0f;
    public float wPWRatio = 1f;

    public RatioFrameLayout(@NonNull Context context) {
        super(context);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RatioFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    /**
     * Reads indices 0 and 1 of RatioStyle with defaults 0 and 1, then recycles the array as
     * TypedArray requires.
     */
    private void init(AttributeSet attrs){
        TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.RatioStyle);
        hwRatio = array.getFloat(0,0);
        wPWRatio = array.getFloat(1,1);
        array.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Scale the width by wPWRatio, then derive the height from the width via hwRatio
        if(wPWRatio != 1){
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(Math.round(View.MeasureSpec.getSize(widthMeasureSpec) * wPWRatio), View.MeasureSpec.getMode(widthMeasureSpec));
        }
        // For example width 1000 EXACTLY with wPWRatio 0.5 and hwRatio 0.75 measures as 500 by
        // 375, both EXACTLY; hwRatio 0 keeps the parent's height spec.
        if(hwRatio == 0){
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }else{
            super.onMeasure(widthMeasureSpec,View.MeasureSpec.makeMeasureSpec(Math.round(View.MeasureSpec.getSize(widthMeasureSpec) * hwRatio), View.MeasureSpec.getMode(widthMeasureSpec)));
        }
    }


}
