/*
 * Holds one shared post with its text fields, author data and three lists for comments, likes and
 * images, all through plain getters and setters. A later block of accessors gives the feed
 * adapter's names but mostly reads existing fields, so each list and several strings are reachable
 * under two names. Only dzStatus, moreText, showLength and deleteText have storage of their own.
 */
package com.zenvito.friendscircle;

import java.util.ArrayList;

public class ShareFriend {

	private String title;// 标题

	public void setTitle(String title) {
		this.title = title;
	}

	private String content;// 内容

	private int id;// id
	private String time;// 时间

	private String remark;// 备注

	private int count;

	public String getTitle() {
		return title;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The same list getDiscussList returns and setDiscussList replaces.
	 */
	public ArrayList getComments() {
		return comments;
	}

	public void setComments(ArrayList comments) {
		this.comments = comments;
	}

	public String getContent() {
		return content;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;

	}

	private int userId;
	private String imageUrl;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	

	private ArrayList comments;// 留言
	private ArrayList likes;// 表情
	private String category;// 标签
	private String extra;// 附加字段
	private String nickname;// 用户昵称
	private String avatar;// 用户头像
	private String author;// 作者
	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * This list is also what getImageList returns.
	 */
	public void setLikes(ArrayList likes) {
		
		this.likes = likes;
	}

	private String userName;

	public void setTime(String time) {
		this.time = time;
	}

	public int getCount() {
		return count;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ArrayList getImages() {
		return images;
	}

	/**
	 * The same field backs getDzList and setDzList, so either setter replaces the list both
	 * getters return.
	 */
	public void setImages(ArrayList images) {
		this.images = images;
	}

	private ArrayList images;// 图片

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	private String location;// 位置

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public ArrayList getLikes() {
		return likes;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLocation() {
		return location;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	private String summary;// 摘要

	public int getUserId() {
		return userId;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	private String address;// 地址

	public String getNickname() {
		return nickname;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	private String subtitle;// 副标题

	public String getAvatar() {
		return avatar;
	}

	public void setCategory(String category) {
		this.category = category;

	}

	public String getAuthor() {
		return author;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getRemark() {
		return remark;
	}

	public String getAddress() {
		return address;
	}

	public String getCategory() {
		return category;
	}

	// the feed adapter's names for the fields that ShareFriend_SAXHandler fills
	private String dzStatus;// 本人是否已点赞 (Y/N)
	/**
	 * Starts as the expand label named in the trailing comment; setMoreText switches it.
	 */
	private String moreText = "\u5168\u6587";// 全文/收起
	/**
	 * Starts at 126 and is returned unchanged by getShowLength until setShowLength replaces it; no
	 * range is checked.
	 */
	private int showLength = 126;
	/**
	 * Empty until a caller sets it.
	 */
	private String deleteText = "";

	/**
	 * Each alias getter returns an existing field: share id is userId, share uid is userName,
	 * share name is location, content URL is avatar, mention text is imageUrl and share type is
	 * category.
	 */
	public int getShareId() {
		return userId;
	}
	public String getShareUid() {
		return userName;
	}
	public String getShareName() {
		return location;
	}
	public String getContentUrl() {
		return avatar;
	}
	public String getMentionText() {
		return imageUrl;
	}
	public String getShareType() {
		return category;
	}
	/**
	 * Returns likes, not images, so it holds whatever was passed to setLikes.
	 */
	public ArrayList getImageList() {
		return likes;
	}
	public ArrayList getDzList() {
		return images;
	}
	public void setDzList(ArrayList dzList) {
		this.images = dzList;
	}
	public ArrayList getDiscussList() {
		return comments;
	}
	public void setDiscussList(ArrayList discussList) {
		this.comments = discussList;
	}
	public String getDzStatus() {
		return dzStatus;
	}
	public void setDzStatus(String dzStatus) {
		this.dzStatus = dzStatus;
	}
	public String getMoreText() {
		return moreText;
	}
	public void setMoreText(String moreText) {
		this.moreText = moreText;
	}
	public int getShowLength() {
		return showLength;
	}
	public void setShowLength(int showLength) {
		this.showLength = showLength;
	}
	/** 删除 on the user's own shares (set by the list screen), else empty. */
	public String getDeleteText() {
		return deleteText;
	}
	public void setDeleteText(String deleteText) {
		this.deleteText = deleteText;
	}
}
