package com.zenvito.zy.data;

/**
 * 个人信息bean
 */
public class PersonalDetailsBean {
	/**
	 * The int fields default to 0 when never set, so 0 cannot be told apart from missing.
	 */
	private int id;
	private String name;//姓名
	private String nickname;	//昵称 
	private String avatar;		//头像 
	private String signature;	//签名
	private int age; //年龄
	/**
	 * gender and maritalStatus are plain ints; this class defines no allowed values for them.
	 */
	private int gender;//性别
	private String hometown;//籍贯
	private String address;//地址、住所
	private int height;//身高
	private int weight;//体重
	private String company;//公司、单位 
	private String occupation;//职业、工作 
	private String education;//教育、学历 
	private int maritalStatus;//婚否
	private String hobbies;//业余爱好 
	private String website;//个人主页 
	private String qq;//qq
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
	/**
	 * id, signature and company have setters but no getters here.
	 */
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
	
	
}
