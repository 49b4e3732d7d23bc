/*
 * Stores and reads a local SQLite database through a helper and two handles opened in the
 * constructor. The tables hold meeting id lists keyed by the user id kept in the "info" shared
 * preferences, meeting details, meeting list rows, search keywords, post ids grouped by type, post
 * details and post image URLs. Writes build a ContentValues from a bean's getters. Reads rebuild
 * beans from Cursor columns by index, so each table's column order decides which value lands in
 * which setter. Some methods fetch writableDb or readableDb again from the helper before use,
 * while others rely on the handles from the constructor, so calling close() affects only the
 * latter group.
 */
package com.zenvito.zy.function.forum.test;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvito.meeting.xml.MeetingList_Bean;
import com.zenvito.zy.function.meeting.test.MeetingBean;
import com.zenvito.zy.function.meeting.test.MeetingIdBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库的工具类
 * 
 */
public class JXPostSQLiteDatabase {
	/**
	 * Most methods rebuild this helper with the same name and version when it is null;
	 * clearMeetingIds and getMeeting use it directly without that check.
	 */
	private JXPostDBHelper dbHelper;
	/**
	 * Shared write handle; saveMeetingList, clearMeetingIds, clearMeeting, saveSearchRecord and
	 * deleteSearchRecord fetch it again from the helper, the other writers use it as it stands.
	 */
	private SQLiteDatabase writableDb;
	/**
	 * Shared read handle; hasSearchRecord, getSearchRecords and getMeeting fetch it again from the
	 * helper, the other readers use the one opened in the constructor.
	 */
	private SQLiteDatabase readableDb;
	/**
	 * Needed both to rebuild the helper and to read the current "userId" from the "info" shared
	 * preferences.
	 */
	private Context context;

	/**
	 * Both handles come from the same helper for the database "zenvito_post" at version 3. Every
	 * method that reads readableDb or writableDb without reopening it depends on these handles
	 * still being open.
	 */
	public JXPostSQLiteDatabase(Context context) {
		// 创建JXPostDBHelper对象
		dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		this.context = context;
		// 得到一个可写的SQLiteDatabase对象
		writableDb = dbHelper.getWritableDatabase();
		// 得到一个只读的SQLiteDatabase对象
		readableDb = dbHelper.getReadableDatabase();
	}

	/*************************** 操作会议信息的方法 *******************************/

	/**
	 * 查询会议代码表记录
	 * 
	 * @return List<MeetingIdBean>
	 */
	public List getMeetingIds() {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// The stored user id, read as a string, is bound as the query argument, so only rows saved
		// for the current user are returned.
		String userId = context.getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "");
		List records = new ArrayList<MeetingIdBean>();
		MeetingIdBean meetingIdBean = null;
		// Values are read by position, 1 as meeting id and 2 as type, not by column name, so the
		// pairing depends on the column order of meeting_new_id in the helper's schema.
		Cursor cursor = readableDb.rawQuery("select * from meeting_new_id where user_id=?", new String[] { userId });
		// With no matching rows the loop is skipped and an empty list is returned, never null.
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				meetingIdBean = new MeetingIdBean();
				meetingIdBean.setMeetingId(cursor.getInt(1));
				meetingIdBean.setType(cursor.getInt(2));
				records.add(meetingIdBean);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return records;
	}

	/**
	 * 保存会议代码列表
	 * 
	 * @param meetingIds
	 *            会议代码列表
	 */
	public void saveMeetingIds(List meetingIds) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		int meetingId;
		int meetingState;
		int user_id;
		// The user id is kept in preferences as a string but stored here as an int; a missing or
		// non-numeric value makes Integer.valueOf throw, and the row is then saved with user_id 0.
		String uid = context.getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "");
		try {
			user_id = Integer.valueOf(uid);
		} catch (Exception e) {
			user_id = 0;
			e.printStackTrace();
		}
		// All inserts share one transaction. Nothing is deleted first, so repeated calls append
		// rows; clearMeetingIds removes the current user's rows. Example: a list of three beans
		// adds three rows, all with the same user_id. Any exception, including a
		// ClassCastException from a non-MeetingIdBean element, is printed and swallowed.
		try {
			writableDb.beginTransaction(); // 开始事务
			for (int i = 0; i < meetingIds.size(); i++) {
				meetingId = ((MeetingIdBean) meetingIds.get(i)).getMeetingId();
				meetingState = ((MeetingIdBean) meetingIds.get(i)).getType();
				ContentValues cv = new ContentValues();
				cv.put("meeting_id", meetingId);
				cv.put("meeting_state", meetingState);
				cv.put("user_id", user_id);
				// SQLiteDatabase.insert returns -1 on a constraint failure instead of throwing;
				// that result is not checked here.
				writableDb.insert("meeting_new_id", null, cv);
				cv = null;
			}
			writableDb.setTransactionSuccessful();
			writableDb.endTransaction();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存会议详情
	 * 
	 * @param meetingBean
	 *            会议信息对象
	 */
	public void saveMeeting(MeetingBean meetingBean) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// Works as an upsert keyed on getPageNumber(), which is what this method writes into
		// meeting_id. An existing row is updated in place, otherwise a new row is inserted. The
		// row is looked up through readableDb but written through writableDb.
		Cursor cursor = readableDb.rawQuery("select * from meeting_new where meeting_id=?", 
				new String[] { meetingBean.getPageNumber()+"" });
		if (cursor != null && cursor.getCount() > 0) {
			// 表中有此记录，则更新
			ContentValues cv = new ContentValues();
			cv.put("meeting_id", meetingBean.getPageNumber());
			cv.put("meetgroup_id", meetingBean.getDuration());
			cv.put("count", meetingBean.getSeatCount());
			cv.put("state", meetingBean.getTotalNumber());
			cv.put("city", meetingBean.getStartTime());
			cv.put("department", meetingBean.getEndTime());
			cv.put("endTime", meetingBean.getCity());
			cv.put("havaEduCredits", meetingBean.getEduType());
			cv.put("kind", meetingBean.getOrganizer());
			cv.put("meetingName", meetingBean.getMeetingState());
			cv.put("organizer", meetingBean.getHavaEduCredits());
			cv.put("owner", meetingBean.getMeetingName());
			cv.put("province", meetingBean.getLinkman());
			cv.put("startTime", meetingBean.getContactPhone());
			cv.put("userImageUrl", meetingBean.getMeetingCode());
			cv.put("address", meetingBean.getProvince());
			cv.put("eduCredits", meetingBean.getMeetingId());
			cv.put("eduType", meetingBean.getMaxCount());
			cv.put("email", meetingBean.getState());
			cv.put("introduction", meetingBean.getRemarks());
			cv.put("linkman", meetingBean.getHasEduCredits());
			cv.put("linktel", meetingBean.getExtraCredits());
			cv.put("maxGiveNumber", meetingBean.getEduCredits());
			cv.put("restCount", meetingBean.getPageCount());
			cv.put("xsCredits", meetingBean.getLinktel());
			cv.put("maxNumber", meetingBean.getEduCredits());
			cv.put("meetingAgenda", meetingBean.getAddress());
			// The update matches on the same page-number value used in the lookup, so every row
			// with that meeting_id is overwritten.
			writableDb.update("meeting_new", cv, "meeting_id=?", new String[] { String.valueOf(meetingBean.getPageNumber()) });
			cv = null;
			cursor.close();
			// The update path closes the cursor and returns here, so the close below only runs for
			// the insert path.
			return;
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
		// 表中没有此记录，则插入一条记录，出错时只打印异常
		try {
			ContentValues cv = new ContentValues();
			cv.put("meeting_id", meetingBean.getPageNumber());
			cv.put("meetgroup_id", meetingBean.getDuration());
			cv.put("count", meetingBean.getSeatCount());
			cv.put("state", meetingBean.getTotalNumber());
			cv.put("city", meetingBean.getStartTime());
			cv.put("department", meetingBean.getEndTime());
			cv.put("endTime", meetingBean.getCity());
			cv.put("havaEduCredits", meetingBean.getEduType());
			cv.put("kind", meetingBean.getOrganizer());
			cv.put("meetingName", meetingBean.getMeetingState());
			cv.put("organizer", meetingBean.getHavaEduCredits());
			cv.put("owner", meetingBean.getMeetingName());
			cv.put("province", meetingBean.getLinkman());
			cv.put("startTime", meetingBean.getContactPhone());
			cv.put("userImageUrl", meetingBean.getMeetingCode());
			cv.put("address", meetingBean.getProvince());
			cv.put("eduCredits", meetingBean.getMeetingId());
			cv.put("eduType", meetingBean.getMaxCount());
			cv.put("email", meetingBean.getState());
			cv.put("introduction", meetingBean.getRemarks());
			cv.put("linkman", meetingBean.getHasEduCredits());
			cv.put("linktel", meetingBean.getExtraCredits());
			cv.put("maxGiveNumber", meetingBean.getEduCredits());
			cv.put("restCount", meetingBean.getPageCount());
			cv.put("xsCredits", meetingBean.getLinktel());
			cv.put("maxNumber", meetingBean.getEduCredits());
			cv.put("meetingAgenda", meetingBean.getAddress());
			writableDb.insert("meeting_new", null, cv);
			cv = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存会议列表信息
	 * 
	 * @param meetingList
	 *            会议列表
	 */
	public void saveMeetingList(List meetingList) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		ContentValues cv;
		MeetingList_Bean meetingListBean;
		// The write handle is fetched from the helper again before the transaction starts.
		writableDb = dbHelper.getWritableDatabase();
		// Each list element becomes one row in "meeting"; nothing is deleted first, so
		// clearMeeting is the way to empty the table. An empty list commits an empty transaction.
		// Elements must be MeetingList_Bean, or the cast throws.
		writableDb.beginTransaction(); // 开始事务
		for (int i = 0; i < meetingList.size(); i++) {
			meetingListBean = (MeetingList_Bean) meetingList.get(i);
			cv = new ContentValues();
			cv.put("meeting_id", meetingListBean.getMeetingId());
			cv.put("meeting_name", meetingListBean.getMeetingName());
			cv.put("start_time", meetingListBean.getStartTime());
			cv.put("end_time", meetingListBean.getEndTime());
			cv.put("kind", meetingListBean.getKind());
			cv.put("province", meetingListBean.getProvince());
			cv.put("city", meetingListBean.getCity());
			cv.put("max_number", meetingListBean.getMaxNumber());
			cv.put("state", meetingListBean.getState());
			cv.put("department", meetingListBean.getDepartment());
			cv.put("introduction", meetingListBean.getIntroduction());
			cv.put("organizer", meetingListBean.getOrganizer());
			cv.put("meeting_agenda", meetingListBean.getMeetingAgenda());
			cv.put("linktel", meetingListBean.getLinktel());
			cv.put("email", meetingListBean.getEmail());
			cv.put("address", meetingListBean.getAddress());
			cv.put("owner", meetingListBean.getOwner());
			cv.put("hava_educredits", meetingListBean.getHavaEduCredits());
			cv.put("educredits", meetingListBean.getEduCredits());
			cv.put("xs_credits", meetingListBean.getXsCredits());
			cv.put("max_givenumber", meetingListBean.getMaxGiveNumber());
			// Column names here do not always match getter names (spare goes to flag, remark to
			// imageurl); readers of this table must use these column names.
			cv.put("flag", meetingListBean.getSpare());
			cv.put("meetgroup_id", meetingListBean.getMeetgroupId());
			cv.put("count", meetingListBean.getCount());
			cv.put("imageurl", meetingListBean.getRemark());
			writableDb.insert("meeting", null, cv);
		}
		writableDb.setTransactionSuccessful();
		writableDb.endTransaction();
	}

	/**
	 * 删除存储的会议列表代码
	 * 
	 * @return
	 */
	public int clearMeetingIds() {
		// Returns the number of deleted rows, or 0 if the delete throws, since the exception is
		// only printed.
		int successNum = 0;
		String userId = context.getSharedPreferences("info", Context.MODE_PRIVATE).getString("userId", "");
		try {
			writableDb = dbHelper.getWritableDatabase();
			// Only rows whose user_id equals the current preference value are removed; other
			// users' rows stay.
			successNum = writableDb.delete("meeting_new_id", "user_id=?", new String[] { userId });
		} catch (Exception e) {
			e.printStackTrace();
		}
		return successNum;
	}

	/**
	 * 删除存储的会议列表
	 * 
	 * @return
	 */
	public int clearMeeting() {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// The null where clause removes every row in "meeting", whatever user saved it.
		writableDb = dbHelper.getWritableDatabase();
		return writableDb.delete("meeting", null, null);
	}

	/*************************** 操作会议信息的方法结束 *******************************/

	/*************************** 操作搜索记录的方法 *******************************/

	/**
	 * 添加搜索记录
	 * 
	 * @param keyword 关键字
	 */
	public void saveSearchRecord(String keyword) {
		// The existence check runs first, so a keyword that is already stored is not inserted a
		// second time.
		boolean existRecord = hasSearchRecord(keyword);
		if (!existRecord) {
			if (dbHelper==null){
				dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
			}
			ContentValues cv;
			// 得到一个可写的SQLiteDatabase对象
			writableDb = dbHelper.getWritableDatabase();
			// A single insert gets its own transaction here; the outcome is the same as one plain
			// insert.
			writableDb.beginTransaction(); // 开始事务
			cv = new ContentValues();
			cv.put("record", keyword);
			writableDb.insert("search_record", null, cv);
			writableDb.setTransactionSuccessful();
			writableDb.endTransaction();

		}
	}

	/**
	 * 删除搜索记录
	 * 
	 * @param region
	 * @return
	 */
	public int deleteSearchRecord(String region) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		writableDb = dbHelper.getWritableDatabase();
		// Matches the whole stored keyword exactly; returns how many rows were removed, 0 when
		// none matched.
		return writableDb.delete("search_record", "record=?", new String[] { region });
	}

	/**
	 * 查询是否存在该搜索记录
	 * 
	 * @param keyword
	 *            关键字
	 * @return
	 */
	public boolean hasSearchRecord(String keyword) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		readableDb = dbHelper.getReadableDatabase();
		// SQLite compares text with the default BINARY collation, so "Abc" and "abc" count as
		// different records.
		Cursor cursor = readableDb.rawQuery("select * from search_record where record=?", new String[] { keyword });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			if (cursor != null) {
				cursor.close();
			}
			return false;
		}

	}

	/**
	 * 获取搜索记录列表
	 * 
	 * @return List 搜索记录列表
	 */
	public List getSearchRecords() {
		// The list holds the keyword strings; an empty table gives an empty list, not null.
		List records = new ArrayList<String>();
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		readableDb = dbHelper.getReadableDatabase();
		// The query has no ORDER BY, so SQLite does not promise any order for the keywords
		// returned.
		Cursor cursor = readableDb.rawQuery("select * from search_record", null);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				// Position 1 is read as the keyword, which assumes the record column comes second
				// in search_record.
				records.add(cursor.getString(1));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return records;
	}

	/*************************** 操作搜索记录的方法结束 *******************************/

	/*************************** 操作帖子信息的方法 *******************************/

	/**
	 * 更新收藏标志
	 * 
	 * @param postId
	 * @param scFlag
	 * @return
	 */
	public int updatePostScFlag(int postId, String scFlag) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		ContentValues cv = new ContentValues();
		cv.put("post_scflag", scFlag);
		// Returns the number of updated rows; 0 means no post_details row has this post_id, and no
		// row is created in that case.
		return writableDb.update("post_details", cv, "post_id=?", new String[] { String.valueOf(postId) });
	}

	/**
	 * 更新点赞标志和点赞总数
	 * 
	 * @param postId
	 *            帖子id
	 * @param dzFlag
	 *            点赞标志
	 * @param dzCount
	 *            点赞总数
	 * @return
	 */
	public int updatePostDzState(int postId, String dzFlag, int dzCount) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		ContentValues cv = new ContentValues();
		cv.put("post_dzcount", dzCount);
		cv.put("post_dzflag", dzFlag);
		// Count and flag are written in one update, so both change together or, with no matching
		// row, neither does.
		return writableDb.update("post_details", cv, "post_id=?", new String[] { String.valueOf(postId) });
	}

	/**
	 * 获取指定类型的帖子id列表
	 * 
	 * @param type
	 *            帖子类型
	 * @return List 帖子id列表
	 */
	public List getPostIdsByType(String type) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		List postIds = new ArrayList<Integer>();
		// Position 1 is read as the post id; with no rows for this type an empty list is returned.
		Cursor cursor = readableDb.rawQuery("select * from post_id where post_type=?", new String[] { type });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				postIds.add(cursor.getInt(1));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return postIds;
	}

	/**
	 * 保存帖子id列表
	 * 
	 * @param postIds
	 *            帖子id列表
	 * @param type
	 *            帖子类型
	 */
	public void savePostIds(List postIds, String type) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// 开始事物之前，先删除之前存储的数据
		writableDb.delete("post_id", "post_type=?", new String[] { type });
		ContentValues cv;
		writableDb.beginTransaction(); // 开始事务
		for (int i = 0; i < postIds.size(); i++) {
			cv = new ContentValues();
			// Elements must be Integer; any other type makes the cast throw after the old ids have
			// already been deleted.
			cv.put("post_id", (Integer) postIds.get(i));
			cv.put("post_type", type);
			writableDb.insert("post_id", null, cv);
		}
		writableDb.setTransactionSuccessful();
		writableDb.endTransaction();
	}

	/**
	 * 根据postId删除帖子
	 * 
	 * @param postId
	 * @return
	 */
	public int deletePost(int postId) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// deletePost, deletePostImages and deletePostId each touch one table only; nothing here
		// cascades among post_details, post_imageurl and post_id.
		return writableDb.delete("post_details", "post_id=?", new String[] { String.valueOf(postId) });
	}

	/**
	 * 根据postId删除帖子图片
	 * 
	 * @param postId
	 * @return
	 */
	public int deletePostImages(int postId) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		return writableDb.delete("post_imageurl", "post_id=?", new String[] { String.valueOf(postId) });
	}

	/**
	 * 根据postId删除帖子postId
	 * 
	 * @param postId
	 * @return
	 */
	public int deletePostId(int postId) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		return writableDb.delete("post_id", "post_id=?", new String[] { String.valueOf(postId) });
	}

	/**
	 * 保存帖子信息
	 * 
	 * @param post
	 *            帖子信息
	 */
	public void saveForumPost(ForumPostBean post) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// Works as an upsert keyed on getReplyCount(), the value this class stores as post_id.
		Cursor cursor = readableDb.rawQuery("select * from post_details where post_id=?", new String[] { post.getReplyCount() + "" });
		if (cursor != null && cursor.getCount() > 0) {
			// 表中有此记录，则更新
			ContentValues cv = new ContentValues();
			// The update path rewrites only post_details; existing image rows for the post are
			// left as they are.
			cv.put("post_id", post.getReplyCount());
			cv.put("post_userid", post.getViewCount());
			cv.put("post_sccount", post.getLikeCount());
			cv.put("post_dzcount", post.getShareCount());
			cv.put("post_userimageurl", post.getAuthor());
			cv.put("post_username", post.getTitle());
			cv.put("post_url", post.getContent());
			cv.put("post_scflag", post.getCreateTime());
			cv.put("post_plcount", post.getStatus());
			cv.put("post_content", post.getAvatarUrl());
			cv.put("post_dzflag", post.getNickname());
			cv.put("post_publishtime", post.getLocation());
			cv.put("post_title", post.getCategory());
			cv.put("post_hospital", post.getTags());
			cv.put("latesttime", post.getSummary());
			cv.put("post_userrole", post.getCoverUrl());
			cv.put("post_shareposturl", post.getVideoUrl());
			cv.put("post_readcount", post.getType());
			writableDb.update("post_details", cv, "post_id=?", new String[] { String.valueOf(post.getReplyCount()) });
		} else {
			// 表中没有此记录，新增
			// 开始事物
			writableDb.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("post_id", post.getReplyCount());
			cv.put("post_userid", post.getViewCount());
			cv.put("post_sccount", post.getLikeCount());
			cv.put("post_dzcount", post.getShareCount());
			cv.put("post_userimageurl", post.getAuthor());
			cv.put("post_username", post.getTitle());
			cv.put("post_url", post.getContent());
			cv.put("post_scflag", post.getCreateTime());
			cv.put("post_plcount", post.getStatus());
			cv.put("post_content", post.getAvatarUrl());
			cv.put("post_dzflag", post.getNickname());
			cv.put("post_publishtime", post.getLocation());
			cv.put("post_title", post.getCategory());
			cv.put("post_hospital", post.getTags());
			cv.put("latesttime", post.getSummary());
			cv.put("post_userrole", post.getCoverUrl());
			cv.put("post_shareposturl", post.getVideoUrl());
			cv.put("post_readcount", post.getType());
			writableDb.insert("post_details", null, cv);
			// getImages() must return a non-null list of PostImageUrlBean; each image row takes
			// its post_id from the image bean, not from the post.
			List list = post.getImages();
			for (int i = 0; i < list.size(); i++) {
				cv = new ContentValues();
				cv.put("post_id", ((PostImageUrlBean) list.get(i)).getPostId());
				cv.put("post_imageurl", ((PostImageUrlBean) list.get(i)).getImageUrl());
				writableDb.insert("post_imageurl", null, cv);
			}
			writableDb.setTransactionSuccessful();
			writableDb.endTransaction();
		}
		// The cursor is closed after either branch, since neither branch returns early.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
			cursor = null;
		}
	}

	/**
	 * 更新帖子信息
	 * 
	 * @param post
	 *            帖子信息
	 * @return 0:更新失败 大于0：成功
	 */
	public int updateForumPost(ForumPostBean post) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// Uses the same column-to-getter pairs as saveForumPost, but never inserts and never
		// touches images; the result is 0 when no row has getReplyCount() as its post_id.
		ContentValues cv = new ContentValues();
		cv.put("post_id", post.getReplyCount());
		cv.put("post_userid", post.getViewCount());
		cv.put("post_sccount", post.getLikeCount());
		cv.put("post_dzcount", post.getShareCount());
		cv.put("post_userimageurl", post.getAuthor());
		cv.put("post_username", post.getTitle());
		cv.put("post_url", post.getContent());
		cv.put("post_scflag", post.getCreateTime());
		cv.put("post_plcount", post.getStatus());
		cv.put("post_content", post.getAvatarUrl());
		cv.put("post_dzflag", post.getNickname());
		cv.put("post_publishtime", post.getLocation());
		cv.put("post_title", post.getCategory());
		cv.put("post_hospital", post.getTags());
		cv.put("latesttime", post.getSummary());
		cv.put("post_userrole", post.getCoverUrl());
		cv.put("post_shareposturl", post.getVideoUrl());
		cv.put("post_readcount", post.getType());
		return writableDb.update("post_details", cv, "post_id=?", new String[] { String.valueOf(post.getReplyCount()) });
	}

	/**
	 * 获取帖子信息
	 * 
	 * @parm postId 帖子Id
	 * @return Post 帖子信息
	 */
	public ForumPostBean getForumPost(int postId) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		ForumPostBean post = null;
		// Returns null when no row matches. If several rows share the post_id, the loop overwrites
		// post each time and the last row wins.
		Cursor cursor = readableDb.rawQuery("select * from post_details where post_id=?", new String[] { String.valueOf(postId) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				post = new ForumPostBean();
				// Positions 1 to 18 are read in the same order as the getters saveForumPost
				// writes; this only lines up if post_details lists its columns in that order after
				// position 0.
				post.setReplyCount(cursor.getInt(1));
				post.setViewCount(cursor.getInt(2));
				post.setLikeCount(cursor.getInt(3));
				post.setShareCount(cursor.getInt(4));
				post.setAuthor(cursor.getString(5));
				post.setTitle(cursor.getString(6));
				post.setContent(cursor.getString(7));
				post.setCreateTime(cursor.getString(8));
				post.setStatus(cursor.getInt(9));
				post.setAvatarUrl(cursor.getString(10));
				post.setNickname(cursor.getString(11));
				post.setLocation(cursor.getString(12));
				post.setCategory(cursor.getString(13));
				post.setTags(cursor.getString(14));
				post.setSummary(cursor.getString(15));
				post.setCoverUrl(cursor.getString(16));
				post.setVideoUrl(cursor.getString(17));
				post.setType(cursor.getInt(18));
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return post;
	}

	/**
	 * 获取帖子的图片地址列表
	 * 
	 * @parm postId 帖子Id
	 * @return List 帖子图片地址列表
	 */
	public List getPostImageUrls(int postId) {
		if (dbHelper==null){
			dbHelper = new JXPostDBHelper(context, "zenvito_post", null, 3);
		}
		// One bean per image row for this post, or an empty list when there are none.
		List list = new ArrayList<PostImageUrlBean>();
		PostImageUrlBean postImageUrlBean;
		Cursor cursor = readableDb.rawQuery("select * from post_imageurl where post_id=?", new String[] { String.valueOf(postId) });
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				postImageUrlBean = new PostImageUrlBean();
				// Position 1 is read as the post id and position 2 as the URL.
				postImageUrlBean.setPostId(cursor.getInt(1));
				postImageUrlBean.setImageUrl(cursor.getString(2));
				list.add(postImageUrlBean);
				cursor.moveToNext();
			}
		}
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		return list;
	}

	/*************************** 操作帖子信息的方法结束 *******************************/

	/**
	 * 关闭数据库
	 */
	public void close() {
		// After this call the handles kept in the fields are closed. Methods that fetch a handle
		// from the helper again can still open the database, but methods that use the fields
		// directly need a new instance of this class.
		if (dbHelper != null)
			dbHelper.close();
		if (writableDb != null)
			writableDb.close();
		if (readableDb != null)
			readableDb.close();
	}
	
	/**
	 * 根据id获取本地会议数据
	 * @param meetingId
	 * @return
	 */
	public MeetingBean getMeeting(int meetingId){
		// There is no null check on dbHelper here, unlike most methods; the read handle is fetched
		// from it again before querying.
		readableDb = dbHelper.getReadableDatabase();
		MeetingBean meeting = null;
		try {
			// The query, the reads and the close all sit inside one try block, so an error part
			// way through is printed and whatever meeting holds at that point is returned.
			Cursor cursor = readableDb.rawQuery("select * from meeting_new where meeting_id=?", 
					new String[]{meetingId+""});
			if (cursor!=null&&cursor.getCount()>0){
				cursor.moveToFirst();
				// Rows saved earlier may share a meeting_id.
				// This loop overwrites meeting each time, so the last row read is returned. The
				// result is null when no row matches or the query throws.
				while (!cursor.isAfterLast()){
					meeting = new MeetingBean();
					// Positions 1 to 27 fill the setters by index. Any change to meeting_new's
					// column order, or to the columns saveMeeting writes, shifts these values into
					// different fields.
					meeting.setMeetingId(cursor.getInt(1));
					meeting.setDuration(cursor.getInt(2));
					meeting.setSeatCount(cursor.getInt(3));
					meeting.setTotalNumber(cursor.getInt(4));
					meeting.setStartTime(cursor.getString(5));
					meeting.setEndTime(cursor.getString(6));
					meeting.setCity(cursor.getString(7));
					meeting.setEduType(cursor.getString(8));
					meeting.setOrganizer(cursor.getString(9));
					meeting.setMeetingState(cursor.getString(10));
					meeting.setHavaEduCredits(cursor.getString(11));
					meeting.setMeetingName(cursor.getString(12));
					meeting.setLinkman(cursor.getString(13));
					meeting.setContactPhone(cursor.getString(14));
					meeting.setMeetingCode(cursor.getString(15));
					meeting.setProvince(cursor.getString(16));
					meeting.setPageCount(cursor.getInt(17));
					meeting.setPageNumber(cursor.getInt(18));
					meeting.setState(cursor.getString(19));
					meeting.setRemarks(cursor.getString(20));
					meeting.setHasEduCredits(cursor.getString(21));
					meeting.setExtraCredits(cursor.getString(22));
					meeting.setEduCredits(cursor.getString(23));
					meeting.setMaxCount(cursor.getInt(24));
					meeting.setLinktel(cursor.getString(25));
					meeting.setAddress(cursor.getString(26));
					meeting.setEmail(cursor.getString(27));
					cursor.moveToNext();
				}
			}
			if (cursor!=null){
				cursor.close();
				cursor = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return meeting;
	}

}
