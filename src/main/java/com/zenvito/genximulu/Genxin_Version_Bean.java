package com.zenvito.genximulu;

/**
 * One versionupdate record; vid stays 0 and the strings stay null until set.
 */
public class Genxin_Version_Bean {
	private int vid;
	private String vno;
	private String vname;
	
	public String getVno() {
		return vno;
	}
	public void setVid(int vid) {
		this.vid=vid;
	}
	public void setVno(String vno) {
		this.vno=vno;
	}
	/** The catalogue table the version belongs to (its vname). */
	public String getVtable() {
		return vname;
	}

	public String getVname() {
		return vname;
	}
	public void setVname(String vname) {
		this.vname=vname;
	}
}
