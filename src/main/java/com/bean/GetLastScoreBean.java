/*
 * Holds the s_id, comment, level and create_time of a score; it has only setters, so its values
 * cannot be read back through this class.
 */
package com.bean;

public class GetLastScoreBean {
	private String s_id;
	private String comment;
	private String level;
	private String create_time;

	public void setS_id(String s_id) {
		this.s_id = s_id;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
}
