package com.zenvito.friendscircle;

/**
 * Holds an id and a content string, stored as given with no checks.
 */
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
}
