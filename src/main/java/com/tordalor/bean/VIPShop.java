/*
 * Groups a list of MoneyLog records, one UInfo and a list of VIP entries; each getter returns the
 * exact object its setter stored, so edits made through either side are shared.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

public class VIPShop implements Serializable {
	private List<MoneyLog> loglist;
	private UInfo uinfo;
	private List<VIP> vip;
	
	public List<MoneyLog> getLoglist() {
		return loglist;
	}
	public void setLoglist(List<MoneyLog> loglist) {
		this.loglist = loglist;
	}
	public UInfo getUinfo() {
		return uinfo;
	}
	public void setUinfo(UInfo uinfo) {
		this.uinfo = uinfo;
	}
	public List<VIP> getVip() {
		return vip;
	}
	public void setVip(List<VIP> vip) {
		this.vip = vip;
	}
}
