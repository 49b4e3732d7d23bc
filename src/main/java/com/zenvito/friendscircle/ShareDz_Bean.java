/*
 * Holds one like as an int and a string; the user accessors read and write those same two fields,
 * so setUserId changes getId and setUserName changes getContent.
 */
package com.zenvito.friendscircle;

public class ShareDz_Bean {
	/**
	 * id
	 */
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	private String content;

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}

	// a like: the user's id and name
	public void setUserId(int userId) {
		this.id = userId;
	}
	public int getUserId() {
		return id;
	}
	public void setUserName(String userName) {
		this.content = userName;
	}
	public String getUserName() {
		return content;
	}
}
