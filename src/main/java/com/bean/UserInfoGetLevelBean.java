/*
 * Holds an old_level and new_level pair as strings; it has setters only.
 */
package com.bean;

public class UserInfoGetLevelBean {
	private String old_level;
	private String new_level;

	public void setOld_level(String old_level) {
		this.old_level = old_level;
	}

	public void setNew_level(String new_level) {
		this.new_level = new_level;
	}
}
