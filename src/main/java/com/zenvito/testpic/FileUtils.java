/*
 * Writes bitmaps as JPEG files into one folder on external storage, and empties that folder.
 */
package com.zenvito.testpic;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Where the chosen pictures are kept, as JPEG, until the share is sent. */
public class FileUtils {
	public static String saveDir = Environment.getExternalStorageDirectory() + "/yaya/circle/img/";

	public static void saveBitmap(Bitmap bitmap, String name) {
		File dir = new File(saveDir);
		// Called on each save, so the first save creates the folder; the result is not checked,
		// and a failed open is caught below and only logged.
		dir.mkdirs();
		try {
			// ".JPEG" is appended to the name, so "a" becomes a.JPEG, and saving the same name
			// again overwrites the earlier file.
			FileOutputStream out = new FileOutputStream(new File(dir, name + ".JPEG"));
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void deleteSaveDir() {
		// Deletes only the files directly inside the folder; a null from listFiles means there is
		// nothing to delete.
		File[] files = new File(saveDir).listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
