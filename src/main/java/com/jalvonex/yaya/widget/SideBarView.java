/*
 * Lays the letters out in equal vertical cells and maps the y of a touch to a cell. Touching a new
 * cell both highlights it and tells the listener. updateIndicator lets the list move the highlight
 * without calling the listener.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of letters beside a list: touching a letter reports it, and the list's position is
 * shown by a highlighted letter.
 */
public class SideBarView extends View {

    public interface OnLetterChangeListener {
        void onLetterChange(String letter);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> mLetters = new ArrayList<>();
    private OnLetterChangeListener listener;
    /**
     * -1 means no letter is highlighted. Touches are compared against it, so the listener fires
     * only when the touched cell changes.
     */
    private int indicator = -1;

    public SideBarView(Context context) {
        this(context, null);
    }

    public SideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().density);
    }

    public void setmLetters(List<String> letters) {
        mLetters = new ArrayList<>(letters);
        invalidate();
    }

    public void setOnLetterChangeListener(OnLetterChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Highlights the letter at the index; -1 highlights none.
     */
    public void updateIndicator(int index) {
        indicator = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mLetters.isEmpty()) {
            return;
        }
        float cell = getHeight() / (float) mLetters.size();
        for (int i = 0; i < mLetters.size(); i++) {
            paint.setColor(i == indicator ? Color.parseColor("#196BCF") : Color.DKGRAY);
            // Subtracting the mean of ascent and descent centres the glyphs vertically in their
            // cell.
            canvas.drawText(mLetters.get(i), getWidth() / 2f, cell * (i + 0.5f) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLetters.isEmpty() || getHeight() == 0) {
            return false;
        }
        // With 26 letters in 520 px, a y of 130 gives 130/520*26 = 6.5, so index 6. A y at or
        // below the bottom gives 26 or more, which the range check drops.
        int index = (int) (event.getY() / getHeight() * mLetters.size());
        if (index >= 0 && index < mLetters.size() && index != indicator) {
            updateIndicator(index);
            if (listener != null) {
                listener.onLetterChange(mLetters.get(index));
            }
        }
        // Returns true even when no letter changes, so the rest of a drag keeps reaching this
        // view.
        return true;
    }
}
