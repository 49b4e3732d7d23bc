/*
 * Holds one person's profile. A second set of setters, named after the forum server's fields,
 * writes mostly into the same fields, so each getter's meaning depends on which setters filled the
 * bean. Only department, email, realNickName, friendsCount and credits have fields of their own in
 * that second set.
 */
package com.zenvito.zy.data;

/**
 * 个人信息bean
 */
public class PersonalDetailsBean {
	/**
	 * Written by both setId and setUserId.
	 */
	private int id;
	private String name;//姓名
	/**
	 * Filled by setNickname and setHosName; setNickName with a capital N writes realNickName
	 * instead.
	 */
	private String nickname;	//昵称 
	private String avatar;		//头像 
	private String signature;	//签名
	/**
	 * setAge and setGzCount both write this, so the last call decides what getAge returns.
	 */
	private int age; //年龄
	/**
	 * setGender(int) fills this. The String overload writes website instead, so each call picks
	 * its field by argument type.
	 */
	private int gender;//性别
	private String hometown;//籍贯
	/**
	 * setAddress and setGzFlag share this field.
	 */
	private String address;//地址、住所
	private int height;//身高
	/**
	 * Written by both setWeight and setPostCount.
	 */
	private int weight;//体重
	private String company;//公司、单位 
	private String occupation;//职业、工作 
	private String education;//教育、学历 
	private int maritalStatus;//婚否
	private String hobbies;//业余爱好 
	private String website;//个人主页 
	private String qq;//qq
	/**
	 * setWechat and setPermission share this field.
	 */
	private String wechat;//微信
	private String mobile;//手机 
	private String remark;//简单描述 
	
	public String getOccupation() {
		return occupation;
	}
	public void setMaritalStatus(int maritalStatus) {
		this.maritalStatus = maritalStatus;
	}
	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}
	public String getEducation() {
		return education;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	
	public int getMaritalStatus() {
		return maritalStatus;
	}
	public void setAge(int age) {
		this.age = age;
	}
	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}
	public String getHobbies() {
		return hobbies;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	
	public void setWebsite(String website) {
		this.website = website;
	}
	public String getWebsite() {
		return website;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getQq() {
		return qq;
	}
	public void setWeight(int weight) {
		this.weight = weight;
	}
	
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public String getWechat() {
		return wechat;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobile() {
		return mobile;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRemark() {
		return remark;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getNickname() {
		return nickname;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public int getAge() {
		return age;
	}
	public void setHometown(String hometown) {
		this.hometown = hometown;
	}
	public int getGender() {
		return gender;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getHometown() {
		return hometown;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getAddress() {
		return address;
	}
	public int getHeight() {
		return height;
	}
	public int getWeight() {
		return weight;
	}
	
	

	/*
	 * The forum user page (Http.ParserJson.parsePersonalDetails) fills the fields above under the
	 * server's names, and PersonalDetailsActivity reads them back under these: name = username,
	 * nickname = hospital, address = following flag ("Y"), hometown = friends flag ("Y"),
	 * age = following count, gender = fans count, weight = post count, wechat = permission
	 * ("o" shows the details), qq = licence, remark = title (zc), mobile = post (zw),
	 * website = gender ("M"/"F"), hobbies = degree, occupation = province, education = city.
	 */
	private String department;
	private String email;
	/**
	 * Separate from nickname; only setNickName writes it.
	 */
	private String realNickName;
	private int friendsCount;
	private int credits;
	public String getDepartment() {
		return department;
	}
	public void setKsName(String ksName) {
		this.department = ksName;
	}
	public void setUserName(String userName) {
		this.name = userName;
	}
	public void setHosName(String hosName) {
		this.nickname = hosName;
	}
	public void setGzFlag(String gzFlag) {
		this.address = gzFlag;
	}
	public void setFriendsFlag(String friendsFlag) {
		this.hometown = friendsFlag;
	}
	public void setGzCount(int gzCount) {
		this.age = gzCount;
	}
	public void setFansCount(int fansCount) {
		this.gender = fansCount;
	}
	public void setPostCount(int postCount) {
		this.weight = postCount;
	}
	public void setPermission(String permission) {
		this.wechat = permission;
	}
	public void setLicense(String license) {
		this.qq = license;
	}
	public void setZc(String zc) {
		this.remark = zc;
	}
	public void setZw(String zw) {
		this.mobile = zw;
	}
	/**
	 * Overloads setGender(int). Passing a String such as "M" fills website and leaves the int
	 * gender, which getGender returns, untouched.
	 */
	public void setGender(String gender) {
		this.website = gender;
	}
	public void setDegree(String degree) {
		this.hobbies = degree;
	}
	public void setProvince(String province) {
		this.occupation = province;
	}
	public void setCity(String city) {
		this.education = city;
	}
	/**
	 * Writes the same id as setId.
	 */
	public void setUserId(int userId) {
		this.id = userId;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	/**
	 * Has a capital N and is distinct from setNickname, which writes nickname.
	 */
	public void setNickName(String nickName) {
		this.realNickName = nickName;
	}
	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}
	public void setCredits(int credits) {
		this.credits = credits;
	}
}
