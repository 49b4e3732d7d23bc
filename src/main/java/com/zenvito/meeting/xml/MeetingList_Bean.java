/*
 * Holds the fields of one meeting as read from the meeting list XML. MeetingList_SAXHandler
 * creates one instance per meeting element and fills it through the setters as text arrives; the
 * adapters then read the name, state and start time back. Every value is kept as the received text
 * except meetingId and count, which the handler parses to int.
 */
package com.zenvito.meeting.xml;

public class MeetingList_Bean {

	/**
	 * Parsed from the count element with Integer.parseInt; stays 0 when no count text arrives.
	 */
	private int count;

	private String address;

	/**
	 * Parsed from the meetingId element like count; text that parseInt rejects, such as " 7" with
	 * a leading space, throws and ends the parse.
	 */
	private int meetingId;

	/**
	 * No element sets remark during parsing; it changes only through setRemark.
	 */
	private String remark;

	public String getAddress() {
		return address;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	private String meetingName;

	public String getEmail() {
		return email;
	}

	/**
	 * Kept as raw text; both meeting adapters show only its first 10 characters.
	 */
	private String startTime;

	private String endTime;

	private String kind;

	private String province;

	private String city;

	/**
	 * Kept as text; unlike count and meetingId it is never parsed, so any string is accepted.
	 * maxGiveNumber is handled the same way.
	 */
	private String maxNumber;

	/**
	 * MeetingList_Adapter compares this with "1" and "2" by equals; anything else, null included,
	 * is shown as ended.
	 */
	private String state;

	private String department;

	private String introduction;

	private String organizer;

	private String meetingAgenda;

	private String linkman;

	private String linktel;

	private String email;

	private String meetgroupId;

	private String spare;

	private String owner;

	/**
	 * Set from the havaEduCredits element, spelled the same in the XML and here.
	 */
	private String havaEduCredits;

	private String eduCredits;

	private String xsCredits;

	private String eduType;

	private String maxGiveNumber;

	public void setMeetgroupId(String meetgroupId) {
		this.meetgroupId = meetgroupId;
	}

	public String getMeetgroupId() {
		return meetgroupId;
	}

	public void setMaxGiveNumber(String maxGiveNumber) {
		this.maxGiveNumber = maxGiveNumber;
	}

	public String getMaxGiveNumber() {
		return maxGiveNumber;
	}

	public void setEduType(String eduType) {
		this.eduType = eduType;
	}

	public String getEduType() {
		return eduType;
	}

	public void setHavaEduCredits(String havaEduCredits) {
		this.havaEduCredits = havaEduCredits;
	}

	public String getSpare() {
		return spare;
	}

	public void setEduCredits(String eduCredits) {
		this.eduCredits = eduCredits;
	}

	public String getHavaEduCredits() {
		return havaEduCredits;
	}

	public void setXsCredits(String xsCredits) {
		this.xsCredits = xsCredits;
	}

	public String getEduCredits() {
		return eduCredits;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getXsCredits() {
		return xsCredits;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public String getOwner() {
		return owner;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getMeetingId() {
		return meetingId;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getKind() {
		return kind;
	}

	public void setMaxNumber(String maxNumber) {
		this.maxNumber = maxNumber;
	}

	public String getProvince() {
		return province;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCity() {
		return city;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getMaxNumber() {
		return maxNumber;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getState() {
		return state;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getDepartment() {
		return department;
	}

	public void setMeetingAgenda(String meetingAgenda) {
		this.meetingAgenda = meetingAgenda;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}

	public String getMeetingAgenda() {
		return meetingAgenda;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLinktel() {
		return linktel;
	}
}
