/*
 * Holds a person's id, name, age, phone and email. The follow/fan setters reuse those fields, so
 * what a getter returns depends on which setters filled the bean.
 */
package com.zenvito.zy.data;

public class PersonalBean {

    private int id;
    private  String name;
    private  int age;
    private String phone;
    private String email;
    public int getAge() {
        return age;
    }
    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
    public void setAge(int age) {
        this.age = age;
    }
    public void setPhone(String phone) {
        this.phone= phone;
    }

    public String getPhone() {
        return phone;
    }
    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
	/** The follow/fan list's names for the fields above: name, hospital (phone), department (email), user id (age). */
	public void setFansId(int value) {
		// Shares id with setId, so the last call wins.
		this.id = value;
	}
	public void setUserId(int value) {
		this.age = value;
	}
	public void setUserName(String value) {
		this.name = value;
	}
	public void setKsName(String value) {
		this.email = value;
	}
	public void setHosName(String value) {
		this.phone = value;
	}
}
