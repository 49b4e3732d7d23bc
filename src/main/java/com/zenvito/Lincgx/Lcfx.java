/*
 * A mutable bean with an int id and four strings, each with a getter and setter; time and size are
 * held as text and never parsed.
 */
package com.zenvito.Lincgx;

/** A shared clinical document: its id, file name (title), author (zuoze), time and size. */
public class Lcfx {
	private int cid;
	private String title;
	private String zuoze;
	private String time;
	private String size;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getZuoze() {
		return zuoze;
	}

	public void setZuoze(String zuoze) {
		this.zuoze = zuoze;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
