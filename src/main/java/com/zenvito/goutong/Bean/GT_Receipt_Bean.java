/*
 * Holds one message record as fifteen fields, with a plain getter and setter for each and four
 * extra getters that read existing fields under other names. No accessor converts or validates
 * anything. The strings stay null until they are set, while status, count and unread start at 0.
 */
package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * One chat or meeting message with its receipt, as GT_Receipt_MySAXHandler fills it: sender ->
 * senderAccount, sentdate -> receiverAccount, mesread -> content, tmid -> sendTime, senderid -> readTime,
 * sxingming -> avatar, gid -> status, type -> nickname, time -> groupName, fileid -> messageId,
 * filename -> message, filesize -> messageType; count and unread are kept by the screens.
 */
public class GT_Receipt_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String senderAccount;
	private String receiverAccount;
	private String content;
	private String sendTime;
	private String readTime;
	private String avatar;
	/**
	 * Unlike the string fields, status is an int, so its default is 0 rather than null.
	 */
	private int status;
	private String nickname;
	private String groupName;
	private String messageId;
	private String message;
	private String messageType;
	private int count;
	private int unread;
	/**
	 * The mapping above gives extra no tag, so it holds only what a caller sets through setExtra;
	 * getGroupId reads it.
	 */
	private String extra;

	public String getSenderAccount() {
		return senderAccount;
	}

	public void setSenderAccount(String senderAccount) {
		this.senderAccount = senderAccount;
	}

	public String getReceiverAccount() {
		return receiverAccount;
	}

	public void setReceiverAccount(String receiverAccount) {
		this.receiverAccount = receiverAccount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getReadTime() {
		return readTime;
	}

	public void setReadTime(String readTime) {
		this.readTime = readTime;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * This returns the avatar field, which by the mapping above holds the sxingming value, so
	 * calling setAvatar("x") makes getTitle() return "x" too.
	 */
	public String getTitle() {
		return avatar;
	}

	/**
	 * This reads groupName, which holds the time tag, so the subtitle and getGroupName always
	 * agree.
	 */
	public String getSubtitle() {
		return groupName;
	}

	public String getGroupId() {
		return extra;
	}

	/**
	 * This reads nickname, which holds the type tag, so getMimeType and getNickname always return
	 * the same string.
	 */
	public String getMimeType() {
		return nickname;
	}
}
