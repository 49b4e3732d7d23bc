/*
 * Draws one bar per Stats entry, each scaled against the largest count, with the entry's label
 * centred beneath it. setStats copies the entries into the view's own list and invalidates. onDraw
 * splits the width into equal slots and keeps a label strip along the bottom.
 */
package jx.doctor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import jx.doctor.model.me.Stats;

/**
 * Bars of attendance, one per entry of a period, each as high as its count against the largest,
 * with its label below.
 */
public class HistogramView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stats> stats = new ArrayList<>();

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
        barPaint.setColor(Color.parseColor("#0882e7"));
    }

    public void setRecColor(@ColorRes int colorRes) {
        barPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /**
     * Replaces the entries with a copy of the given list. A null list just clears them, and onDraw
     * then draws nothing.
     */
    public void setStats(List<Stats> list) {
        stats.clear();
        if (list != null) {
            stats.addAll(list);
        }
        invalidate();
    }

    /**
     * Returns the view's own list, not a copy.
     */
    public List<Stats> getStats() {
        return stats;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (stats.isEmpty()) {
            return;
        }
        // Starting at 1 means the division below never divides by zero. When every count is 0,
        // each bar simply has zero height.
        int max = 1;
        for (Stats s : stats) {
            max = Math.max(max, s.getInt(Stats.StatsField.count));
        }
        // The label strip is 1.5 times the text size, and the bars stand on its top edge.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float slot = (float) getWidth() / stats.size();
        float barHeight = getHeight() - textHeight;
        for (int i = 0; i < stats.size(); i++) {
            Stats s = stats.get(i);
            // Each bar takes the middle half of its slot. With a width of 400 and 4 entries the
            // slot is 100, so bar 1 spans 125 to 175.
            float left = slot * i + slot / 4;
            // A count of 5 against a max of 10 puts the bar's top halfway down the bar area.
            float top = barHeight * (1 - (float) s.getInt(Stats.StatsField.count) / max);
            canvas.drawRect(left, top, left + slot / 2, barHeight, barPaint);
            // Each label is centred in its slot, with its baseline a quarter of the strip above
            // the bottom.
            canvas.drawText(s.getString(Stats.StatsField.label), slot * i + slot / 2, getHeight() - textHeight / 4, textPaint);
        }
    }
}
