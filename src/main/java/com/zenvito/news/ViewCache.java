/*
 * Holds one news row and looks up each of its three child views on first request, then returns the
 * stored reference, which spares repeated findViewById calls while the row is reused.
 */
package com.zenvito.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhuanyeban.yaya.R;

/** The views of a news row (h1225_mynewsitem), looked up once. */
public class ViewCache {
	private final View row;
	private ImageView imageView;
	private TextView titleView;
	private TextView timeView;

	public ViewCache(View row) {
		this.row = row;
	}

	public ImageView getImageView() {
		// A lookup that finds nothing stays null and is tried again on the next call.
		if (imageView == null) {
			imageView = (ImageView) row.findViewById(R.id.myimageview1);
		}
		return imageView;
	}

	public TextView getTitleView() {
		if (titleView == null) {
			titleView = (TextView) row.findViewById(R.id.textView1);
		}
		return titleView;
	}

	public TextView getTimeView() {
		if (timeView == null) {
			timeView = (TextView) row.findViewById(R.id.textView2);
		}
		return timeView;
	}
}
