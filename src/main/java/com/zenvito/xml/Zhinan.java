/*
 * Holds one guide entry. The alias setters route each reply tag to a field. Zhin_MyAdapter reads
 * getFileName for display, and the other getters return path, date and summary.
 */
package com.zenvito.xml;



public class Zhinan {

	private int mid;
	private String fileName;
	private String path;
	private String date;
	private String summary;
	
	
	public int getMid() {
		return mid;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getFileName(){
		return fileName;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getPath(){
		return path;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDate(){
		return date;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getSummary() {
		return summary;
	}
	
	/** The guide list reply's tags: title is the file name, zuoze (author) the path, time the date, size the summary. */
	public void setTitle(String title) {
		setFileName(title);
	}

	public void setZuoze(String zuoze) {
		setPath(zuoze);
	}

	public void setTime(String time) {
		setDate(time);
	}

	public void setSize(String size) {
		setSummary(size);
	}

	/**
	 * Only mid is printed, for example "mid=12".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("mid=" + mid);
		return sb.toString();
	}

	
}
