/*
 * Holds one notice. A second set of setters maps the server's names onto the same fields:
 * setNoticeId fills id, setContents fills content, setUrl and getUrl share link, and setChecked
 * shares read. type has a field of its own.
 */
package com.zenvito.zy.data;

/**
 * 我的公告bean
 */
public class MyNoticeBean {
	private int id;
	private String title;//标题
	private String content;//内容
	private String time; //时间
	private String author; // 作者
	private String link; //链接
	private boolean read; //是否已读
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setRead(boolean read) {
		this.read = read;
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
	public void setTime(String time) {
		this.time = time;
	}
	public String getTime() {
		return time;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getLink() {
		return link;
	}
	public boolean isRead() {
		return read;
	}
	/** The notice's kind, as the server sends it. */
	private String type;
	/**
	 * Writes the same id as setId; whichever runs last is kept.
	 */
	public void setNoticeId(int noticeId) {
		this.id = noticeId;
	}
	public void setContents(String contents) {
		this.content = contents;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	/** The page the notice opens. */
	public String getUrl() {
		// Returns the same value as getLink.
		return link;
	}
	public void setUrl(String url) {
		this.link = url;
	}
	/**
	 * Sets the same flag as setRead, so isRead reports the checked state.
	 */
	public void setChecked(boolean checked) {
		this.read = checked;
	}
}
