/*
 * Saves and loads a user's list as a serialized DBHelper1 in external storage, at
 * <root>/<userId>/Object.datashouchangjia. loadList takes the user id from the "info" preferences.
 * saveList takes it as an argument, so both must use the same id to reach the same file.
 */
package com.zenvito.yaya;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.zenvito.databean.DBHelper1;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

public class FileOperation {
	public static ArrayList loadList(Context context) {
		ArrayList list = null;
		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try {
			SharedPreferences info = context.getSharedPreferences("info",
					Context.MODE_PRIVATE);
			// Defaults to "0" when no user id is stored, which reads from <root>/0/.
			String userId = info.getString("userId", "0");
			String Shoucang_path = Environment.getExternalStorageDirectory() + "/";
			String absolutePath_targer = Shoucang_path + userId + "/";
			String forsharetext_1 = "Object.datashouchangjia";
			File file = new File(absolutePath_targer + forsharetext_1);
			fis = new FileInputStream(file);
			// Only class names starting with "com.zenvito.", "java.lang." or "java.util.", or
			// array names starting with "[", are resolved. Any other name throws
			// InvalidClassException before its class is loaded.
			ois = new ObjectInputStream(fis) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					String name = desc.getName();
					if (!name.startsWith("com.zenvito.") && !name.startsWith("java.lang.")
							&& !name.startsWith("java.util.") && !name.startsWith("[")) {
						throw new InvalidClassException(name);
					}
					return super.resolveClass(desc);
				}
			};
			// A missing file, a rejected class or a wrong top-level type all end in the catch, and
			// list stays null.
			list = ((DBHelper1) ois.readObject()).getList();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (ois != null) ois.close();
				if (fis != null) fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null when the file could not be read or decoded.
		return list;
	}

	public static void saveList(ArrayList list, String userId) {
		String Shoucang_path = Environment.getExternalStorageDirectory() + "/";
		String forsharetext_1 = "Object.datashouchangjia";
		String absolutePath_targer = Shoucang_path + userId + "/";
		File file = new File(absolutePath_targer + forsharetext_1);
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try {
			File f = new File(absolutePath_targer);
			if (!f.exists()) {
				// mkdir creates only the user folder, so it relies on the storage root already
				// existing.
				f.mkdir();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			// The list is wrapped in DBHelper1 so that the cast in loadList matches what is
			// written here.
			DBHelper1 db = new DBHelper1();
			db.setList(list);
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(db);
			oos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (oos != null) oos.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
