package com.zenvito.xml;

/**
 * A category of a catalogue (clinical guides, drug or doctor advice): its id (cid), parent (pid),
 * name and status. getId/setId are the same id under the name some screens use.
 */
public class lczn {
	private int cid;
	private int pid;
	private String name;
	private int status;

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public int getId() {
		return cid;
	}

	public void setId(int id) {
		cid = id;
	}

	public int getPid() {
		return pid;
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

	public void setStatus(int status) {
		this.status = status;
	}

	public String toString() {
		return name;
	}
}
