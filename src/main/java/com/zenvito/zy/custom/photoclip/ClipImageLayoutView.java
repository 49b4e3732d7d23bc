package com.zenvito.zy.custom.photoclip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The avatar cropper: shows the picked picture filling the view, lets the finger move it, and
 * marks the centre square that clip() cuts out.
 */
public class ClipImageLayoutView extends RelativeLayout {
	private final ImageView imageView;
	private final Paint framePaint = new Paint();
	private float lastX, lastY;

	public ClipImageLayoutView(Context context) {
		this(context, null);
	}

	public ClipImageLayoutView(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setColor(Color.WHITE);
		framePaint.setStrokeWidth(3);
		setWillNotDraw(false);
	}

	public void setZoomImageBm(Bitmap bitmap) {
		imageView.setImageBitmap(bitmap);
	}

	/** The side of the centre square: the shorter side of the view. */
	private int side() {
		return Math.min(getWidth(), getHeight());
	}

	/** What the frame shows now, as a square bitmap. */
	public Bitmap clip() {
		Bitmap whole = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(whole);
		canvas.translate(imageView.getTranslationX(), imageView.getTranslationY());
		imageView.draw(canvas);
		int side = side();
		return Bitmap.createBitmap(whole, (getWidth() - side) / 2, (getHeight() - side) / 2, side, side);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageView.getDrawable() == null) {
			// nothing to move: the touches go to the views below
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			imageView.setTranslationX(imageView.getTranslationX() + event.getX() - lastX);
			imageView.setTranslationY(imageView.getTranslationY() + event.getY() - lastY);
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (imageView.getDrawable() == null) {
			return;
		}
		int side = side();
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		canvas.drawRect(left, top, left + side, top + side, framePaint);
	}
}
