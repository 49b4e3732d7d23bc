package com.zenvito.zy.data;

/**
 * Holds id, name and count; count can be set but has no getter here.
 */
public class Directory_Bean {
	private int id;
	private String name;
	private int count;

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

	public void setCount(int count) {
		this.count = count;
	}
	
	
	/** A directory's own id (cid) is its id; its parent's id (pid) is the count. */
	public int getCid() {
		return id;
	}
	public void setCid(int value) {
		this.id = value;
	}
	public void setPid(int value) {
		this.count = value;
	}
}
