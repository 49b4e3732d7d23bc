/*
 * Holds one group's id, name, member count and last message, each with a plain getter and setter.
 * Two extra getters read the id and one reads the name, so all of them stay in step with the same
 * fields.
 */
package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * A friend group (or chat group): its id, name, member count and last message.
 */
public class GT_fenz_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int groupId;
	private String groupName;
	/**
	 * As an int, memberCount is 0 until set.
	 */
	private int memberCount;
	private String lastMessage;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	/**
	 * getGid and getId both return groupId, so setGroupId(5) makes getGroupId, getGid and getId
	 * all return 5.
	 */
	public int getGid() {
		return groupId;
	}

	public int getId() {
		return groupId;
	}

	public String getName() {
		return groupName;
	}
}
