/*
 * Holds one Bitmap for a GridViewAdapter cell, read by its getView.
 */
package com.zenvito.friendscircle;

import android.graphics.Bitmap;

public class Griditem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
