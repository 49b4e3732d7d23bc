/*
 * Holds one category record: id, name and sort value.
 */
package com.zenvito.xml;

public class Xiyao {

	
	private int cid;
	private String name;
	private int sort;
	
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid = cid;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName(){
		return name;
	}
	
	public void setSort(int sort) {
		this.sort = sort;
	}
	
	/**
	 * Only the id is printed, for example "cid=3"; the name and sort value are left out.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("cid=" + cid);
		return sb.toString();
	}

	
}
