/*
 * Stores receipt beans in two SQLite tables with the same columns, t_meetingmsg and
 * t_ingmeetingmsg, inside the database file yaya.db, and reads them back. Each insert and query
 * method exists twice, once per table, with identical bodies apart from the table name. Writers
 * copy each bean field into a fixed column and readers copy those columns back through the
 * matching setters, so both directions must change together. The batch inserts create their table
 * when tableExists reports it missing, while the single inserts and all queries expect it to be
 * there already.
 */
package com.zenvito.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvito.goutong.Bean.GT_Receipt_Bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 数据访问类
 *
 */
public class MeetingMsgDAO {

	/**
	 * Shared by every method here; each one asks it for a database and closes that database at the
	 * end of its work, so no connection is kept open between calls.
	 */
	private DBOpenHelper dbHelper = null;

	/**
	 * Binds the helper to the database file yaya.db.
	 */
	public MeetingMsgDAO(Context ctx) {
		dbHelper = new DBOpenHelper(ctx, "yaya.db");
	}

	/**
	 * Writes one bean to t_meetingmsg and returns the largest t_messageid in the whole table, not
	 * the id of the row just written. For example, with stored ids 3 and 7 and a bean whose count
	 * is 5, the result is 7. The result is -1 when the bean or its send time is null.
	 */
	public int insertReceipt(GT_Receipt_Bean app) {
		int ret = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The send time becomes t_tmid, the key every query filters on, so a bean without one is
		// rejected before anything is written.
		if (app == null || app.getSendTime() == null) {
			return ret;
		}

		// The bean's count is written as the primary key t_messageid. The other fields go to
		// columns with different names, such as message id to t_fileid, status to t_gid and
		// nickname to t_type. The query methods read them back along the same pairs.
		values.put("t_messageid", app.getCount());
		values.put("t_fileid", app.getMessageId());
		values.put("t_gid", app.getStatus());
		values.put("t_flag", app.getUnread());
		values.put("t_type", app.getNickname());
		values.put("t_time",  app.getGroupName());
		values.put("t_sxingming", app.getAvatar());

		values.put("t_sentdate", app.getReceiverAccount());
		values.put("t_senderid", app.getReadTime());
		values.put("t_sender", app.getSenderAccount());// 账号
		values.put("t_mesread", app.getContent());
		values.put("t_filesize", app.getMessageType());
		values.put("t_tmid", app.getSendTime());
		values.put("t_filename",app.getMessage());
		values.put("t_msggroupid",app.getExtra());

		// The insert and the max lookup share one transaction, so the lookup already sees the new
		// row.
		db.beginTransaction();

		try {
			// SQLiteDatabase.insert reports failure, such as a t_messageid that already exists, by
			// returning -1 instead of throwing. That result is ignored, so the max is still
			// returned.
			db.insert("t_meetingmsg", null, values);
			Cursor cursor = db
					.rawQuery("select max(t_messageid) from t_meetingmsg",
							null);
			if (cursor.moveToFirst())
				ret = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction();
			// The database is closed even when the insert or the query throws. Without
			// setTransactionSuccessful having run, the insert is rolled back.
			db.close();
		}
		return ret;
	}

	/**
	 * Writes every bean in the list to t_meetingmsg in one transaction, giving all of them cur_id
	 * as t_tmid. It returns the table's largest t_messageid afterwards, which for an empty list is
	 * whatever was already stored.
	 */
	public int insertReceipts(ArrayList filemessage, String cur_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int ret = -1;
		try {
			db.beginTransaction();
			// The table is created here when missing, inside the same transaction as the inserts.
			if(tableExists("t_meetingmsg")==false){
				db.execSQL("CREATE TABLE IF NOT EXISTS t_meetingmsg("
						+ "t_messageid integer primary key autoincrement,"
						+ "t_gid integer," + "t_tmid integer," + "t_senderid integer,"
						+ "t_sender text," + "t_fileid text,"
						+ "t_filename text," + "t_filesize text,"
						+ "t_sentdate text," + "t_sxingming text," + "t_time text,"
						+ "t_type text," + "t_mesread text," + "t_flag text," + "t_msggroupid text" + ")");
			}
			for (int i = 0; i < filemessage.size(); i++) {
				// A null element or one that is not a GT_Receipt_Bean throws outside the inner
				// catch. The transaction is then never marked successful, and every row of the
				// batch is rolled back.
				GT_Receipt_Bean app=(GT_Receipt_Bean)filemessage.get(i);
				ContentValues values = new ContentValues();
				values.put("t_messageid", app.getCount());
				values.put("t_fileid", app.getMessageId());
				values.put("t_gid", app.getStatus());
				values.put("t_flag", app.getUnread());
				values.put("t_type", app.getNickname());
				values.put("t_time",  app.getGroupName());
				values.put("t_sxingming", app.getAvatar());
				values.put("t_sentdate", app.getReceiverAccount());
				values.put("t_senderid", app.getReadTime());
				values.put("t_sender", app.getSenderAccount());// 账号
				values.put("t_mesread", app.getContent());
				values.put("t_filesize", app.getMessageType());
				// Every row of the batch gets the same t_tmid. Because the column is declared
				// integer, SQLite stores a numeric string such as "42" as the integer 42.
				values.put("t_tmid", cur_id);
				values.put("t_filename",app.getMessage());
				values.put("t_msggroupid", app.getExtra());
				// A failed row is only logged, so the remaining rows are still written and
				// committed.
				try {
					db.insert("t_meetingmsg", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			Cursor cursor = db
					.rawQuery("select max(t_messageid) from t_meetingmsg",
							null);
			if (cursor.moveToFirst())
				ret = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();

		}
		return ret;
	}

	/**
	 * Closes the shared helper; methods called later reopen through it.
	 */
	public void close() {

		if (dbHelper != null) {
			dbHelper.close();
		}
	}
	
	/**
	 * Counts sqlite_master entries of type table with the trimmed name and reports true for a
	 * count above zero. Any exception, including a null name failing on trim, is swallowed and
	 * gives false.
	 */
	public boolean tableExists(String table){
    	 boolean bHas = false;
	    try
	    {   
	      String where = "type ='table' and name =?";   
	      SQLiteDatabase db = dbHelper.getWritableDatabase();
	     Cursor c = db.rawQuery("select count(*) as c from sqlite_master where " + where, new String[] { table.trim() });
	      while (c.moveToNext()) {   
	        int count = c.getInt(0);   if (count > 0)   bHas = true;    } 
	      c.close();
	    }   
	    catch (Exception e) {} 
	  
	    return bHas;
    }

	
	
	/**
	 * Same as insertReceipt but for t_ingmeetingmsg. It returns -1 on a null bean or send time, or
	 * else the largest t_messageid in that table.
	 */
	public int insertIngReceipt(GT_Receipt_Bean app) {
		int ret = -1;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		if (app == null || app.getSendTime() == null) {
			return ret;
		}

		values.put("t_messageid", app.getCount());
		values.put("t_fileid", app.getMessageId());
		values.put("t_gid", app.getStatus());
		values.put("t_flag", app.getUnread());
		values.put("t_type", app.getNickname());
		values.put("t_time",  app.getGroupName());
		values.put("t_sxingming", app.getAvatar());

		values.put("t_sentdate", app.getReceiverAccount());
		values.put("t_senderid", app.getReadTime());
		values.put("t_sender", app.getSenderAccount());// 账号
		values.put("t_mesread", app.getContent());
		values.put("t_filesize", app.getMessageType());
		values.put("t_tmid", app.getSendTime());
		values.put("t_filename",app.getMessage());
		values.put("t_msggroupid",app.getExtra());

		// Insert and max lookup share one transaction, so the lookup counts the new row.
		db.beginTransaction();

		try {
			// A duplicate t_messageid makes insert return -1 without throwing. The max is returned
			// regardless.
			db.insert("t_ingmeetingmsg", null, values);
			Cursor cursor = db
					.rawQuery("select max(t_messageid) from t_ingmeetingmsg",
							null);
			if (cursor.moveToFirst())
				ret = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} finally {

			db.endTransaction();
			db.close();
		}
		return ret;
	}

	/**
	 * Batch form for t_ingmeetingmsg. All beans are stored under t_tmid = cur_id in one
	 * transaction, creating the table first if it is missing.
	 */
	public int insertIngReceipts(ArrayList filemessage, String cur_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int ret = -1;
		try {
			db.beginTransaction();
			if(tableExists("t_ingmeetingmsg")==false){
				db.execSQL("CREATE TABLE IF NOT EXISTS t_ingmeetingmsg("
						+ "t_messageid integer primary key autoincrement,"
						+ "t_gid integer," + "t_tmid integer," + "t_senderid integer,"
						+ "t_sender text," + "t_fileid text,"
						+ "t_filename text," + "t_filesize text,"
						+ "t_sentdate text," + "t_sxingming text," + "t_time text,"
						+ "t_type text," + "t_mesread text," + "t_flag text," + "t_msggroupid text" + ")");
			}
			for (int i = 0; i < filemessage.size(); i++) {
				// A cast or null failure here escapes the per-row catch and rolls back the whole
				// batch.
				GT_Receipt_Bean app=(GT_Receipt_Bean)filemessage.get(i);
				ContentValues values = new ContentValues();
				values.put("t_messageid", app.getCount());
				values.put("t_fileid", app.getMessageId());
				values.put("t_gid", app.getStatus());
				values.put("t_flag", app.getUnread());
				values.put("t_type", app.getNickname());
				values.put("t_time",  app.getGroupName());
				values.put("t_sxingming", app.getAvatar());
				values.put("t_sentdate", app.getReceiverAccount());
				values.put("t_senderid", app.getReadTime());
				values.put("t_sender", app.getSenderAccount());// 账号
				values.put("t_mesread", app.getContent());
				values.put("t_filesize", app.getMessageType());
				values.put("t_tmid", cur_id);
				values.put("t_filename",app.getMessage());
				values.put("t_msggroupid", app.getExtra());
				// Per-row failures are logged and skipped, so the other rows still commit.
				try {
					db.insert("t_ingmeetingmsg", null, values);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			Cursor cursor = db
					.rawQuery("select max(t_messageid) from t_ingmeetingmsg",
							null);
			if (cursor.moveToFirst())
				ret = (int) cursor.getLong(0);
			cursor.close();
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();

		}
		return ret;
	}

	/**
	 * Returns every t_meetingmsg row whose t_tmid equals requestCode, as beans in ascending
	 * t_messageid order. A failure part way through is logged, and the beans built before it are
	 * still returned. If it fails before the first row, the list is empty.
	 */
	public ArrayList queryReceipts(String requestCode) {
		ArrayList content_list = new ArrayList();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count = 0, tmid = 0, senderid = 0;
			String sender = null, filename = null, filesize = null, messageid = null;
			int gid;
			String memtime = null, name = null, mesread = null, flag = null, uint=null, groupname=null;
			// requestCode is bound as text, but t_tmid has integer affinity, so SQLite converts
			// "42" to 42 before comparing and stored rows match.
			Cursor cursor = db.query("t_meetingmsg", // table name
					new String[] { "t_messageid", "t_tmid", "t_sender",
							"t_senderid", "t_filename", "t_filesize",
							"t_fileid", "t_gid", "t_sentdate", "t_sxingming",
							"t_type", "t_time", "t_flag", "t_mesread", "t_msggroupid" }, // which columns
													// to return
					"t_tmid=?", // where_1 con
					new String[] { requestCode }, // where argv
					null, // group by
					null, // having
					"t_messageid", null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("t_messageid"));
				tmid = cursor.getInt(cursor.getColumnIndex("t_tmid"));
				senderid = cursor.getInt(cursor.getColumnIndex("t_senderid"));
				sender = cursor.getString(cursor.getColumnIndex("t_sender"));
				filename = cursor.getString(cursor
						.getColumnIndex("t_filename"));
				filesize = cursor.getString(cursor
						.getColumnIndex("t_filesize"));
				messageid = cursor.getString(cursor
						.getColumnIndex("t_fileid"));
				gid = cursor.getInt(cursor.getColumnIndex("t_gid"));
				memtime = cursor.getString(cursor
						.getColumnIndex("t_sentdate"));
				name = cursor.getString(cursor
						.getColumnIndex("t_sxingming"));
				uint = cursor.getString(cursor
						.getColumnIndex("t_type"));
				groupname = cursor.getString(cursor
						.getColumnIndex("t_time"));
				flag = cursor.getString(cursor
						.getColumnIndex("t_flag"));
				mesread = cursor.getString(cursor
						.getColumnIndex("t_mesread"));
				String groupId = cursor.getString(cursor
						.getColumnIndex("t_msggroupid"));
				
				GT_Receipt_Bean app = new GT_Receipt_Bean();
				app.setCount(count);
				app.setStatus(gid);
				// The integer t_tmid comes back as a string, so 42 is set as "42".
				app.setSendTime(""+tmid); //this is the tmid

				// Rows whose t_type is image/jpeg or audio/mpeg (ignoring case) get empty content
				// instead of their stored t_mesread text.
				if (uint != null && (uint.equalsIgnoreCase("image/jpeg") || uint.equalsIgnoreCase("audio/mpeg"))){
					app.setContent("");
				}else{
					app.setContent(mesread);
				}
				app.setMessageId(messageid); //this is the fileid				
				app.setMessage(filename); //this is the filename
				app.setMessageType(filesize); //this is the filesize
				// A null or non-numeric t_flag throws here. The outer catch logs it, and the list
				// holds only the rows read before it.
				app.setUnread(Integer.parseInt(flag));
				app.setSenderAccount(sender);
				app.setReadTime(""+senderid);
				app.setAvatar(name);
				app.setReceiverAccount(memtime);
				app.setGroupName(groupname);
				app.setNickname(uint);
				app.setExtra(groupId);
				content_list.add(app);

			}

			cursor.close();
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}

		return content_list;
	}
	

	/**
	 * Same as queryReceipts but reads t_ingmeetingmsg: rows with t_tmid equal to requestCode,
	 * ordered by t_messageid, media rows getting empty content.
	 */
	public ArrayList queryIngReceipts(String requestCode) {
		ArrayList content_list = new ArrayList();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count = 0, tmid = 0, senderid = 0;
			String sender = null, filename = null, filesize = null, messageid = null;
			int gid;
			String memtime = null, name = null, mesread = null, flag = null, uint=null, groupname=null;
			Cursor cursor = db.query("t_ingmeetingmsg", // table name
					new String[] { "t_messageid", "t_tmid", "t_sender",
							"t_senderid", "t_filename", "t_filesize",
							"t_fileid", "t_gid", "t_sentdate", "t_sxingming",
							"t_type", "t_time", "t_flag", "t_mesread", "t_msggroupid" }, // which columns
													// to return
					"t_tmid=?", // where_1 con
					new String[] { requestCode }, // where argv
					null, // group by
					null, // having
					"t_messageid", null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("t_messageid"));
				tmid = cursor.getInt(cursor.getColumnIndex("t_tmid"));
				senderid = cursor.getInt(cursor.getColumnIndex("t_senderid"));
				sender = cursor.getString(cursor.getColumnIndex("t_sender"));
				filename = cursor.getString(cursor
						.getColumnIndex("t_filename"));
				filesize = cursor.getString(cursor
						.getColumnIndex("t_filesize"));
				messageid = cursor.getString(cursor
						.getColumnIndex("t_fileid"));
				gid = cursor.getInt(cursor.getColumnIndex("t_gid"));
				memtime = cursor.getString(cursor
						.getColumnIndex("t_sentdate"));
				name = cursor.getString(cursor
						.getColumnIndex("t_sxingming"));
				uint = cursor.getString(cursor
						.getColumnIndex("t_type"));
				groupname = cursor.getString(cursor
						.getColumnIndex("t_time"));
				flag = cursor.getString(cursor
						.getColumnIndex("t_flag"));
				
				mesread = cursor.getString(cursor
						.getColumnIndex("t_mesread"));
				String groupId = cursor.getString(cursor
						.getColumnIndex("t_msggroupid"));
				
				GT_Receipt_Bean app = new GT_Receipt_Bean();
				app.setCount(count);
				app.setStatus(gid);
				app.setSendTime(""+tmid); //this is the tmid

				// The jpeg and mpeg types get empty content here too, matched without regard to
				// case.
				if (uint != null && (uint.equalsIgnoreCase("image/jpeg") || uint.equalsIgnoreCase("audio/mpeg"))){
					app.setContent("");
				}else{
					app.setContent(mesread);
				}
				app.setMessageId(messageid); //this is the fileid				
				app.setMessage(filename); //this is the filename
				app.setMessageType(filesize); //this is the filesize
				// A t_flag that is not a number ends the read early, and the rows already read are
				// returned.
				app.setUnread(Integer.parseInt(flag));
				app.setSenderAccount(sender);
				app.setReadTime(""+senderid);
				app.setAvatar(name);
				app.setReceiverAccount(memtime);
				app.setGroupName(groupname);
				app.setNickname(uint);
				app.setExtra(groupId);
				content_list.add(app);

			}

			cursor.close();
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}

		return content_list;
	}


	/**
	 * Returns the t_meetingmsg rows whose t_msggroupid equals groupId, ordered by t_tmid rather
	 * than by message id.
	 */
	public ArrayList queryReceiptsByGroup(String groupId) {
		ArrayList content_list = new ArrayList();
		try{
			// A null or blank groupId returns an empty list without opening the database.
			if(groupId == null || groupId.trim().length() == 0)
				return content_list;

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count = 0, tmid = 0, senderid = 0;
			String sender = null, filename = null, filesize = null, messageid = null;
			int gid;
			String memtime = null, name = null, mesread = null, flag = null, uint=null, groupname=null;
			Cursor cursor = db.query("t_meetingmsg", // table name
					new String[] { "t_messageid", "t_tmid", "t_sender",
							"t_senderid", "t_filename", "t_filesize",
							"t_fileid", "t_gid", "t_sentdate", "t_sxingming",
							"t_type", "t_time", "t_flag", "t_mesread", "t_msggroupid" }, // which columns
													// to return
					"t_msggroupid=?", // where_1 con
					new String[] { groupId }, // where argv
					null, // group by
					null, // having
					"t_tmid", null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("t_messageid"));
				tmid = cursor.getInt(cursor.getColumnIndex("t_tmid"));
				senderid = cursor.getInt(cursor.getColumnIndex("t_senderid"));
				sender = cursor.getString(cursor.getColumnIndex("t_sender"));
				filename = cursor.getString(cursor
						.getColumnIndex("t_filename"));
				filesize = cursor.getString(cursor
						.getColumnIndex("t_filesize"));
				messageid = cursor.getString(cursor
						.getColumnIndex("t_fileid"));
				gid = cursor.getInt(cursor.getColumnIndex("t_gid"));
				memtime = cursor.getString(cursor
						.getColumnIndex("t_sentdate"));
				name = cursor.getString(cursor
						.getColumnIndex("t_sxingming"));
				uint = cursor.getString(cursor
						.getColumnIndex("t_type"));
				groupname = cursor.getString(cursor
						.getColumnIndex("t_time"));
				flag = cursor.getString(cursor
						.getColumnIndex("t_flag"));
				mesread = cursor.getString(cursor
						.getColumnIndex("t_mesread"));
				String groupIdTmp = cursor.getString(cursor
						.getColumnIndex("t_msggroupid"));
				
				GT_Receipt_Bean app = new GT_Receipt_Bean();
				app.setCount(count);
				app.setStatus(gid);
				app.setSendTime(""+tmid); //this is the tmid
				// Media rows get empty content, as in the other readers.
				if (uint != null && (uint.equalsIgnoreCase("image/jpeg") || uint.equalsIgnoreCase("audio/mpeg"))){
					app.setContent("");
				}else{
					app.setContent(mesread);
				}
				app.setMessageId(messageid); //this is the fileid				
				app.setMessage(filename); //this is the filename
				app.setMessageType(filesize); //this is the filesize
				// A non-numeric t_flag stops the loop, and the beans built so far are returned.
				app.setUnread(Integer.parseInt(flag));
				app.setSenderAccount(sender);
				app.setReadTime(""+senderid);
				app.setAvatar(name);
				app.setReceiverAccount(memtime);
				app.setGroupName(groupname);
				app.setNickname(uint);
				app.setExtra(groupIdTmp);
				content_list.add(app);

			}
			cursor.close();
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}
		
		return content_list;
	}

	/**
	 * Group lookup for t_ingmeetingmsg: rows whose t_msggroupid equals groupId, ordered by t_tmid.
	 */
	public ArrayList queryIngReceiptsByGroup(String groupId) {
		ArrayList content_list = new ArrayList();
		try{
			// A null or blank groupId returns an empty list without opening the database.
			if(groupId == null || groupId.trim().length() == 0)
				return content_list;

			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count = 0, tmid = 0, senderid = 0;
			String sender = null, filename = null, filesize = null, messageid = null;
			int gid;
			String memtime = null, name = null, mesread = null, flag = null, uint=null, groupname=null;
			Cursor cursor = db.query("t_ingmeetingmsg", // table name
					new String[] { "t_messageid", "t_tmid", "t_sender",
							"t_senderid", "t_filename", "t_filesize",
							"t_fileid", "t_gid", "t_sentdate", "t_sxingming",
							"t_type", "t_time", "t_flag", "t_mesread", "t_msggroupid" }, // which columns
													// to return
					"t_msggroupid=?", // where_1 con
					new String[] { groupId }, // where argv
					null, // group by
					null, // having
					"t_tmid", null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("t_messageid"));
				tmid = cursor.getInt(cursor.getColumnIndex("t_tmid"));
				senderid = cursor.getInt(cursor.getColumnIndex("t_senderid"));
				sender = cursor.getString(cursor.getColumnIndex("t_sender"));
				filename = cursor.getString(cursor
						.getColumnIndex("t_filename"));
				filesize = cursor.getString(cursor
						.getColumnIndex("t_filesize"));
				messageid = cursor.getString(cursor
						.getColumnIndex("t_fileid"));
				gid = cursor.getInt(cursor.getColumnIndex("t_gid"));
				memtime = cursor.getString(cursor
						.getColumnIndex("t_sentdate"));
				name = cursor.getString(cursor
						.getColumnIndex("t_sxingming"));
				uint = cursor.getString(cursor
						.getColumnIndex("t_type"));
				groupname = cursor.getString(cursor
						.getColumnIndex("t_time"));
				flag = cursor.getString(cursor
						.getColumnIndex("t_flag"));
				mesread = cursor.getString(cursor
						.getColumnIndex("t_mesread"));
				String groupIdTmp = cursor.getString(cursor
						.getColumnIndex("t_msggroupid"));
				
				GT_Receipt_Bean app = new GT_Receipt_Bean();
				app.setCount(count);
				app.setStatus(gid);
				app.setSendTime(""+tmid); //this is the tmid
				if (uint != null && (uint.equalsIgnoreCase("image/jpeg") || uint.equalsIgnoreCase("audio/mpeg"))){
					app.setContent("");
				}else{
					app.setContent(mesread);
				}
				app.setMessageId(messageid); //this is the fileid				
				app.setMessage(filename); //this is the filename
				app.setMessageType(filesize); //this is the filesize
				// A non-numeric t_flag stops the loop, and the list holds the earlier rows.
				app.setUnread(Integer.parseInt(flag));
				app.setSenderAccount(sender);
				app.setReadTime(""+senderid);
				app.setAvatar(name);
				app.setReceiverAccount(memtime);
				app.setGroupName(groupname);
				app.setNickname(uint);
				app.setExtra(groupIdTmp);
				content_list.add(app);

			}
			cursor.close();
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		}catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}
		
		return content_list;
	}
	
/**
 * Maps t_messageid, as a string, to a bean for each t_meetingmsg row with t_tmid equal to
 * requestCode. Only count and send time are filled in. For example, row 12 with t_tmid 42 gives
 * the key "12" and a bean with count 12 and send time "42".
 */
public HashMap queryReceiptMap(String requestCode) {
		
		HashMap content_list = new HashMap();
		try {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			int count = 0, tmid = 0;
			
			Cursor cursor = db.query("t_meetingmsg", // table name
					new String[] { "t_messageid", "t_tmid" }, // which columns
													// to return
					"t_tmid=?", // where_1 con
					new String[] { requestCode }, // where argv
					null, // group by
					null, // having
					"t_messageid", null);
			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("t_messageid"));
				tmid = cursor.getInt(cursor.getColumnIndex("t_tmid"));
				
				
				GT_Receipt_Bean app = new GT_Receipt_Bean();
				app.setCount(count);
				app.setSendTime(""+tmid);
				// t_messageid is the primary key, so no key repeats and no entry is overwritten.
				content_list.put(""+count, app);

			}

			cursor.close();
			db.close();
		}catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oome) {
			oome.printStackTrace();
		}

		return content_list;
	}
/**
 * Same lookup as queryReceiptMap but over t_ingmeetingmsg. It gives keys like "12" for t_messageid
 * 12, with beans holding only count and send time.
 */
public HashMap queryIngReceiptMap(String requestCode) {
	
	HashMap content_list = new HashMap();
	try {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count = 0, tmid = 0;
		
		Cursor cursor = db.query("t_ingmeetingmsg", // table name
				new String[] { "t_messageid", "t_tmid" }, // which columns
												// to return
				"t_tmid=?", // where_1 con
				new String[] { requestCode }, // where argv
				null, // group by
				null, // having
				"t_messageid", null);
		while (cursor.moveToNext()) {
			count = cursor.getInt(cursor.getColumnIndex("t_messageid"));
			tmid = cursor.getInt(cursor.getColumnIndex("t_tmid"));
			
			
			GT_Receipt_Bean app = new GT_Receipt_Bean();
			app.setCount(count);
			app.setSendTime(""+tmid);
			// Keys come from the primary key, so each row gets its own entry.
			content_list.put(""+count, app);

		}

		cursor.close();
		db.close();
	}catch (Exception e) {
		e.printStackTrace();
	} catch (OutOfMemoryError oome) {
		oome.printStackTrace();
	}

	return content_list;
}




}
