/*
 * Builds the forum's SQLite schema from paired string-array resources. For each generated table,
 * one array lists the column names and a matching array lists their types, and the first column
 * becomes an autoincrement primary key. onCreate builds every table on a fresh database, while
 * onUpgrade rebuilds post_details and swaps meeting for meeting_new and meeting_new_id. Both
 * callbacks read those resources through the stored context.
 */
package com.zenvito.zy.function.forum.test;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zhuanyeban.yaya.R;

/**
 * 数据表创建及版本升级
 */
public class JXPostDBHelper extends SQLiteOpenHelper {
	/**
	 * Kept because SQLiteOpenHelper calls onCreate and onUpgrade later, when the database is first
	 * opened, and both need resources.
	 */
	private Context context;
	/**
	 * The name, factory and version go unchanged to SQLiteOpenHelper, which compares version with
	 * the stored one to choose between onCreate and onUpgrade.
	 */
	public JXPostDBHelper(Context context, String name,SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context=context;
	}	
	@Override
	public void onCreate(SQLiteDatabase db) {
		/* 创建帖子详情表 */
		String[] postDetailsField = context.getResources().getStringArray(R.array.post_details_field);
		// The types array must have at least as many entries as the names array, or the loop below
		// throws ArrayIndexOutOfBoundsException. An empty names array fails at index 0.
		String[] postDetailsFieldType = context.getResources().getStringArray(R.array.post_details_field_type);
		StringBuffer postDetailsSB = new StringBuffer("create table if not exists post_details(");			
		// For example, names {"_id","title"} with types {"integer","text"} yield "create table if
		// not exists post_details(_id integer primary key autoincrement,title text);". SQLite
		// accepts autoincrement only on an integer primary key, so the first type must be integer.
		postDetailsSB.append(postDetailsField[0] + " " + postDetailsFieldType[0] + " primary key autoincrement");
		// Starts at 1 because column 0 was already written with its key clause. Each later column
		// gets a leading comma.
		for (int i = 1; i < postDetailsField.length; i++) {
			postDetailsSB.append("," + postDetailsField[i] + " " + postDetailsFieldType[i]);
		}
		postDetailsSB.append(");");
		db.execSQL(postDetailsSB.toString());
		
		/* 创建帖子id表 */
		String[] postTidField = context.getResources().getStringArray(R.array.post_id_field);
		String[] postTidFieldType = context.getResources().getStringArray(R.array.post_id_field_type);
		StringBuffer postTidSB = new StringBuffer("create table if not exists post_id(");			
		postTidSB.append(postTidField[0] + " " + postTidFieldType[0] + " primary key autoincrement");
		for (int i = 1; i < postTidField.length; i++) {
			postTidSB.append("," + postTidField[i] + " " + postTidFieldType[i]);
		}
		postTidSB.append(");");
		db.execSQL(postTidSB.toString());
		
		/* 创建帖子图片地址表 */
		String[] postImageUrlField = context.getResources().getStringArray(R.array.post_imageurl_field);
		String[] postImageUrlFieldType = context.getResources().getStringArray(R.array.post_imageurl_field_type);
		StringBuffer postImageUrlSB = new StringBuffer("create table if not exists post_imageurl(");			
		postImageUrlSB.append(postImageUrlField[0] + " " + postImageUrlFieldType[0] + " primary key autoincrement");
		for (int i = 1; i < postImageUrlField.length; i++) {
			postImageUrlSB.append("," + postImageUrlField[i] + " " + postImageUrlFieldType[i]);
		}
		postImageUrlSB.append(");");
		db.execSQL(postImageUrlSB.toString());
		
		/* 帖子用户姓名表 */
		String[] postUserField = context.getResources().getStringArray(R.array.post_user_field);
		String[] postUserFieldType = context.getResources().getStringArray(R.array.post_user_field_type);
		StringBuffer postUserSB = new StringBuffer("create table if not exists post_user(");			
		postUserSB.append(postUserField[0] + " " + postUserFieldType[0] + " primary key autoincrement");
		for (int i = 1; i < postUserField.length; i++) {
			postUserSB.append("," + postUserField[i] + " " + postUserFieldType[i]);
		}
		postUserSB.append(");");
		db.execSQL(postUserSB.toString());
		
		/* 最新消息表 */
		String[] meetingField = context.getResources().getStringArray(R.array.meeting);
		String[] meetingFieldType = context.getResources().getStringArray(R.array.meeting_type);
		StringBuffer meetingSB = new StringBuffer("create table if not exists meeting(");			
		meetingSB.append(meetingField[0] + " " + meetingFieldType[0] + " primary key autoincrement");
		for (int i = 1; i < meetingField.length; i++) {
			meetingSB.append("," + meetingField[i] + " " + meetingFieldType[i]);
		}
		meetingSB.append(");");
		db.execSQL(meetingSB.toString());
		
		/* 搜索记录表 */
		db.execSQL("create table search_record(_id integer primary key autoincrement,record text)");
		
		/* 创建新最新消息表 */
		String[] meetingFieldNew = context.getResources().getStringArray(R.array.meeting_new_field);
		String[] meetingFieldTypeNew = context.getResources().getStringArray(R.array.meeting_new_field_type);
		StringBuffer meetingSBNew = new StringBuffer("create table if not exists meeting_new(");			
		meetingSBNew.append(meetingFieldNew[0] + " " + meetingFieldTypeNew[0] + " primary key autoincrement");
		for (int i = 1; i < meetingFieldNew.length; i++) {
			meetingSBNew.append("," + meetingFieldNew[i] + " " + meetingFieldTypeNew[i]);
		}
		meetingSBNew.append(");");
		db.execSQL(meetingSBNew.toString());
		
		//创建meeting_ID表		
		String[] meetingFieldId = context.getResources().getStringArray(R.array.meeting_new_id_field);
		String[] meetingFieldIdType = context.getResources().getStringArray(R.array.meeting_new_id_field_type);
		StringBuffer meetingSBId = new StringBuffer("create table if not exists meeting_new_id(");			
		meetingSBId.append(meetingFieldId[0] + " " + meetingFieldIdType[0] + " primary key autoincrement");
		for (int i = 1; i < meetingFieldId.length; i++) {
			meetingSBId.append("," + meetingFieldId[i] + " " + meetingFieldIdType[i]);
		}
		meetingSBId.append(");");
		db.execSQL(meetingSBId.toString());
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// The steps depend on oldVersion alone. From 1, both blocks run in order; from 2, only
			// the second block runs; any other old version changes nothing.
			if (oldVersion==1) {
				String[] postNewField = context.getResources().getStringArray(R.array.post_details_field);
				String[] postNewFieldType = context.getResources().getStringArray(R.array.post_details_field_type);
				StringBuffer postNewSB = new StringBuffer("create table if not exists post_details(");
				postNewSB.append(postNewField[0] + " " + postNewFieldType[0] + " primary key autoincrement");
				for (int i = 1; i < postNewField.length; i++) {
					postNewSB.append("," + postNewField[i] + " " + postNewFieldType[i]);
				}
				postNewSB.append(");");
				String strNew = postNewSB.toString();				
				// Rebuilds post_details with the current column list. The old table is renamed, a
				// new one is created under the original name, rows are copied, and the copy is
				// dropped. The order matters, because the create must come after the rename to
				// avoid the existing table.
				db.execSQL("alter table post_details rename to _temp_table");
				db.execSQL(strNew);
				// Copies columns by position and appends a constant 0. The new table must
				// therefore have exactly one more column than the old one, and that extra column
				// must come last. For example, 5 old columns map to 6 new ones, with 0 in the
				// sixth.
				db.execSQL("insert into post_details select *,0 from _temp_table");
				db.execSQL("drop table _temp_table");
								
			}
			// Both version 1 and version 2 databases go through this block.
			if (oldVersion==2||oldVersion == 1) {
				//创建meeting_ID状态表		
				String[] meetingFieldId = context.getResources().getStringArray(R.array.meeting_new_id_field);
				String[] meetingFieldIdType = context.getResources().getStringArray(R.array.meeting_new_id_field_type);
				StringBuffer meetingSBId = new StringBuffer("create table if not exists meeting_new_id(");			
				meetingSBId.append(meetingFieldId[0] + " " + meetingFieldIdType[0] + " primary key autoincrement");
				for (int i = 1; i < meetingFieldId.length; i++) {
					meetingSBId.append("," + meetingFieldId[i] + " " + meetingFieldIdType[i]);
				}
				meetingSBId.append(");");
				db.execSQL(meetingSBId.toString());
				//删掉原有最新消息表
				db.execSQL("drop table meeting");
				//创建新最新消息表
				String[] meetingField = context.getResources().getStringArray(R.array.meeting_new_field);
				String[] meetingFieldType = context.getResources().getStringArray(R.array.meeting_new_field_type);
				// Built from the same meeting_new arrays that onCreate uses, so upgraded and fresh
				// databases get the same meeting_new columns.
				StringBuffer meetingSB = new StringBuffer("create table if not exists meeting_new(");			
				meetingSB.append(meetingField[0] + " " + meetingFieldType[0] + " primary key autoincrement");
				for (int i = 1; i < meetingField.length; i++) {
					meetingSB.append("," + meetingField[i] + " " + meetingFieldType[i]);
				}
				meetingSB.append(");");
				db.execSQL(meetingSB.toString());
			}
	}
		
}
