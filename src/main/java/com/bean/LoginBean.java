/*
 * The logged-in user's record: InfoBean's fields plus course_time and course_price, all strings,
 * each with a getter and a setter. MyevaluteAdapter gets one by passing the "login" shared
 * preference to JSONAnalysis.LoginJSON and uses getPhone as the key of its preview request.
 */
package com.bean;

public class LoginBean {
	private String u_id;
	private String nickname;
	private String gender;
	/**
	 * MyevaluteAdapter treats "1" as teacher and "2" as student, but it reads that value from the
	 * separate "role" preference, not from this field.
	 */
	private String role;
	private String country;
	private String birthday;
	private String icon;
	private String introduction;
	private String level;
	/**
	 * This is the value MyevaluteAdapter sends to Teacher_Personal_preview or
	 * Student_Personal_preview.
	 */
	private String phone;
	/**
	 * course_time and course_price are the two fields this class has beyond InfoBean; both are
	 * text with no unit fixed here.
	 */
	private String course_time;
	private String course_price;
	private String sub_account_sid;
	private String sub_account_token;
	private String voip_account;
	private String voip_password;
	private String allow_change;
	/**
	 * Balance as text, so arithmetic on it needs parsing first.
	 */
	private String balance;

	public void setU_id(String u_id) {
		this.u_id = u_id;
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
	public String getRole() {
		return role;
	}
	public void setRole(String role) {
		this.role = role;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getCourse_time() {
		return course_time;
	}
	public void setCourse_time(String course_time) {
		this.course_time = course_time;
	}
	public String getCourse_price() {
		return course_price;
	}
	public void setCourse_price(String course_price) {
		this.course_price = course_price;
	}
	public String getSub_account_sid() {
		return sub_account_sid;
	}
	public void setSub_account_sid(String sub_account_sid) {
		this.sub_account_sid = sub_account_sid;
	}
	public String getSub_account_token() {
		return sub_account_token;
	}
	public void setSub_account_token(String sub_account_token) {
		this.sub_account_token = sub_account_token;
	}
	public String getVoip_account() {
		return voip_account;
	}
	public void setVoip_account(String voip_account) {
		this.voip_account = voip_account;
	}
	public String getVoip_password() {
		return voip_password;
	}
	public void setVoip_password(String voip_password) {
		this.voip_password = voip_password;
	}
	public String getAllow_change() {
		return allow_change;
	}
	public void setAllow_change(String allow_change) {
		this.allow_change = allow_change;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
}
