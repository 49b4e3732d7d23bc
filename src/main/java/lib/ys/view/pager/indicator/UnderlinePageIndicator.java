/*
 * Draws one bar under the current page that slides as the bound ViewPager scrolls. Each page event
 * stores the page index and scroll fraction, requests a redraw, and is then passed to the caller's
 * listener. onDraw turns those two values into the bar's left edge and width, and, when fading is
 * on, into its alpha.
 */
package lib.ys.view.pager.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 当前页下方的横线, 随页面滑动移动
 */
public class UnderlinePageIndicator extends View implements PagerIndicator, ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    /**
     * position and offset hold the last values from onPageScrolled, or the selected page with
     * offset 0 after onPageSelected.
     */
    private int position;
    private float offset;
    /**
     * A lineWidth of 0 makes the bar fill a page's whole slot; a larger value is capped at the
     * slot width.
     */
    private int lineWidth;
    private boolean fades = true;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF33B5E5);
    }

    public void setFades(boolean fades) {
        this.fades = fades;
        invalidate();
    }

    public void setLineWidth(int width) {
        lineWidth = width;
        invalidate();
    }

    public void setSelectedColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no bound pager, no adapter or no pages, nothing is drawn. This also keeps the
        // division below from using a page count of zero.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
            return;
        }
        float pageWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) viewPager.getAdapter().getCount();
        float width = lineWidth > 0 ? Math.min(lineWidth, pageWidth) : pageWidth;
        // Example: 300px wide, no padding, 3 pages, lineWidth 40, position 1, offset 0.5. That
        // gives slots of 100, left = 0 + 100 × 1.5 + 30 = 180, and with fading an alpha of 255 ×
        // 0.5 = 127.
        float left = getPaddingLeft() + pageWidth * (position + offset) + (pageWidth - width) / 2;
        paint.setAlpha(fades && offset > 0 ? (int) (255 * (1 - offset)) : 255);
        canvas.drawRect(left, getPaddingTop(), left + width, getHeight() - getPaddingBottom(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
