package com.zenvito.chufang.xml;

/** A hospital (THospital) of a hospital search: its id and name. */
public class HLCF_searchyiyuan_Bean {
	private String hcId;
	private String hcName;

	public void setHcId(String hcId) {
		this.hcId = hcId;
	}

	public String getHcName() {
		return hcName;
	}

	public void setHcName(String hcName) {
		this.hcName = hcName;
	}
}
