/*
 * Hosts fragment pages in a pager with a tab strip indicator and a scrollable header layout.
 * setViews first lets ViewPagerBase attach the adapter, then styles the tab strip through
 * createTabStyle and binds it to the pager. It also registers one internal page-change listener
 * through the superclass, which points the ScrollableLayout's helper at the selected fragment and
 * then forwards each event to the listener a subclass has set. selectPage, setCurrentItem and that
 * listener all go through updateScrollableHelper, and refreshAdapter also makes the tab strip
 * redraw.
 */
package lib.ys.ui.pages;

import android.support.annotation.NonNull;
import android.support.annotation.CallSuper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;

import java.util.List;

import lib.ys.R;
import lib.ys.adapter.FragmentAdapter;
import lib.ys.adapter.interfaces.TabTitle;
import lib.ys.scale.ScaleFacade;
import lib.ys.util.res.ResUtil;
import lib.ys.view.pager.indicator.TabStripIndicator;
import lib.ys.view.scrollableLayout.ScrollableHelper;
import lib.ys.view.scrollableLayout.ScrollableLayout;

/**
 * @param <TITLE>
 *           Tab标签类型
 *@see TabStripIndicator
 */
public abstract class TabPager <TITLE extends TabTitle> extends ViewPagerBase
{
	/**
	 * Bound to the pager in setViews and styled only by the builder returned from createTabStyle.
	 */
	private TabStripIndicator indicator;
	private ScrollableLayout scrollableLayout;
	private RelativeLayout headerLayout2;
	/**
	 * Subclass listener, only stored; the internal wrapper forwards to it, so it can be set before
	 * or after setViews.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener;

	@Override public int getContentViewId()
	{
		return R.layout.layout_viewpager_tab;
	}

	@CallSuper @Override public void bindViews()
	{
		super.bindViews();
		headerLayout2 = (RelativeLayout) findView(R.id.vp_tab_layout_header);
		indicator = (TabStripIndicator) findView(R.id.vp_tab_indicator);
		scrollableLayout = (ScrollableLayout) findView(R.id.vp_tab_layout_scrollable);
	}

	@CallSuper @Override public void setViews()
	{
		super.setViews();
		createTabStyle().applyTo(indicator);
		indicator.setViewPager(getViewPager());
		// Calls the superclass version directly because this class's override only stores the
		// listener. The wrapper goes to the indicator from createIndicator if there is one,
		// otherwise straight onto the pager.
		super.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				if (pageChangeListener != null)
				{
					pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override public void onPageSelected(int position)
			{
				// The helper is switched before forwarding, so the subclass listener already sees
				// the new page's container.
				updateScrollableHelper(position);
				if (pageChangeListener != null)
				{
					pageChangeListener.onPageSelected(position);
				}
			}

			@Override public void onPageScrollStateChanged(int state)
			{
				if (pageChangeListener != null)
				{
					pageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
		// No selection event arrives for the starting page, so the first fragment is handed to the
		// helper here; this is skipped when there are no pages.
		if (!getPagerAdapter().isEmpty())
		{
			updateScrollableHelper(0);
		}
	}

	@Override
	protected @NonNull FragmentAdapter createAdapter()
	{
		return new TabPagerAdapter(getSupportFragmentManager());
	}

	/**
	 * Only stores the listener; the one registration with the pager happens in setViews.
	 */
	@Override protected void setOnPageChangeListener(ViewPager.OnPageChangeListener listener)
	{
		pageChangeListener = listener;
	}

	protected void setTitles(List<TITLE> titles)
	{
		getPagerAdapter().setTitles(titles);
	}

	@CallSuper @Override
	public void selectPage(int position)
	{
		super.selectPage(position);
		// Also updated directly because the pager raises no page-selected event when the position
		// does not change.
		updateScrollableHelper(position);
	}

	@CallSuper @Override
	public void setCurrentItem(int position, boolean smoothScroll)
	{
		super.setCurrentItem(position, smoothScroll);
		updateScrollableHelper(position);
	}

	/**
	 * When the fragment is not a ScrollableContainer or the layout is absent, the helper keeps its
	 * previous container.
	 */
	private void updateScrollableHelper(int position)
	{
		Fragment f = getFragment(position);
		if (f instanceof ScrollableHelper.ScrollableContainer && scrollableLayout != null)
		{
			scrollableLayout.getHelper().setCurrentScrollableContainer((ScrollableHelper.ScrollableContainer) f);
		}
	}

	@Override protected final void refreshAdapter()
	{
		super.refreshAdapter();
		// Checked because the adapter can be refreshed before bindViews has found the indicator.
		if (indicator != null)
		{
			indicator.notifyDataSetChanged();
		}
	}

	/**
	 * @return 创建Tab样式构造器，子类可以重写它。
	 * @see TabStyleBuilder
	 */
	@NonNull
	protected TabStyleBuilder createTabStyle()
	{
		return new TabStyleBuilder();
	}

	/**
	 * TabStripIndicator样式构造器。
	 */
	public static class TabStyleBuilder
	{
		/**
		 * A field left at 0 counts as unset and applyTo skips it, so a color value of 0 cannot be
		 * applied through this builder.
		 */
		@ColorInt private int textColorNormal;
		@ColorInt private int textColorFocus;
		/**
		 * Given in design units; applyTo converts this and textSize to pixels with ScaleFacade.
		 */
		private int tabPaddingLeftRight;
		private int textSize;
		@ColorRes private int backgroundResource = 0;
		@ColorInt private int backgroundColor = 0;

		public TabStyleBuilder setBackgroundColor(@ColorInt int color)
		{
			backgroundColor = color;
			return this;
		}

		public TabStyleBuilder setBackgroundResource(@ColorRes int bgRes)
		{
			backgroundResource = bgRes;
			return this;
		}

		public TabStyleBuilder setTextColorNormal(@ColorInt int color)
		{
			textColorNormal = color;
			return this;
		}

		public TabStyleBuilder setTextColorNormalRes(@ColorRes int colorRes)
		{
			// The resource is resolved to a color value as soon as the setter is called.
			textColorNormal = ResUtil.getColor(colorRes);
			return this;
		}

		public TabStyleBuilder setTextColorFocus(@ColorInt int color)
		{
			textColorFocus = color;
			return this;
		}

		public TabStyleBuilder setTextColorFocusRes(@ColorRes int colorRes)
		{
			textColorFocus = ResUtil.getColor(colorRes);
			return this;
		}

		public TabStyleBuilder setTabPaddingLeftRight(int tabPaddingLeftRight)
		{
			this.tabPaddingLeftRight = tabPaddingLeftRight;
			return this;
		}

		public TabStyleBuilder setTextSize(int textSize)
		{
			this.textSize = textSize;
			return this;
		}

		/**
		 * Applies only non-zero fields. When both background settings are non-zero, both are
		 * applied, the resource first and the color second.
		 */
		public void applyTo(@NonNull TabStripIndicator indicator)
		{
			if (textColorFocus != 0)
				indicator.setTextColorFocus(textColorFocus);
			if (textColorNormal != 0)
				indicator.setTextColorNormal(textColorNormal);
			if (textSize != 0)
				indicator.setTextSize(ScaleFacade.toPx((float) textSize));
			if (backgroundResource != 0)
				indicator.setBackgroundResource(backgroundResource);
			if (backgroundColor != 0)
				indicator.setBackgroundColor(backgroundColor);
			if (tabPaddingLeftRight != 0)
				indicator.setTabPaddingLeftRight(ScaleFacade.toPx((float) tabPaddingLeftRight));
		}
	}

	/**
	 * Fixes FragmentAdapter's title type to TITLE, so setTitles can pass typed titles.
	 */
	public class TabPagerAdapter extends FragmentAdapter<TITLE>
	{
		public TabPagerAdapter(FragmentManager manager)
		{
			super(manager);
		}
	}
}
