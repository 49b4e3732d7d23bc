/*
 * Draws a vertical letter index of 27 equal rows, "#" followed by A to Z, and turns touches into
 * letter events for an OnTouchAssortListener. dispatchTouchEvent maps the touch height to a row,
 * stores it in selectedIndex and calls invalidate. onDraw then paints that row larger and in blue.
 */
package com.zenvito.zy.custom.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.zenvito.utils.Utils;

public class AssortView extends Button {
	private String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };
	private Paint paint = new Paint();
	private int selectedIndex = -1;
	private OnTouchAssortListener listener;

	public AssortView(Context context) {
		super(context);
	}

	public AssortView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AssortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Scales y to a row. With height 540, y = 45 gives 45/540*27 = 2.25, which truncates to 2,
		// "B". A y just above the top, such as -10, gives -0.5, which the cast truncates to 0,
		// "#".
		int index = (int) (event.getY() / getHeight() * letters.length);
		if (index >= 0 && index < letters.length) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				selectedIndex = index;
				if (listener != null)
					listener.onLetterSelected(letters[selectedIndex]);
				break;
			case MotionEvent.ACTION_MOVE:
				// Reports only when the finger enters a new row, so moving within one row sends
				// nothing.
				if (selectedIndex != index) {
					selectedIndex = index;
					if (listener != null)
						listener.onLetterSelected(letters[selectedIndex ]);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (listener != null)
					listener.onTouchReleased();
				selectedIndex = -1;
				break;
			}
		} else {
			// A touch below the view ends the selection as if it were released.
			selectedIndex = -1;
			if (listener != null)
				listener.onTouchReleased();
		}
		invalidate();
		// super.dispatchTouchEvent is never called, so the Button's onTouchEvent and click
		// handling do not run for these touches.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		int singleHeight = height / letters.length;
		for (int i = 0, len = letters.length; i < len; i++) {
			paint.setAntiAlias(true);
			paint.setTextSize(Utils.dpToPx(getContext(), 16.0F));
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.BLACK);
			if (i == selectedIndex) {
				paint.setColor(Color.parseColor("#3399ff"));
				paint.setFakeBoldText(true);
				paint.setTextSize(Utils.dpToPx(getContext(), 30.0F));
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// Text sits on its baseline, so each letter is placed at the bottom edge of its row.
			float yPos = singleHeight * i + singleHeight;
			canvas.drawText(letters[i], xPos, yPos, paint);
			// Resetting keeps the selected row's colour and size from carrying over. This is why
			// every paint setting is applied again on each pass.
			paint.reset();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * 设置字母触摸监听器
	 */
	public void setOnTouchAssortListener(OnTouchAssortListener listener) {
		this.listener = listener;
	}

	public interface OnTouchAssortListener {
		/** 触摸到字母 */
		void onLetterSelected(String letter);
		/** 触摸结束 */
		void onTouchReleased();
	}
}
