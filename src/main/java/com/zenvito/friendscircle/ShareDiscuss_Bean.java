/*
 * Holds one comment on a share: an id and several strings, read and written through getters and
 * setters. The later accessors reuse the same fields under other names instead of adding storage,
 * so the two sets overwrite each other.
 */
package com.zenvito.friendscircle;

public class ShareDiscuss_Bean {

	/**
	 * id
	 */
	private int id;

	private String title;
	private String content;
	private String picture;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPicture() {
		return picture;
	}

	private String time;

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	private String location;

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	private String author;// 作者

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAuthor() {
		return author;
	}

	private String avatar;// 头像

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	// the feed adapter's names: type (pl comment, hfpl reply), commenter and the one replied to
	private String userId;
	/**
	 * Same value as getId.
	 */
	public int getDiscussId() {
		return id;
	}
	/**
	 * Type is stored in title, user name in picture, reply user id in time and reply user name in
	 * location: setting either name of a pair changes what both getters return, e.g. setType("pl")
	 * then getTitle() gives "pl".
	 */
	public void setType(String type) {
		this.title = type;
	}
	public String getType() {
		return title;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserName(String userName) {
		this.picture = userName;
	}
	public String getUserName() {
		return picture;
	}
	public void setReplyUserId(String replyUserId) {
		this.time = replyUserId;
	}
	public String getReplyUserId() {
		return time;
	}
	public void setReplyUserName(String replyUserName) {
		this.location = replyUserName;
	}
	public String getReplyUserName() {
		return location;
	}
}
