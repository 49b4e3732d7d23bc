/*
 * Base activity that hosts fragment pages in a ViewPagerEx with an optional header and an optional
 * indicator. bindViews finds the pager and fills the header from createHeaderView. setViews then
 * attaches the lazily created adapter and binds the indicator from createIndicator before the rest
 * of the activity setup runs. All page operations go through getPagerAdapter, so overriding
 * createAdapter changes what every helper works on. addFragment, setPageTransformer and
 * refreshAdapter share the needsFakeDrag flag, which makes a page transformer run after pages
 * change.
 */
package lib.ys.ui.pages;

import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.FragmentAdapter;
import lib.ys.impl.FragmentPagerAdapterImpl;
import lib.ys.util.view.LayoutParamsFactory;
import lib.ys.view.pager.ViewPagerEx;
import lib.ys.view.pager.indicator.PagerIndicator;
import lib.ys.view.pager.transformer.PageTransformer;

/**
 * {@link ViewPager}与{@link PagerIndicator}的容器页面。
 * @see ViewPagerEx
 * @see #setViews()
 */
public abstract class ViewPagerBase extends BaseActivity
{
	private LinearLayout headerLayout;
	private ViewPagerEx viewPager;
	private FragmentAdapter pagerAdapter;
	private PagerIndicator pagerIndicator;
	/**
	 * Set when a page is added or a transformer is installed; refreshAdapter clears it after
	 * performing the fake drag.
	 */
	private boolean needsFakeDrag;
	private boolean hasPageTransformer;

	@Override
	public int getContentViewId()
	{
		return R.layout.layout_viewpager;
	}

	@Override
	public void bindViews()
	{
		super.bindViews();
		viewPager = (ViewPagerEx) findView(getViewPagerId());
		headerLayout = (LinearLayout) findView(R.id.vp_header);
		if (headerLayout != null)
		{
			View headerView = createHeaderView();
			if (headerView != null)
			{
				// A header without its own layout params is given full width and wrap-content
				// height.
				if (headerView.getLayoutParams() == null)
				{
					headerLayout.addView(headerView, LayoutParamsFactory.createLinearParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}
				else
					headerLayout.addView(headerView);
			}
		}
	}

	protected int getViewPagerId()
	{
		return R.id.vp;
	}
	/**
	 * 需要在初始化控件{@link #bindViews()}之后执行。
	 */
	@CallSuper
	@Override
	public void setViews()
	{
		// Needs bindViews to have found the pager. The adapter is attached before the indicator is
		// bound to the pager.
		viewPager.setAdapter(getPagerAdapter());
		pagerIndicator = createIndicator();
		if (pagerIndicator != null)
		{
			pagerIndicator.setViewPager(viewPager);
		}
		super.setViews();
	}

	public void selectPage(int index)
	{
		// Does nothing before bindViews has found the pager.
		if (viewPager == null)
			return;
		viewPager.setCurrentItem(index);
	}

	public void setCurrentItem(int position, boolean smoothScroll)
	{
		if (viewPager == null)
			return;
		viewPager.setCurrentItem(position, smoothScroll);
	}

	protected void setOffscreenPageLimit(int limit)
	{
		viewPager.setOffscreenPageLimit(limit);
	}

	protected void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		// With an indicator, the listener is handed to the indicator instead of being added to the
		// pager.
		if (pagerIndicator != null)
			pagerIndicator.setOnPageChangeListener(listener);
		else
			viewPager.addOnPageChangeListener(listener);
	}

	protected void addFragment(Fragment fragment)
	{
		getPagerAdapter().add(fragment);
		// The pager sees the new fragment only after refreshAdapter notifies the adapter; the flag
		// lets that refresh run the fake drag.
		needsFakeDrag = true;
	}

	/**
	 * @see #getFragments()
	 */
	protected final FragmentAdapter getPagerAdapter()
	{
		// Created on first use and then reused, so pages can be added before setViews attaches the
		// adapter.
		if (pagerAdapter == null)
		{
			pagerAdapter = createAdapter();
		}
		return pagerAdapter;
	}

	@NonNull
	protected FragmentAdapter createAdapter()
	{
		return new FragmentPagerAdapterImpl(getSupportFragmentManager());
	}

	protected int getPageCount()
	{
		return getPagerAdapter().getCount();
	}

	protected List<Fragment> getFragments()
	{
		return getPagerAdapter().getFragments();
	}

	protected void clearPages()
	{
		getPagerAdapter().removeAll();
	}

	protected boolean isPagesEmpty()
	{
		return getPagerAdapter().isEmpty();
	}

	protected int getCurrentPosition()
	{
		// Reports 0 before the pager is bound.
		if (viewPager == null)
			return 0;
		return viewPager.getCurrentItem();
	}

	protected <T extends Fragment> T getCurrentFragment()
	{
		return (T) getFragment(getCurrentPosition());
	}

	protected Fragment getFragment(int position)
	{
		return getPagerAdapter().getItem(position);
	}

	protected void showHeader()
	{
		showView(headerLayout);
	}

	protected void hideHeader()
	{
		goneView(headerLayout);
	}

	protected void setScrollable(boolean scrollable)
	{
		viewPager.setScrollable(scrollable);
	}

	protected void setPageMargin(int marginPx)
	{
		viewPager.setPageMargin(marginPx);
	}

	protected void setPageTransformer(boolean reverseDrawingOrder, @NonNull PageTransformer pageTransformer)
	{
		if (pageTransformer == null)
			return;
		viewPager.setPageTransformer(reverseDrawingOrder, pageTransformer);
		hasPageTransformer = true;
		needsFakeDrag = true;
	}

	protected ViewPagerEx getViewPager()
	{
		return viewPager;
	}

	/**
	 * 刷新页面适配器数据.
	 */
	protected void refreshAdapter()
	{
		getPagerAdapter().notifyDataSetChanged();
		// A one-pixel fake drag makes the pager scroll, so the transformer runs on the current
		// pages. It happens once per batch of changes, only when a transformer is set and pages
		// exist.
		if (hasPageTransformer && needsFakeDrag && !isPagesEmpty())
		{
			viewPager.beginFakeDrag();
			viewPager.fakeDragBy(-1.0F);
			viewPager.endFakeDrag();
			needsFakeDrag = false;
		}
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		if (viewPager != null)
		{
			viewPager.clearOnPageChangeListeners();
			pagerAdapter.removeAll();
		}
	}

	protected PagerIndicator createIndicator()
	{
		return null;
	}

	public View createHeaderView()
	{
		return null;
	}
}
