/*
 * Holds one teacher course price as text.
 */
package com.bean;

public class GetCoursePriceBean {
	private String course_price;

	public String getCourse_price() {
		return course_price;
	}

	public void setCourse_price(String course_price) {
		this.course_price = course_price;
	}
	
}
