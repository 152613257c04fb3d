/*
 * One transaction row: trade_type, money, create_time and nickname, all as strings. money keeps
 * its text form, so a caller that sums or compares amounts must parse it itself.
 */
package com.bean;

public class GetDetailBean {
	private String trade_type;
	private String money;
	private String create_time;
	private String nickname;

	public String getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
