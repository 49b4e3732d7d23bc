/*
 * Carries one forum search result, filled through setters and read back through getters. Only
 * title, summary, author, date, url and hits can be read here. id, keyword and total can be set
 * but not read back.
 */
package com.zenvito.zy.function.forum.test;

public class SearchPostBean {
	private String id;
	private String author;
	private String title;
	private String summary;
	private String date;
	private String keyword;
	/**
	 * total and hits are plain ints and stay 0 until set.
	 */
	private int total;
	private int hits;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getHits() {
		return hits;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSummary() {
		return summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDate() {
		return date;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrl() {
		return url;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	/** Read by no screen; kept as the server sends them. */
	private int userId;
	private String userRole;
	private String hospital;
	public void setUserId(int value) {
		this.userId = value;
	}
	public void setUserRole(String value) {
		this.userRole = value;
	}
	public void setHospital(String value) {
		this.hospital = value;
	}
}
