package com.zenvito.zy.function.meeting.test;

/**
 * One meeting's details, as the meeting server sends them (JsonParser.parseMeetingBean) and as the
 * store keeps them (JXPostSQLiteDatabase, table meeting_new). The lists, the brief and the store
 * read each value under the name given here; the comment beside each field says what it holds.
 */
public class MeetingBean {
	/** The meeting id */
	private int pageNumber;
	/** The meeting group id */
	private int duration;
	/** The seats taken */
	private int seatCount;
	/** The state: 1 not started, 2 running, 3 over */
	private int totalNumber;
	/** The city */
	private String startTime;
	/** The department */
	private String endTime;
	/** The end time */
	private String city;
	/** Whether it gives education credits */
	private String eduType;
	/** The kind */
	private String organizer;
	/** The meeting name */
	private String meetingState;
	/** The organizer */
	private String havaEduCredits;
	/** The host */
	private String meetingName;
	/** The province */
	private String linkman;
	/** The start time */
	private String contactPhone;
	/** The host image path */
	private String meetingCode;
	/** The address */
	private String province;
	/** The education credits */
	private int meetingId;
	/** The education credit type */
	private int maxCount;
	/** The e-mail */
	private String state;
	/** The introduction */
	private String remarks;
	/** The contact person */
	private String hasEduCredits;
	/** The contact telephone */
	private String extraCredits;
	/** The most that may be given */
	private String eduCredits;
	/** The places left */
	private int pageCount;
	/** The credits (象数) a join costs */
	private String linktel;
	/** The agenda */
	private String address;
	/** The most participants */
	private String email;

	public int getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(int pageNumber) {
		this.pageNumber = pageNumber;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public void setSeatCount(int seatCount) {
		this.seatCount = seatCount;
	}

	public int getTotalNumber() {
		return totalNumber;
	}

	public void setTotalNumber(int totalNumber) {
		this.totalNumber = totalNumber;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEduType() {
		return eduType;
	}

	public void setEduType(String eduType) {
		this.eduType = eduType;
	}

	public String getOrganizer() {
		return organizer;
	}

	public void setOrganizer(String organizer) {
		this.organizer = organizer;
	}

	public String getMeetingState() {
		return meetingState;
	}

	public void setMeetingState(String meetingState) {
		this.meetingState = meetingState;
	}

	public String getHavaEduCredits() {
		return havaEduCredits;
	}

	public void setHavaEduCredits(String havaEduCredits) {
		this.havaEduCredits = havaEduCredits;
	}

	public String getMeetingName() {
		return meetingName;
	}

	public void setMeetingName(String meetingName) {
		this.meetingName = meetingName;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getMeetingCode() {
		return meetingCode;
	}

	public void setMeetingCode(String meetingCode) {
		this.meetingCode = meetingCode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public int getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	public int getMaxCount() {
		return maxCount;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public String getHasEduCredits() {
		return hasEduCredits;
	}

	public void setHasEduCredits(String hasEduCredits) {
		this.hasEduCredits = hasEduCredits;
	}

	public String getExtraCredits() {
		return extraCredits;
	}

	public void setExtraCredits(String extraCredits) {
		this.extraCredits = extraCredits;
	}

	public String getEduCredits() {
		return eduCredits;
	}

	public void setEduCredits(String eduCredits) {
		this.eduCredits = eduCredits;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getLinktel() {
		return linktel;
	}

	public void setLinktel(String linktel) {
		this.linktel = linktel;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
