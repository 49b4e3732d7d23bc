package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * A doctor found by a friend search or listed as a group member: id, account, nickname, signature.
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
		return nickname;
	}

	public String getTitle() {
		return account;
	}

	public String getDescription() {
		return signature;
	}
}
