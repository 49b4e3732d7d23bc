/*
 * Holds one member filled by TPublicUsermember_SAXHandler. Only the id and name have getters, so
 * the attention time and max message id can be set but not read through this class.
 */
package com.zenvito.gongzhongzh.utils;

public class TPublicUsermember_Bean {

	private int userId;
	private String userName;
	private String attentionTime;
	private int maxMesgId;
	
	public int getUserId() {
		return userId;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}
	public void setAttentionTime(String attentionTime) {
		this.attentionTime = attentionTime;
	}
	public void setMaxMesgId(int maxMesgId) {
		this.maxMesgId = maxMesgId;
	}
	
}
