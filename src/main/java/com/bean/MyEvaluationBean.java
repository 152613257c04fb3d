/*
 * One evaluation with general_score, comment, create_time and nickname as strings. It is
 * Serializable, so it can go whole into an Intent or Bundle; the score stays text, so ranking by
 * it needs parsing first.
 */
package com.bean;

import java.io.Serializable;

public class MyEvaluationBean implements Serializable {
	private String general_score;
	private String comment;
	private String create_time;
	private String nickname;

	public String getGeneral_score() {
		return general_score;
	}
	public void setGeneral_score(String general_score) {
		this.general_score = general_score;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
