/*
 * Holds one drug-education entry, filled by ParseXml.parseDrugEduList from the child tags of a
 * drugeducation element.
 */
package com.zenvito.zy.data;

public class Pharmacist_Suggest {
	private int id;
	private String title;
	private String size;
	private String contentUrl;

	public String getContentUrl() {
		return contentUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setContentUrl(String contentUrl) {
		this.contentUrl = contentUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSize(String size) {
		this.size = size;
	}
	
	/**
	 * Shows only the id: id 7 gives "deid=7".
	 */
	@Override
	public String toString() {
		return "deid=" + id;
	}
}
