package com.zenvito.newgongneng;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pages side by side, one screen wide each; a swipe or snapToScreen moves to a page and tells the
 * OnViewChangeListener which page shows.
 */
public class MyScrollLayout extends ViewGroup {

	private OnViewChangeListener listener;
	private int currentScreen;
	private float downX;

	public MyScrollLayout(Context context) {
		super(context);
	}

	public MyScrollLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, child.getMeasuredHeight());
		}
		scrollTo(currentScreen * width, 0);
	}

	/** Shows page whichScreen (kept within the pages). */
	public void snapToScreen(int whichScreen) {
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		if (whichScreen == currentScreen) {
			return;
		}
		currentScreen = whichScreen;
		scrollTo(whichScreen * getWidth(), 0);
		if (listener != null) {
			listener.onViewChange(currentScreen);
		}
	}

	/** A sideways move is a swipe between pages even where a page's own views (the face grids) take the touch. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		return event.getAction() == MotionEvent.ACTION_MOVE
				&& Math.abs(event.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float moved = event.getX() - downX;
			if (Math.abs(moved) > getWidth() / 4) {
				snapToScreen(currentScreen + (moved < 0 ? 1 : -1));
			}
		}
		return true;
	}
}
