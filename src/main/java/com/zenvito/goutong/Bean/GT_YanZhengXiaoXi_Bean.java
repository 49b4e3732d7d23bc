package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * A verification message or notice (Gt!getYzMesgList, element mesg). The handler fills the fields
 * in its own order; the inbox adapter reads the same fields under the names of their meaning.
 */
public class GT_YanZhengXiaoXi_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int verifyStatus;
	private String lastMessage;
	private String requestAccount;
	private String targetAccount;
	private String nickname;
	private String time;
	private String groupName;
	private String groupAccount;
	private String message;
	private String avatar;
	private String question;
	private String reason;
	private String content;

	public int getVerifyStatus() {
		return verifyStatus;
	}

	public void setVerifyStatus(int verifyStatus) {
		this.verifyStatus = verifyStatus;
	}

	public String getLastMessage() {
		return lastMessage;
	}

	public void setLastMessage(String lastMessage) {
		this.lastMessage = lastMessage;
	}

	public void setRequestAccount(String requestAccount) {
		this.requestAccount = requestAccount;
	}

	public void setTargetAccount(String targetAccount) {
		this.targetAccount = targetAccount;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupAccount() {
		return groupAccount;
	}

	public void setGroupAccount(String groupAccount) {
		this.groupAccount = groupAccount;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return nickname;
	}

	public String getSubtype() {
		return groupAccount;
	}

	public String getDetail() {
		return reason;
	}

	public String getFriendName() {
		return question;
	}

	public int getFriendId() {
		return verifyStatus;
	}

	public String getFriendMessageId() {
		return lastMessage;
	}

	public String getSenderName() {
		return time;
	}

	public String getQunName() {
		return groupName;
	}

	/** What the agree requests send as qid: the username tag, as the inbox's own dialogs send it. */
	public String getQunId() {
		return avatar;
	}

	/** What the agree requests send as uid: the userid tag, as the inbox's own dialogs send it. */
	public String getUserId() {
		return message;
	}

	public String getNoticeId() {
		return content;
	}
}
