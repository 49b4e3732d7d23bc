/*
 * init splits the models into pages of pageSize cells, builds each page as a horizontal
 * LinearLayout of weighted cells, and installs an adapter that hands out those prebuilt views.
 * Because the pages are kept, onMeasure can measure all of them to size the pager when its height
 * is not fixed. setPageSize and the listener setter return this for chaining. init reads pageSize,
 * so set it first; it must be above zero.
 */
package com.jalvonex.yaya.widget.gridviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of icon cells in a row, pageSize cells a page.
 */
public class GridViewPager extends ViewPager {

    /**
     * Views built by init, one per page; the adapter hands out these same instances instead of
     * creating new ones.
     */
    private final List<View> pages = new ArrayList<>();
    private int pageSize = 4;
    private GridItemClickListener listener;

    public GridViewPager(Context context) {
        this(context, null);
    }

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) { // as tall as its tallest page, its minHeight at least
            int height = getSuggestedMinimumHeight();
            for (View page : pages) {
                // Measured with an unspecified height, so each page reports its natural height.
                page.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, page.getMeasuredHeight());
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public GridViewPager setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GridViewPager setGridItemClickListener(GridItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public int getPageCount() {
        return pages.size();
    }

    public void init(List<Model> models) {
        pages.clear();
        // With 10 models and pageSize 4, start takes the values 0, 4 and 8, giving pages of 4, 4
        // and 2 cells.
        for (int start = 0; start < models.size(); start += pageSize) {
            LinearLayout page = new LinearLayout(getContext());
            for (int i = start; i < Math.min(start + pageSize, models.size()); i++) {
                // start / pageSize is the page number, and i is the model's index across all
                // pages, which the listener receives as clickIndex.
                page.addView(cell(models.get(i), start / pageSize, i),
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            // Fills out the last page with empty weighted spacers so its cells keep the width of
            // full pages. In the example it adds 2, for indexes 10 and 11. On full pages it runs
            // zero times.
            for (int i = models.size(); i < start + pageSize; i++) {
                page.addView(new View(getContext()), new LinearLayout.LayoutParams(0, 1, 1));
            }
            pages.add(page);
        }
        // A new adapter on each call makes the pager rebuild from the new pages.
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds the stored page view; destroyItem removes it again, so the same view can be
                // added later.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    private View cell(final Model model, final int pageIndex, final int index) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        cell.setText(model.getText());
        cell.setCompoundDrawablesWithIntrinsicBounds(0, model.getIcon(), 0, 0);
        cell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after init still receives clicks.
                if (listener != null) {
                    listener.click(pageIndex, index, model.getText());
                }
            }
        });
        return cell;
    }
}
