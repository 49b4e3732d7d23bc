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
	/** The uploaded image's id on the forum server. */
	public int a() {
		return id;
	}
	/** The uploaded image's name (its URL path on the forum server). */
	public String b() {
		return url;
	}
	public void setImgId(int imgId) {
		this.id = imgId;
	}
	public void setImgName(String imgName) {
		this.url = imgName;
	}
}
