/*
 * Holds one member entry from the member list XML as text fields; Meetingmember_SAXHandler fills
 * it through the setters and Meetingmember_Adapter reads name, ks and hospital back.
 */
package com.zenvito.meeting.xml;

public class Meetingmember_Bean {

	private String groupId;

	private String groupName;

	/**
	 * Every field stays null when its element is absent or has no text.
	 */
	private String memberId;

	private String attender;

	private String name;

	private String ks;

	private String hospital;

	public String getMemberId() {
		return memberId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getAttender() {
		return attender;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getName() {
		return name;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getKs() {
		return ks;
	}

	public void setAttender(String attender) {
		this.attender = attender;
	}

	public String getHospital() {
		return hospital;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setKs(String ks) {
		this.ks = ks;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

}
