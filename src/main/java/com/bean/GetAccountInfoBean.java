/*
 * Holds account figures as text: the balance and three income percentages. Nothing here parses or
 * checks them, so a caller that needs numbers must convert them itself.
 */
package com.bean;

public class GetAccountInfoBean {
	private String balance;//账户余额
	private String all_income;//净保存赚百分比
	private String seven_income;//7日保存赚百分比
	private String thirty_income;//30日保存赚百分比
	public String getBalance() {
		return balance;
	}
	public void setBalance(String balance) {
		this.balance = balance;
	}
	public String getAll_income() {
		return all_income;
	}
	public void setAll_income(String all_income) {
		this.all_income = all_income;
	}
	public String getSeven_income() {
		return seven_income;
	}
	public void setSeven_income(String seven_income) {
		this.seven_income = seven_income;
	}
	public String getThirty_income() {
		return thirty_income;
	}
	public void setThirty_income(String thirty_income) {
		this.thirty_income = thirty_income;
	}

	
	
}
