package com.zenvito.xml;

/** A lab test of the lab values list: its id (jid) and name. */
public class Jyz {
	private int jid;
	private String name;

	public int getJid() {
		return jid;
	}

	public void setJid(int jid) {
		this.jid = jid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
