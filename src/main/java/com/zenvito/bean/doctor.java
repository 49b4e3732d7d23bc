/*
 * Keeps every profile value as a string in a Serializable bean with a plain getter and setter per
 * field. Each setter named after a reply tag only forwards to the plain setter, so code that fills
 * the bean by tag name and code that sets it by field name write the same field. A change made to
 * a plain setter therefore also applies to values set through its tag-named alias.
 */
package com.zenvito.bean;

import java.io.Serializable;

/**
 * A doctor's profile, as the profile screens show and edit it. The profile reply names its values
 * DName, DDegree, HCname ...; those setters fill the same fields.
 */
public class doctor implements Serializable {
	/**
	 * Fixed at 1L so a serialized profile stays readable after compatible changes to the class;
	 * changing it makes earlier serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String nickname;
	/**
	 * nickname, title, hospital and department have no tag-named setter here; they are set only
	 * through their plain setters.
	 */
	private String gender;
	private String degree;
	private String title;
	private String position;
	private String duty;
	private String email;
	private String mobile;
	private String license;
	private String province;
	private String city;
	private String hospital;
	private String hospitalName;
	private String department;
	private String departmentName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Forwards rather than assigning the field, so whatever setId does also happens for a value
	 * set by its tag name.
	 */
	public void setDId(String id) {
		setId(id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDName(String name) {
		setName(name);
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDGender(String gender) {
		setGender(gender);
	}

	public String getDegree() {
		return degree;
	}

	public void setDegree(String degree) {
		this.degree = degree;
	}

	public void setDDegree(String degree) {
		setDegree(degree);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public void setDPosition(String position) {
		setPosition(position);
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	/**
	 * The reply's DZw tag fills duty, a field whose name shares nothing with the tag beyond the D
	 * prefix.
	 */
	public void setDZw(String duty) {
		setDuty(duty);
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setDEmail(String email) {
		setEmail(email);
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setDMobile(String mobile) {
		setMobile(mobile);
	}

	public String getLicense() {
		return license;
	}

	public void setLicense(String license) {
		this.license = license;
	}

	public void setDLicense(String license) {
		setLicense(license);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setDProvince(String province) {
		setProvince(province);
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDCity(String city) {
		setCity(city);
	}

	public String getHospital() {
		return hospital;
	}

	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	/**
	 * HCname fills hospitalName, not hospital; the hospital field changes only through
	 * setHospital.
	 */
	public void setHCname(String hospitalName) {
		setHospitalName(hospitalName);
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDepartmentName() {
		return departmentName;
	}

	public void setDepartmentName(String departmentName) {
		this.departmentName = departmentName;
	}

	/**
	 * DDname fills departmentName, not department, which changes only through setDepartment.
	 */
	public void setDDname(String departmentName) {
		setDepartmentName(departmentName);
	}
}
