package com.zenvito.zy.function.forum.test;

/**
 * Holds an image id and its URL.
 */
public class PostImageBean {
	private int id;
	private String url;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
}
