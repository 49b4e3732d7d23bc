/*
 * Holds an image's id and URL; getPostId/setPostId alias the id field and getImageUrl/setImageUrl
 * alias url, so either pair reads and writes the same values.
 */
package com.zenvito.zy.function.forum.test;

public class PostImageUrlBean {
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
	public int getPostId() {
		return id;
	}
	public void setPostId(int postId) {
		this.id = postId;
	}
	public String getImageUrl() {
		return url;
	}
	public void setImageUrl(String imageUrl) {
		this.url = imageUrl;
	}
}
