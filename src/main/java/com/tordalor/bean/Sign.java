/*
 * Holds a String qdinfo and a list of SignRewords, both stored and returned by reference with no
 * copying; each stays null until its setter runs.
 */
package com.tordalor.bean;

import java.io.Serializable;
import java.util.List;

public class Sign implements Serializable {
	private String qdinfo;
	private List<SignRewords> rewords;
	
	public String getQdinfo() {
		return qdinfo;
	}
	public void setQdinfo(String qdinfo) {
		this.qdinfo = qdinfo;
	}
	public List<SignRewords> getRewords() {
		return rewords;
	}
	public void setRewords(List<SignRewords> rewords) {
		this.rewords = rewords;
	}
}
