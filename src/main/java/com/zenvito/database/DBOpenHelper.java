/*
 * Creates and upgrades the app's local SQLite database, which holds schedule entries, their tagged
 * dates and instant-message records. SQLiteOpenHelper calls onCreate when the database file is
 * first made and onUpgrade when the stored version is lower than the version passed in. The two
 * shorter constructors pass a null cursor factory and version 4.
 */
package com.zenvito.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {
	public DBOpenHelper(Context context, String dbName) {

		// Passing null keeps SQLite's default cursor factory.
		this(context, dbName, null);
	}

	public DBOpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory) {

		// Version 4 is what the upgrade branch below targets. A database stored at version 3 and
		// opened here runs onUpgrade(3, 4).
		this(context, dbName, factory, 4);
	}

	public DBOpenHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
                        int dbVersion) {

		super(context, dbName, factory, dbVersion);
	}

	/**
	 * Makes all five tables at version 4, so a fresh install never goes through onUpgrade. IF NOT
	 * EXISTS means a table that already exists is left as it is.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// 日程表相关
		// 建立所需数据表的数据表(存储事项)
		db.execSQL("CREATE TABLE IF NOT EXISTS schedule("
				+ "scheduleID integer primary key autoincrement,"
				+ "scheduleTypeID integer,"
				+ "remindID integer,"
				+ "scheduleContent text,"
				+ "scheduleDate text,"
				+ "time text,"
				+ "alartime integer" + ")");// 日程表
		// 建立所需数据表的数据表(存储标记日期)
		db.execSQL("CREATE TABLE IF NOT EXISTS scheduletagdate("
				+ "tagID integer primary key autoincrement," + "year integer,"
				+ "month integer," + "day integer,"
				+ "scheduleID integer" + ")");
		// 即时通讯相关
		// 存储会议消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_meetingmsg("
				+ "t_messageid integer primary key autoincrement,"
				+ "t_gid integer," + "t_tmid integer," + "t_senderid integer,"
				+ "t_sender text," + "t_fileid text," + "t_filename text,"
				+ "t_filesize text," + "t_sentdate text," + "t_sxingming text,"
				+ "t_time text," + "t_type text," + "t_mesread text,"
				+ "t_flag text," + "t_msggroupid text" + ")");

		// 存储个人消息表
		db.execSQL("CREATE TABLE IF NOT EXISTS t_message("
				+ "t_messageid integer primary key autoincrement,"
				+ "t_senderid text," + "t_sendername text,"
				+ "t_senddate text," + "t_mesread text,"
				+ "t_type text," + "t_time text," + "t_mesgtype text,"
				+ "t_qunid text," + "t_qunname text,"
				+ "t_mesgid text," + "t_userid text,"
				+ "t_msgtitle text," + "t_qid text," + "t_qname text,"
				+ "t_filename text," + "t_filesize text,"
				+ "t_fileid text," + "t_filepath text,"
				+ "t_count text," + "t_news_count int,"
				+ "t_flag int," + "t_did text" + ")");// 个人消息表

        //开会中会议消息表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_ingmeetingmsg("
                + "t_messageid integer primary key autoincrement,"
                + "t_gid integer," + "t_tmid integer," + "t_senderid integer,"
                + "t_sender text," + "t_fileid text," + "t_filename text,"
                + "t_filesize text," + "t_sentdate text," + "t_sxingming text,"
                + "t_time text," + "t_type text," + "t_mesread text,"
                + "t_flag text," + "t_msggroupid text" + ")");
	}

	/**
	 * Only the step from 3 to 4 has work to do. Any other pair of versions, such as 2 to 4,
	 * changes no table, while the helper still records the new version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Dropping t_meetingmsg deletes every meeting message saved under version 3, and the table
		// comes back with the version 4 columns and no rows.
		if (oldVersion == 3 && newVersion == 4) {
			// 重建会议消息表
			db.execSQL("DROP TABLE IF EXISTS t_meetingmsg");
			// This column list must stay the same as the t_meetingmsg schema in onCreate, so
			// upgraded and fresh databases match.
			db.execSQL("CREATE TABLE IF NOT EXISTS t_meetingmsg("
					+ "t_messageid integer primary key autoincrement,"
					+ "t_gid integer," + "t_tmid integer,"
					+ "t_senderid integer," + "t_sender text," + "t_fileid text,"
					+ "t_filename text," + "t_filesize text,"
					+ "t_sentdate text," + "t_sxingming text,"
					+ "t_time text," + "t_type text," + "t_mesread text,"
					+ "t_flag text," + "t_msggroupid text" + ")");

            //开会中会议消息表
            db.execSQL("CREATE TABLE IF NOT EXISTS t_ingmeetingmsg("
                    + "t_messageid integer primary key autoincrement,"
                    + "t_gid integer," + "t_tmid integer," + "t_senderid integer,"
                    + "t_sender text," + "t_fileid text," + "t_filename text,"
                    + "t_filesize text," + "t_sentdate text," + "t_sxingming text,"
                    + "t_time text," + "t_type text," + "t_mesread text,"
                    + "t_flag text," + "t_msggroupid text" + ")");
		}

	}

}
