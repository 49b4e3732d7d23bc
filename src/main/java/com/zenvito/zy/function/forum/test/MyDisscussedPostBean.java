/*
 * Holds one of the user's comments, with its text, time and post title. The list code uses its
 * commentId to delete the selected rows and its postId to fetch or remove a post.
 */
package com.zenvito.zy.function.forum.test;

public class MyDisscussedPostBean {
	/**
	 * 评论内容
	 */
	private String content;
	/**
	 * 评论时间
	 */
	private String createTime;
	/**
	 * 帖子标题
	 */
	private String subject;
	/**
	 * removePosts matches rows by commentId; removePost and the detail lookups use postId.
	 */
	private int commentId,postId;
	
	public String getContent() {
		return content;
	}
	public void setCommentId(int commentId) {
		this.commentId = commentId;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getCommentId() {
		return commentId;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public int getPostId() {
		return postId;
	}
	public String getSubject() {
		return subject;
	}
}
