/*
 * Pairs a phone with its is_online value, both kept as strings with plain getters and setters.
 */
package com.bean;

public class CheckOnlineBean {
	private String phone;
	private String is_online;

	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getIs_online() {
		return is_online;
	}
	public void setIs_online(String is_online) {
		this.is_online = is_online;
	}
}
