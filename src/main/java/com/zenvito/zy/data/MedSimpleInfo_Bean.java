/*
 * Holds one medicine's summary, filled by ParseXml.parseMedList from the child tags of a Medicine
 * element.
 */
package com.zenvito.zy.data;

public class MedSimpleInfo_Bean {
	private int id;
	private String name;
	private String approvalNumber;
	private String packageName;
	private String producer;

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

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	
	public String getPackageName() {
		return packageName;
	}

	public void setApprovalNumber(String approvalNumber) {
		this.approvalNumber = approvalNumber;
	}

	public String getProducer() {
		return producer;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}
	
	/**
	 * Shows only the id, under its tag name: id 42 gives "MId=42".
	 */
	@Override
	public String toString() {
		return "MId=" + id;
	}
}
