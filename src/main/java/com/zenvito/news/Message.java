/*
 * Plain holder of one list entry's strings, filled by setters and read by MyAdapter, which picks
 * the row style from type and fills the row from content, time and imageUrl.
 */
package com.zenvito.news;

public class Message {	
	private String source;
	private String title;
	private String content;
	private String time;
	private String imageUrl;
	/**
	 * MyAdapter compares this with "top" and "xia", and any other non-null value gets the
	 * middle-row style.
	 */
	private String type;
	
	
	public String getSource(){
		return source;
	}
	
	public void setSource(String source){
		this.source = source;
	}
	public String getTitle() {
		return title;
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

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String url) {
		this.imageUrl = url;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
