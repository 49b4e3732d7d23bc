package com.zenvito.chufang.utils;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import com.zenvito.Http.Conn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Files of pictures taken or picked for chats and the profile. */
public class FileUtil {

	/**
	 * Where taken pictures are kept: the public account conversation's pictures folder, where its
	 * rows and the big picture view read a picture by its message id (a picked one is copied there).
	 */
	public static final String imageDir = Environment.getExternalStorageDirectory() + "/yaya/img/TPublicMessage/";

	/** The picture file name.JPEG under imageDir (its folder made if missing). */
	public static File getImageFile(String name) {
		File dir = new File(imageDir);
		dir.mkdirs();
		return new File(dir, name + ".JPEG");
	}

	/** The picture file name.jpg under woliao/head/, where the chat screens read a photo taken (its folder made if missing). */
	public static File createFile(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "woliao/head");
		dir.mkdirs();
		return new File(dir, name + ".jpg");
	}

	/** Copies what uri holds into file; false when it can't. */
	public static boolean saveUriToFile(ContentResolver resolver, File file, Uri uri) {
		try {
			InputStream in = resolver.openInputStream(uri);
			byte[] bytes = Conn.isInputStreamToBytes(in);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(bytes);
			} finally {
				out.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
