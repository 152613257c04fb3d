/*
 * One comment row: nickname, create_time, comment text and level, all strings. MyevaluteAdapter
 * drops rows whose comment is "0" and, when level parses as an int, uses it as a 1-based index
 * into levle_list.
 */
package com.bean;

public class CommentBean {
	private String nickname;
	private String create_time;
	private String comment;
	private String level;

	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
}
