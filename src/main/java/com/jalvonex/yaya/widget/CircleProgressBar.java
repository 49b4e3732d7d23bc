/*
 * Draws a circular progress view: a light full ring, a blue arc from twelve o'clock sweeping
 * clockwise in proportion to the progress, and the percentage centred. setProgress clamps and
 * redraws; onDraw works out every position from the current size.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0 to 100), with the percentage inside.
 */
public class CircleProgressBar extends View {

    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        ring.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke, converted to pixels.
        ring.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        text.setTextAlign(Paint.Align.CENTER);
        text.setColor(Color.parseColor("#196BCF"));
    }

    public void setProgress(int progress) {
        // Clamped to 0–100: 150 becomes 100, -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting the bounds by half the stroke keeps the
        // ring inside the view.
        float half = ring.getStrokeWidth() / 2;
        bounds.set(half, half, getWidth() - half, getHeight() - half);
        ring.setColor(Color.parseColor("#E5EFFA"));
        canvas.drawArc(bounds, 0, 360, false, ring);
        ring.setColor(Color.parseColor("#196BCF"));
        // -90 degrees is the top; progress 25 sweeps 360 * 25 / 100 = 90 degrees, a quarter.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, ring);
        text.setTextSize(getHeight() / 4f);
        // ascent is negative, so height minus ascent minus descent, halved, puts the text's visual
        // middle at the view's middle.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() - text.ascent() - text.descent()) / 2, text);
    }
}
