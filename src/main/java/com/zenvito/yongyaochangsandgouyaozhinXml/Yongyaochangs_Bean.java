/*
 * Holds one TYycs record's id, title, size, time and author as filled in by the SAX handler; only
 * the title has a getter, and the list adapter reads it.
 */
package com.zenvito.yongyaochangsandgouyaozhinXml;

public class Yongyaochangs_Bean {
	private int id;
	private String title;
	private String size;
	private String time;
	private String author;

	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

}
