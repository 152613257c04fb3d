/*
 * Plain holder for one chat record: the owner's number, the role, which of the two parties spoke,
 * the kind of content, the content itself and its time, all set and read through getters and
 * setters with no checks.
 */
package com.elreren.constant;

public class ChatTakeNotes {

	
	private int UserNumber;//所属号码
	
	

	private String  role;//所属角色 学生/老师 teacher/student
	private int andwho;// 用户2 还是用户1自己说的1/2
	private int  style;// 图片1，音频2, 其他3
	private String content;//数据: 如是图片--url;音频--url ;温馨提示类;提示类--内容
	/**
	 * Kept as a String, so whatever time format the caller chooses is stored unparsed.
	 */
	private String time;
	
	

	public int getUserNumber() {
		return UserNumber;
	}

	public void setUserNumber(int userNumber) {
		UserNumber = userNumber;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setAndwho(int andwho) {
		this.andwho = andwho;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTime(String time) {
		this.time = time;
	}

	
	public String getRole() {
		return role;
	}

	public int getAndwho() {
		return andwho;
	}

	public String getContent() {
		return content;
	}

	public int getStyle() {
		return style;
	}

	public String getTime() {
		return time;
	}

}
