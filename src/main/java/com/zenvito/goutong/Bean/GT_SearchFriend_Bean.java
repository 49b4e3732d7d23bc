package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * A doctor found by a friend search or listed as a group member: id, name (account), hospital
 * (nickname), department (signature); the rows show them as name, title and description.
 */
public class GT_SearchFriend_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int userId;
	private String account;
	private String nickname;
	private String signature;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getName() {
		return account;
	}

	public String getTitle() {
		return nickname;
	}

	public String getDescription() {
		return signature;
	}
}
