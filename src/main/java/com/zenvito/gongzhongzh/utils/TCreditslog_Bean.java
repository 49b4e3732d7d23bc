/*
 * Plain holder for one credits-log record, filled by TCreditslog_SAXHandler and shown by
 * TCreditslog_Adapter.
 */
package com.zenvito.gongzhongzh.utils;

public class TCreditslog_Bean {

	/**
	 * The adapter shows the first 16 characters of this text when it is at least that long.
	 */
	private String creditsDate ;
	
	private String username ;
	
	private String type ;
	
	/**
	 * Set with Integer.parseInt at the credits end tag; stays 0 when that element is empty or
	 * absent.
	 */
	private int credits ;
	
	private String creditsDescribe ;
	

	public String getCreditsDate() {
		return creditsDate;
	}

	public void setCreditsDate(String creditsDate) {
		this.creditsDate = creditsDate;
	}


	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getCredits() {
		return credits;
	}

	public void setCredits(int credits) {
		this.credits = credits;
	}

	public void setCreditsDescribe(String creditsDescribe) {
		this.creditsDescribe = creditsDescribe;
	}

	public String getCreditsDescribe() {
		return creditsDescribe;
	}

}
