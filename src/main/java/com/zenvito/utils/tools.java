/*
 * Reads a photo's EXIF orientation and builds rotated copies of bitmaps. readPictureDegree feeds
 * getRotateMatrix, and createRotatedBitmap applies that matrix; rotateBitmap does the same from a
 * given angle.
 */
package com.zenvito.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/** Turns photos upright by the rotation their camera recorded. */
public class tools {

	/** The photo's recorded rotation in degrees (0, 90, 180, 270). */
	public static int readPictureDegree(String path) {
		try {
			// Flipped and transposed orientations fall to the default and count as 0, as does a
			// missing tag.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static Matrix getRotateMatrix(String path) {
		Matrix matrix = new Matrix();
		matrix.postRotate(readPictureDegree(path));
		return matrix;
	}

	public static Bitmap createRotatedBitmap(Matrix matrix, Bitmap bitmap) {
		// Returns a new bitmap turned by the matrix. At 90 or 270 degrees its sides swap, so
		// 400x300 becomes 300x400; filtering smooths the turned pixels.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		return createRotatedBitmap(matrix, bitmap);
	}
}
