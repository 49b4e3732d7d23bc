/*
 * Draws a progress ring in two passes over the same oval. The first pass is a light grey full
 * circle. The second is a blue arc whose sweep is the progress share of 360 degrees. setProgress
 * clamps the value and invalidates, so the next onDraw uses it.
 */
package jx.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top by a progress of 0 to 100.
 */
public class CircleProgressView extends View {

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both strokes are 3dp, turned into pixels by the screen density.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.parseColor("#dddddd"));
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeWidth(stroke);
        frontPaint.setColor(Color.parseColor("#0882e7"));
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0, and the arc never sweeps past a
        // full ring.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so insetting the oval by half the stroke keeps the
        // whole stroke inside the view instead of clipping its outer half.
        float half = backPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // The arc starts at -90 degrees, which is the top. A progress of 25 sweeps 90 degrees,
        // ending at the right side.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, frontPaint);
    }
}
