/*
 * Stores system notices in a local SQLite table keyed by notice id and user id, so several users
 * can share one device. The constructor opens the database once, and saveNotice and deleteNotice
 * use that handle. insertNotices and queryNotices ask the helper for a writable database on each
 * call. Inserts skip notices already stored for that user, reads return them by notice id
 * descending, and closeDatabase closes the helper.
 */
package com.zenvito.zy.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenvito.zy.data.MyNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The system notices kept on the device, per user (database "zenvito_news"), newest first, with
 * whether each was read.
 */
public class JXNewsSQLiteDatabase {
	private final SQLiteOpenHelper helper;
	private final SQLiteDatabase db;

	public JXNewsSQLiteDatabase(Context context) {
		helper = new SQLiteOpenHelper(context, "zenvito_news", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// _id is only the row key; rows are found by the pair notice_id and user_id, and
				// checked holds 1 for read and 0 otherwise.
				db.execSQL("create table notice(_id integer primary key autoincrement, notice_id integer,"
						+ " user_id text, title text, contents text, time text, type text, url text, checked integer)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		db = helper.getWritableDatabase();
	}

	/** Adds the fetched notices that the user does not have yet (opening the database again where the screen, left while they loaded, closed it). */
	public void insertNotices(List notices, String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		for (Object notice : notices) {
			MyNoticeBean bean = (MyNoticeBean) notice;
			// One lookup per notice: a pair already stored is left as it is, not updated. A list
			// holding the same notice twice stores it once, because the second lookup sees the
			// first insert.
			Cursor cursor = db.rawQuery("select _id from notice where notice_id=? and user_id=?",
					new String[] { String.valueOf(bean.getId()), userId });
			boolean known = cursor.moveToFirst();
			cursor.close();
			if (!known) {
				db.insert("notice", null, values(bean, userId));
			}
		}
	}

	/** The user's notices, newest first. */
	public List queryNotices(String userId) {
		List notices = new ArrayList();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select notice_id, title, contents, time, type, url, checked from notice"
				+ " where user_id=? order by notice_id desc", new String[] { userId });
		while (cursor.moveToNext()) {
			MyNoticeBean bean = new MyNoticeBean();
			bean.setNoticeId(cursor.getInt(0));
			bean.setTitle(cursor.getString(1));
			bean.setContents(cursor.getString(2));
			bean.setTime(cursor.getString(3));
			bean.setType(cursor.getString(4));
			bean.setUrl(cursor.getString(5));
			// Only a stored 1 reads as checked; any other value counts as unread.
			bean.setChecked(cursor.getInt(6) == 1);
			notices.add(bean);
		}
		cursor.close();
		return notices;
	}

	/** Stores the notice's changes (its read mark). */
	public void saveNotice(MyNoticeBean notice, String userId) {
		// Rewrites every column of the rows matching the pair; when none match, nothing is written
		// and no row is added.
		db.update("notice", values(notice, userId), "notice_id=? and user_id=?",
				new String[] { String.valueOf(notice.getId()), userId });
	}

	public void deleteNotice(int noticeId, String userId) {
		db.delete("notice", "notice_id=? and user_id=?", new String[] { String.valueOf(noticeId), userId });
	}

	public void closeDatabase() {
		helper.close();
	}

	private static ContentValues values(MyNoticeBean bean, String userId) {
		ContentValues values = new ContentValues();
		values.put("notice_id", bean.getId());
		values.put("user_id", userId);
		values.put("title", bean.getTitle());
		values.put("contents", bean.getContent());
		values.put("time", bean.getTime());
		values.put("type", bean.getType());
		values.put("url", bean.getUrl());
		values.put("checked", bean.isRead() ? 1 : 0);
		return values;
	}
}
