package com.zenvito.Lincgx;

/** A category of the clinical share catalogue: id, parent id and name. */
public class Lcfx1 {
	private int cid;
	private int pid;
	private String name;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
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
