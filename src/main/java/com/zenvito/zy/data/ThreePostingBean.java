package com.zenvito.zy.data;

/**
 * Holds an id and content; id can be set but not read back.
 */
public class ThreePostingBean {
	private int id;
	private String content;
	public String getContent() {
		return content;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	
	/** The post's id and title, as the user's latest posts list sends them; the title is the content shown. */
	public void setPostId(int value) {
		this.id = value;
	}
	public void setPostTitle(String value) {
		this.content = value;
	}
	public String getTitle() {
		return content;
	}
}
