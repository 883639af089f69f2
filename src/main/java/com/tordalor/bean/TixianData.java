/*
 * Holds six String fields, each with a plain getter and setter, and does no parsing, validation or
 * cross-checking between them.
 */
package com.tordalor.bean;

import java.io.Serializable;

public class TixianData implements Serializable {
	/**
	 * money, minTx and moneyBL are kept as text, so comparing them numerically means parsing
	 * first, and a null or non-numeric value only fails at that parse, not here.
	 */
	private String money;
	private String minTx;
	private String moneyBL;
	private String zfb_account;
	private String zfb_lxr;
	private String mob;
	
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getMinTx() {
		return minTx;
	}
	public void setMinTx(String minTx) {
		this.minTx = minTx;
	}
	public String getMoneyBL() {
		return moneyBL;
	}
	public void setMoneyBL(String moneyBL) {
		this.moneyBL = moneyBL;
	}
	public String getZfb_account() {
		return zfb_account;
	}
	public void setZfb_account(String zfb_account) {
		this.zfb_account = zfb_account;
	}
	public String getZfb_lxr() {
		return zfb_lxr;
	}
	public void setZfb_lxr(String zfb_lxr) {
		this.zfb_lxr = zfb_lxr;
	}
	public String getMob() {
		return mob;
	}
	public void setMob(String mob) {
		this.mob = mob;
	}
	
}
