/*
 * Holds one PayPal account string and applies no format check.
 */
package com.bean;

public class PaypalAccountBean {
	private String paypal_account;

	public String getPaypal_account() {
		return paypal_account;
	}

	public void setPaypal_account(String paypal_account) {
		this.paypal_account = paypal_account;
	}
	
}
