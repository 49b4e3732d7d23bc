package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * A friend (or group member) as the friend list reply gives it: gid -> friendId, did -> docId,
 * dname -> nickname, duname -> remark, ks -> sign, gname -> account, hos -> location. The other
 * getters are the same values under the names other screens use.
 */
public class GT_FriendList_Bean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int friendId;
	private int docId;
	private String nickname;
	private String remark;
	private String sign = "";
	private String account;
	private String location = "";
	private boolean selected;
	private int friendLevel;

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public int getDocId() {
		return docId;
	}

	public void setDocId(int docId) {
		this.docId = docId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public int getFriendLevel() {
		return friendLevel;
	}

	public int getGid() {
		return friendId;
	}

	public int getFid() {
		return docId;
	}

	public int getUserId() {
		return docId;
	}

	public String getDid() {
		return String.valueOf(docId);
	}

	public String getName() {
		return nickname;
	}

	public String getXingming() {
		return nickname;
	}

	public String getMName() {
		return account;
	}

	public String getDetail() {
		return location;
	}
}
