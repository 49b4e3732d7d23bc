package com.zenvito.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zhuanyeban.yaya.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Helpers of the older version's screens. The letter-named members are the same helpers under
 * the names obfuscated callers use.
 */
public class Utils {

	/** The built-in avatars of users who post under a nickname. */
	private static final int[] NICK_AVATARS = { R.drawable.old_nick_avatar_1, R.drawable.old_nick_avatar_2,
			R.drawable.old_nick_avatar_3 };

	public static boolean hasExternalStorage() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** The cache file name of a picture address: the address with every character but letters, digits, '.' and '_' as '_'. */
	public static String getImageFileName(String url) {
		return url.replaceAll("[^A-Za-z0-9._]", "_");
	}

	/** The cached picture file, as ImageDownloader saves it; null when there is none. */
	public static InputStream openImageFile(Context context, String fileName) {
		try {
			if (hasExternalStorage()) {
				return new FileInputStream(new File(context.getExternalCacheDir(), fileName));
			}
			return context.openFileInput(fileName);
		} catch (IOException e) {
			return null;
		}
	}

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int a(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static void hideSoftInput(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Activity activity) {
		hideSoftInput(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideSoftInput(activity);
	}

	public static void a(Activity activity) {
		hideSoftInput(activity);
	}

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static boolean isEmail(String text) {
		return Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", text);
	}

	public static boolean containsChinese(String text) {
		return Pattern.compile("[\\u4e00-\\u9fa5]").matcher(text).find();
	}

	public static int max(int a, int b) {
		return a > b ? a : b;
	}

	/** True when time is later than other (both "yyyy-MM-dd HH:mm:ss"). */
	public static boolean a(String time, String other) {
		return time.compareTo(other) > 0;
	}

	/** The file path of a picture picked from the gallery. */
	public static String getPath(Context context, Uri uri) {
		if ("com.android.providers.media.documents".equals(uri.getAuthority())) { // the system's picker (Android 4.4 and up) hands back the media store's picture as a document, image:<id>, that has no path
			uri = android.content.ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					Long.parseLong(android.provider.DocumentsContract.getDocumentId(uri).split(":")[1]));
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return cursor.getString(0);
				}
			} finally {
				cursor.close();
			}
		}
		return uri.getPath();
	}

	public static String a(Context context, Uri uri) {
		return getPath(context, uri);
	}

	public static int getDefaultAvatar(int number) {
		return NICK_AVATARS[Math.abs(number) % NICK_AVATARS.length];
	}

	public static int getNickAvatar(int number) {
		return getDefaultAvatar(number);
	}
}
