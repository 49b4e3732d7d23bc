/*
 * Holds a public account's id, name, url and description. The setPub* setters write the same
 * fields under the account list's names, except setPubUname, which fills the separate uname field.
 */
package com.zenvito.zy.data;

public class HotPublicNumberBean {
	private int id;
	
	private String name;
	
	private String url;
	
	private String description;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	/** The public account list's names: pubUserId is the id, pubUserName the name, pubInfo the description. */
	private String uname;
	/**
	 * Shares id with setId, so whichever setter is called last wins.
	 */
	public void setPubUserId(int value) {
		this.id = value;
	}
	public void setPubUserName(String value) {
		this.name = value;
	}
	public void setPubUname(String value) {
		this.uname = value;
	}
	public void setPubInfo(String value) {
		this.description = value;
	}
}
