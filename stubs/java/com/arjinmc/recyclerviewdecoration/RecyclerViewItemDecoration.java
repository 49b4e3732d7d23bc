/* Stand-in for RecyclerViewItemDecoration (com.arjinmc.recyclerviewdecoration), which no registry serves: only the
 * members the app calls. */
package com.arjinmc.recyclerviewdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of one colour and thickness between the rows of a vertical list, inset by the start and end paddings; the
 * line above the first row and below the last one are drawn only when asked for. A horizontal list has them between
 * its items, before the first and after the last.
 */
public class RecyclerViewItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private int thickness = 1;
    private int paddingStart;
    private int paddingEnd;
    private boolean firstLineVisible;
    private boolean lastLineVisible;

    private RecyclerViewItemDecoration() {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
    }

    private boolean isLast(View view, RecyclerView parent) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        int position = parent.getChildAdapterPosition(view);
        return adapter != null && position == adapter.getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int top = position == 0 && firstLineVisible ? thickness : 0;
        int bottom = !isLast(view, parent) || lastLineVisible ? thickness : 0;
        if (isHorizontal(parent)) {
            outRect.set(top, 0, bottom, 0);
        } else {
            outRect.set(0, top, 0, bottom);
        }
    }

    private static boolean isHorizontal(RecyclerView parent) {
        return parent.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) parent.getLayoutManager()).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    /**
     * This stub draws only solid rectangles, and takes the direction from the layout manager's
     * orientation; the library also offers dashed lines and drawables.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (isHorizontal(parent)) {
            int top = parent.getPaddingTop() + paddingStart;
            int bottom = parent.getHeight() - parent.getPaddingBottom() - paddingEnd;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (parent.getChildAdapterPosition(child) == 0 && firstLineVisible) {
                    c.drawRect(child.getLeft() - thickness, top, child.getLeft(), bottom, paint);
                }
                if (!isLast(child, parent) || lastLineVisible) {
                    c.drawRect(child.getRight(), top, child.getRight() + thickness, bottom, paint);
                }
            }
            return;
        }
        int left = parent.getPaddingLeft() + paddingStart;
        int right = parent.getWidth() - parent.getPaddingRight() - paddingEnd;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (parent.getChildAdapterPosition(child) == 0 && firstLineVisible) {
                int bottom = child.getTop() - lp.topMargin;
                c.drawRect(left, bottom - thickness, right, bottom, paint);
            }
            if (!isLast(child, parent) || lastLineVisible) {
                int top = child.getBottom() + lp.bottomMargin;
                c.drawRect(left, top, right, top + thickness, paint);
            }
        }
    }

    public static class Builder {

        private final RecyclerViewItemDecoration decoration = new RecyclerViewItemDecoration();

        public Builder(Context context) {
        }

        public Builder color(int color) {
            decoration.paint.setColor(color);
            return this;
        }

        public Builder color(String color) {
            return color(Color.parseColor(color));
        }

        public Builder thickness(int thickness) {
            decoration.thickness = thickness;
            return this;
        }

        public Builder paddingStart(int padding) {
            decoration.paddingStart = padding;
            return this;
        }

        public Builder paddingEnd(int padding) {
            decoration.paddingEnd = padding;
            return this;
        }

        public Builder firstLineVisible(boolean visible) {
            decoration.firstLineVisible = visible;
            return this;
        }

        public Builder lastLineVisible(boolean visible) {
            decoration.lastLineVisible = visible;
            return this;
        }

        public RecyclerViewItemDecoration create() {
            return decoration;
        }
    }
}
