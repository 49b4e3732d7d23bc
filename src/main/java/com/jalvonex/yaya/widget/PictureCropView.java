/*
 * Draws a bitmap through one Matrix that touch drags move, shades everything outside a circle of
 * circleRadius centred in the view, and copies the circle's contents into a new bitmap. setPicture
 * clears the placed flag, so the next onDraw, once the view has a width, fits and centres the
 * picture. After that, only ACTION_MOVE deltas change the matrix. cropPicture reuses that same
 * matrix, shifted so the view's centre lands on the crop's centre, so the output matches what the
 * window shows on screen.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a picture under a round window; the user drags the picture, and cropPicture cuts out what
 * the window shows.
 */
public class PictureCropView extends View {

    private final Paint shade = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path window = new Path();
    private final Matrix matrix = new Matrix();
    private Bitmap picture;
    /**
     * Radius in pixels of the window, and half the side of the bitmap cropPicture returns; the
     * default 300 gives a 600 by 600 crop.
     */
    private int circleRadius = 300;
    private float lastX;
    private float lastY;
    /**
     * False until onDraw has fitted the current picture; setPicture resets it so each new bitmap
     * is fitted afresh instead of keeping the old drag offset.
     */
    private boolean placed;

    public PictureCropView(Context context) {
        this(context, null);
    }

    public PictureCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shade.setColor(Color.argb(160, 0, 0, 0));
        border.setColor(Color.WHITE);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3);
    }

    public void setCircleRadius(int radius) {
        circleRadius = radius;
        invalidate();
    }

    public void setPicture(Bitmap bitmap) {
        picture = bitmap;
        placed = false;
        invalidate();
    }

    /**
     * The square around the window, with what lies outside the circle left transparent.
     */
    public Bitmap cropPicture() {
        int size = circleRadius * 2;
        Bitmap cropped = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        Path circle = new Path();
        circle.addCircle(circleRadius, circleRadius, circleRadius, Path.Direction.CW);
        canvas.clipPath(circle);
        // Moves view coordinates so the view's centre maps to (circleRadius, circleRadius): in a
        // 1080 by 1920 view with radius 300 the shift is (-240, -660).
        canvas.translate(circleRadius - getWidth() / 2f, circleRadius - getHeight() / 2f);
        if (picture != null) {
            canvas.drawBitmap(picture, matrix, null);
        }
        return cropped;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (picture != null) {
            if (!placed && getWidth() > 0) {
                // The larger of two scales, the one that makes the picture's shorter side fill the
                // circle's diameter and the one that fits the whole picture in the view. For a
                // 1000 by 2000 picture, radius 300 and a 1080 by 1920 view this is max(600/1000,
                // min(1.08, 0.96)) = 0.96.
                float scale = Math.max(2f * circleRadius / Math.min(picture.getWidth(), picture.getHeight()),
                        Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight()));
                matrix.setScale(scale, scale);
                // Centres the scaled picture; in the example it becomes 960 by 1920, so the
                // offsets are (1080-960)/2 = 60 and 0.
                matrix.postTranslate((getWidth() - picture.getWidth() * scale) / 2, (getHeight() - picture.getHeight() * scale) / 2);
                placed = true;
            }
            canvas.drawBitmap(picture, matrix, null);
        }
        window.reset();
        window.addRect(new RectF(0, 0, getWidth(), getHeight()), Path.Direction.CW);
        // The rectangle is wound clockwise and the circle counter-clockwise in one path, so under
        // the default winding fill the circle cancels out and shade covers only what lies outside
        // the window.
        window.addCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, Path.Direction.CCW);
        canvas.drawPath(window, shade);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, circleRadius, border);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each move adds the finger's travel since the previous event to the matrix, so the
        // picture follows the finger.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            invalidate();
        }
        // The position is recorded on every event, down included, so a new drag measures from its
        // own down point and the picture doesn't jump.
        lastX = event.getX();
        lastY = event.getY();
        // Returning true claims the gesture, so the later move events keep arriving here.
        return true;
    }
}
