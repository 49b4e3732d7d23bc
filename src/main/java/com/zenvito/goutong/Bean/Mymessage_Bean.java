/*
 * Carries one message-list entry as twenty plain fields, each reachable through a getter and
 * setter under its own name. Many fields can also be reached through alias accessors named after
 * the reply tags. Every alias reads or writes the same field, so there is no copy to keep in sync.
 * No accessor converts or checks values: the strings stay null until set, and the two int fields
 * start at 0.
 */
package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * One message of the message list, as MyMessage_SAXHandler fills it: senderid -> fromAccount,
 * sendername -> toAccount, mesread -> content, senddate -> time, type, time -> extra, count -> unread,
 * mesgtype -> nickname, qunid -> avatar, qunname -> groupId, mesgid -> remark, userid -> file,
 * msgtitle -> thumb, strType -> voice, qid -> photoUrl, qname -> detail, messageid -> status,
 * fileid -> replyTo, filename -> groupName, filesize -> memo. The getters and setters named after the
 * reply's tags (getSenderid, getQunname, setMesgType ...) reach the same fields.
 */
public class Mymessage_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	private String fromAccount;
	private String toAccount;
	private String content;
	private String time;
	private String type;
	private String extra;
	/**
	 * unread defaults to 0. setUnread and setCount both write it, and getUnread, getUnreadCount
	 * and getCount all read it.
	 */
	private int unread;
	private String nickname;
	private String avatar;
	private String groupId;
	private String remark;
	private String file;
	private String thumb;
	private String voice;
	private String photoUrl;
	private String detail;
	/**
	 * status holds the messageid tag as an int, and getMessageId, getMessageid and setMessageId
	 * all reach it. The message id and the status are therefore one value: setStatus(7) makes
	 * getMessageId() return 7.
	 */
	private int status;
	private String replyTo;
	private String groupName;
	private String memo;

	public String getFromAccount() {
		return fromAccount;
	}

	public void setFromAccount(String fromAccount) {
		this.fromAccount = fromAccount;
	}

	public String getToAccount() {
		return toAccount;
	}

	public void setToAccount(String toAccount) {
		this.toAccount = toAccount;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFile() {
		return file;
	}

	public void setFile(String file) {
		this.file = file;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReplyTo() {
		return replyTo;
	}

	public void setReplyTo(String replyTo) {
		this.replyTo = replyTo;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * getSenderId, getSenderid and getDocId all read fromAccount, so changing that one field
	 * changes all three results at once.
	 */
	public String getSenderId() {
		return fromAccount;
	}

	public String getSenderid() {
		return fromAccount;
	}

	/**
	 * Both sender-name getters return toAccount, which by the mapping above holds the sendername
	 * tag.
	 */
	public String getSenderName() {
		return toAccount;
	}

	public String getSendername() {
		return toAccount;
	}

	public String getMessage() {
		return content;
	}

	public String getMesread() {
		return content;
	}

	/** What a public account's row shows of a message that is neither text nor picture (an article): its title (msgtitle). */
	public String getDescription() {
		return thumb;
	}

	public String getSendDate() {
		return time;
	}

	public String getSenddate() {
		return time;
	}

	public String getMimeType() {
		return type;
	}

	/**
	 * The message type lives in nickname, not in type. getMimeType reads type while getMesgType
	 * reads nickname, so the two give different tags.
	 */
	public String getMesgType() {
		return nickname;
	}

	public String getMesgtype() {
		return nickname;
	}

	public String getQunId() {
		return avatar;
	}

	public String getQunid() {
		return avatar;
	}

	/**
	 * The qun-name readers return groupId, while getFileName returns groupName. For example, after
	 * setQunName("A") and setFileName("B"), getQunName() gives "A" and getGroupName() gives "B".
	 */
	public String getQunName() {
		return groupId;
	}

	public String getQunname() {
		return groupId;
	}

	public int getMessageId() {
		return status;
	}

	public int getMessageid() {
		return status;
	}

	/**
	 * The title readers and getDescription all share thumb, so getMsgTitle, getMsgtitle, getThumb
	 * and getDescription always return the same string.
	 */
	public String getMsgTitle() {
		return thumb;
	}

	public String getMsgtitle() {
		return thumb;
	}

	/**
	 * The three file getters read replyTo, groupName and memo, which the mapping above fills from
	 * fileid, filename and filesize.
	 */
	public String getFileId() {
		return replyTo;
	}

	public String getFileName() {
		return groupName;
	}

	public String getFileSize() {
		return memo;
	}

	public int getUnreadCount() {
		return unread;
	}

	public int getCount() {
		return unread;
	}

	public String getDocId() {
		return fromAccount;
	}

	/**
	 * getUserName reads toAccount, the same field as getSenderName.
	 */
	public String getUserName() {
		return toAccount;
	}

	/**
	 * Setters under tag names write the same fields as the plain setters, so the last call wins.
	 * For example, setSenderId("a") followed by setFromAccount("b") leaves getSenderId() returning
	 * "b".
	 */
	public void setSenderId(String fromAccount) {
		this.fromAccount = fromAccount;
	}

	public void setSendDate(String time) {
		this.time = time;
	}

	public void setSenderName(String toAccount) {
		this.toAccount = toAccount;
	}

	public void setMessage(String content) {
		this.content = content;
	}

	public void setMesgType(String nickname) {
		this.nickname = nickname;
	}

	public void setQunId(String avatar) {
		this.avatar = avatar;
	}

	public void setQunName(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * The parameter is named status because this setter writes the status field; setStatus does
	 * the same.
	 */
	public void setMessageId(int status) {
		this.status = status;
	}

	public void setMsgTitle(String thumb) {
		this.thumb = thumb;
	}

	public void setFileName(String groupName) {
		this.groupName = groupName;
	}

	public void setFileSize(String memo) {
		this.memo = memo;
	}

	/**
	 * setCount writes unread, so it pairs with getCount and getUnreadCount.
	 */
	public void setCount(int unread) {
		this.unread = unread;
	}
}
