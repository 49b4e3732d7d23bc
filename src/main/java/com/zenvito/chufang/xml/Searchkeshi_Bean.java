package com.zenvito.chufang.xml;

/** A hospital department (TDepartment): its id (ddid) and name (ddname). */
public class Searchkeshi_Bean {
	private String keshiId;
	private String keshiName;

	public void setKeshiId(String keshiId) {
		this.keshiId = keshiId;
	}

	public String getKeshiName() {
		return keshiName;
	}

	public void setKeshiName(String keshiName) {
		this.keshiName = keshiName;
	}
}
