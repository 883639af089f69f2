/*
 * Carries two int values, needqmd and needxb, which read 0 until set, alongside a photolist of
 * DynamicPhoto entries that is returned by reference, not copied.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

public class PriVideoData implements Serializable {

	private int needqmd;
	private int needxb;
	private List<DynamicPhoto> photolist;
	
	public int getNeedqmd() {
		return needqmd;
	}
	public void setNeedqmd(int needqmd) {
		this.needqmd = needqmd;
	}
	public int getNeedxb() {
		return needxb;
	}
	public void setNeedxb(int needxb) {
		this.needxb = needxb;
	}
	public List<DynamicPhoto> getPhotolist() {
		return photolist;
	}
	public void setPhotolist(List<DynamicPhoto> photolist) {
		this.photolist = photolist;
	}
}
