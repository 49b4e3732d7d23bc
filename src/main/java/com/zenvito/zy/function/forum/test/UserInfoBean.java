package com.zenvito.zy.function.forum.test;

public class UserInfoBean {
	private String name;
	private String nickname;
	private String city;
	private String signature;
	private int level;
	private int points;
	private int age;
	private String avatarUrl;

	public String getSignature() {
		return signature;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setCity(String city) {
		this.city = city;
	}
	/** Read by no screen; kept as the server sends them. */
	private int userId;
	private int fansCount;
	private int friendsCount;
	private int followCount;
	private String email;
	private String hospitalName;
	private String departmentName;
	public void setUserId(int value) {
		this.userId = value;
	}
	public void setFansCount(int value) {
		this.fansCount = value;
	}
	public void setFriendsCount(int value) {
		this.friendsCount = value;
	}
	public void setFollowCount(int value) {
		this.followCount = value;
	}
	public void setEmail(String value) {
		this.email = value;
	}
	public void setHospitalName(String value) {
		this.hospitalName = value;
	}
	public void setDepartmentName(String value) {
		this.departmentName = value;
	}
}
