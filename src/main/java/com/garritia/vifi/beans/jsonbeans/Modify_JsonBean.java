/*
 * Request body for editing a profile. Unlike the other request beans, its strings have no
 * initializer, so a field that is not copied from the saved profile stays null rather than "".
 * Every field must therefore be filled before sending.
 */
package com.garritia.vifi.beans.jsonbeans;

/**
 * 修改用户信息的请求体（/user/info/modify）。整份资料一起发送，没改的字段用已保存的值填上。
 */
public class Modify_JsonBean {
	/** 用户id */
	private String userId;
	/** 昵称 */
	private String nickname;
	/** 头像地址 */
	private String headPicAddr;
	private String country;
	private String province;
	private String city;
	/** 生日 */
	private String born;
	private String email;
	private String phone;
	/** 身份证号 */
	private String idCard;
	private String qq;
	/** 用户来源 */
	private int comeFrom;
	/** 性别 1--男 0--女 */
	private int sex;

	public String getUserId() {
		return userId;
	}

	/**
	 * userId selects the profile to change; every other field carries the value the profile should
	 * have after the change.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * When the server rejects a nickname, the failure comes back as a code in the modify response
	 * rather than as an exception here.
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadPicAddr() {
		return headPicAddr;
	}

	public void setHeadPicAddr(String headPicAddr) {
		this.headPicAddr = headPicAddr;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getBorn() {
		return born;
	}

	public void setBorn(String born) {
		this.born = born;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public int getComeFrom() {
		return comeFrom;
	}

	public void setComeFrom(int comeFrom) {
		this.comeFrom = comeFrom;
	}

	/**
	 * sex and comeFrom are primitives, so an unset value sends 0, which for sex means female. Copy
	 * sex from the saved profile and set comeFrom explicitly.
	 */
	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
