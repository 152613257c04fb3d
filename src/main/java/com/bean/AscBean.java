/*
 * Carries a count, an avg and a sum as strings, so any number form stays as it was set; each field
 * has a plain getter and setter.
 */
package com.bean;

public class AscBean {
	private String count;
	private String avg;
	private String sum;

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getAvg() {
		return avg;
	}
	public void setAvg(String avg) {
		this.avg = avg;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
}
