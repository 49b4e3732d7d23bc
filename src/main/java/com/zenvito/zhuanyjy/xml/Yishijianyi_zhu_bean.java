package com.zenvito.zhuanyjy.xml;

/** A category of the doctor advice catalogue: id, parent id and name. */
public class Yishijianyi_zhu_bean {
	private int id;
	private int pid;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
