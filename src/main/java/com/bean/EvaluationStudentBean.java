/*
 * Carries the result fields of a student evaluation as strings: course, fee, old and new level,
 * balance and beat_percent. Nothing here parses or checks them, so a numeric field keeps whatever
 * text was set, and an unset field stays null.
 */
package com.bean;

public class EvaluationStudentBean {
	private String course;
	private String fee;
	private String old_level;
	private String new_level;
	private String balance;
	/**
	 * Kept as text; no range or percent form is enforced here.
	 */
	private String beat_percent;

	public String getCourse() {
		return course;
	}
	public void setCourse(String course) {
		this.course = course;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getOld_level() {
		return old_level;
	}
	public void setOld_level(String old_level) {
		this.old_level = old_level;
	}
	public String getNew_level() {
		return new_level;
	}
	public void setNew_level(String new_level) {
		this.new_level = new_level;
	}
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getBeat_percent() {
		return beat_percent;
	}
	public void setBeat_percent(String beat_percent) {
		this.beat_percent = beat_percent;
	}
}
