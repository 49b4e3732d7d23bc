/*
 * Draws one bar per value in equal-width slots, scaled against the largest value, and matches
 * labels to bars by index. The selected index is clamped in onDraw to the last bar, so scollTo's
 * Integer.MAX_VALUE and any stale index both pick the last bar. Taps map an x position to a slot.
 */
package com.jalvonex.yaya.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar chart of study times (seconds) with a label under each bar; the selected bar shows its
 * minutes above it.
 */
public class ScrollBarChart extends View {

    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Float> values = new ArrayList<>();
    private List<String> labels = new ArrayList<>();
    /**
     * -1 selects no bar; any index past the end means the last bar, as onDraw clamps it.
     */
    private int selected = -1;

    public ScrollBarChart(Context context) {
        this(context, null);
    }

    public ScrollBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(11 * getResources().getDisplayMetrics().density);
        text.setColor(Color.DKGRAY);
    }

    public void setVerticalList(List<Float> values) {
        this.values = new ArrayList<>(values);
        // Keeps the selection inside the new list; an empty list sets it to -1, which selects no
        // bar.
        if (selected >= values.size()) {
            selected = values.size() - 1;
        }
        invalidate();
    }

    public void setDatas(List<String> labels) {
        this.labels = new ArrayList<>(labels);
        invalidate();
    }

    /**
     * Selects the last bar, the latest day.
     */
    public void scollTo() {
        selected = Integer.MAX_VALUE;
        invalidate();
    }

    /**
     * Selects the bar under the tap.
     */
    public void onClickXY(float x, float y) {
        if (!values.isEmpty() && getWidth() > 0) {
            // The slot width is getWidth()/count: with 7 bars in 700 px, an x of 350 gives index
            // 3. An x on the right edge gives count, which onDraw clamps to the last bar.
            selected = (int) (x / (getWidth() / (float) values.size()));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = values.size();
        if (count == 0) {
            return;
        }
        // Clamps a too-large index to the last bar; -1 stays as it is and matches no bar.
        int current = Math.min(selected, count - 1);
        float slot = getWidth() / (float) count;
        float textHeight = text.getTextSize() * 1.5f;
        float chartHeight = getHeight() - 2 * textHeight;
        // Starting at 1 means all-zero data draws flat bars instead of dividing by zero.
        float max = 1;
        for (float value : values) {
            max = Math.max(max, value);
        }
        for (int i = 0; i < count; i++) {
            float center = slot * (i + 0.5f);
            // Bars rise from a baseline at textHeight + chartHeight, leaving one text row above
            // the chart and one below; a value half the max reaches half the chart height.
            float top = textHeight + chartHeight * (1 - values.get(i) / max);
            bar.setColor(i == current ? Color.parseColor("#196BCF") : Color.parseColor("#A8C8EE"));
            // Each bar is half its slot wide and centred in the slot.
            canvas.drawRect(center - slot / 4, top, center + slot / 4, textHeight + chartHeight, bar);
            if (i < labels.size()) {
                canvas.drawText(labels.get(i), center, getHeight() - text.descent(), text);
            }
            if (i == current) {
                // Seconds are shown as rounded minutes: 150 seconds shows as 3分钟.
                canvas.drawText(Math.round(values.get(i) / 60) + "分钟", center, top - text.descent(), text);
            }
        }
    }
}
