/*
 * Full-screen viewer for one item chosen by the "type" extra. Three image types map to files under
 * the external yaya/img directory, decoded by loadBitmap. Any other type shows the "text" extra,
 * passed through ExpressionUtil and enlarged to double size. Touches go to a GestureDetector whose
 * callbacks treat horizontal flings over 50 pixels as handled and leave the other gestures
 * unconsumed.
 */
package com.zenvito.goutong.Activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvito.utils.ExpressionUtil;
import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览
 */

public class GT_BigImg_Activity extends Activity implements GestureDetector.OnGestureListener {
	private Bundle dataBundle;
	private ImageView imageView;
	private TextView textView;
	private GestureDetector gestureDetector;
	/**
	 * Root of the stored images: "image1" files sit directly here, "image" files under Meeting/
	 * and "Tpublic_image" files under TPublicMessage/.
	 */
	private static String imageDir = Environment.getExternalStorageDirectory() + "/yaya/img/";
	private String className = "com.zenvito.goutong.Activity.GT_BigImg_Activity";
	List items = new ArrayList();
	int position = -1;

	/**
	 * Returns null when the file does not exist or decoding fails, including on OutOfMemoryError;
	 * the finally block closes the stream in every case. RGB_565 uses 2 bytes per pixel instead of
	 * the 4 of ARGB_8888, and a sample size of 1 keeps the full resolution.
	 */
	private Bitmap loadBitmap(String name) {
		Bitmap b = null;
		FileInputStream fis = null;
		try {
			File file = new File(name);
			if (file.exists()) {
				fis = new FileInputStream(name);
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Temporary decoding buffer of 100 * 1024 = 102400 bytes.
				opts.inTempStorage = new byte[100 * 1024];
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
				opts.inPurgeable = true;
				opts.inSampleSize = 1;
				opts.inInputShareable = true;
				b = BitmapFactory.decodeStream(fis, null, opts);
				return b;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return b;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bigimg);
		dataBundle = getIntent().getBundleExtra("data");
		imageView = (ImageView) findViewById(R.id.imageView1);
		textView = (TextView) findViewById(R.id.textView1);
		if (dataBundle.getString("type").equals("image1")) {
			// Example: a "text" of "abc" loads the file abc.jpg in imageDir.
			String jinFileName = dataBundle.getString("text") + ".jpg";
			imageView.setImageBitmap(loadBitmap(imageDir + jinFileName));
		} else if (dataBundle.getString("type").equals("image")) {
			String jinFileName = "Meeting/" + dataBundle.getString("MessageId") + ".JPEG";
			imageView.setImageBitmap(loadBitmap(imageDir + jinFileName));
		} else if (dataBundle.getString("type").equals("Tpublic_image")) {
			String jinFileName = "TPublicMessage/" + dataBundle.getString("MessageId") + ".JPEG";
			imageView.setImageBitmap(loadBitmap(imageDir + jinFileName));
		} else {
			String message = dataBundle.getString("text");
			try {
				// The pattern matches the codes f000 through f099 and f100 through f107.
				SpannableString spannableString = ExpressionUtil.getExpressionString(GT_BigImg_Activity.this, message, "f0[0-9]{2}|f10[0-7]");
				RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2f);
				// The span covers the whole message and doubles the text size; a null "text"
				// throws inside the try, and the catch leaves the view empty.
				spannableString.setSpan(sizeSpan, 0, message.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				textView.setText(spannableString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The activity is its own listener, so the gesture callbacks below receive the events that
		// onTouchEvent forwards.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Only horizontal travel counts, in either direction. For example, moving from x=300 to
		// x=220 is 80, which is more than 50, so it returns true; the vertical distance is
		// ignored.
		if (e1.getX() - e2.getX() > 50 || e1.getX() - e2.getX() < -50) {
			return true;
		}
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
