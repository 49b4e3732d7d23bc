/*
 * Holds one catalogue record read by GenXin_Jyz_SAXHandler: its cid, pid, name and vno, with plain
 * getters and setters.
 */
package com.zenvito.genximulu;

public class GenXin_Mulu_Bean {
	private int cid;
	private int pid;
	private String name;
	private String vno;
	
	public int getCid() {
		return cid;
	}
	public void setCid(int cid) {
		this.cid=cid;
	}
	public void setName(String name) {
		this.name=name;
	}
	public int getPid() {
		return pid;
	}
	public void setPid(int pid) {
		this.pid=pid;
	}
	public void setVno(String vno) {
		this.vno=vno;
	}
	public String getName() {
		return name;
	}
	public String getVno() {
		return vno;
	}
	
}
