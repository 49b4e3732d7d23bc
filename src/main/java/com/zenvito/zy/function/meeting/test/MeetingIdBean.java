package com.zenvito.zy.function.meeting.test;

/**
 * One entry of a meeting id list: the meeting's id and its state (1 not started, 2 running,
 * 3 over). The server names the state "state" and the store "meeting_state"; both set the one
 * value that getType reads.
 */
public class MeetingIdBean {
	private int meetingId;
	private int type;

	public int getMeetingId() {
		return meetingId;
	}

	public void setMeetingId(int meetingId) {
		this.meetingId = meetingId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setState(int state) {
		this.type = state;
	}
}
