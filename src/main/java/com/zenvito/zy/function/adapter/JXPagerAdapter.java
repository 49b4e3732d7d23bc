/*
 * Feeds a ViewPager from a fixed list of ready-made pages. A page is added to the container when
 * it is shown and removed when it is released.
 */
package com.zenvito.zy.function.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager的适配器
 * 
 * 
 */
public class JXPagerAdapter extends PagerAdapter {
	private List<View> views;

	public JXPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison is enough, because instantiateItem returns the page view itself as
		// its key.
		return view == object;
	}

	@Override
	public int getCount() {
		return views.size();
	}

}
