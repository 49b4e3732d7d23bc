/*
 * Holds a collected post's id, title, publish time and comment count. Only the comment count has a
 * getter; the other fields can only be set.
 */
package com.zenvito.zy.function.forum.test;

public class CollectedPostBean {
	private int postId;
	private String title;
	private String publishTime;
	private int commentCount;
	
	public int getCommentCount() {
		return commentCount;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

}
