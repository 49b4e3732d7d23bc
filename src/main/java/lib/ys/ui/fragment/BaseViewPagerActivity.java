/*
 * Hosts fragments in a ViewPagerEx, with an optional header view above it and an optional
 * indicator bound to the pager. The adapter is created lazily on first use, so addFragment can be
 * called before the views exist, and setViews later attaches that same adapter. Adding fragments
 * or setting a transformer marks the pages dirty. refreshPages then notifies the adapter and, if a
 * transformer is set, does a one-pixel fake drag so the pager runs the transformer without the
 * user scrolling. Page-change listeners go to the indicator when one exists, otherwise straight to
 * the pager.
 */
package lib.ys.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.FragmentAdapter;
import lib.ys.impl.FragmentPagerAdapterImpl;
import lib.ys.util.view.LayoutParamsFactory;
import lib.ys.view.pager.ViewPagerEx;
import lib.ys.view.pager.indicator.PagerIndicator;
import lib.ys.view.pager.transformer.BasePageTransformer;

public abstract class BaseViewPagerActivity extends BaseActivity2 {

    private ViewPagerEx viewPager;
    private FragmentAdapter adapter;
    private LinearLayout headerLayout;
    /**
     * Stays true once a transformer is set; together with dirty it decides whether refreshPages
     * fake-drags.
     */
    private boolean transformerEnabled;
    // set when pages or the transformer change, refreshPages() then fake-drags once
    private boolean dirty;
    private PagerIndicator indicator;

    @Override
    public int getContentViewId() {
        return R.layout.layout_viewpager;
    }

    @Override
    public void findViews() {
        super.findViews();
        viewPager = (ViewPagerEx) findView(getViewPagerId());
        headerLayout = (LinearLayout) findView(R.id.vp_header);
        // The header container is optional in the layout, and getHeaderView may return null;
        // either case adds no header.
        if (headerLayout != null) {
            View view = getHeaderView();
            if (view != null) {
                // A header without layout params gets full width and wrapped height; one that
                // already has params keeps them.
                if (view.getLayoutParams() == null) {
                    headerLayout.addView(view,
                            LayoutParamsFactory.createLinearParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.WRAP_CONTENT));
                } else {
                    headerLayout.addView(view);
                }
            }
        }
    }

    @Override
    public void setViews() {
        // getAdapter creates the adapter here if no earlier addFragment call has done so.
        viewPager.setAdapter(getAdapter());
        indicator = createIndicator();
        if (indicator != null) {
            indicator.setViewPager(viewPager);
        }
        // The pager already has its adapter and indicator when the parent setViews runs.
        super.setViews();
    }

    protected int getViewPagerId() {
        return R.id.vp;
    }

    public void setCurrentPage(int position) {
        // Before findViews the pager is null, so the request is silently ignored.
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(position);
    }

    public void setCurrentPage(int position, boolean smoothly) {
        if (viewPager == null) {
            return;
        }
        viewPager.setCurrentItem(position, smoothly);
    }

    protected void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }

    protected void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (indicator != null) {
            // Routing depends on whether createIndicator returned an indicator; until setViews
            // runs, indicator is still null.
            indicator.setOnPageChangeListener(listener);
        } else {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    protected void addFragment(Fragment fragment) {
        getAdapter().add(fragment);
        // The pager sees the new page only after refreshPages notifies the adapter.
        dirty = true;
    }

    /**
     * Final, so every access goes through this lazy creation and a single adapter serves the whole
     * activity.
     */
    protected final FragmentAdapter getAdapter() {
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    @NonNull
    protected FragmentAdapter createAdapter() {
        return new FragmentPagerAdapterImpl(getChildFragmentManager());
    }

    protected PagerIndicator createIndicator() {
        return null;
    }

    protected int getPageCount() {
        return getAdapter().getCount();
    }

    protected List<Fragment> getFragments() {
        return getAdapter().getData();
    }

    protected boolean isEmpty() {
        return getAdapter().isEmpty();
    }

    protected int getCurrentPosition() {
        if (viewPager == null) {
            // Returns 0 before the pager exists, so getCurrentFragment then asks the adapter for
            // the first page.
            return 0;
        }
        return viewPager.getCurrentItem();
    }

    protected Fragment getCurrentFragment() {
        return getFragment(getCurrentPosition());
    }

    protected Fragment getFragment(int position) {
        return getAdapter().getItem(position);
    }

    /**
     * 占位
     */
    public View getHeaderView() {
        return null;
    }

    protected void showHeader() {
        showView(headerLayout);
    }

    protected void hideHeader() {
        goneView(headerLayout);
    }

    protected void setScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
    }

    protected void setPageMargin(int pixelSize) {
        viewPager.setPageMargin(pixelSize);
    }

    protected void setPageTransformer(boolean reverseDrawingOrder,
                                      @NonNull BasePageTransformer transformer) {
        // Even with @NonNull, a null transformer is ignored here and both flags stay unchanged.
        if (transformer == null) {
            return;
        }
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
        transformerEnabled = true;
        dirty = true;
    }

    protected ViewPagerEx getViewPager() {
        return viewPager;
    }

    protected void refreshPages() {
        getAdapter().notifyDataSetChanged();
        // Example: two addFragment calls and a setPageTransformer, then refreshPages, drag by -1
        // px and clear dirty; a later refresh with no changes skips the drag. With an empty
        // adapter the drag is skipped and dirty stays set for the next call.
        if (this.transformerEnabled && this.dirty && !isEmpty()) {
            viewPager.beginFakeDrag();
            viewPager.fakeDragBy(-1);
            viewPager.endFakeDrag();
            dirty = false;
        }
    }

    protected void clearAdapter() {
        getAdapter().removeAll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewPager != null) {
            viewPager.clearOnPageChangeListeners();
            // Listeners are cleared first, then every page is removed from the adapter.
            adapter.removeAll();
        }
    }

}
