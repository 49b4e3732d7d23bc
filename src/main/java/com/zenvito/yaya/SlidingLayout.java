/*
 * Lays out two children side by side and lets a drag on a registered view slide the first child in
 * from the left by changing its left margin. onLayout sizes the first child to the screen width
 * minus edgeWidth and places it fully off-screen at minMargin; the second child takes the full
 * width. onTouch follows the finger while it moves. On release, distance and speed decide whether
 * ScrollTask animates open or closed; ScrollTask steps the margin every 20 ms and records the
 * final state in opened.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

public class SlidingLayout extends LinearLayout implements View.OnTouchListener {

	private VelocityTracker velocityTracker;
	ViewGroup.MarginLayoutParams contentParams;
	private MarginLayoutParams menuParams;
	private View scrollView, menuView;
	View contentView;
	// 显示屏宽度
	private int screenWidth, edgeWidth = 80;

	/**
	 * minMargin, set in onLayout, is minus the first child's width, which is the hidden position;
	 * 0 is the fully shown position. On a 720 px screen the width is 640, so the margin ranges
	 * from -640 to 0.
	 */
	int minMargin, maxMargin = 0;
	// 滑动菜单当前是否显示出来
	boolean opened;
	// 手指按下时横坐标
	private float downX;
	// 手指移动时横坐标
	private float moveX;
	// 手指抬起时横坐标
	private float upX;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
	}

	private void sleepQuietly(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void addVelocityMovement(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	/**
	 * Direction is taken from the release position minus the press position together with the
	 * current state. A drag toward the state already held, or of zero length, triggers nothing.
	 */
	private boolean isDraggingToClose() {
		return upX - downX < 0 && opened;
	}

	private boolean isDraggingToOpen() {
		return upX - downX > 0 && !opened;
	}

	private boolean shouldOpenOnRelease() {
		// Opens when the drag covers more than half the screen or the speed exceeds 200 px per
		// second. On a 720 px screen, a slow drag of 400 px opens.
		return upX - downX > screenWidth / 2 || getScrollVelocity() > 200;
	}

	private boolean shouldCloseOnRelease() {
		// Adds edgeWidth to the leftward distance because the open child already leaves that
		// strip. On 720 px, a slow drag of 290 px gives 370, which is over 360, and closes.
		return downX - upX + edgeWidth > screenWidth / 2 || getScrollVelocity() > 200;
	}

	/**
	 * computeCurrentVelocity(1000) yields pixels per second. The sign is dropped so both
	 * directions use one threshold.
	 */
	private int getScrollVelocity() {
		velocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) velocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * Returns true only when the registered view's class is exactly one of the four plain layouts;
	 * subclasses do not match because names are compared. For other views onTouch returns false,
	 * so those views still handle the touch themselves.
	 */
	private boolean isScrollableChild() {
		String viewName = "";
		boolean result = false;
		if (scrollView != null) {
			viewName = scrollView.getClass().getName();
			if (viewName.equals(LinearLayout.class.getName()) || viewName.equals(RelativeLayout.class.getName())
					|| viewName.equals(FrameLayout.class.getName()) || viewName.equals(TableLayout.class.getName())) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Called on every release. The next event obtains a fresh tracker in addVelocityMovement.
	 */
	private void recycleVelocityTracker() {
		velocityTracker.recycle();
		velocityTracker = null;
	}

	/**
	 * Positive steps move the margin toward maxMargin and close's negative steps move it toward
	 * minMargin, 30 px every 20 ms.
	 */
	public void open() {
		new ScrollTask().execute(30);
	}

	public void close() {
		new ScrollTask().execute(-30);
	}

	public boolean isOpened() {
		return opened;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs only when the bounds change, and it then puts the first child back in the hidden
		// position.
		if (changed) {
			contentView = getChildAt(0);
			contentParams = (MarginLayoutParams) contentView.getLayoutParams();
			contentParams.width = screenWidth - edgeWidth;
			minMargin = -contentParams.width;
			contentParams.leftMargin = minMargin;
			contentView.setLayoutParams(contentParams);
			menuView = getChildAt(1);
			menuParams = (MarginLayoutParams) menuView.getLayoutParams();
			menuParams.width = screenWidth;
			menuView.setLayoutParams(menuParams);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		addVelocityMovement(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			break;
		case MotionEvent.ACTION_MOVE:
			moveX = event.getRawX();
			// While open the margin is the drag distance from 0; while closed it is minMargin plus
			// that distance. The result is then clamped between minMargin and maxMargin.
			int distanceX = (int) (moveX - downX);
			if (opened) {
				contentParams.leftMargin = distanceX;
			} else {
				contentParams.leftMargin = minMargin + distanceX;
			}
			if (contentParams.leftMargin < minMargin) {
				contentParams.leftMargin = minMargin;
			}else if (contentParams.leftMargin > maxMargin) {
				contentParams.leftMargin = maxMargin;
			}
			contentView.setLayoutParams(contentParams);
			break;
		case MotionEvent.ACTION_UP:
			upX = event.getRawX();
			if (isDraggingToOpen()) {
				if (shouldOpenOnRelease()) {
					open();
				} else {
					close();
				}
			} else if (isDraggingToClose()) {
				if (shouldCloseOnRelease()) {
					close();
				} else {
					open();
				}
			}
			recycleVelocityTracker();
			break;
		}
		return isScrollableChild();
	}

	/**
	 * Must be called before any drag. onTouch also depends on onLayout having set contentParams.
	 */
	public void setScrollEvent(View view) {
		scrollView = view;
		scrollView.setOnTouchListener(this);
	}

	class ScrollTask extends AsyncTask<Integer, Integer, Integer> {
		@Override
		protected Integer doInBackground(Integer... speed) {
			int leftMargin = contentParams.leftMargin;
			// 根据传入的速度来滚动界面，当滚动到达左边界或右边界时，跳出循环。
			while (true) {
				// Starting at -640 with a speed of 30, the loop publishes -610, -580 and so on up
				// to -10. The next value, 20, passes 0, so the loop stops at 0, which
				// onPostExecute applies.
				leftMargin = leftMargin + speed[0];
				if (leftMargin > maxMargin) {
					leftMargin = maxMargin;
					break;
				}
				if (leftMargin < minMargin) {
					leftMargin = minMargin;
					break;
				}
				publishProgress(leftMargin);
				// 为了要有滚动效果产生，每次循环使线程睡眠20毫秒，这样肉眼才能够看到滚动动画。
				sleepQuietly(20);
			}
			// opened follows the direction only and is set on the worker thread once an edge is
			// reached.
			if (speed[0] > 0) {
				opened = true;
			} else {
				opened = false;
			}
			return leftMargin;
		}

		@Override
		protected void onProgressUpdate(Integer... leftMargin) {
			contentParams.leftMargin = leftMargin[0];
			contentView.setLayoutParams(contentParams);
		}

		@Override
		protected void onPostExecute(Integer leftMargin) {
			contentParams.leftMargin = leftMargin;
			contentView.setLayoutParams(contentParams);
		}
	}

}
