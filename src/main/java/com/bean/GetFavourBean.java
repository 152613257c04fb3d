/*
 * A preference record keyed by phone: price, gender, an age range given by age_start and age_end,
 * and country, all strings. id can be set but has no getter. Nothing checks that age_start is not
 * above age_end; both ends stay as set.
 */
package com.bean;

public class GetFavourBean {
	private String id;
	private String phone;
	private String price;
	private String gender;
	private String age_start;
	private String age_end;
	private String country;

	public void setId(String id) {
		this.id = id;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGender() {
		return gender;
	}
	public void setGender(String gender) {
		this.gender = gender;
	}
	public String getAge_start() {
		return age_start;
	}
	public void setAge_start(String age_start) {
		this.age_start = age_start;
	}
	public String getAge_end() {
		return age_end;
	}
	public void setAge_end(String age_end) {
		this.age_end = age_end;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
}
