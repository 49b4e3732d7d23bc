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

}
