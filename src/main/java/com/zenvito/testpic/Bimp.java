package com.zenvito.testpic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures chosen for a friend circle share: their paths, the bitmaps decoded so far
 * (loadedCount of them).
 */
public class Bimp {
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> imagePaths = new ArrayList<String>();
	public static int loadedCount = 0;

	/** The picture at path, scaled down to at most 1000 pixels a side. */
	public static Bitmap decodeImage(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (options.outWidth / scale > 1000 || options.outHeight / scale > 1000) {
			scale *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = scale;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + path);
		}
		return bitmap;
	}
}
