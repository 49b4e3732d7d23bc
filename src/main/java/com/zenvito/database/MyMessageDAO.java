/*
 * Writes rows into t_message of yaya.db, opened through DBOpenHelper. Both save methods build a
 * row's values through values(): saveMessage inserts one row, and saveMessages inserts a whole
 * list inside a single transaction. Every row carries the owning user's id in t_did.
 */
package com.zenvito.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenvito.goutong.Bean.Mymessage_Bean;

import java.util.List;

/**
 * Keeps received messages (Mymessage_Bean) of a user in table t_message of yaya.db, each value in
 * the column named after its tag in the message reply.
 */
public class MyMessageDAO {

	private final DBOpenHelper dbHelper;

	public MyMessageDAO(Context context) {
		dbHelper = new DBOpenHelper(context, "yaya.db");
	}

	public void saveMessage(Mymessage_Bean message, String userId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.insert("t_message", null, values(message, userId));
	}

	/** Saves the messages in one transaction. */
	public void saveMessages(List messages, String userId) {
		// A null list writes nothing; an empty one opens and commits an empty transaction.
		if (messages == null) {
			return;
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Only setTransactionSuccessful before endTransaction commits, so if anything in the loop
		// throws, such as a cast of an element that is not a Mymessage_Bean, the finally ends the
		// transaction and the batch's inserts are rolled back.
		db.beginTransaction();
		try {
			for (Object message : messages) {
				db.insert("t_message", null, values((Mymessage_Bean) message, userId));
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private static ContentValues values(Mymessage_Bean m, String userId) {
		ContentValues values = new ContentValues();
		values.put("t_senderid", m.getSenderid());
		values.put("t_sendername", m.getSendername());
		values.put("t_senddate", m.getSenddate());
		values.put("t_mesread", m.getMesread());
		values.put("t_type", m.getType());
		values.put("t_time", m.getExtra());
		values.put("t_mesgtype", m.getMesgtype());
		values.put("t_qunid", m.getQunid());
		values.put("t_qunname", m.getQunname());
		values.put("t_mesgid", m.getRemark());
		values.put("t_userid", m.getFile());
		values.put("t_msgtitle", m.getMsgtitle());
		values.put("t_qid", m.getPhotoUrl());
		values.put("t_qname", m.getDetail());
		values.put("t_filename", m.getFileName());
		values.put("t_filesize", m.getFileSize());
		values.put("t_fileid", m.getFileId());
		// Stored as text: a count of 3 goes in as "3".
		values.put("t_count", String.valueOf(m.getCount()));
		// Taken from the argument, not the bean, so the same message saved for two users gives two
		// rows.
		values.put("t_did", userId);
		return values;
	}
}
