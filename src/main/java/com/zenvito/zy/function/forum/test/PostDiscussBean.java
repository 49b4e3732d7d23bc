/*
 * Holds one comment on a forum post: its title, author, content, time, status and ids, plus the
 * commenter's id, name and role. getDoctorId and getAvatarId return the same userId field as
 * getUserId, so all three always agree.
 */
package com.zenvito.zy.function.forum.test;

public class PostDiscussBean{
	private String title;
	private String author;
	private int id;
	private String content;
	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	private String createTime;

	private int status;
	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getId() {
		return id;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	/** The commenter's id; the avatar of a doctor and the built-in one of a nickname user follow from it. */
	private int userId;
	private int discussId;
	private String userName;
	/** "docuser" or "nickuser". */
	private String userRole;
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getDoctorId() {
		return userId;
	}
	public int getAvatarId() {
		return userId;
	}
	public int getDiscussId() {
		return discussId;
	}
	public void setDiscussId(int discussId) {
		this.discussId = discussId;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Reads the userRole field; there is no getUserRole or setUserType, so the value is written
	 * through setUserRole and read back here.
	 */
	public String getUserType() {
		return userRole;
	}
	public void setUserRole(String userRole) {
		this.userRole = userRole;
	}
}
