/*
 * A picture wall entry: id and phone, then three file slots, each paired with a type (file1 with
 * type1, and so on). All are strings, so this bean holds at most three files, and an unused slot
 * stays null. It is Serializable, so it can travel whole in an Intent.
 */
package com.bean;

import java.io.Serializable;

public class WallBean implements Serializable {
	private String id;
	private String phone;
	private String file1;
	private String file2;
	private String file3;
	private String type1;
	private String type2;
	private String type3;

	public void setId(String id) {
		this.id = id;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getFile1() {
		return file1;
	}
	public void setFile1(String file1) {
		this.file1 = file1;
	}
	public String getFile2() {
		return file2;
	}
	public void setFile2(String file2) {
		this.file2 = file2;
	}
	public String getFile3() {
		return file3;
	}
	public void setFile3(String file3) {
		this.file3 = file3;
	}
	public String getType1() {
		return type1;
	}
	public void setType1(String type1) {
		this.type1 = type1;
	}
	public String getType2() {
		return type2;
	}
	public void setType2(String type2) {
		this.type2 = type2;
	}
	public String getType3() {
		return type3;
	}
	public void setType3(String type3) {
		this.type3 = type3;
	}
}
