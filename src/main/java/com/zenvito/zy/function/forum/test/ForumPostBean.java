/*
 * Holds the data for one forum post: text fields such as title, summary, content and tags, media
 * URLs, author and nickname, a list of images, and integer counters plus type and status codes. It
 * has no logic beyond plain getters and setters. Until they are set, string fields are null, the
 * list is null and the ints are 0.
 */
package com.zenvito.zy.function.forum.test;

import java.util.List;

/**
 * Getters and setters are not paired in declaration order, but each field has both, except images,
 * whose accessors use a raw List.
 */
public class ForumPostBean {
	private String title;
	private String location;
	private String category;
	private String tags;
	private String createTime;
	private String summary;
	private String content;
	private String avatarUrl;
	private String nickname;
	private String coverUrl;
	private String videoUrl;
	private String author;
	
	/**
	 * A raw List, so the element type is not fixed here. Callers must cast each element
	 * themselves, and the compiler will not catch a wrong type.
	 */
	private List images;
	
	/**
	 * type and status are plain ints with no range checks, so any value passed to their setters is
	 * stored as is.
	 */
	private int type;
	/**
	 * The four counters accept any int, including negative values, because no setter validates its
	 * argument.
	 */
	private int likeCount;
	private int replyCount;
	private int shareCount;
	private int viewCount;
	private int status;
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	/**
	 * Keeps the caller's list itself, so later changes to that list show up through getImages.
	 */
	public void setImages(List images) {
		this.images = images;
	}
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}
	public List getImages() {
		return images;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}
	public int getReplyCount() {
		return replyCount;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public int getViewCount() {
		return viewCount;
	}
	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	public int getLikeCount() {
		return likeCount;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public int getShareCount() {
		return shareCount;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getAuthor() {
		return author;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public String getContent() {
		return content;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public int getStatus() {
		return status;
	}
	public String getAvatarUrl() {
		return avatarUrl;
	}
	public String getNickname() {
		return nickname;
	}
	public String getTitle() {
		return title;
	}
	public String getLocation() {
		return location;
	}
	public String getCategory() {
		return category;
	}
	public String getTags() {
		return tags;
	}
}
