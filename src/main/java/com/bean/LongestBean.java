/*
 * Holds one entry of the longest list in GetRecordBean: a nickname, a teacher phone, and a sum
 * that is kept as text.
 */
package com.bean;

public class LongestBean {
	private String nickname;
	private String teacher_phone;
	private String sum;
	
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getTeacher_phone() {
		return teacher_phone;
	}
	public void setTeacher_phone(String teacher_phone) {
		this.teacher_phone = teacher_phone;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	
}
