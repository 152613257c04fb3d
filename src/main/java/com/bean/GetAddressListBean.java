/*
 * One entry of an address list: ids (ad_id, u_id, cr_id), contact data, levels, course_price and
 * general_score, all held as strings. u_id, cr_id and level can only be set, not read back through
 * this class, so code that needs them must keep its own copy.
 */
package com.bean;

public class GetAddressListBean {
	private String ad_id;
	private String u_id;
	private String icon;
	private String nickname;
	private String phone;
	private String time;
	private String cr_id;
	private String level;
	/**
	 * level and u_level are separate fields; setLevel never touches u_level, so each must be set
	 * on its own.
	 */
	private String u_level;
	private String course_price;
	private String general_score;

	public String getAd_id() {
		return ad_id;
	}
	public void setAd_id(String ad_id) {
		this.ad_id = ad_id;
	}
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setCr_id(String cr_id) {
		this.cr_id = cr_id;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public String getU_level() {
		return u_level;
	}
	public void setU_level(String u_level) {
		this.u_level = u_level;
	}
	public String getCourse_price() {
		return course_price;
	}
	public void setCourse_price(String course_price) {
		this.course_price = course_price;
	}
	public String getGeneral_score() {
		return general_score;
	}
	public void setGeneral_score(String general_score) {
		this.general_score = general_score;
	}
}
