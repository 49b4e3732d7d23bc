/*
 * Holds one friend's profile as one numeric id and fourteen strings, filled through setters and
 * read back through getters. Nothing is parsed, converted or checked, so each string stays null
 * until its setter runs. The class is Serializable, so a filled profile can be written whole with
 * Java serialization.
 */
package com.zenvito.goutong.Bean;

import java.io.Serializable;

/**
 * A friend's profile (Gt!getFriendInfo).
 */
public class GT_Friendziliao_Bean implements Serializable {
	/**
	 * The fixed version id keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * As an int, profileId is 0 until setProfileId is called.
	 */
	private int profileId;
	private String name;
	/**
	 * The birthday is kept as given, with no date parsing, so any format the reply uses passes
	 * through unchanged.
	 */
	private String birthday;
	private String hometown;
	private String phone;
	private String email;
	private String company;
	private String school;
	private String job;
	private String address;
	private String website;
	private String introduction;
	private String photo;
	private String weibo;
	private String qq;

	public void setProfileId(int profileId) {
		this.profileId = profileId;
	}

	/**
	 * This returns null until setName has run.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getHometown() {
		return hometown;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}
}
