package com.zenvito.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/** File helpers of the older version: its storage folders, pictures as files and bytes, sizes. */
public class FileUtils {

	/** The external storage with a trailing separator. */
	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getPath() + File.separator;
	}

	/** Where a user's avatar is kept, relative to getStoragePath(). */
	public static String getPicturePath(String userId) {
		return "yaya" + File.separator + "img" + File.separator + "avatar" + File.separator + userId + File.separator;
	}

	/** The folder path (relative to the storage) made if missing. */
	public static File getOrCreateDir(String path) {
		File dir = new File(getStoragePath() + path);
		dir.mkdirs();
		return dir;
	}

	/** A picture file as a bitmap; null if it can't be read. */
	public static Bitmap loadBitmap(Context context, String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	/** The picture of an address as the image loader (ImageDownloader) keeps it; null if not kept. */
	public static Bitmap loadLocalBitmap(Context context, String url) {
		if (url == null) {
			return null;
		}
		InputStream in = Utils.openImageFile(context, Utils.getImageFileName(url));
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// the bitmap is already read
				}
			}
		}
	}

	/** The bitmap as PNG bytes, for share thumbnails; recycled after when asked. */
	public static byte[] bitmapToPngBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (recycle) {
			bitmap.recycle();
		}
		return out.toByteArray();
	}

	public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
		return bitmapToPngBytes(bitmap, recycle);
	}

	public static long getDirectorySize(File dir) {
		long size = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getDirectorySize(file) : file.length();
			}
		}
		return size;
	}

	/** Deletes the file, or the folder with all it holds. */
	public static void deleteRecursively(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File child : files) {
				deleteRecursively(child);
			}
		}
		file.delete();
	}

	/** A size for people: 0B, 512B, 1.50KB, 2.00MB, 1.00GB. */
	public static String formatFileSize(long size) {
		DecimalFormat format = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}
}
