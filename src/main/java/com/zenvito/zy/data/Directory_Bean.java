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
	
	
}
