/*
 * Data holder for one news entry: nid, subject, content URL, update date, image URL and two extra
 * strings. setType and setXwzy write through the extra setters, so those values are read back with
 * getExtraOne and getExtraTwo.
 */
package com.zenvito.news;

/**
 * Holds nid, subject, URLs and two extra strings.
 */
public class NewsBean {

	private int nid;
	private String subject;
	private String contentUrl;
	private String updateDate;
	private String extraOne;
	private String extraTwo;
		
	public int getNid() {
		return nid;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}
	
	
	/**
	 * Declared among the methods but an ordinary field, and null until setImageUrl is called.
	 */
	private String imageUrl;
	public void setImageUrl(String imageurl){
		this.imageUrl=imageurl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getExtraOne() {
		return extraOne;
	}

	public void setExtraOne(String extraOne) {
		this.extraOne = extraOne;
	}

	public String getExtraTwo() {
		return extraTwo;
	}

	public void setExtraTwo(String extraTwo) {
		this.extraTwo = extraTwo;
	}
	
	

	/** The news list reply's type and xwzy (summary) are the two extra strings. */
	public void setType(String type) {
		setExtraOne(type);
	}

	/**
	 * Overwrites whatever setExtraTwo stored, and the reverse, because both write the same field.
	 */
	public void setXwzy(String xwzy) {
		setExtraTwo(xwzy);
	}
}
