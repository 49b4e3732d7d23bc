/*
 * Holds one parsed news item: MySAXHandler_news fills it from the XML fields,
 * ImageAndTextListAdapter shows its subject, date and image, and NewsActivity passes its content
 * URL and subject on when an item is tapped.
 */
package com.zenvito.news;

public class NewsDB {

	private int nid;
	private String imageUrl;
	private String updateDate;
	private String subject;
	private String contentUrl;
	

	public String getImageUrl() {
		return imageUrl;
	}

	public void setNid(int nid) {
		this.nid = nid;
	}
	
	
	
	public void setImageUrl(String imageurl){
		this.imageUrl=imageurl;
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

}
