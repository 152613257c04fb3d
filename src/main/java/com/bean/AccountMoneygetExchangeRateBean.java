/*
 * Carries USD and CNY values as strings; only USD can be read back.
 */
package com.bean;

public class AccountMoneygetExchangeRateBean {
	private String USD;
	private String CNY;

	public String getUSD() {
		return USD;
	}
	public void setUSD(String USD) {
		this.USD = USD;
	}
	public void setCNY(String CNY) {
		this.CNY = CNY;
	}
}
