/*
 * Holds one user's record as filled by TPublicUserinfo_SAXHandler: an id and name, some text
 * fields and several integer counters, each with a plain getter and setter. The handler sets it
 * field by field while reading one TPublicUserinfo element. TPublicUserinfo_Adapter reads only the
 * name, and the id to build the avatar URL.
 */
package com.zenvito.gongzhongzh.utils;

public class TPublicUserinfo_Bean {

	/**
	 * Filled from the pubUserId element. Like every int field here, it stays 0 when its element is
	 * absent.
	 */
	private int userId;
	/**
	 * Filled from pubUserName, while the separate pubUname element goes to pubUname.
	 */
	private String userName;
	private String pubInfo;
	/**
	 * Stored as text, unlike the integer counters that follow it.
	 */
	private String attention;
	private int attentionGiveCredits;
	private int attentionCount;
	private int signinGiveCredits;
	private int signinCount;
	private int checkadmesgGiveCredits;
	private String pubUname;
	private int gzcount;
	/**
	 * Kept as the element's raw text, without conversion.
	 */
	private String signflag;
	
	public String getSignflag() {
		return signflag;
	}
	public void setSignflag(String signflag) {
		this.signflag = signflag;
	}
	public void setGzcount(int gzcount) {
		this.gzcount = gzcount;
	}
	public int getGzcount() {
		return gzcount;
	}
	public void setPubUname(String pubUname) {
		this.pubUname = pubUname;
	}
	public void setAttentionGiveCredits(int attentionGiveCredits) {
		this.attentionGiveCredits = attentionGiveCredits;
	}
	public String getPubUname() {
		return pubUname;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setAttentionCount(int attentionCount) {
		this.attentionCount = attentionCount;
	}
	public int getAttentionGiveCredits() {
		return attentionGiveCredits;
	}
	public void setPubInfo(String pubInfo) {
		this.pubInfo = pubInfo;
	}
	public void setSigninGiveCredits(int signinGiveCredits) {
		this.signinGiveCredits = signinGiveCredits;
	}
	public int getAttentionCount() {
		return attentionCount;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public void setSigninCount(int signinCount) {
		this.signinCount = signinCount;
	}
	public int getSigninGiveCredits() {
		return signinGiveCredits;
	}
	public void setCheckadmesgGiveCredits(int checkadmesgGiveCredits) {
		this.checkadmesgGiveCredits = checkadmesgGiveCredits;
	}
	public int getSigninCount() {
		return signinCount;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public int getCheckadmesgGiveCredits() {
		return checkadmesgGiveCredits;
	}
	public int getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getPubInfo() {
		return pubInfo;
	}
	public String getAttention() {
		return attention;
	}

}
