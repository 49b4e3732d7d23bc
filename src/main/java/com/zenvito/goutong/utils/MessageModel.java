package com.zenvito.goutong.utils;

/**
 * One row of a chat list (friend, group, public account or meeting chat). The chat screens fill
 * it from stored or fetched messages; several screens store the same fields under other names,
 * which are joined here (incoming is self, user id is sender id, login name is name; the meeting
 * rows keep the sender's name as sender id, which the record's rows show as the sender name; the send date
 * is the date, the voice length and the state are the sign, the sent flag is the file name, the
 * content is the message).
 */
public class MessageModel implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String messageId;
	private String message;
	private String date;
	private String time;
	private String type;
	private String sign;
	private String fileName;
	private String fileId;
	private String filePath;
	private String fileSize;
	private String senderId;
	private String name;
	private transient android.graphics.Bitmap avatar;
	private boolean self;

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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getSenderId() {
		return senderId;
	}

	public void setSenderId(String senderId) {
		this.senderId = senderId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public android.graphics.Bitmap getAvatar() {
		return avatar;
	}

	public void setAvatar(android.graphics.Bitmap avatar) {
		this.avatar = avatar;
	}

	public boolean isSelf() {
		return self;
	}

	public void setSelf(boolean self) {
		this.self = self;
	}

	public void setIncoming(boolean incoming) {
		this.self = incoming;
	}

	public void setUserId(String userId) {
		this.senderId = userId;
	}

	public void setLoginName(String loginName) {
		this.name = loginName;
	}

	public String getSenderName() {
		return senderId;
	}

	public String getSendDate() {
		return date;
	}

	public String getVoiceLength() {
		return sign;
	}

	public String getSentFlag() {
		return fileName;
	}

	public String getContent() {
		return message;
	}

	public String getState() {
		return sign;
	}
}
