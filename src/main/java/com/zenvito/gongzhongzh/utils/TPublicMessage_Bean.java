/*
 * Holds one public-account message, filled by the two XML readers and read by
 * TPublicMessage_Adapter, which picks the row layout from mesgType and newsStyle and the side from
 * outgoing.
 */
package com.zenvito.gongzhongzh.utils;

public class TPublicMessage_Bean {

	/**
	 * Also names the local image file the adapter loads, so 42 gives 42.JPEG in its image
	 * directory.
	 */
	private int pmesgId;

	private int senderId;

	private String senderName;

	private String sendTime;

	private String sendTitle;

	private String sendTextContent;

	/**
	 * Base64 image text that the adapter decodes when no local image file exists.
	 */
	private String sendImage;

	private String sendType;

	private String readFlag;

	/**
	 * The adapter knows "text/plain", "image/jpeg" and "text-image"; any other value gets no
	 * layout of its own.
	 */
	private String mesgType;

	/**
	 * Filled only by the SAX handler; the pull parser skips it.
	 */
	private int readCount;

	private String groupId;

	/**
	 * null becomes "top" in the adapter; any other value besides "top" selects the bottom news
	 * layout.
	 */
	private String newsStyle;

	/**
	 * Starts true, and neither parser changes it, so parsed messages go to side A.
	 */
	private boolean outgoing = true;

	public void setPmesgId(int pmesgId) {
		this.pmesgId = pmesgId;
	}

	public void setNewsStyle(String newsStyle) {
		this.newsStyle = newsStyle;
	}

	public void setOutgoing(boolean outgoing) {
		this.outgoing = outgoing;
	}

	public boolean isOutgoing() {

		return outgoing;

	}

	public String getNewsStyle() {
		return newsStyle;
	}

	public void setSenderId(int senderId) {
		this.senderId = senderId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public int getPmesgId() {
		return pmesgId;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public int getSenderId() {
		return senderId;
	}

	public void setSendTitle(String sendTitle) {
		this.sendTitle = sendTitle;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSendTextContent(String sendTextContent) {
		this.sendTextContent = sendTextContent;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendImage(String sendImage) {
		this.sendImage = sendImage;
	}

	public String getSendTitle() {
		return sendTitle;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getSendTextContent() {
		return sendTextContent;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getSendImage() {
		return sendImage;
	}

	public void setMesgType(String mesgType) {
		this.mesgType = mesgType;
	}

	public String getSendType() {
		return sendType;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public String getMesgType() {
		return mesgType;
	}

	public int getReadCount() {
		return readCount;
	}

	/** The chat screen's name for the news style: top, center or bottom of a news group. */
	public void setGroupPosition(String groupPosition) {
		this.newsStyle = groupPosition;
	}

	/**
	 * A received message (the account's) keeps side A, where the adapter shows its sender's picture and the
	 * parsers leave every message; the user's own goes to side B, beside the user's picture.
	 */
	public void setReceived(boolean received) {
		this.outgoing = received;
	}
}
