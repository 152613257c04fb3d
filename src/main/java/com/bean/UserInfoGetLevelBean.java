package com.bean;

public class UserInfoGetLevelBean {
	private String old_level;

	public void setOld_level(String old_level) {
		this.old_level = old_level;
	}
}
