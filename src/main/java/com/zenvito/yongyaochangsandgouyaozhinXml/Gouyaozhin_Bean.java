/*
 * Holds one TGyzn record's id, title, author, time and size as filled in by the SAX handler; only
 * the title has a getter, and the list adapter reads it.
 */
package com.zenvito.yongyaochangsandgouyaozhinXml;

public class Gouyaozhin_Bean {
	private int id;
	private String title;
	private String author;
	private String time;
	private String size;

	public String getTitle() {
		return title;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setSize(String size) {
		this.size = size;
	}

}
